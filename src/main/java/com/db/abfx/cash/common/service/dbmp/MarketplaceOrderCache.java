package com.db.abfx.cash.common.service.dbmp;

import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;

/**
 * The marketplace orders known to the client, by client reference.
 */
public interface MarketplaceOrderCache {

	void putOrder(MarketplaceOrder order);

	/**
	 * Null when there is no such order.
	 */
	MarketplaceOrder findOrderByClientReference(String clientReference);

	/**
	 * Null when there is no such order.
	 */
	MarketplaceOrder findOrderByOrderId(String orderId);

	MarketplaceOrder[] findOrdersByUserId(String userId);

	MarketplaceOrder[] findOrdersByClientId(String clientId);

	MarketplaceOrder[] findAllCachedOrders();

	/**
	 * Evicts the order some time later, so late notifications still find it.
	 */
	void scheduleEvictOrderByClientReference(String clientReference);

	void evictAllOrders();
}
