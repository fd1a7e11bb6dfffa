/*
 * Converts interest configuration between the common domain wrappers and the client transfer
 * objects, in both directions, for currency-pair configs and for currency-limit configs. Each
 * overload of convert copies field by field; the domain side nests the actual settings in an inner
 * config object and a time slot, while the transfer object is flat. Going to the transfer object,
 * the ccy pair or ccy becomes its code string; coming back, it is rebuilt from that string, and a
 * key and a time slot are assembled from the same category, time slot name and currency values so
 * that both agree.
 */
package com.db.abfx.cash.client.domain.interestapi;

import com.db.abfx.cash.common.domain.interestapi.CcyLimitInterestConfig;
import com.db.abfx.cash.common.domain.interestapi.CcyPairInterestConfig;
import com.db.abfx.cash.common.domain.interestapi.InterestCcyKey;
import com.db.abfx.cash.common.domain.interestapi.InterestCcyPairKey;
import com.db.reflex.messages.interestapi.InterestCcyLimitsConfig;
import com.db.reflex.messages.interestapi.InterestCcyPairConfig;
import com.db.reflex.messages.interestapi.TimeSlot;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;

public class InterestConfigConverter {

    /**
     * Flattens a pair config into a transfer object; the wrapper's inner config and that config's
     * time slot must be non-null, because their members are read directly and a null would throw a
     * NullPointerException.
     */
    public static InterestCcyPairConfigTO convert(CcyPairInterestConfig ccyPairInterestConfig) {

        // common attributes
        InterestCcyPairConfigTO configTO = new InterestCcyPairConfigTO();
        configTO.setActive(ccyPairInterestConfig.getCcyPairConfig().isActive());
        // A null rung-override array becomes an empty array, so the transfer object built here
        // never holds null for ask or bid overrides.
        configTO.setAskRungAmountOverrides(ccyPairInterestConfig.getCcyPairConfig().getAskRungAmountOverrides() != null ? ccyPairInterestConfig.getCcyPairConfig().getAskRungAmountOverrides() : new double[0]);
        configTO.setBasisCcy(ccyPairInterestConfig.getCcyPairConfig().getBasisCcy());
        configTO.setBidRungAmountOverrides(ccyPairInterestConfig.getCcyPairConfig().getBidRungAmountOverrides() != null ? ccyPairInterestConfig.getCcyPairConfig().getBidRungAmountOverrides() : new double[0]);
        configTO.setBookName(ccyPairInterestConfig.getCcyPairConfig().getBookName());
        configTO.setCategoryName(ccyPairInterestConfig.getCcyPairConfig().getCategoryName());
        // The pair is stored as its code string; the reverse conversion parses it back with
        // CcyPair.createCcyPair.
        configTO.setCcyPair(ccyPairInterestConfig.getCcyPair().getCode());
        configTO.setChangeId(ccyPairInterestConfig.getCcyPairConfig().getChangeId());
        configTO.setMaxAmount(ccyPairInterestConfig.getCcyPairConfig().getMaxAmount());
        configTO.setMinAmount(ccyPairInterestConfig.getCcyPairConfig().getMinAmount());
        configTO.setMinSpread(ccyPairInterestConfig.getCcyPairConfig().getMinSpread());
        configTO.setOwnerUser(ccyPairInterestConfig.getCcyPairConfig().getOwnerUser());
        configTO.setProtectionAmount(ccyPairInterestConfig.getCcyPairConfig().getProtectionAmount());
        configTO.setProtectionBandwidth(ccyPairInterestConfig.getCcyPairConfig().getProtectionBandwidth());
        configTO.setProtectionPips(ccyPairInterestConfig.getCcyPairConfig().getProtectionPips());
        configTO.setRoundingAmount(ccyPairInterestConfig.getCcyPairConfig().getRoundingAmount());
        configTO.setStepPips(ccyPairInterestConfig.getCcyPairConfig().getStepPips());
        // The time slot name comes from the wrapper, not from the inner config.
        configTO.setTimeSlotName(ccyPairInterestConfig.getTimeSlotName());

        // tradeability, user and dealer attributes
        configTO.setCcyPairTradable(ccyPairInterestConfig.getCcyPairConfig().isCcyPairTradeable());
        configTO.setCategoryTradable(ccyPairInterestConfig.getCcyPairConfig().isCategoryTradeable());
        configTO.setUserOnline(ccyPairInterestConfig.getCcyPairConfig().isUserOnline());
        // The dealer lives on the wrapper, so it is read from there rather than from the inner
        // config.
        configTO.setReflexDealer(ccyPairInterestConfig.getReflexDealer());

        // The removed flag is taken from the inner config's time slot and becomes a flat boolean
        // on the transfer object.
        configTO.setRemoved(ccyPairInterestConfig.getCcyPairConfig().getTimeSlot().isRemoved());

        return configTO;
    }

    
    /**
     * Rebuilds the nested domain form: a time slot, an inner config that holds it, a key, and a
     * wrapper that ties the config and the key together.
     */
    public static CcyPairInterestConfig convert(InterestCcyPairConfigTO interestCcyPairConfigTO) {

        InterestCcyPairConfig config = new InterestCcyPairConfig();
        TimeSlot timeSlot = new TimeSlot();
        // The time slot is identified by pair code, category and time slot name, and it also
        // carries the removed flag.
        timeSlot.setCcyPair(interestCcyPairConfigTO.getCcyPair());
        timeSlot.setCategory(interestCcyPairConfigTO.getCategoryName());
        timeSlot.setTimeSlotName(interestCcyPairConfigTO.getTimeSlotName());
        timeSlot.setRemoved(interestCcyPairConfigTO.isRemoved());
        config.setTimeSlot(timeSlot);

        config.setActive(interestCcyPairConfigTO.isActive());
        // The override arrays are passed on as the transfer object holds them, with no null
        // replacement on this path.
        config.setAskRungAmountOverrides(interestCcyPairConfigTO.getAskRungAmountOverrides());
        config.setBasisCcy(interestCcyPairConfigTO.getBasisCcy());
        config.setBidRungAmountOverrides(interestCcyPairConfigTO.getBidRungAmountOverrides());
        config.setBookName(interestCcyPairConfigTO.getBookName());
        config.setChangeId(interestCcyPairConfigTO.getChangeId());
        config.setMaxAmount(interestCcyPairConfigTO.getMaxAmount());
        config.setMinAmount(interestCcyPairConfigTO.getMinAmount());
        config.setMinSpread(interestCcyPairConfigTO.getMinSpread());
        config.setOwnerUser(interestCcyPairConfigTO.getOwnerUser());
        config.setProtectionAmount(interestCcyPairConfigTO.getProtectionAmount());
        config.setProtectionBandwidth(interestCcyPairConfigTO.getProtectionBandwidth());
        config.setProtectionPips(interestCcyPairConfigTO.getProtectionPips());
        config.setStepPips(interestCcyPairConfigTO.getStepPips());


        config.setCcyPairTradeable(interestCcyPairConfigTO.isCcyPairTradable());
        config.setCategoryTradeable(interestCcyPairConfigTO.isCategoryTradable());
        config.setUserOnline(interestCcyPairConfigTO.isUserOnline());
        
        // Rounding amount
        config.setRoundingAmount(interestCcyPairConfigTO.getRoundingAmount());
        

        CcyPairInterestConfig ccyPairInterestConfig = new CcyPairInterestConfig();

        // The key repeats the pair, category and time slot name already set on the time slot, so
        // lookups by key match the embedded slot.
        InterestCcyPairKey key = new InterestCcyPairKey();
        // Parses the pair code back into a CcyPair, so the code must be in a form createCcyPair
        // accepts.
        key.setCcyPair(CcyPair.createCcyPair(interestCcyPairConfigTO.getCcyPair()));
        key.setCategoryName(interestCcyPairConfigTO.getCategoryName());
        key.setTimeSlotName(interestCcyPairConfigTO.getTimeSlotName());

        ccyPairInterestConfig.setCcyPairConfig(config);
        ccyPairInterestConfig.setKey(key);
        // The dealer is set on the wrapper, mirroring where the forward conversion read it.
        ccyPairInterestConfig.setReflexDealer(interestCcyPairConfigTO.getReflexDealer());

        return ccyPairInterestConfig;
    }

    
    /**
     * Flattens a currency-limit config; the category and time slot name come from the wrapper, and
     * the limits come from the inner config.
     */
    public static InterestCcyLimitConfigTO convert(CcyLimitInterestConfig ccyLimitInterestConfig) {
        
        InterestCcyLimitConfigTO configTO = new InterestCcyLimitConfigTO();
        configTO.setActive(ccyLimitInterestConfig.getCcyLimitsConfig().isActive());
        configTO.setCategoryName(ccyLimitInterestConfig.getCategoryName());
        configTO.setCcy(ccyLimitInterestConfig.getCcy().getCode());
        configTO.setChangeId(ccyLimitInterestConfig.getCcyLimitsConfig().getChangeId());
        configTO.setLowerBackstop(ccyLimitInterestConfig.getCcyLimitsConfig().getLowerBackstop());
        configTO.setLowerThreshold(ccyLimitInterestConfig.getCcyLimitsConfig().getLowerThreshold());
        configTO.setTimeSlotName(ccyLimitInterestConfig.getTimeSlotName());
        configTO.setTradeable(ccyLimitInterestConfig.getCcyLimitsConfig().isTradeable());
        configTO.setUpperBackstop(ccyLimitInterestConfig.getCcyLimitsConfig().getUpperBackstop());
        configTO.setUpperThreshold(ccyLimitInterestConfig.getCcyLimitsConfig().getUpperThreshold());

        // The removed flag of the inner config's time slot is exposed as timeslotDeleted, so the
        // inner config and its time slot must be non-null.
        configTO.setTimeslotDeleted(ccyLimitInterestConfig.getCcyLimitsConfig().getTimeSlot().isRemoved());
        
        return configTO;
    }


