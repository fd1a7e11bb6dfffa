/*
 * Copies a price's spot rate, shade and forward quote set ids into one PriceComponentsIds, whose
 * equality then compares all three.
 */
package com.db.abfx.cash.common.converter;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceComponentsIds;

/**
 * Takes the component ids a price carries.
 */
public class PriceComponentsIdsFactory {

	public PriceComponentsIds createPriceComponentsIds(Price price) {
		return new PriceComponentsIds(price.getSpotRateId(), price.getShadeId(), price.getFwdQuoteSetId());
	}
}
