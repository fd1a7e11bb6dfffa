/*
 * Receives prices for the currency pairs it subscribed to.
 */
package com.db.abfx.cash.client.service.dbmp;

import com.db.abfx.cash.common.domain.dbmp.MarketplacePrice;

public interface MarketplaceReceiver {
    void onPrice(MarketplacePrice price);
}
