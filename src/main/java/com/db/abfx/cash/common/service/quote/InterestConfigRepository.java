/*
 * Declares the store of interest API configs by ccy pair and ccy. Whole configs are put or
 * updated, and single activations, tradeability changes and pair common settings arrive with the
 * change id that produced them. setUpdatingEnabled gates the update calls, and clear empties the
 * store.
 */
package com.db.abfx.cash.common.service.quote;

import com.db.abfx.cash.common.domain.interestapi.CcyLimitInterestConfig;
import com.db.abfx.cash.common.domain.interestapi.CcyPairInterestConfig;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;

/**
 * The interest API configs by pair and ccy, with the latest change id applied. While updating
 * is disabled the update methods change nothing.
 */
public interface InterestConfigRepository {

	void clear();

	void setUpdatingEnabled(boolean enabled);

	long getLatestChangeId();

	void putInterestCcyPairConfig(CcyPairInterestConfig config);

	void putInterestCcyLimitsConfig(CcyLimitInterestConfig config);

	void updateInterestCcyPairConfig(CcyPairInterestConfig config);

	void updateInterestCcyLimitsConfig(CcyLimitInterestConfig config);

	/**
	 * changeId tags the change behind each of these calls, and getLatestChangeId reports the
	 * latest one applied.
	 */
	void activateCcy(Ccy ccy, String categoryName, String timeSlotName, long changeId);

	void activateCcyPair(CcyPair ccyPair, String categoryName, String timeSlotName, long changeId);

	void updateCcyTradeability(Ccy ccy, boolean tradeable, String categoryName, long changeId);

	void updateCcyPairTradeability(CcyPair ccyPair, boolean tradeable, String categoryName, long changeId);

	void updateCcyPairCommonConfig(CcyPair ccyPair, String basisCcy, double roundingAmount, boolean userOnline, boolean ccyPairTradeable, long changeId);
}
