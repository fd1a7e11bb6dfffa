package com.db.abfx.cash.common.service.dbmp;

import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The marketplace orders known to the client, kept by client reference in the order they were
 * first cached; a later put for the same reference replaces the order. Finished orders are
 * evicted a minute after the eviction is scheduled.
 */
public class DefaultMarketplaceOrderCache implements MarketplaceOrderCache {

	private static final long EVICT_DELAY = 60000;

	private final Map orders = new LinkedHashMap();
	private final Timer evictionTimer = new Timer("MarketplaceOrderCacheEviction", true);

	public synchronized void putOrder(MarketplaceOrder order) {
		orders.put(order.getClientReference(), order);
	}

	public synchronized MarketplaceOrder findOrderByClientReference(String clientReference) {
		return (MarketplaceOrder) orders.get(clientReference);
	}

	public synchronized MarketplaceOrder findOrderByOrderId(String orderId) {
		for (Iterator it = orders.values().iterator(); it.hasNext();) {
			MarketplaceOrder order = (MarketplaceOrder) it.next();
			if (orderId.equals(order.getOrderId())) {
				return order;
			}
		}
		return null;
	}

	public MarketplaceOrder[] findOrdersByUserId(String userId) {
		return find(userId, true);
	}

	public MarketplaceOrder[] findOrdersByClientId(String clientId) {
		return find(clientId, false);
	}

	public MarketplaceOrder[] findAllCachedOrders() {
		return find(null, true);
	}

	/**
	 * The order is evicted only if it is still the one cached under the reference then.
	 */
	public void scheduleEvictOrderByClientReference(final String clientReference) {
		final MarketplaceOrder order = findOrderByClientReference(clientReference);
		evictionTimer.schedule(new TimerTask() {
			public void run() {
				synchronized (DefaultMarketplaceOrderCache.this) {
					if (orders.get(clientReference) == order) {
						orders.remove(clientReference);
					}
				}
			}
		}, EVICT_DELAY);
	}

	public synchronized void evictAllOrders() {
		orders.clear();
	}

	/**
	 * The orders of the user (byUser) or of the client; all orders when id is null.
	 */
	private synchronized MarketplaceOrder[] find(String id, boolean byUser) {
		List result = new ArrayList();
		for (Iterator it = orders.values().iterator(); it.hasNext();) {
			MarketplaceOrder order = (MarketplaceOrder) it.next();
			if (id == null || id.equals(byUser ? order.getUserId() : order.getClientId())) {
				result.add(order);
			}
		}
		return (MarketplaceOrder[]) result.toArray(new MarketplaceOrder[result.size()]);
	}
}
