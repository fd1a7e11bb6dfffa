package com.db.abfx.cash.common.service.dbmp;

import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;
import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrderNotification;

/**
 * Order notifications that arrive while an order snapshot is being loaded are recorded
 * between startRecord and stopRecord and applied to the snapshot by processOrders.
 */
public interface MarketplaceOrderNotificationHistory {

	void startRecord();

	void stopRecord();

	/**
	 * Drops the recorded notifications.
	 */
	void evictHistory();

	/**
	 * The orders with the recorded notifications applied.
	 */
	MarketplaceOrder[] processOrders(MarketplaceOrder[] orders);

	/**
	 * Applies the notification to the order (and records it while recording); returns the order
	 * as it is now.
	 */
	MarketplaceOrder applyOrderNotification(MarketplaceOrderNotification notification, MarketplaceOrder order);
}
