/*
 * Stand-in for the market-data system's client library: subscribes to the Reflex config topic
 * (reflex.Config), which carries CcyConfig, MoveAlertClear and InterestAPIConfigCarrier messages.
 */
package com.db.reflex.messages.jms;

import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.MoveAlertClear;
import com.db.reflex.messages.interestapi.InterestAPIConfigCarrier;
import com.db.reflex.messages.interestapi.InterestConfigCarrierListener;
import com.db.reflex.reflexIIutils.ConfigurationException;

import javax.jms.JMSException;
import javax.naming.NamingException;

public class ConfigSubscriber extends JmsSubscriber {

    private volatile InterestConfigCarrierListener interestAPIMessageListener;

    public ConfigSubscriber(boolean autoRecover) throws JMSException, NamingException, ConfigurationException {
        super("Config", autoRecover);
    }

    /** The listener interest API changes go to; null drops them. */
    public void setInterestAPIMessageListener(InterestConfigCarrierListener listener) {
        this.interestAPIMessageListener = listener;
    }

    protected void dispatch(Object payload) {
        if (payload instanceof InterestAPIConfigCarrier) {
            InterestConfigCarrierListener listener = interestAPIMessageListener;
            if (listener != null) {
                listener.onConfigUpdate((InterestAPIConfigCarrier) payload);
            }
        } else {
            super.dispatch(payload);
        }
    }

    protected void deliver(JmsListener listener, Object payload) {
        if (!(listener instanceof ConfigListener)) {
            return;
        }
        if (payload instanceof CcyConfig) {
            ((ConfigListener) listener).ccyConfigReceived((CcyConfig) payload);
        } else if (payload instanceof MoveAlertClear) {
            ((ConfigListener) listener).moveAlertClearReceived((MoveAlertClear) payload);
        } else {
            ignored(payload);
        }
    }
}
