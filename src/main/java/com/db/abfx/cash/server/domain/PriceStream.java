/*
 * Holds a currency pair and a session id for a price stream. A null pair is refused on both set
 * and get, and toString renders both fields through Stringifier.
 */
package com.db.abfx.cash.server.domain;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.util.Stringifier;

public class PriceStream {

	private CcyPair ccyPair;
	private long sessionId;

	public CcyPair getCcyPair() {
		// Throws instead of returning null, so reading the pair before setCcyPair fails at once.
		if (ccyPair == null) {
			throw new IllegalArgumentException("ccyPair should not be null");
		}
		return ccyPair;
	}

	public void setCcyPair(CcyPair ccyPair) {
		if (ccyPair == null) {
			throw new IllegalArgumentException("ccyPair should not be null");
		}
		this.ccyPair = ccyPair;
	}

	public long getSessionId() {
		return this.sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Reads the field directly, so an unset pair does not throw here as getCcyPair would.
	 */
	public String toString() {
		Stringifier s = new Stringifier(this);
		s.add("sessionId", sessionId);
		s.add("ccyPair", ccyPair);
		return s.toString();
	}

}
