/*
 * Stand-in for the trading platform's topic subscriber: the subscriptions of listeners to one
 * channel, each with its selector.
 */
package com.db.tradingplus.common.comms.nirvana;

import com.db.tradingplus.common.comms.CommsException;
import com.zalvavio.nirvana.client.nEventListener;

public interface TopicSubscriber {

    /**
     * Fails with a CommsException caused by nChannelAlreadySubscribedException when the listener
     * is already subscribed. An empty selector takes every event.
     */
    public void addnEventListener(nEventListener listener, String selector) throws CommsException;

    /**
     * As addnEventListener, and the listener also gets the last event the channel kept.
     */
    public void addnEventListenerFromLastEvent(nEventListener listener, String selector) throws CommsException;

    public void addnEventListenerFromLastEvent(nEventListener listener) throws CommsException;

    /**
     * Resubscribes the listener with the new selector, whether or not it was subscribed.
     */
    public void changeMessageSelector(nEventListener listener, String selector) throws CommsException;

    public void removenEventListener(nEventListener listener) throws CommsException;

    public String getChannelName();

    /**
     * Removes every listener this subscriber added.
     */
    public void dispose();
}
