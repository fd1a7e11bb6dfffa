/*
 * Holds an auto-tradable limit for one currency pair and tenor, keyed by the two joined with a
 * dot.
 */
package com.db.fxit.fxplusimpl.pricing;

import com.db.fxplus.pricing.AutoTradableLimit;

import java.io.Serializable;

public class DefaultAutoTradableLimit implements AutoTradableLimit, Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/** Ccy Pair */
	private String ccyPair;
	/** Tenor Id, like ON or SW */
	private String tenorId;
	/** Limit value */
	private long limit;
	
	public DefaultAutoTradableLimit(String ccyPair, String aTenorId, long aLimit) {
		this.ccyPair = ccyPair;
		tenorId = aTenorId;
		limit = aLimit;
	}
	        
	/**
	 * For pair EURUSD and tenor ON the key is EURUSD.ON, and a null tenor appends the text null.
	 * Pair and tenor have no setters, so the key stays fixed while setLimit changes the value.
	 */
	public String getKey() {
		StringBuffer buf = new StringBuffer();
		buf.append(getCcyPair());
		buf.append(".");
		buf.append(getTenorId());
		return buf.toString();
	}

	/**
	 * Ccy Pair.
	 */
	public String getCcyPair() {
		return ccyPair;
	}
	
	/** Tenor Id, like ON or SW */
	public String getTenorId() {
		return tenorId;
	}

	/**
	 * Limit
	 */
	public long getLimit() {
		return limit;
	}

	public void setLimit(long aLimit) {
		limit = aLimit;
	}

	public String toString() {
		return new StringBuffer()
			.append("{ ")
			.append(ccyPair)
			.append(" : ")
			.append(tenorId)
			.append(" : ")
			.append(limit)
			.append(" }")
			.toString();
	}
}
