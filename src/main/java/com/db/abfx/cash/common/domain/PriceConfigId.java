package com.db.abfx.cash.common.domain;

import com.db.tradingplus.common.domain.CcyPair;

import java.io.Serializable;

/**
 * The latest Reflex ccy config change id of one pair, used to find stale price configs.
 */
public class PriceConfigId implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long reflexCcyConfigChangeId;
	private final CcyPair ccyPair;

	public PriceConfigId(long reflexCcyConfigChangeId, CcyPair ccyPair) {
		this.reflexCcyConfigChangeId = reflexCcyConfigChangeId;
		this.ccyPair = ccyPair;
	}

	public long getReflexCcyConfigChangeId() {
		return reflexCcyConfigChangeId;
	}

	public CcyPair getCcyPair() {
		return ccyPair;
	}

	public String toString() {
		return ccyPair + ":" + reflexCcyConfigChangeId;
	}
}
