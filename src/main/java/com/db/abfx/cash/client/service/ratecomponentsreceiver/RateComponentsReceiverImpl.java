/*
 * Keeps the client's rate components and interest configuration in step with abfx. start first
 * loads a full price-config snapshot and the interest pair and currency-limit configs through the
 * CommandExecutor, then subscribes for public messages. receive dispatches each message by tag,
 * deserialises it, writes it into the rate components or interest config repository and notifies
 * the interest stack and the price update distributor for the affected pair or currency. The
 * DecimalPricingSwitcher decides which price-config format is accepted and whether spot rates and
 * shades are processed. Interest messages carry change ids, and a gap against the repository's
 * latest id is handed to the InterestConfigsSynchronizer.
 */
package com.db.abfx.cash.client.service.ratecomponentsreceiver;

import com.db.abfx.cash.client.command.GetInterestConfigsCommand;
import com.db.abfx.cash.client.command.GetPriceConfigsCommand53;
import com.db.abfx.cash.client.domain.BaseSpotRateConverter;
import com.db.abfx.cash.client.domain.CcyConfigSerializer;
import com.db.abfx.cash.client.domain.PriceConfigIdsTO;
import com.db.abfx.cash.client.domain.ShadeConverter;
import com.db.abfx.cash.client.domain.interestapi.InterestCcyActivationTO;
import com.db.abfx.cash.client.domain.interestapi.InterestCcyLimitConfigTO;
import com.db.abfx.cash.client.domain.interestapi.InterestCcyPairActivationTO;
import com.db.abfx.cash.client.domain.interestapi.InterestCcyPairCommonConfigTO;
import com.db.abfx.cash.client.domain.interestapi.InterestCcyPairConfigTO;
import com.db.abfx.cash.client.domain.interestapi.InterestCcyPairTradeabilityTO;
import com.db.abfx.cash.client.domain.interestapi.InterestCcyTradeabilityTO;
import com.db.abfx.cash.client.domain.interestapi.InterestConfigConverter;
import com.db.abfx.cash.client.service.greypricescheduler.GreyPriceScheduler;
import com.db.abfx.cash.client.service.ratecomponentsrefresher.RateComponentsRefresher;
import com.db.abfx.cash.common.domain.BaseSpotRate;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.Shade;
import com.db.abfx.cash.common.domain.interestapi.CcyLimitInterestConfig;
import com.db.abfx.cash.common.domain.interestapi.CcyPairInterestConfig;
import com.db.abfx.cash.common.service.dampedspotrate.DampedSpotRateCalculator;
import com.db.abfx.cash.common.service.interestconfigssynchronizer.InterestConfigsSynchronizer;
import com.db.abfx.cash.common.service.pricedistributor.PriceUpdateDistributor;
import com.db.abfx.cash.common.service.quote.InterestConfigRepository;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.abfx.cash.common.service.spotpricer.DecimalPricingSwitcher;
import com.db.reflex.messages.config.LadderGroup;
import com.db.reflex.messages.config.LadderRung;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.services.commandexecutor.CommandExecutor;
import com.db.tradingplus.common.services.systemdate.SystemDate;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.comms.CcyPairMessageReceiver;
import com.db.tradingplus.comms.DeprecatedMessageSubscriber;

import java.io.Serializable;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

import ratesapi.fx.interestapi.services.intereststack.InterestStackRepository;

/**
 * configure must run before start, because start and receive use the fields that configure fills
 * from the Registry.
 */
