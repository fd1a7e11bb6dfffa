package com.db.abfx.cash.common.service.efp;

import com.db.abfx.cash.common.domain.Price;

/**
 * Adds the exchange charges to the forward part of EFP prices.
 */
public interface EfpCharger {

	void applyEfpCharges(Price price);
}
