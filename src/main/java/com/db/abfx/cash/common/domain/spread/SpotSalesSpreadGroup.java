package com.db.abfx.cash.common.domain.spread;

import com.db.tradingplus.common.domain.pk.SpotSalesSpreadGroupPK;

import java.util.Date;

/**
 * A spot sales spread group: the sales spreads per pair that clients can be assigned to by tier.
 */
public class SpotSalesSpreadGroup {

	private final SpotSalesSpreadGroupPK spotSalesSpreadGroupPK;
	private final Date serverTimeStamp;

	public SpotSalesSpreadGroup(SpotSalesSpreadGroupPK spotSalesSpreadGroupPK, Date serverTimeStamp) {
		this.spotSalesSpreadGroupPK = spotSalesSpreadGroupPK;
		this.serverTimeStamp = serverTimeStamp;
	}

	public SpotSalesSpreadGroupPK getSpotSalesSpreadGroupPK() {
		return spotSalesSpreadGroupPK;
	}

	/**
	 * When the server last changed it; a copy with a later time replaces an earlier one.
	 */
	public Date getServerTimeStamp() {
		return serverTimeStamp;
	}

	public String toString() {
		return "SpotSalesSpreadGroup[" + spotSalesSpreadGroupPK + " " + serverTimeStamp + "]";
	}
}
