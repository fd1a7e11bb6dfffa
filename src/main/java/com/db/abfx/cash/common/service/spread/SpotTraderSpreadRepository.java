package com.db.abfx.cash.common.service.spread;

/**
 * The spot trader spreads of the clients.
 */
public interface SpotTraderSpreadRepository {
}
