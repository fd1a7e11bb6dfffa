package com.db.abfx.cash.common.domain.interestapi;

import com.db.reflex.messages.interestapi.InterestCcyPairConfig;
import com.db.tradingplus.common.domain.CcyPair;

import java.io.Serializable;

/**
 * The interest API config of one pair, category and time slot: the Reflex config, its key and the
 * Reflex dealer that owns it.
 */
public class CcyPairInterestConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private InterestCcyPairConfig ccyPairConfig;
	private InterestCcyPairKey key;
	private String reflexDealer;

	public InterestCcyPairConfig getCcyPairConfig() {
		return ccyPairConfig;
	}

	public void setCcyPairConfig(InterestCcyPairConfig ccyPairConfig) {
		this.ccyPairConfig = ccyPairConfig;
	}

	public void setKey(InterestCcyPairKey key) {
		this.key = key;
	}

	public CcyPair getCcyPair() {
		return key.getCcyPair();
	}

	public String getTimeSlotName() {
		return key.getTimeSlotName();
	}

	public String getReflexDealer() {
		return reflexDealer;
	}

	public void setReflexDealer(String reflexDealer) {
		this.reflexDealer = reflexDealer;
	}

	public String format() {
		return new StringBuffer().append(key).append(" dealer=").append(reflexDealer)
				.append(" config=").append(ccyPairConfig).toString();
	}
}
