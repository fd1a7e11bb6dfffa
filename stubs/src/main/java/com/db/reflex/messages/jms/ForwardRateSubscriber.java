/*
 * Stand-in for the market-data system's client library: subscribes to the Reflex forward topic
 * (reflex.ForwardRate), which carries ForwardRate, ForwardChanges and NewForwardRate messages.
 */
package com.db.reflex.messages.jms;

import com.db.reflex.messages.fwdmessages.ForwardChanges;
import com.db.reflex.messages.fwdmessages.NewForwardRate;
import com.db.reflex.messages.rates.ForwardRate;
import com.db.reflex.reflexIIutils.ConfigurationException;

import javax.jms.JMSException;
import javax.naming.NamingException;

public class ForwardRateSubscriber extends JmsSubscriber {

    public ForwardRateSubscriber(boolean autoRecover) throws JMSException, NamingException, ConfigurationException {
        super("ForwardRate", autoRecover);
    }

    protected void deliver(JmsListener listener, Object payload) {
        if (!(listener instanceof ForwardRateListener)) {
            return;
        }
        if (payload instanceof ForwardRate) {
            ((ForwardRateListener) listener).forwardRateReceived((ForwardRate) payload);
        } else if (payload instanceof ForwardChanges) {
            ((ForwardRateListener) listener).forwardUpdateReceived((ForwardChanges) payload);
        } else if (payload instanceof NewForwardRate) {
            ((ForwardRateListener) listener).forwardRateReceived((NewForwardRate) payload);
        } else {
            ignored(payload);
        }
    }
}
