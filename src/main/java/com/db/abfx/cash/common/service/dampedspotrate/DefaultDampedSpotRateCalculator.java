package com.db.abfx.cash.common.service.dampedspotrate;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

/**
 * The client's damped spot rate keeper. No pricer of this program asks for damped rates, so none
 * is held: dropping a pair's rate on a price config change is only logged.
 */
public class DefaultDampedSpotRateCalculator implements DampedSpotRateCalculator {

	private static final Log log = LogFactory.getLog(DefaultDampedSpotRateCalculator.class);

	public void cleanupDampedRate(CcyPair ccyPair) {
		if (log.isDebugEnabled()) {
			log.debug("Damped rate of " + ccyPair.getCode() + " dropped");
		}
	}
}
