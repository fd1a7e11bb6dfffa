/*
 * Stand-in for the trading platform's CcyPairMessageReceiver: a MessageReceiver that also gets
 * the currency pair a public message was published for.
 */
package com.db.tradingplus.comms;

import java.io.Serializable;

public interface CcyPairMessageReceiver extends MessageReceiver {

    /**
     * @param ccyPairName the pair's code, e.g. "EURUSD"
     */
    void receive(String tag, Serializable object, String ccyPairName);
}
