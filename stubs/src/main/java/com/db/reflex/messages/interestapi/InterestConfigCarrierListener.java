/*
 * Stand-in for the market-data system's client library: told of each interest API configuration
 * change that arrives on the config channel.
 */
package com.db.reflex.messages.interestapi;

public interface InterestConfigCarrierListener {

    void onConfigUpdate(InterestAPIConfigCarrier interestConfigCarrier);
}
