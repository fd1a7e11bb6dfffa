/*
 * Stand-in for the market-data system's client library: a condition watched on a sub ladder
 * against the current spot price.
 */
package com.db.reflex.messages.config;

import com.db.reflex.messages.rates.BasicSpotPrice;

public interface LadderAlert {

    String getType();

    boolean isActive(BasicSpotPrice spotPrice, SubLadder subLadder);

    String toString(BasicSpotPrice spotPrice, SubLadder subLadder);

    String getClassName();

    Object clone();
}
