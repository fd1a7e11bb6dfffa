package com.db.abfx.cash.common.service.liquidity;

public interface SpotLiquidityCategoryRepository {
}
