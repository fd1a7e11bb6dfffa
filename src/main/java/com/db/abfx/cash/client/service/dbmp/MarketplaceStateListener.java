/*
 * Notified whenever the marketplace server goes live or offline.
 */
package com.db.abfx.cash.client.service.dbmp;

public interface MarketplaceStateListener {
    void onStateChange(boolean dbmpAlive);
}
