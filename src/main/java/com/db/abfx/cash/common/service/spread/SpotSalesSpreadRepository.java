package com.db.abfx.cash.common.service.spread;

/**
 * The spot sales spreads of the clients.
 */
public interface SpotSalesSpreadRepository {
}
