/*
 * Value object linking a currency pair and a rate type to a liquidity pool id. All construction
 * goes through private setters, which accept only "FWD" or "SPOT" as the rate type. The copy
 * constructor re-runs that check. Equality and hashing consider the pair and the rate type only.
 */
package com.db.fxit.fxplusimpl.entity;

import com.db.fxplus.entity.ClientLiquidityPool;

public class DefaultClientLiquidityPool implements ClientLiquidityPool {

	private static final long serialVersionUID = -6661082351597242005L;

	public String toString() {
		// Example output: "[ClientLiquidityPool(poolId=P1 EURUSD.SPOT)]".
		return "[" + "ClientLiquidityPool(" + "poolId=" + poolId + " "
				+ ccyPair + "." + rateType + ")" + "]";
	}

	private String ccyPair;
	private String rateType;
	private String poolId;

	public DefaultClientLiquidityPool(String ccyPair, String rateType,
			String poolId) {
		// Routing through the setters applies the rate type check to every instance, including
		// copies.
		setCcyPair(ccyPair);
		setRateType(rateType);
		setPoolId(poolId);
	}

	public DefaultClientLiquidityPool(ClientLiquidityPool clientLiquidityPool) {
		this(clientLiquidityPool.getCcyPair(), clientLiquidityPool
				.getRateType(), clientLiquidityPool.getPoolId());
	}

	public String getCcyPair() {
		return ccyPair;
	}

	public String getRateType() {
		return rateType;
	}

	public String getPoolId() {
		return poolId;
	}

	private void setCcyPair(String ccyPair) {
		this.ccyPair = ccyPair;
	}

	private void setRateType(String rateType) {
		// The comparison is case-sensitive, so "spot" is rejected. A null rate type throws
		// NullPointerException from equals instead of the IllegalArgumentException.
		if (!(rateType.equals("FWD") || rateType.equals("SPOT")))
		{
			throw new IllegalArgumentException("Rate type supplied is invalid");
		}
		this.rateType = rateType;
	}

	private void setPoolId(String poolId) {
		this.poolId = poolId;
	}

	public boolean equals(Object thatObject) {
		if (thatObject == this) {
			return true;
		}
		if (thatObject == null) {
			return false;
		}
		// An exact class match is required, so instances of subclasses never compare equal.
		if (!thatObject.getClass().equals(DefaultClientLiquidityPool.class)) {
			return false;
		}
		DefaultClientLiquidityPool that = (DefaultClientLiquidityPool) thatObject;
		// poolId is ignored: two objects with the same pair and rate type but different pool ids
		// are equal, and a hash set keeps only one of them.
		return (this.getCcyPair().equals(that.getCcyPair()) && this.getRateType()
				.equals(that.getRateType()));
	}

	public int hashCode() {
		// Combines the same two fields that equals compares, keeping hashCode consistent with
		// equals.
		return this.getCcyPair().hashCode() ^ this.getRateType().hashCode();
	}

}
