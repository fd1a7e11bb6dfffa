/*
 * Pairs a Reflex ccy limits config with the key naming its ccy, category and time slot; the ccy,
 * category and time slot getters read through the key, so setKey must be called first.
 */
package com.db.abfx.cash.common.domain.interestapi;

import com.db.reflex.messages.interestapi.InterestCcyLimitsConfig;
import com.db.tradingplus.common.domain.Ccy;

import java.io.Serializable;

/**
 * The interest API limits of one ccy, category and time slot: the Reflex config and its key.
 */
public class CcyLimitInterestConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private InterestCcyLimitsConfig ccyLimitsConfig;
	private InterestCcyKey key;

	public InterestCcyLimitsConfig getCcyLimitsConfig() {
		return ccyLimitsConfig;
	}

	public void setCcyLimitsConfig(InterestCcyLimitsConfig ccyLimitsConfig) {
		this.ccyLimitsConfig = ccyLimitsConfig;
	}

	public void setKey(InterestCcyKey key) {
		this.key = key;
	}

	public Ccy getCcy() {
		return key.getCcy();
	}

	public String getCategoryName() {
		return key.getCategoryName();
	}

	public String getTimeSlotName() {
		return key.getTimeSlotName();
	}

	/**
	 * Prints the key as ccy/category/timeSlot, followed by the config's own text.
	 */
	public String format() {
		return new StringBuffer().append(key).append(" config=").append(ccyLimitsConfig).toString();
	}
}
