/*
 * Feed updates are written into components looked up in the Registry by name each time they are
 * needed; the listener keeps no state apart from one converter. Base spot rates, price configs and
 * shades are stored first, and then the pair is reported to the "PriceUpdateHistory" consumer.
 * Positions are stored without that report, and swap points are not stored at all. Interest config
 * messages are converted and applied pair configs first, then limits configs.
 */
package com.db.abfx.cash.server.service.reflex.listener;

import com.db.abfx.cash.common.domain.BaseSpotRate;
import com.db.abfx.cash.common.domain.Position;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.Shade;
import com.db.abfx.cash.common.domain.SwapPoints;
import com.db.abfx.cash.common.service.pricingstatusprovider.DefaultPricingStatusProvider;
import com.db.abfx.cash.common.service.quote.InterestConfigRepository;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.abfx.cash.common.service.quote.RateConsumer;
import com.db.abfx.cash.server.service.reflex.subscriber.ReflexConverter;
import com.db.reflex.messages.interestapi.InterestAPIConfigCarrier;
import com.db.reflex.messages.interestapi.InterestCcyLimitsConfig;
import com.db.reflex.messages.interestapi.InterestCcyPairConfig;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;

/**
 * The server's listener of the Reflex feed: puts the rate components into the
 * "RateComponentsRepository" (telling the "PriceUpdateHistory" of each pair changed), interest
 * config changes into the "InterestConfigRepository", and suspends or resumes pricing through the
 * "PricingStatusProvider".
 */
public class DefaultReflexListener implements ReflexListener {

	/**
	 * Shared by every instance; used only for the debug output of swap points.
	 */
	private static final Log log = LogFactory.getLog(DefaultReflexListener.class);

	/**
	 * One converter serves all interest config messages this listener handles.
	 */
	private final ReflexConverter converter = new ReflexConverter();

	public void baseSpotRateUpdated(BaseSpotRate baseSpotRate) {
		// The rate is stamped with the processing time in epoch milliseconds before it is stored,
		// so the stored copy carries it.
		baseSpotRate.setProcessedByAbfxTimestamp(System.currentTimeMillis());
		// The repository is written before the pair is reported, so a consumer that reads the
		// repository on that report finds the new rate.
		getRateComponentsRepository().putBaseSpotRate(baseSpotRate);
		ratesUpdated(baseSpotRate.getCcyPair());
	}

	public void priceConfigUpdated(PriceConfig config) {
		// Same order as for spot rates: store first, then report the pair.
		getRateComponentsRepository().putPriceConfig(config);
		ratesUpdated(config.getCcyPair());
	}

	/**
	 * Forward points reach pricing as quote sets of the local forward quote adapter; the Reflex
	 * swap points are only logged.
	 */
	public void swapPointsUpdated(SwapPoints pts) {
		// The guard skips building the message string when debug output is off.
		if (log.isDebugEnabled()) {
			log.debug("swap points " + pts.getUniqueId());
		}
	}

	public void armShadesUpdated(Shade[] shades) {
		// Each shade is stored and reported on its own, so a batch with three shades for one pair
		// reports that pair three times. An empty array does nothing.
		for (int i = 0; i < shades.length; i++) {
			getRateComponentsRepository().putShade(shades[i]);
			ratesUpdated(shades[i].getCcyPair());
		}
	}

	public void armPositionsUpdated(Position[] positions) {
		// Positions are only stored; no pair is reported to the price update history.
		for (int i = 0; i < positions.length; i++) {
			getRateComponentsRepository().putPosition(positions[i]);
		}
	}

	public void resumePricing(String reason) {
		// The provider is looked up on every call and cast to the concrete
		// DefaultPricingStatusProvider, so any other type registered under "PricingStatusProvider"
		// fails here with a ClassCastException.
		getPricingStatus().resumePricing(reason);
	}

	public void suspendPricing(String reason) {
		getPricingStatus().suspendPricing(reason);
	}

	public void interestConfigUpdated(InterestAPIConfigCarrier interestAPIConfigCarrier) {
		// Looked up once per message and reused for both loops below.
		InterestConfigRepository repository = (InterestConfigRepository) Registry.getInstance().lookup("InterestConfigRepository");
		InterestCcyPairConfig[] pairConfigs = interestAPIConfigCarrier.getCcyPairConfigs();
		for (int i = 0; i < pairConfigs.length; i++) {
			// Each message config is turned into its repository form by the converter before it is
			// applied.
			repository.updateInterestCcyPairConfig(converter.convert(pairConfigs[i]));
		}
		InterestCcyLimitsConfig[] limitsConfigs = interestAPIConfigCarrier.getCcyLimitsConfigs();
		for (int i = 0; i < limitsConfigs.length; i++) {
			repository.updateInterestCcyLimitsConfig(converter.convert(limitsConfigs[i]));
		}
	}

	/**
	 * Every rate-component change is reported through the consumer's swapPointsUpdated callback,
	 * whichever component actually changed.
	 */
	private void ratesUpdated(CcyPair ccyPair) {
		((RateConsumer) Registry.getInstance().lookup("PriceUpdateHistory")).swapPointsUpdated(ccyPair);
	}

	/**
	 * Looked up on every call rather than cached, so it picks up whatever is registered at the
	 * time of the call.
	 */
	private RateComponentsRepository getRateComponentsRepository() {
		return (RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository");
	}

	private DefaultPricingStatusProvider getPricingStatus() {
		return (DefaultPricingStatusProvider) Registry.getInstance().lookup("PricingStatusProvider");
	}
}
