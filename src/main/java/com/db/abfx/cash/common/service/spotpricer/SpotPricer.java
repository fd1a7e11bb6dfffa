package com.db.abfx.cash.common.service.spotpricer;

import com.db.abfx.cash.common.domain.Price;

/**
 * Prices the spot leg of a price from its rate components.
 */
public interface SpotPricer {

	void price(Price price);
}
