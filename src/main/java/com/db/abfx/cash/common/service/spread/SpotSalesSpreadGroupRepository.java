package com.db.abfx.cash.common.service.spread;

/**
 * The spot sales spread groups.
 */
public interface SpotSalesSpreadGroupRepository {
}
