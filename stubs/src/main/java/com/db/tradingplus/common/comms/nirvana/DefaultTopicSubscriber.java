/*
 * Stand-in for the trading platform's topic subscriber, made from subscriber properties:
 * NIRVANA_CHANNEL_FACTORY (a ChannelFactory) and NIRVANA_CHANNEL_NAME.
 */
package com.db.tradingplus.common.comms.nirvana;

import com.db.tradingplus.common.comms.CommsException;
import com.zalvavio.nirvana.client.nBaseClientException;
import com.zalvavio.nirvana.client.nChannel;
import com.zalvavio.nirvana.client.nEventListener;

import java.util.Hashtable;
import java.util.Vector;

public class DefaultTopicSubscriber implements TopicSubscriber {

    private final String channelName;
    private final nChannel channel;
    private final Vector listeners = new Vector();

    public DefaultTopicSubscriber(Hashtable subscriberProperties) throws CommsException {
        ChannelFactory factory = (ChannelFactory) subscriberProperties.get("NIRVANA_CHANNEL_FACTORY");
        channelName = (String) subscriberProperties.get("NIRVANA_CHANNEL_NAME");
        if (factory == null || channelName == null) {
            throw new CommsException("Subscriber properties lack NIRVANA_CHANNEL_FACTORY or NIRVANA_CHANNEL_NAME");
        }
        channel = factory.getChannel(channelName);
    }

    public void addnEventListener(nEventListener listener, String selector) throws CommsException {
        subscribe(listener, selector, false);
    }

    public void addnEventListenerFromLastEvent(nEventListener listener, String selector) throws CommsException {
        subscribe(listener, selector, true);
    }

    public void addnEventListenerFromLastEvent(nEventListener listener) throws CommsException {
        subscribe(listener, null, true);
    }

    public synchronized void changeMessageSelector(nEventListener listener, String selector) throws CommsException {
        channel.removeSubscriber(listener);
        listeners.removeElement(listener);
        subscribe(listener, selector, false);
    }

    public synchronized void removenEventListener(nEventListener listener) throws CommsException {
        channel.removeSubscriber(listener);
        listeners.removeElement(listener);
    }

    public String getChannelName() {
        return channelName;
    }

    public synchronized void dispose() {
        for (int i = 0; i < listeners.size(); i++) {
            channel.removeSubscriber((nEventListener) listeners.elementAt(i));
        }
        listeners.removeAllElements();
    }

    private synchronized void subscribe(nEventListener listener, String selector, boolean fromLastEvent)
            throws CommsException {
        try {
            channel.addSubscriber(listener, selector, fromLastEvent);
        } catch (nBaseClientException e) {
            throw new CommsException("Cannot subscribe to " + channelName + ": " + e.getMessage(), e);
        }
        listeners.addElement(listener);
    }
}
