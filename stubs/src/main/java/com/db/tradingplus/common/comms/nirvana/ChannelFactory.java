/*
 * Stand-in for the trading platform's channel factory: gives the channels of the realm a program
 * is configured with, and tells registered handlers when that realm is lost and found again.
 */
package com.db.tradingplus.common.comms.nirvana;

import com.db.tradingplus.common.comms.CommsException;
import com.zalvavio.nirvana.client.nChannel;
import com.zalvavio.nirvana.client.nReconnectHandler;

public interface ChannelFactory {

    public nChannel getChannel(String channelName) throws CommsException;

    public void addReconnectHandler(nReconnectHandler handler);
}
