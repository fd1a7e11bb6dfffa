/*
 * Value key for ccy limits configs, equal and hashed on all three parts, with null allowed in
 * each. The static same and hash helpers are shared with the pair key in this package. Fields stay
 * settable, so a key must not be changed while it sits in a hashed collection.
 */
package com.db.abfx.cash.common.domain.interestapi;

import com.db.tradingplus.common.domain.Ccy;

import java.io.Serializable;

/**
 * Identifies an interest ccy limits config: ccy, category and time slot. Keys with the same three
 * parts are equal.
 */
public class InterestCcyKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Ccy ccy;
	private String categoryName;
	private String timeSlotName;

	public Ccy getCcy() {
		return ccy;
	}

	public void setCcy(Ccy ccy) {
		this.ccy = ccy;
	}

	public String getCategoryName() {
		return categoryName;
	}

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
		if (!(o instanceof InterestCcyKey)) {
			return false;
		}
		InterestCcyKey key = (InterestCcyKey) o;
		return same(ccy, key.ccy) && same(categoryName, key.categoryName) && same(timeSlotName, key.timeSlotName);
	}

	public int hashCode() {
		return hash(ccy, categoryName, timeSlotName);
	}

	public String toString() {
		return ccy + "/" + categoryName + "/" + timeSlotName;
	}

	static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Folds the three hashes by base 31, with a null counting as 0: hashes 1, 2 and 3 give
	 * (1*31+2)*31+3 = 1026.
	 */
	static int hash(Object a, Object b, Object c) {
		return ((a == null ? 0 : a.hashCode()) * 31 + (b == null ? 0 : b.hashCode())) * 31
				+ (c == null ? 0 : c.hashCode());
	}
}
