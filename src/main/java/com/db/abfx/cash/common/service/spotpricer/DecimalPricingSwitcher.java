package com.db.abfx.cash.common.service.spotpricer;

/**
 * Tells whether prices are quoted in decimals (8.1 price config layout).
 */
public interface DecimalPricingSwitcher {

	boolean isDecimalPricingEnabled();
}
