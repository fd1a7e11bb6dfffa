/*
 * Stand-in for the trading platform's alert subscriber factory.
 */
package com.db.tradingplus.common.comms.nirvana.alert;

import com.db.tradingplus.common.comms.CommsException;

public interface AlertSubscriberFactory {

    /**
     * Subscribes the listener to the channel; a channel already subscribed keeps its subscriber
     * until it is cleared from the cache.
     */
    public AlertSubscriber createSubscriber(String channelName, AlertListener listener) throws CommsException;

    public void clearSubscriberFromCache(String channelName);
}
