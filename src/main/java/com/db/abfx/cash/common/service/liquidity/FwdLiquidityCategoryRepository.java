package com.db.abfx.cash.common.service.liquidity;

/**
 * The forward liquidity categories.
 */
public interface FwdLiquidityCategoryRepository {
}
