/*
 * Stand-in for the trading platform's MessageSubscriber: subscribes one consumer to a channel's
 * messages that match a selector (SQL-like, e.g. msg='HB' or (msg='MD' and C in ('EURUSD'))).
 */
package com.db.tradingplus.comms;

import com.db.tradingplus.common.comms.CommsException;
import com.db.tradingplus.common.comms.nirvana.ChannelFactory;

public interface MessageSubscriber {

    void subscribe(ChannelFactory channelFactory, MessageConsumer consumer, String selector) throws CommsException;

    /**
     * From now on only messages matching the selector reach the consumer.
     */
    void changeSelector(String selector);

    void unsubscribe();
}
