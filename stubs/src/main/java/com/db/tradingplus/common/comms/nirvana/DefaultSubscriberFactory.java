/*
 * Stand-in for the trading platform's subscriber factory: makes one subscriber a channel on the
 * given channel factory and keeps it by channel name. Subclasses say what a subscriber is. It is
 * told when the realm is lost and found again.
 */
package com.db.tradingplus.common.comms.nirvana;

import com.db.tradingplus.common.comms.CommsException;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.zalvavio.nirvana.client.nReconnectHandler;
import com.zalvavio.nirvana.client.nSession;

import java.util.Hashtable;

public abstract class DefaultSubscriberFactory implements nReconnectHandler {

    protected final Log log = LogFactory.getLog(getClass());

    private final ChannelFactory channelFactory;
    /** channel name -> subscriber */
    private final Hashtable subscribers = new Hashtable();

    public DefaultSubscriberFactory(ChannelFactory channelFactory) {
        this.channelFactory = channelFactory;
        channelFactory.addReconnectHandler(this);
    }

    /**
     * Returns the subscriber already made for the channel, or makes one. Its properties are
     * NIRVANA_CHANNEL_FACTORY, NIRVANA_CHANNEL_NAME and, when selectors are given,
     * NIRVANA_MESSAGE_SELECTOR_EXPRESSION.
     */
    public synchronized Object getSubscriber(String channelName, Object selectors, Object listener) throws CommsException {
        Object subscriber = subscribers.get(channelName);
        if (subscriber == null) {
            Hashtable properties = new Hashtable();
            properties.put("NIRVANA_CHANNEL_FACTORY", channelFactory);
            properties.put("NIRVANA_CHANNEL_NAME", channelName);
            if (selectors != null) properties.put("NIRVANA_MESSAGE_SELECTOR_EXPRESSION", selectors);
            subscriber = createNirvanaSubscriber(properties, selectors, listener);
            subscribers.put(channelName, subscriber);
        }
        return subscriber;
    }

    protected abstract Object createNirvanaSubscriber(Hashtable subscriberProperties, Object selectors, Object listener)
            throws CommsException;

    /**
     * channel name -> subscriber, live.
     */
    protected Hashtable getSubscribers() {
        return subscribers;
    }

    protected synchronized void removeSubscriber(String channelName) {
        subscribers.remove(channelName);
    }

    public void disconnected(nSession session) {
        log.warn("Realm connection lost");
    }

    public void reconnected(nSession session) {
        log.info("Realm connection restored");
    }

    public boolean tryAgain(nSession session) {
        return true;
    }
}
