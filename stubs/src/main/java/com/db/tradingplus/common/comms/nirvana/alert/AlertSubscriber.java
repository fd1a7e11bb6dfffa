/*
 * Stand-in for the trading platform's alert subscriber: one listener's subscription to an alert
 * channel.
 */
package com.db.tradingplus.common.comms.nirvana.alert;

public interface AlertSubscriber {

    /**
     * Ends the subscription.
     */
    public void dispose();
}
