package com.db.abfx.cash.common.service.liquidity;

public class FwdLiquidityCategoryConverter {
}
