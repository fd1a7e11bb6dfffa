package com.db.abfx.cash.common.domain.liquidity;

public class FwdLiquidityCategory {
}
