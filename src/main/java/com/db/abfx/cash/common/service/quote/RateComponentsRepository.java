package com.db.abfx.cash.common.service.quote;

import com.db.abfx.cash.common.domain.BaseSpotRate;
import com.db.abfx.cash.common.domain.Position;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.RateComponents;
import com.db.abfx.cash.common.domain.Shade;
import com.db.tradingplus.common.domain.CcyPair;

/**
 * The latest rate components of each pair: price config, base spot rate, shade, and the
 * positions per ccy.
 */
public interface RateComponentsRepository {

	void putPriceConfig(PriceConfig priceConfig);

	void putPriceConfigs(PriceConfig[] priceConfigs);

	boolean hasPriceConfig(CcyPair ccyPair);

	/**
	 * Throws for a pair without a price config (an unknown pair).
	 */
	PriceConfig getPriceConfig(CcyPair ccyPair);

	/**
	 * The pairs that have a price config.
	 */
	CcyPair[] getCcyPairs();

	void putBaseSpotRate(BaseSpotRate baseSpotRate);

	void putShade(Shade shade);

	void putPosition(Position position);

	RateComponents getCurrentRateComponents(CcyPair ccyPair);

	void clear();
}