public class RateComponentsReceiverImpl implements RateComponentsReceiver,
		CcyPairMessageReceiver, Configurable, Startable {
    private static final Log log = LogFactory.getLog(RateComponentsReceiverImpl.class);
    /**
     * Separate archive log for incoming rate components; the message text is built only inside
     * debug checks.
     */
    private static final Log ratesLog = LogFactory.getLog("archive.rates.spot.RateComponentsReceiverImpl");
	private PriceUpdateDistributor priceUpdateDistributor;
	private RateComponentsRepository rateComponentsRepository;
	private InterestStackRepository interestStackRepository;
	private InterestConfigRepository interestConfigRepository;
	private GreyPriceScheduler greyPriceScheduler;
	/**
	 * Holds the RateComponentsRefresher, which is given the price-config id lists from
	 * PriceConfigIdsTO messages.
	 */
	private RateComponentsRefresher rateComponentSyncronizer;
	/**
	 * Told the repository's last known change id whenever an interest change-id gap is detected.
	 */
	private InterestConfigsSynchronizer interestConfigsSynchronizer;
	private DampedSpotRateCalculator dampedSpotRateCalculator;
	/**
	 * Consulted on every message rather than once at start.
	 */
	private DecimalPricingSwitcher decimalPricingSwitcher;
	
	/* (non-Javadoc)
	 * @see org.apache.avalon.framework.configuration.Configurable#configure(org.apache.avalon.framework.configuration.Configuration)
	 * 
	 * @fluid - retrieves objects from the registry
	 */
	public void configure(Configuration configuration)
			throws ConfigurationException {
		priceUpdateDistributor = (PriceUpdateDistributor) Registry.getInstance().lookup("PriceUpdateDistributor");
		rateComponentsRepository = (RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository");
		interestStackRepository = (InterestStackRepository) Registry.getInstance().lookup("InterestStackRepository");
		greyPriceScheduler = (GreyPriceScheduler) Registry.getInstance().lookup("GreyPriceScheduler");
		interestConfigRepository = (InterestConfigRepository) Registry.getInstance().lookup("InterestConfigRepository");
		rateComponentSyncronizer = (RateComponentsRefresher) Registry.getInstance().lookup("RateComponentsRefresher");
		interestConfigsSynchronizer = (InterestConfigsSynchronizer) Registry.getInstance().lookup("InterestConfigsSynchronizer");
		dampedSpotRateCalculator = (DampedSpotRateCalculator) Registry.getInstance().lookup("DampedSpotRateCalculator");
		decimalPricingSwitcher = (DecimalPricingSwitcher) Registry.getInstance().lookup("DecimalPricingSwitcher");
	}

	/* (non-Javadoc)
	 * @see org.apache.avalon.framework.activity.Startable#start()
	 */
	public void start() throws Exception {
		// true with null pairs requests price configs for all currency pairs; they are stored
		// before any subscription exists.
		updateRateComponents(getLatestPriceConfigs(true, null));
		
		// The interest configs are fetched as one command whose result carries both the pair
		// configs and the currency-limit configs.
		GetInterestConfigsCommand command = new GetInterestConfigsCommand();
		command = (GetInterestConfigsCommand) 
				((CommandExecutor) Registry.getInstance().lookup("CommandExecutor"))
						.execute(ProductType.FX, command);
		
		InterestCcyPairConfigTO[] ccyPairConfigs = ((GetInterestConfigsCommand) command).getCcyPairConfigs();
		// Existing interest configs are dropped so the repository holds only this snapshot, pair
		// configs first, then currency-limit configs. Subscribing comes only after this refill, so
		// live interest messages land on top of the snapshot instead of being erased by clear().
		interestConfigRepository.clear();
		
		// An empty array leaves the repository empty; a null array would throw and abort start
		// before the subscription is made.
		for (int i = 0; i < ccyPairConfigs.length; i++) {
			interestConfigRepository.putInterestCcyPairConfig(InterestConfigConverter.convert(ccyPairConfigs[i]));
		}
		
		InterestCcyLimitConfigTO[] ccyConfigs = ((GetInterestConfigsCommand) command).getCcyConfigs();
		
		for (int i = 0; i < ccyConfigs.length; i++) {
			interestConfigRepository.putInterestCcyLimitsConfig(InterestConfigConverter.convert(ccyConfigs[i]));
		}
		
		((DeprecatedMessageSubscriber) Registry.getInstance().lookup("DeprecatedMessageSubscriber")).subscribeForPublicMessages(this);
	}

	/* (non-Javadoc)
	 * @see org.apache.avalon.framework.activity.Startable#stop()
	 */
	public void stop() throws Exception {
		((DeprecatedMessageSubscriber) Registry.getInstance().lookup("DeprecatedMessageSubscriber")).unsubscribeFromPublicMessages(this);
	}

	/**
	 * Messages without a pair name go through the three-argument form with a null ccyPairName; a
	 * SPOT_RATE arriving this way is deserialised with that null.
	 */
	public void receive(String tag, Serializable object) {
		receive(tag, object, null);
	}

	/* (non-Javadoc)
	 * @see com.db.tradingplus.comms.CcyPairMessageReceiver#receive(java.lang.String, java.io.Serializable, java.lang.String)
	 */
	public void receive(String tag, Serializable object,
			String ccyPairName) {
		// Taken once before dispatch, this SystemDate time becomes the received-by-client
		// timestamp of the spot rate or of every shade in this message, so all shades in one batch
		// share it.
		long currentTimeStamp = ((SystemDate)Registry.getInstance().lookup("SystemDate")).getTimestamp().getTime();
		// Read once per message; it selects the accepted price-config format and gates spot rates
		// and shades.
		boolean decimalPricing = decimalPricingSwitcher.isDecimalPricingEnabled();
		
		if (tag.equals("PRICE_CONFIG")) {
			//Do nothing !
		} else if (tag.equals("P_CFG") && !decimalPricing) {
			PriceConfig priceConfig = CcyConfigSerializer.deserializePriceConfig53((byte[]) object);
			if (ratesLog.isDebugEnabled()) {
				ratesLog.debug("[   ABFX IN] - [price-config] " + priceConfig.getUniqueId() + " " + priceConfig.format());
				// Per-rung lines are produced only for major pairs, walking the active sub-ladder
				// of every ladder group.
				if (priceConfig.isMajor()) {
					LadderGroup[] ladderGroups = priceConfig.getCcyConfig().getLadders();
					
					for(int i = 0; i < ladderGroups.length; i++) {
						LadderGroup ladderGroup = ladderGroups[i];
						LadderRung[] ladderRungs = ladderGroup.getActiveSubLadder().getRungs();
						for(int j = 0; j < ladderRungs.length; j++) {
							LadderRung ladderRung = ladderRungs[j];
							ratesLog.debug("[   ABFX IN] - [price-config] " + priceConfig.formatRung(ladderGroup, ladderGroup.getActiveSubLadder(), ladderRung));
						}
					}
				} 			
			}
			// The pair's damped rate is cleaned up first, then the config is stored, and only then
			// are the interest stack and distributor told about the pair.
			dampedSpotRateCalculator.cleanupDampedRate(priceConfig.getCcyPair());
			rateComponentsRepository.putPriceConfig(priceConfig);
			interestStackRepository.configUpdated(priceConfig.getCcyPair());
			priceUpdateDistributor.spotRateUpdated(priceConfig.getCcyPair());
		} else if (tag.equals("P_C") && decimalPricing) {
			PriceConfig priceConfig = CcyConfigSerializer.deserializePriceConfig81((byte[]) object);
			dampedSpotRateCalculator.cleanupDampedRate(priceConfig.getCcyPair());
			rateComponentsRepository.putPriceConfig(priceConfig);
			interestStackRepository.configUpdated(priceConfig.getCcyPair());
			priceUpdateDistributor.spotRateUpdated(priceConfig.getCcyPair());
		} else if (tag.equals("PriceConfigIdsTO")) {
			PriceConfigIdsTO priceConfigIdsTO = (PriceConfigIdsTO) object;
			// The refresher gets the price-config ids; the interest side is only compared, with no
			// gap-of-one rule: repository at 40 and message at 41 already reports 40 as missed.
			rateComponentSyncronizer.synchronizePriceConfigs(priceConfigIdsTO.getPriceConfigIds());
			if (priceConfigIdsTO.getLatestInterestConfigId() > interestConfigRepository.getLatestChangeId()) {
				interestConfigsSynchronizer.putMissedConfigId(interestConfigRepository.getLatestChangeId());
			}
		} else if (tag.equals("SPOT_RATE")) {
			// Spot rates are dropped outright while decimal pricing is on.
			if (decimalPricing) return;
			BaseSpotRate baseSpotRate = BaseSpotRateConverter.deserializeBaseSpotRate((byte[]) object, ccyPairName);
			baseSpotRate.setReceivedByClientTimestamp(currentTimeStamp);
			if (ratesLog.isDebugEnabled()) {
				ratesLog.debug("[   ABFX IN] - " + baseSpotRate.format());
			}
			rateComponentsRepository.putBaseSpotRate(baseSpotRate);
			// After storing, the grey-price scheduler is rescheduled for the pair before the
			// interest stack and distributor are notified.
			greyPriceScheduler.reschedule(baseSpotRate.getCcyPair());
			interestStackRepository.spotRateUpdated(baseSpotRate.getCcyPair());
			priceUpdateDistributor.spotRateUpdated(baseSpotRate.getCcyPair());
            if (log.isDebugEnabled()) {
                // Milliseconds from abfx processing to the end of local distribution, measured
                // with System time rather than SystemDate: processed at 5000 and logged at 5012
                // gives Latency=12.
                log.debug("Latency="+(System.currentTimeMillis()-baseSpotRate.getProcessedByAbfxTimestamp()));
            }
		} else if (tag.equals("SHADE")){
		    //Do nothing
		} else if (tag.equals("C_SHADE") ){
		    // Compressed shade batches are dropped with decimal pricing on, and plain SHADE is
		    // ignored in every case.
		    if (decimalPricing) return;
			Shade[] shades = ShadeConverter.convertByteArrayToShade((byte[]) object);
			for (int i = 0; i < shades.length; i++) {
			    Shade shade = shades[i];
			    if (ratesLog.isDebugEnabled()) {
					ratesLog.debug("[   ABFX IN] - [shade] " + shade.format());
				}
			    // Each shade is stamped and stored, then its pair is announced as a spot-rate
			    // update.
			    shade.setReceivedByClientTimestamp(currentTimeStamp);
			    rateComponentsRepository.putShade(shade);
			    interestStackRepository.spotRateUpdated(shade.getCcyPair());
			    priceUpdateDistributor.spotRateUpdated(shade.getCcyPair());
			}
		} else if (tag.equals("INTEREST_CCY_PAIR_CONFIG")) {
			InterestCcyPairConfigTO interestCcyPairConfig= (InterestCcyPairConfigTO) object;
			CcyPairInterestConfig ccyPairConfig = InterestConfigConverter.convert(interestCcyPairConfig);
			if (ratesLog.isDebugEnabled()) {
				ratesLog.debug("[   ABFX IN] - [interest-ccypair-config] " + ccyPairConfig.getCcyPairConfig().getChangeId() + " " + ccyPairConfig.format());
			}
			// The gap check runs before the update, so it compares against the id held before this
			// message.
			checkInterestChangeId(interestCcyPairConfig.getChangeId());
			interestConfigRepository.updateInterestCcyPairConfig(ccyPairConfig);
			interestStackRepository.spotRateUpdated(ccyPairConfig.getCcyPair());
			// Pair-level interest changes use interestSpotRateUpdated, while the currency-level
			// ones below use positionUpdated.
			priceUpdateDistributor.interestSpotRateUpdated(ccyPairConfig.getCcyPair());
		} else if (tag.equals("INTEREST_CCY_LIMIT_CONFIG")) {
			// This branch performs the same change-id gap check as the other interest messages.
			CcyLimitInterestConfig ccyLimitsConfig = InterestConfigConverter.convert((InterestCcyLimitConfigTO) object);
			if (ratesLog.isDebugEnabled()) {
				ratesLog.debug("[   ABFX IN] - [interest-ccy-config] " + ccyLimitsConfig.getCcyLimitsConfig().getChangeId() + " " + ccyLimitsConfig.format());
			}
			checkInterestChangeId(ccyLimitsConfig.getCcyLimitsConfig().getChangeId());
			interestConfigRepository.updateInterestCcyLimitsConfig(ccyLimitsConfig);
			interestStackRepository.positionUpdated(ccyLimitsConfig.getCcy());
			priceUpdateDistributor.positionUpdated(ccyLimitsConfig.getCcy());
		} else if (tag.equals("INTEREST_CCY_ACTIVATION")) {
			InterestCcyActivationTO interestCcyActivation = (InterestCcyActivationTO) object;
			// Logged at debug without an isDebugEnabled guard, so the string is built for every
			// activation message.
			log.debug("received " + interestCcyActivation);
			checkInterestChangeId(interestCcyActivation.getChangeId());
			// The currency, category and time slot names and the change id from the message are
			// passed into activateCcy together.
			Ccy ccy = Ccy.createCcy(interestCcyActivation.getCcy());
			interestConfigRepository.activateCcy(ccy, 
					interestCcyActivation.getCategoryName(),
					interestCcyActivation.getTimeSlotName(),
					interestCcyActivation.getChangeId());
			interestStackRepository.positionUpdated(ccy);
			priceUpdateDistributor.positionUpdated(ccy);
		} else if (tag.equals("INTEREST_CCY_PAIR_ACTIVATION")) {
			InterestCcyPairActivationTO interestCcyPairTO = (InterestCcyPairActivationTO) object;
			if (log.isDebugEnabled()) log.debug("received " + interestCcyPairTO);
			checkInterestChangeId(interestCcyPairTO.getChangeId());
			CcyPair ccyPair = CcyPair.createCcyPair(interestCcyPairTO.getCcyPair());
			interestConfigRepository.activateCcyPair(ccyPair, 
											interestCcyPairTO.getCategoryName(),
											interestCcyPairTO.getTimeSlotName(),
											interestCcyPairTO.getChangeId());
			interestStackRepository.spotRateUpdated(ccyPair);
			priceUpdateDistributor.interestSpotRateUpdated(ccyPair);
		} else if (tag.equals("INTEREST_CCY_TRADEABILITY")) {
			InterestCcyTradeabilityTO interestCcyTradeability = (InterestCcyTradeabilityTO) object;
			if (log.isDebugEnabled()) log.debug("received " + interestCcyTradeability);
			checkInterestChangeId(interestCcyTradeability.getChangeId());
			Ccy ccy = Ccy.createCcy(interestCcyTradeability.getCcy());
			interestConfigRepository.updateCcyTradeability(ccy, 
					interestCcyTradeability.isTradeable(),
					interestCcyTradeability.getCategoryName(),
					interestCcyTradeability.getChangeId());
			interestStackRepository.positionUpdated(ccy);
			priceUpdateDistributor.positionUpdated(ccy);
		} else if (tag.equals("INTEREST_CCY_PAIR_TRADEABILITY")) {
			InterestCcyPairTradeabilityTO interestCcyPairTradeability = (InterestCcyPairTradeabilityTO) object;
			if (log.isDebugEnabled()) log.debug("received " + interestCcyPairTradeability);
			checkInterestChangeId(interestCcyPairTradeability.getChangeId());
			CcyPair ccyPair = CcyPair.createCcyPair(interestCcyPairTradeability.getCcyPair());
			interestConfigRepository.updateCcyPairTradeability(ccyPair, 
					interestCcyPairTradeability.isTradeable(),
					interestCcyPairTradeability.getCategoryName(),
					interestCcyPairTradeability.getChangeId());
			interestStackRepository.spotRateUpdated(ccyPair);
			priceUpdateDistributor.interestSpotRateUpdated(ccyPair);
		} else if (tag.equals("INTEREST_CCY_PAIR_COMMON_CONFIG")) {
			InterestCcyPairCommonConfigTO configTO = (InterestCcyPairCommonConfigTO) object;
			if (log.isDebugEnabled()) log.debug("received " + configTO);
			checkInterestChangeId(configTO.getChangeId());
			CcyPair ccyPair = CcyPair.createCcyPair(configTO.getCcyPair());
			// Basis currency, rounding amount, user-online and tradable flags are applied together
			// under one change id.
			interestConfigRepository.updateCcyPairCommonConfig(
					ccyPair, configTO.getBasisCcy(),
					configTO.getRoundingAmount(),
					configTO.isUserOnline(),
					configTO.isCcyPairTradable(),
					configTO.getChangeId());
			interestStackRepository.spotRateUpdated(ccyPair);
			priceUpdateDistributor.interestSpotRateUpdated(ccyPair);
		} else {
			// Unrecognised tags are only logged at debug level and otherwise ignored.
			log.debug("Received unknown: tag="+tag+", object = "+object);
		}
	}
	
	/**
	 * Reports a gap when the incoming id jumps more than one past the repository's latest: latest
	 * 10 and incoming 12 gives 2 > 1, so 10 goes to the synchronizer, while 11 or any older id
	 * passes silently. A latest id of 0 or less never triggers it.
	 */
	private void checkInterestChangeId(long changeId) {
		//check for lost change id
		long latestChangeId = interestConfigRepository.getLatestChangeId();
		if ((changeId - latestChangeId > 1) && (latestChangeId > 0)) {
			// The repository is read again here; the value reported is the last id it holds, not
			// the incoming one.
			interestConfigsSynchronizer.putMissedConfigId(interestConfigRepository.getLatestChangeId());
		}
	}
	
    /**
     * Fetches the repository from the Registry again instead of using the field; both come from
     * the same Registry key.
     */
    private void updateRateComponents(PriceConfig[] priceConfigs) {
    	RateComponentsRepository rateComponentsRepository = 
    			(RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository");
    	rateComponentsRepository.putPriceConfigs(priceConfigs);
    }
    
    /**
     * Restricts the command to the given pairs only when not requesting all, runs it for FX and
     * returns the configs read from the executed command; start only calls it with true and null.
     */
    private PriceConfig[] getLatestPriceConfigs(boolean isRequestForAllCcyPairs, CcyPair[] ccyPairs) throws Exception {
    	GetPriceConfigsCommand53 command = new GetPriceConfigsCommand53();
    	if (!isRequestForAllCcyPairs) {
    		command.setCcyPairsRequested(ccyPairs);
    	}
    	CommandExecutor commandExecutor = (CommandExecutor) Registry.getInstance().lookup("CommandExecutor");
        // The configs are read from the instance that execute returns, not from the one built
        // above.
        command = (GetPriceConfigsCommand53) commandExecutor.execute(ProductType.FX, command);
        return command.getPriceConfigs();
    }
}
