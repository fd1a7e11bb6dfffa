package com.db.abfx.cash.common.service.spread;

import com.db.abfx.cash.common.domain.Price;

/**
 * Adds the client's forward sales spread to the forward legs of a price.
 */
public interface FwdSalesSpreader {

	void applyFwdSalesSpread(Price price);
}
