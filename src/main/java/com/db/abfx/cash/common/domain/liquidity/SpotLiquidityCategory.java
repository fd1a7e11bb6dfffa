package com.db.abfx.cash.common.domain.liquidity;

import com.db.tradingplus.common.domain.pk.SpotLiquidityCategoryPK;

import java.util.Date;

/**
 * A spot liquidity category: the spot liquidity limits shared by the clients assigned to it.
 */
public class SpotLiquidityCategory {

	private final SpotLiquidityCategoryPK spotLiquidityCategoryPK;
	private final Date serverTimeStamp;

	public SpotLiquidityCategory(SpotLiquidityCategoryPK spotLiquidityCategoryPK, Date serverTimeStamp) {
		this.spotLiquidityCategoryPK = spotLiquidityCategoryPK;
		this.serverTimeStamp = serverTimeStamp;
	}

	public SpotLiquidityCategoryPK getSpotLiquidityCategoryPK() {
		return spotLiquidityCategoryPK;
	}

	/**
	 * When the server last changed it; a copy with a later time replaces an earlier one.
	 */
	public Date getServerTimeStamp() {
		return serverTimeStamp;
	}

	public String toString() {
		return "SpotLiquidityCategory[" + spotLiquidityCategoryPK + " " + serverTimeStamp + "]";
	}
}
