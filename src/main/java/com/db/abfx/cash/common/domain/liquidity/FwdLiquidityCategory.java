package com.db.abfx.cash.common.domain.liquidity;

import com.db.tradingplus.common.domain.pk.FwdLiquidityCategoryPK;

import java.util.Date;

/**
 * A forward liquidity category: the forward liquidity limits shared by the clients assigned to it.
 */
public class FwdLiquidityCategory {

	private final FwdLiquidityCategoryPK fwdLiquidityCategoryPK;
	private final Date serverTimeStamp;

	public FwdLiquidityCategory(FwdLiquidityCategoryPK fwdLiquidityCategoryPK, Date serverTimeStamp) {
		this.fwdLiquidityCategoryPK = fwdLiquidityCategoryPK;
		this.serverTimeStamp = serverTimeStamp;
	}

	public FwdLiquidityCategoryPK getFwdLiquidityCategoryPK() {
		return fwdLiquidityCategoryPK;
	}

	/**
	 * When the server last changed it; a copy with a later time replaces an earlier one.
	 */
	public Date getServerTimeStamp() {
		return serverTimeStamp;
	}

	public String toString() {
		return "FwdLiquidityCategory[" + fwdLiquidityCategoryPK + " " + serverTimeStamp + "]";
	}
}
