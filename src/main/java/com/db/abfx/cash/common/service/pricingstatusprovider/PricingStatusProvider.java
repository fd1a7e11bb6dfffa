package com.db.abfx.cash.common.service.pricingstatusprovider;

/**
 * Tells whether pricing is on (not suspended).
 */
public interface PricingStatusProvider {

	boolean isPricingEnabled();
}
