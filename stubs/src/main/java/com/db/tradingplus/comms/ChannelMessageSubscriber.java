/*
 * Stand-in for the trading platform's selector-based MessageSubscriber (e.g. registered as
 * "MarketplaceMessageSubscriber"): subscribes its consumer to the realm channel named by the
 * configuration child "channel", through the channel factory given, with a JMS-style selector over
 * the event properties. The message type handed on is the event's "msg" property, the one the
 * selectors test.
 */
package com.db.tradingplus.comms;

import com.db.tradingplus.common.comms.CommsException;
import com.db.tradingplus.common.comms.nirvana.ChannelFactory;
import com.zalvavio.nirvana.client.nBaseClientException;
import com.zalvavio.nirvana.client.nChannel;
import com.zalvavio.nirvana.client.nConsumeEvent;
import com.zalvavio.nirvana.client.nEventListener;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

public class ChannelMessageSubscriber implements MessageSubscriber, Configurable {

    private String channelName;
    private nChannel channel;
    private nEventListener listener;

    public void configure(Configuration config) throws ConfigurationException {
        channelName = config.getChild("channel").getValue();
    }

    public synchronized void subscribe(ChannelFactory channelFactory, final MessageConsumer consumer, String selector) throws CommsException {
        unsubscribe();
        channel = channelFactory.getChannel(channelName);
        listener = new nEventListener() {
            public void go(nConsumeEvent event) {
                consumer.onMessage(event.getProperties().getString("msg"), event.getProperties(), event.getEventData());
            }
        };
        try {
            channel.addSubscriber(listener, selector, false);
        } catch (nBaseClientException e) {
            channel = null;
            throw new CommsException("Cannot subscribe to " + channelName, e);
        }
    }

    /**
     * Subscribes the consumer again with the new selector; once unsubscribed there is nothing to
     * change (e.g. screens closing after their subscriber stopped).
     */
    public synchronized void changeSelector(String selector) {
        if (channel == null) {
            return;
        }
        channel.removeSubscriber(listener);
        try {
            channel.addSubscriber(listener, selector, false);
        } catch (nBaseClientException e) {
            throw new IllegalStateException("Cannot change the selector on " + channelName + " to " + selector, e);
        }
    }

    public synchronized void unsubscribe() {
        if (channel != null) {
            channel.removeSubscriber(listener);
            channel = null;
        }
    }
}
