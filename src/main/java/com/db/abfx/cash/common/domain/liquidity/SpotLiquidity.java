package com.db.abfx.cash.common.domain.liquidity;

import com.db.tradingplus.common.domain.MarketSide;

/**
 * A client's spot liquidity per side at pricing time: the amount used and the amount still
 * available.
 */
public class SpotLiquidity {

	private final double[] used;
	private final double[] available;

	public SpotLiquidity(double usedBid, double usedAsk, double availableBid, double availableAsk) {
		used = new double[] { usedBid, usedAsk };
		available = new double[] { availableBid, availableAsk };
	}

	public double getLiquidityUsed(MarketSide side) {
		return used[MarketSide.BID.equals(side) ? 0 : 1];
	}

	public double getLiquidityAvailable(MarketSide side) {
		return available[MarketSide.BID.equals(side) ? 0 : 1];
	}
}
