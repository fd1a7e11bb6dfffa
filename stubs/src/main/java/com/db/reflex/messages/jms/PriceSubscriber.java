/*
 * Stand-in for the market-data system's client library: subscribes to the spot prices one Reflex
 * output publishes, on topic reflex.<reflexId> (e.g. reflex.OutputSpotRate).
 */
package com.db.reflex.messages.jms;

import com.db.reflex.messages.rates.BasicSpotPrice;
import com.db.reflex.reflexIIutils.ConfigurationException;

import javax.jms.JMSException;
import javax.naming.NamingException;

public class PriceSubscriber extends JmsSubscriber {

    public PriceSubscriber(String reflexId, boolean autoRecover) throws JMSException, NamingException, ConfigurationException {
        super(reflexId, autoRecover);
    }

    protected void deliver(JmsListener listener, Object payload) {
        if (!(listener instanceof PriceListener)) {
            return;
        }
        if (payload instanceof BasicSpotPrice) {
            ((PriceListener) listener).priceReceived((BasicSpotPrice) payload);
        } else {
            ignored(payload);
        }
    }
}
