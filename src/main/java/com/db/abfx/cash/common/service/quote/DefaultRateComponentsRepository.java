package com.db.abfx.cash.common.service.quote;

import com.db.abfx.cash.common.domain.BaseSpotRate;
import com.db.abfx.cash.common.domain.Position;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.RateComponents;
import com.db.abfx.cash.common.domain.Shade;
import com.db.tradingplus.common.domain.CcyPair;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the latest price config, base spot rate and shade of each pair and the latest position of
 * each ccy; a newer component replaces the older one. Used on the server and on the client.
 */
public class DefaultRateComponentsRepository implements RateComponentsRepository {

	private final Map priceConfigsByCcyPair = new HashMap();
	private final Map spotRatesByCcyPair = new HashMap();
	private final Map shadesByCcyPair = new HashMap();
	private final Map positionsByCcy = new HashMap();

	public synchronized void putPriceConfig(PriceConfig priceConfig) {
		priceConfigsByCcyPair.put(priceConfig.getCcyPair(), priceConfig);
	}

	public synchronized void putPriceConfigs(PriceConfig[] priceConfigs) {
		for (int i = 0; i < priceConfigs.length; i++) {
			putPriceConfig(priceConfigs[i]);
		}
	}

	public synchronized boolean hasPriceConfig(CcyPair ccyPair) {
		return priceConfigsByCcyPair.containsKey(ccyPair);
	}

	/**
	 * A pair without a price config is unknown: IllegalArgumentException.
	 */
	public synchronized PriceConfig getPriceConfig(CcyPair ccyPair) {
		PriceConfig priceConfig = (PriceConfig) priceConfigsByCcyPair.get(ccyPair);
		if (priceConfig == null) {
			throw new IllegalArgumentException("No price config for " + ccyPair);
		}
		return priceConfig;
	}

	public synchronized CcyPair[] getCcyPairs() {
		return (CcyPair[]) priceConfigsByCcyPair.keySet().toArray(new CcyPair[0]);
	}

	public synchronized void putBaseSpotRate(BaseSpotRate baseSpotRate) {
		spotRatesByCcyPair.put(baseSpotRate.getCcyPair(), baseSpotRate);
	}

	public synchronized void putShade(Shade shade) {
		shadesByCcyPair.put(shade.getCcyPair(), shade);
	}

	public synchronized void putPosition(Position position) {
		positionsByCcy.put(position.getCcy(), position);
	}

	/**
	 * Never null: a component the pair lacks is null in the result.
	 */
	public synchronized RateComponents getCurrentRateComponents(CcyPair ccyPair) {
		return new RateComponents((PriceConfig) priceConfigsByCcyPair.get(ccyPair),
				(BaseSpotRate) spotRatesByCcyPair.get(ccyPair), (Shade) shadesByCcyPair.get(ccyPair));
	}

	public synchronized void clear() {
		priceConfigsByCcyPair.clear();
		spotRatesByCcyPair.clear();
		shadesByCcyPair.clear();
		positionsByCcy.clear();
	}
}
