/*
 * Stand-in for the trading platform's MessageReceiver: gets the messages of the bus topics it is
 * subscribed to, each as a tag and its payload.
 */
package com.db.tradingplus.comms;

import java.io.Serializable;

public interface MessageReceiver {

    void receive(String tag, Serializable object);
}
