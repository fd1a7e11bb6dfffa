package com.db.abfx.cash.common.service.spread;

import com.db.abfx.cash.common.domain.Price;

/**
 * Adds the client's spot sales spread to the spot leg of a price.
 */
public interface SpotSalesSpreader {

	void applySpotSalesSpread(Price price);
}