    /**
     * Reverse of the limit conversion; the time slot here is keyed by a single ccy instead of a
     * ccy pair.
     */
    public static CcyLimitInterestConfig convert(InterestCcyLimitConfigTO interestCcyLimitConfigTO) {

        TimeSlot timeSlot = new TimeSlot();
        timeSlot.setCategory(interestCcyLimitConfigTO.getCategoryName());
        timeSlot.setCcy(interestCcyLimitConfigTO.getCcy());
        timeSlot.setTimeSlotName(interestCcyLimitConfigTO.getTimeSlotName());
        // timeslotDeleted maps back to the time slot's removed flag.
        timeSlot.setRemoved(interestCcyLimitConfigTO.isTimeslotDeleted());

        InterestCcyLimitsConfig ccyLimitsConfig = new InterestCcyLimitsConfig();
        ccyLimitsConfig.setActive(interestCcyLimitConfigTO.isActive());
        ccyLimitsConfig.setChangeId(interestCcyLimitConfigTO.getChangeId());
        ccyLimitsConfig.setLowerBackstop(interestCcyLimitConfigTO.getLowerBackstop());
        ccyLimitsConfig.setLowerThreshold(interestCcyLimitConfigTO.getLowerThreshold());
        ccyLimitsConfig.setTimeSlot(timeSlot);
        ccyLimitsConfig.setTradeable(interestCcyLimitConfigTO.isTradeable());
        ccyLimitsConfig.setUpperBackstop(interestCcyLimitConfigTO.getUpperBackstop());
        ccyLimitsConfig.setUpperThreshold(interestCcyLimitConfigTO.getUpperThreshold());

        InterestCcyKey key = new InterestCcyKey();
        key.setCategoryName(interestCcyLimitConfigTO.getCategoryName());
        // Parses the ccy code with Ccy.createCcy; the key uses the same category and time slot
        // name as the time slot.
        key.setCcy(Ccy.createCcy(interestCcyLimitConfigTO.getCcy()));
        key.setTimeSlotName(interestCcyLimitConfigTO.getTimeSlotName());
        
        CcyLimitInterestConfig ccyLimitInterestConfig = new CcyLimitInterestConfig();
        ccyLimitInterestConfig.setCcyLimitsConfig(ccyLimitsConfig);
        ccyLimitInterestConfig.setKey(key);
        
        return ccyLimitInterestConfig;
    }

}
