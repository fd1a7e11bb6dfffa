/*
 * Callback for marketplace order notifications and the best dealt bid and offer per currency pair,
 * registered through MarketplaceProxySubscriber.
 */
package com.db.abfx.cash.client.service.dbmp;

import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;
import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrderNotification;
import com.db.tradingplus.common.domain.CcyPair;

public interface MarketplaceNotificationListener {
	public void onNotification(MarketplaceOrderNotification notification, MarketplaceOrder order);
	public void onBestDealt(CcyPair ccyPair, double bid, double offer);
}
