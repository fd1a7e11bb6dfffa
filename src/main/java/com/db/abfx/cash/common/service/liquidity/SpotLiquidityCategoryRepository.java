package com.db.abfx.cash.common.service.liquidity;

/**
 * The spot liquidity categories.
 */
public interface SpotLiquidityCategoryRepository {
}
