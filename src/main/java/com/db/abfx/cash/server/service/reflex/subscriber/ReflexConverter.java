/*
 * Turns reflex messages (currency configs, spot prices, shades, positions, interest configs and
 * forward rates) into the server's domain objects, stamping most of them with the time of receipt
 * and a unique id. Price configs are checked against static data and against the RMS-user mapping,
 * both looked up from the Registry; invalid ones are kept but flagged with a reason. The array
 * form of the config conversion first drops configs whose ladder structure fails isValidCcyConfig
 * and audits each one it skips. Interest configs are keyed by pair or currency plus category and
 * time slot.
 */
package com.db.abfx.cash.server.service.reflex.subscriber;

import com.db.abfx.cash.common.domain.BaseSpotRate;
import com.db.abfx.cash.common.domain.Position;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.Shade;
import com.db.abfx.cash.common.domain.SwapPoints;
import com.db.abfx.cash.common.domain.interestapi.CcyLimitInterestConfig;
import com.db.abfx.cash.common.domain.interestapi.CcyPairInterestConfig;
import com.db.abfx.cash.common.domain.interestapi.InterestCcyKey;
import com.db.abfx.cash.common.domain.interestapi.InterestCcyPairKey;
import com.db.abfx.cash.server.service.bookinginfo.BookingInfoRepository;
import com.db.fxplus.context.Context;
import com.db.fxplus.entity.manager.StaticDataRepository;
import com.db.fxplus.pricing.quote.CcyData;
import com.db.fxplus.pricing.quote.CcyPairData;
import com.db.reflex.messages.config.ArmPosition;
import com.db.reflex.messages.config.ArmShade;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.LadderGroup;
import com.db.reflex.messages.config.SubLadder;
import com.db.reflex.messages.interestapi.InterestCcyLimitsConfig;
import com.db.reflex.messages.interestapi.InterestCcyPairConfig;
import com.db.reflex.messages.rates.ForwardRate;
import com.db.reflex.messages.rates.ReflexSpotPrice;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.services.systemdate.SystemDate;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.server.domain.AuditEventType;
import com.db.tradingplus.server.services.audittrail.AuditTrail;
import com.db.tradingplus.server.services.profiler.Profiler;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ReflexConverter {
	
	private static final Log log = LogFactory.getLog(ReflexConverter.class);
	
	
	/**
	 * The config starts valid and turns invalid on any missing static data for the pair or either
	 * currency, or on an owner with no reflex-user mapping. Each failure overwrites the reason, so
	 * the last one wins: with both pair data and quoted-currency data missing, the reason names
	 * the quoted currency. A null owner keeps the config valid with no dealer set.
	 */
	public PriceConfig convert(CcyConfig ccyConfig) {
		PriceConfig priceConfig = new PriceConfig();
		priceConfig.setCcyConfig(ccyConfig);
		// Receipt time comes from SystemDate rather than the system clock, and the unique id is
		// the config change ID as text.
		priceConfig.setReceivedByAbfxTimestamp(SystemDate.getInstance().getTimestamp().getTime());
		priceConfig.setUniqueId(String.valueOf(ccyConfig.getConfigChangeID()));
		
		priceConfig.setValid(true);
		
		priceConfig.setSpotRounding(ccyConfig.getRoundingTicks());
		
		CcyPair ccyPair = priceConfig.getCcyPair();
		Context context = ((Context) Registry.getInstance().lookup("Context"));
		StaticDataRepository staticDataRepository = context.getStaticDataManager();
		
		CcyPairData ccyPairData = staticDataRepository.getCcyPairData(ccyPair.getCode());
		CcyData baseCcyData = staticDataRepository.getCcyData(ccyPair.getBaseCcy().getCode());
		CcyData quotedCcyData = staticDataRepository.getCcyData(ccyPair.getQuotedCcy().getCode());
		
		if (ccyPairData != null) {
			priceConfig.setFwdTicksize(ccyPairData.getForwardPointsTickSize());
			priceConfig.setFwdDecimals(ccyPairData.getForwardPointsDecimals());
			// The pair counts as NDF if either currency's static data marks it NDF; missing
			// currency data counts as not NDF.
			priceConfig.setNdf(((baseCcyData != null) && baseCcyData.isNDF()) || ((quotedCcyData != null) && quotedCcyData.isNDF()));
		} else {
			log.info(ccyPair + " is marked as invalid because there are no " + ccyPair + " static data in ABFX database");
			priceConfig.setValid(false);
			priceConfig.setInvalidityReason("No " + ccyPair + " static data in ABFX database");			
		}

		if (baseCcyData != null) {
			priceConfig.setAmountDecimals(ccyPair.getBaseCcy(), baseCcyData.getAmountDecimals());
		} else {
			log.info(ccyPair + " is marked as invalid because there are no " + ccyPair.getBaseCcy() + " static data in ABFX database");
			priceConfig.setValid(false);
			priceConfig.setInvalidityReason("No " + ccyPair.getBaseCcy() + " static data in ABFX database");
		}

		if (quotedCcyData != null) {
			priceConfig.setAmountDecimals(ccyPair.getQuotedCcy(), quotedCcyData.getAmountDecimals());
		} else {
			log.info(ccyPair + " is marked as invalid because there are no " + ccyPair.getQuotedCcy() + " static data in ABFX database");
			priceConfig.setValid(false);
			priceConfig.setInvalidityReason("No " + ccyPair.getQuotedCcy() + " static data in ABFX database");			
		}
		
		// The booking-info repository maps RMS users, taken from the config owner, to reflex
		// dealers.
		BookingInfoRepository bookingInfoRepository = (BookingInfoRepository) Registry.getInstance().lookup(
				"BookingInfoRepository");
		String rmsUser = ccyConfig.getOwner();
		if (rmsUser != null) {
			if (bookingInfoRepository.hasReflexUser(rmsUser)) {
				priceConfig.setReflexDealer(bookingInfoRepository.getReflexUserByRmsUser(rmsUser));
			} else {
				log.info(ccyPair + " is marked as invalid because there is no mapping for RMS user " + rmsUser);
				priceConfig.setValid(false);
				priceConfig.setInvalidityReason("No mapping for RMS user " + rmsUser);
			}
		} else {
			log.info(ccyPair + " is not owned by a trader");
		}
		
		
		return priceConfig;
	}
	
	public BaseSpotRate convert(ReflexSpotPrice reflexSpotPrice) {
		// Timed under the same "Spot Rate delays" profiler category as the subscribers' message
		// handling.
		Date startTime = Profiler.getInstance().startTimer();
		BaseSpotRate spotRate = new BaseSpotRate();
		// The id is the part of the header ID after the first colon, so "X:123" gives "123". With
		// no colon, indexOf returns -1, the substring starts at 0 and the whole ID is kept.
		spotRate.setUniqueId(reflexSpotPrice.getHeader().getID().substring(reflexSpotPrice.getHeader().getID().indexOf(':') + 1));
		
		spotRate.setReflexSpotPrice(reflexSpotPrice);
		spotRate.setReceivedByAbfxTimestamp(SystemDate.getInstance().getTimestamp().getTime());
		spotRate.setValid(true);
		Profiler.getInstance().stopTimer("Spot Rate delays", "ReflexConverter.convert", startTime);
		return spotRate;
	}
	
	/**
	 * The currency pair string passed in becomes the unique id, and the shade is attached to the
	 * domain object.
	 */
	public Shade convert(ArmShade shade, String ccypair) {
		Shade domainShade = new Shade();
		domainShade.setUniqueId(ccypair);
		domainShade.setArmShade(shade);
		domainShade.setReceivedByAbfxTimestamp(SystemDate.getInstance().getTimestamp().getTime());
		domainShade.setValid(true);
		return domainShade;
	}

	public Position convert(ArmPosition position, String ccypair) {
		Position domainPosition = new Position();
		domainPosition.setUniqueId(ccypair);
		domainPosition.setPosition(position);
		domainPosition.setReceivedByAbfxTimestamp(SystemDate.getInstance().getTimestamp().getTime());
		domainPosition.setValid(true);
		return domainPosition;
	}
	
	/**
	 * Converts only configs that pass isValidCcyConfig, keeping input order. Each rejected config
	 * is logged and audited, so the result can be shorter than the input.
	 */
	public PriceConfig[] convert(CcyConfig[] configs) {
		List priceConfigs = new LinkedList();
		for (int i = 0; i < configs.length; i++) {
			if (isValidCcyConfig(configs[i])) { 
				priceConfigs.add(convert(configs[i]));
			} else {
				log.info("Skipping ccy config for " + configs[i].getCcyPair() + " due to invalid config: " + configs[i]);
				AuditTrail.getInstance().audit(AuditEventType.REFLEX_BAD_PRICE_CONFIG, "Skipping ccy config for " + configs[i].getCcyPair() + " due to invalid config", configs[i].getCcyPair());
			}
		}
		// The raw list holds only PriceConfig objects, so the typed toArray cast holds.
		return (PriceConfig[])priceConfigs.toArray(new PriceConfig[0]);
	}
	
	/**
	 * Converts element by element, keeping index positions; there is no filtering, so the output
	 * has the input's length.
	 */
	public CcyPairInterestConfig[] convert(InterestCcyPairConfig[] configs) {
		CcyPairInterestConfig[] domainConfigs = new CcyPairInterestConfig[configs.length];
		for (int i = 0; i < configs.length; i++) {
			domainConfigs[i] = convert(configs[i]);
		}
		return domainConfigs;
	}
	
	public CcyPairInterestConfig convert(InterestCcyPairConfig interestCcyPairConfig) {
		InterestCcyPairKey key = new InterestCcyPairKey();
		key.setCcyPair(CcyPair.createCcyPair(interestCcyPairConfig.getCcyPair()));
		key.setCategoryName(interestCcyPairConfig.getCategoryName());
		key.setTimeSlotName(interestCcyPairConfig.getTimeSlotName());

		CcyPairInterestConfig ccyPairInterestConfig = new CcyPairInterestConfig();
		ccyPairInterestConfig.setCcyPairConfig(interestCcyPairConfig);
		ccyPairInterestConfig.setKey(key);
		
		// For removed time slots no dealer mapping is looked up, so the reflex dealer stays unset.
		if (!interestCcyPairConfig.getTimeSlot().isRemoved()) { // don't bother with reflex mapping for removed timeSlots
			BookingInfoRepository bookingInfoRepository = (BookingInfoRepository) Registry.getInstance().lookup("BookingInfoRepository");
			if (bookingInfoRepository.hasReflexUser(interestCcyPairConfig.getOwnerUser())) {
				ccyPairInterestConfig.setReflexDealer(bookingInfoRepository.getReflexUserByRmsUser(interestCcyPairConfig.getOwnerUser()));
			} else {
				log.error("No reflex user for " + interestCcyPairConfig.getOwnerUser() 
						+ ". Setting interest prices untradeable for " + interestCcyPairConfig.getCcyPair());
				// An unmapped owner gets an empty dealer, and the incoming reflex config itself is
				// marked untradeable.
				ccyPairInterestConfig.setReflexDealer("");
				interestCcyPairConfig.setCcyPairTradeable(false);
			}
		}
		return ccyPairInterestConfig;
	}	
	
	public CcyLimitInterestConfig[] convert(InterestCcyLimitsConfig[] configs) {
		CcyLimitInterestConfig[] domainConfigs = new CcyLimitInterestConfig[configs.length];
		for (int i = 0; i < configs.length; i++) {
			domainConfigs[i] = convert(configs[i]);
		}
		return domainConfigs;
	}
	
	/**
	 * Only builds the key and wraps the config; unlike the pair form, no dealer lookup happens
	 * here.
	 */
	public CcyLimitInterestConfig convert(InterestCcyLimitsConfig interestCcyLimitsConfig) {
		InterestCcyKey key = new InterestCcyKey();
		key.setCcy(Ccy.createCcy(interestCcyLimitsConfig.getCcy()));
		key.setTimeSlotName(interestCcyLimitsConfig.getTimeSlotName());
		key.setCategoryName(interestCcyLimitsConfig.getCategoryName());

		CcyLimitInterestConfig ccyLimitInterestConfig = new CcyLimitInterestConfig();
		ccyLimitInterestConfig.setCcyLimitsConfig(interestCcyLimitsConfig);
		ccyLimitInterestConfig.setKey(key);
		return ccyLimitInterestConfig;
	}
	
	
	/**
	 * "Reciprocal" is always accepted and "Cross" needs a cross config. Any other source needs
	 * non-null ladders, each ladder with non-null sub-ladders, and each sub-ladder with non-null
	 * rungs and a nonzero rung count. An empty ladder array passes. The source must be non-null,
	 * since equals is called on it.
	 */
	boolean isValidCcyConfig(CcyConfig config) {		
		String source = config.getSource();
		if (source.equals("Reciprocal")) {
			return true;
		} else if (source.equals("Cross")) {
			return config.getCrossConfig() != null;
		} else {
			LadderGroup[] ladders = config.getLadders();
			if (ladders == null) {
				return false;
			}
			for (int i = 0; i < ladders.length; i++) {
				
				SubLadder[] subLadders = ladders[i].getSubLadders();
				if (subLadders == null) {
					return false;
				}
				for (int j = 0; j < subLadders.length; j++) {
					if ((subLadders[j].getRungs() == null) || (subLadders[j].getRungCount() == 0)) {
						return false;
					}
				}
			}
			return true;
		}
	}
	
	public SwapPoints convert(ForwardRate reflexForwardRate) {
		SwapPoints domainSwapPoints = new SwapPoints();
		domainSwapPoints.setForwardRate(reflexForwardRate);
		// Unlike spot prices, the full header ID is kept as the unique id, and validity is not set
		// here.
		domainSwapPoints.setUniqueId(reflexForwardRate.getHeader().getID());
		domainSwapPoints.setReceivedByAbfxTimestamp(SystemDate.getInstance().getTimestamp().getTime());
		return domainSwapPoints;
	}	
}
