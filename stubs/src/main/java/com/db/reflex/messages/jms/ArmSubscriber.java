/*
 * Stand-in for the market-data system's client library: subscribes to the risk manager's topic
 * (reflex.Arm), whose messages are batches of shades (ArmShade[]) or of positions (ArmPosition[]).
 */
package com.db.reflex.messages.jms;

import com.db.reflex.messages.config.ArmPosition;
import com.db.reflex.messages.config.ArmShade;
import com.db.reflex.reflexIIutils.ConfigurationException;

import javax.jms.JMSException;
import javax.naming.NamingException;

public class ArmSubscriber extends JmsSubscriber {

    public ArmSubscriber(boolean autoRecover) throws JMSException, NamingException, ConfigurationException {
        super("Arm", autoRecover);
    }

    protected void deliver(JmsListener listener, Object payload) {
        if (!(listener instanceof ArmListener2)) {
            return;
        }
        if (payload instanceof ArmShade[]) {
            ((ArmListener2) listener).armShadesReceived((ArmShade[]) payload);
        } else if (payload instanceof ArmPosition[]) {
            ((ArmListener2) listener).armPositionsReceived((ArmPosition[]) payload);
        } else {
            ignored(payload);
        }
    }
}
