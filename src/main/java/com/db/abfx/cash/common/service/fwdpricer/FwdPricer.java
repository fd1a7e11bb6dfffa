package com.db.abfx.cash.common.service.fwdpricer;

import com.db.abfx.cash.common.domain.Price;

/**
 * Prices the forward legs of a price from its forward quote set.
 */
public interface FwdPricer {

	void price(Price price);
}
