package com.db.abfx.cash.common.service.pricingstatusprovider;

import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

import java.util.HashSet;
import java.util.Set;

/**
 * Pricing is on while nothing suspends it. Each suspension carries a reason (for example "REFLEX"
 * while the market data feed is down, or the big red button) and lasts until it is resumed with
 * the same reason.
 */
public class DefaultPricingStatusProvider implements PricingStatusProvider {

	private static final Log log = LogFactory.getLog(DefaultPricingStatusProvider.class);

	private final Set suspensionReasons = new HashSet();

	public synchronized boolean isPricingEnabled() {
		return suspensionReasons.isEmpty();
	}

	/**
	 * Returns false when pricing was already suspended for this reason.
	 */
	public synchronized boolean suspendPricing(String reason) {
		boolean added = suspensionReasons.add(reason);
		log.info("Pricing suspended (" + reason + "), suspended for " + suspensionReasons);
		return added;
	}

	/**
	 * Returns false when pricing was not suspended for this reason.
	 */
	public synchronized boolean resumePricing(String reason) {
		boolean removed = suspensionReasons.remove(reason);
		log.info("Pricing resumed (" + reason + ")" + (suspensionReasons.isEmpty() ? "" : ", still suspended for " + suspensionReasons));
		return removed;
	}
}
