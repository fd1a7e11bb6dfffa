package com.db.abfx.cash.common.service.pricedistributor;

import com.db.abfx.cash.common.domain.BaseSpotRate;
import com.db.abfx.cash.common.domain.RateComponents;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;

/**
 * Works out which pairs a change reprices: the pair itself for a spot, interest or swap points
 * change, each pair of the "RateComponentsRepository" that holds the ccy for a position change,
 * and all its pairs for a change of a client's settings. The prices go out through the FX API's
 * subscriptions, which this program does not hold, so each repricing is only logged (at debug
 * level) with the pair's current spot rate.
 */
public class DefaultPriceUpdateDistributor implements PriceUpdateDistributor {

	private static final Log log = LogFactory.getLog("archive.rates.spot.PriceUpdateDistributor");

	public void spotRateUpdated(CcyPair ccyPair) {
		reprice(ccyPair, "spot");
	}

	public void interestSpotRateUpdated(CcyPair ccyPair) {
		reprice(ccyPair, "interest");
	}

	public void swapPointsUpdated(CcyPair ccyPair) {
		reprice(ccyPair, "swap points");
	}

	public void positionUpdated(Ccy ccy) {
		if (!log.isDebugEnabled()) {
			return;
		}
		CcyPair[] ccyPairs = getRepository().getCcyPairs();
		for (int i = 0; i < ccyPairs.length; i++) {
			if (ccyPairs[i].containsCcy(ccy)) {
				reprice(ccyPairs[i], "position " + ccy.getCode());
			}
		}
	}

	public void spotClientSettingsUpdated(ClientPK clientPK) {
		repriceAll("spot settings of " + clientPK.format());
	}

	public void fwdClientSettingsUpdated(ClientPK clientPK) {
		repriceAll("forward settings of " + clientPK.format());
	}

	private void repriceAll(String reason) {
		if (!log.isDebugEnabled()) {
			return;
		}
		CcyPair[] ccyPairs = getRepository().getCcyPairs();
		for (int i = 0; i < ccyPairs.length; i++) {
			reprice(ccyPairs[i], reason);
		}
	}

	private void reprice(CcyPair ccyPair, String reason) {
		if (!log.isDebugEnabled()) {
			return;
		}
		RateComponents components = getRepository().hasPriceConfig(ccyPair)
				? getRepository().getCurrentRateComponents(ccyPair) : null;
		BaseSpotRate spot = components == null ? null : components.getBaseSpotRate();
		log.debug("[  ABFX OUT] - " + ccyPair.getCode() + " repriced (" + reason + "): "
				+ (spot == null ? "no spot rate" : spot.format()));
	}

	private RateComponentsRepository getRepository() {
		return (RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository");
	}
}
