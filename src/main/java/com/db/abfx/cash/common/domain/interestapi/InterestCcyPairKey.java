/*
 * Value key for pair configs, built like the ccy key and reusing its same and hash helpers; pair,
 * category and time slot all take part in equality and hashing. A pair key never equals a ccy key,
 * since each equals first checks its own type.
 */
package com.db.abfx.cash.common.domain.interestapi;

import com.db.tradingplus.common.domain.CcyPair;

import java.io.Serializable;

/**
 * Identifies an interest ccy pair config: pair, category and time slot. Keys with the same three
 * parts are equal.
 */
public class InterestCcyPairKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private CcyPair ccyPair;
	private String categoryName;
	private String timeSlotName;

	public CcyPair getCcyPair() {
		return ccyPair;
	}

	public void setCcyPair(CcyPair ccyPair) {
		this.ccyPair = ccyPair;
	}

	/**
	 * Category has no getter, yet it counts in equals, hashCode and toString.
	 */
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getTimeSlotName() {
		return timeSlotName;
	}

	public void setTimeSlotName(String timeSlotName) {
		this.timeSlotName = timeSlotName;
	}

	public boolean equals(Object o) {
		if (!(o instanceof InterestCcyPairKey)) {
			return false;
		}
		InterestCcyPairKey key = (InterestCcyPairKey) o;
		return InterestCcyKey.same(ccyPair, key.ccyPair) && InterestCcyKey.same(categoryName, key.categoryName)
				&& InterestCcyKey.same(timeSlotName, key.timeSlotName);
	}

	public int hashCode() {
		return InterestCcyKey.hash(ccyPair, categoryName, timeSlotName);
	}

	public String toString() {
		return ccyPair + "/" + categoryName + "/" + timeSlotName;
	}
}
