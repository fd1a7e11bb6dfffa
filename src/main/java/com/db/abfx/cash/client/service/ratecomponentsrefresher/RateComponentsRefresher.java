/*
 * Declares a single entry point for asking that a set of price configs be refreshed.
 */
package com.db.abfx.cash.client.service.ratecomponentsrefresher;

import com.db.abfx.cash.common.domain.PriceConfigId;

public interface RateComponentsRefresher {
	void synchronizePriceConfigs(PriceConfigId[] priceConfigIds);
}
