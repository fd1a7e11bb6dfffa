/*
 * Stand-in for the trading platform's MessageConsumer: gets raw channel messages, each with its
 * type, its properties (the ones selectors test) and its body.
 */
package com.db.tradingplus.comms;

import java.util.Map;

public interface MessageConsumer {

    void onMessage(String type, Map properties, byte[] body);
}
