/*
 * Stand-in for the trading platform's event listener adapter: hands each event's data, channel
 * name and properties to processMessage.
 */
package com.db.tradingplus.common.comms.nirvana;

import com.zalvavio.nirvana.client.nConsumeEvent;
import com.zalvavio.nirvana.client.nEventListener;
import com.zalvavio.nirvana.client.nEventProperties;

public abstract class ListenerAdapter implements nEventListener {

    public void go(nConsumeEvent event) {
        processMessage(event.getEventData(), event.getChannelName(), event.getProperties());
    }

    public abstract void processMessage(byte[] message, String topicName, nEventProperties properties);

    /**
     * Tells whoever this adapter passes quotes to that they are all cancelled. Nothing is passed
     * on at this level; adapters that hold listeners tell them.
     */
    public void sendCancelAllQuotes(String reason) {
    }
}
