/*
 * Stand-in for the trading platform's alert subscriber factory: an alert subscriber reads each
 * event of its channel as a serialized AlertTO and gives it to its listener.
 */
package com.db.tradingplus.common.comms.nirvana;

import com.db.tradingplus.common.comms.CommsException;
import com.db.tradingplus.common.comms.nirvana.alert.AlertListener;
import com.db.tradingplus.common.comms.nirvana.alert.AlertSubscriber;
import com.db.tradingplus.common.comms.nirvana.alert.AlertSubscriberFactory;
import com.db.tradingplus.common.domain.AlertTO;
import com.zalvavio.nirvana.client.nEventProperties;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Hashtable;

public class DefaultAlertSubscriberFactory extends DefaultSubscriberFactory implements AlertSubscriberFactory {

    public DefaultAlertSubscriberFactory(ChannelFactory channelFactory) {
        super(channelFactory);
    }

    public AlertSubscriber createSubscriber(String channelName, AlertListener listener) throws CommsException {
        return (AlertSubscriber) getSubscriber(channelName, null, listener);
    }

    public void clearSubscriberFromCache(String channelName) {
        removeSubscriber(channelName);
    }

    protected Object createNirvanaSubscriber(Hashtable subscriberProperties, Object selectors, Object listener)
            throws CommsException {
        return new Subscriber(new DefaultTopicSubscriber(subscriberProperties), (AlertListener) listener);
    }

    private class Subscriber extends ListenerAdapter implements AlertSubscriber {

        private final TopicSubscriber topicSubscriber;
        private final AlertListener listener;

        Subscriber(TopicSubscriber topicSubscriber, AlertListener listener) throws CommsException {
            this.topicSubscriber = topicSubscriber;
            this.listener = listener;
            topicSubscriber.addnEventListener(this, null);
        }

        public void processMessage(byte[] message, String topicName, nEventProperties properties) {
            try {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(message));
                listener.processAlert((AlertTO) in.readObject());
            } catch (Exception e) {
                log.error("Unreadable alert on " + topicName, e);
            }
        }

        public void dispose() {
            topicSubscriber.dispose();
        }
    }
}
