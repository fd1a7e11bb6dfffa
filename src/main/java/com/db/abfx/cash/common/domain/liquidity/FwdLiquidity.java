package com.db.abfx.cash.common.domain.liquidity;

import com.db.tradingplus.common.domain.MarketSide;

/**
 * A client's forward liquidity per side at pricing time, as the percentage used.
 */
public class FwdLiquidity {

	private final double[] percentUsed;

	public FwdLiquidity(double percentUsedBid, double percentUsedAsk) {
		percentUsed = new double[] { percentUsedBid, percentUsedAsk };
	}

	public double getPercentUsed(MarketSide side) {
		return percentUsed[MarketSide.BID.equals(side) ? 0 : 1];
	}
}
