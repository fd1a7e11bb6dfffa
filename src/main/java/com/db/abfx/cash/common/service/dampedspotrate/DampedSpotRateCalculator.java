package com.db.abfx.cash.common.service.dampedspotrate;

import com.db.tradingplus.common.domain.CcyPair;

/**
 * Keeps the damped spot rates of the pairs.
 */
public interface DampedSpotRateCalculator {

	/**
	 * Drops the damped rate of the pair, e.g. when its price config changes.
	 */
	void cleanupDampedRate(CcyPair ccyPair);
}
