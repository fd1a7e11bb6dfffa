/*
 * Stand-in for the market-data system's client library: told of each spot price published on a
 * Reflex price channel.
 */
package com.db.reflex.messages.jms;

import com.db.reflex.messages.rates.BasicSpotPrice;

public interface PriceListener extends JmsListener {

    void priceReceived(BasicSpotPrice spotPrice);
}
