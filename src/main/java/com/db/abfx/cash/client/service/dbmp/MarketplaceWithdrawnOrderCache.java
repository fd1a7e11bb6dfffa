/*
 * Keeps orders by client reference and tracks which were withdrawn. processNotification turns a
 * cancelled order's cached entry into a WITHDRAWN copy and drops other finished orders, and the
 * query and evict methods work on the WITHDRAWN entries. It has no locking of its own.
 */
package com.db.abfx.cash.client.service.dbmp;

import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;
import com.db.abfx.cash.common.domain.dbmp.OrderNotificationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class MarketplaceWithdrawnOrderCache {
    /**
     * Keyed by client reference; putting another order with the same reference replaces the
     * earlier entry.
     */
    private final HashMap cache = new HashMap();

    public void put(MarketplaceOrder order) {
        this.cache.put(order.getClientReference(), order);
    }

    public boolean isCached(MarketplaceOrder order) {
        return cache.containsKey(order.getClientReference());
    }

    /**
     * Checks the status of the cached version, not of the order passed in.
     */
    public boolean isWithdrawn(MarketplaceOrder order) {
        return isCached(order) && ((MarketplaceOrder)cache.get(order.getClientReference())).getStatus() == OrderNotificationType.WITHDRAWN;
    }

    public MarketplaceOrder[] getWithdrawnOrders() {
        ArrayList orders = new ArrayList();
        for (Iterator it = cache.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            MarketplaceOrder order = (MarketplaceOrder) entry.getValue();
            if (order.getStatus() == OrderNotificationType.WITHDRAWN) {
                orders.add(order);
            }
        }
        // Orders come out in HashMap iteration order.
        return (MarketplaceOrder[]) orders.toArray(new MarketplaceOrder[]{});
    }

    public MarketplaceOrder evict(String clientReference) {
        return (MarketplaceOrder) cache.remove(clientReference);
    }

    public void evictAllWithdrawn() {
        // Removes through the iterator so the map can change while it is being walked.
        for (Iterator it = cache.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            MarketplaceOrder order = (MarketplaceOrder) entry.getValue();
            if (order.getStatus() == OrderNotificationType.WITHDRAWN) {
                it.remove();
            }
        }
    }

    /**
     * The CANCELLED check comes first, so a cancelled order is kept as WITHDRAWN rather than
     * evicted as finished. A cancelled order must already be cached; otherwise cachedVersion is
     * null and copy throws NullPointerException. The stored copy comes from the cached version,
     * not the incoming order.
     */
    public void processNotification(MarketplaceOrder order) {
        if (order.getStatus() == OrderNotificationType.CANCELLED) {
            MarketplaceOrder cachedVersion = (MarketplaceOrder) cache.get(order.getClientReference());
            MarketplaceOrder newVersion = cachedVersion.copy();
            newVersion.setStatus(OrderNotificationType.WITHDRAWN);
            cache.put(cachedVersion.getClientReference(), newVersion);
        } else if (order.isFinished()) {
            this.evict(order.getClientReference());
        }
    }

    public String toString() {
        return this.cache.values().toString();
    }


}
