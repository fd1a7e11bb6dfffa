/*
 * Holds interest API configs in two maps, pair configs and ccy limits configs, each keyed by code,
 * category and time slot, and tracks the highest change id seen. Puts always store. The update,
 * activate and tradeability methods do nothing while updating is disabled, so only puts change the
 * contents then. The bulk changes modify the stored config messages in place and stamp each one
 * they touch with the new change id. Every method synchronizes on the repository.
 */
package com.db.abfx.cash.common.service.quote;

import com.db.abfx.cash.common.domain.interestapi.CcyLimitInterestConfig;
import com.db.abfx.cash.common.domain.interestapi.CcyPairInterestConfig;
import com.db.reflex.messages.interestapi.InterestCcyLimitsConfig;
import com.db.reflex.messages.interestapi.InterestCcyPairConfig;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the interest API configs by pair (or ccy), category and time slot, and the highest change
 * id put or applied. Activating a time slot makes the other time slots of that pair (or ccy) and
 * category inactive. Used on the server and on the client.
 */
public class DefaultInterestConfigRepository implements InterestConfigRepository {

	/**
	 * A put with the same pair, category and time slot replaces the earlier config.
	 */
	private final Map pairConfigs = new HashMap();
	private final Map limitsConfigs = new HashMap();
	/**
	 * Starts true. While false, updates and bulk changes return without touching the configs or
	 * the change id.
	 */
	private boolean updatingEnabled = true;
	/**
	 * Only rises through changed; only clear resets it to 0.
	 */
	private long latestChangeId;

	public synchronized void clear() {
		pairConfigs.clear();
		limitsConfigs.clear();
		latestChangeId = 0;
	}

	public synchronized void setUpdatingEnabled(boolean enabled) {
		updatingEnabled = enabled;
	}

	public synchronized long getLatestChangeId() {
		return latestChangeId;
	}

	/**
	 * Stores even while updating is disabled; the change id comes from the config message itself.
	 */
	public synchronized void putInterestCcyPairConfig(CcyPairInterestConfig config) {
		InterestCcyPairConfig c = config.getCcyPairConfig();
		pairConfigs.put(key(c.getCcyPair(), c.getCategoryName(), c.getTimeSlotName()), config);
		changed(c.getChangeId());
	}

	public synchronized void putInterestCcyLimitsConfig(CcyLimitInterestConfig config) {
		InterestCcyLimitsConfig c = config.getCcyLimitsConfig();
		limitsConfigs.put(key(c.getCcy(), c.getCategoryName(), c.getTimeSlotName()), config);
		changed(c.getChangeId());
	}

	public synchronized void updateInterestCcyPairConfig(CcyPairInterestConfig config) {
		// An update that arrives while updating is disabled is dropped, not queued.
		if (updatingEnabled) {
			putInterestCcyPairConfig(config);
		}
	}

	public synchronized void updateInterestCcyLimitsConfig(CcyLimitInterestConfig config) {
		if (updatingEnabled) {
			putInterestCcyLimitsConfig(config);
		}
	}

	public synchronized void activateCcy(Ccy ccy, String categoryName, String timeSlotName, long changeId) {
		if (!updatingEnabled) {
			return;
		}
		for (Iterator it = limitsConfigs.values().iterator(); it.hasNext();) {
			InterestCcyLimitsConfig c = ((CcyLimitInterestConfig) it.next()).getCcyLimitsConfig();
			// Matches every time slot of the ccy and category. Only the slot named timeSlotName
			// becomes active. Example: slots AM, PM and NY, activate PM: AM false, PM true, NY
			// false. If no slot has that name, none stays active.
			if (c.getCcy().equals(ccy.getCode()) && c.getCategoryName().equals(categoryName)) {
				c.setActive(c.getTimeSlotName().equals(timeSlotName));
				c.setChangeId(changeId);
			}
		}
		// Raised even when no config matched.
		changed(changeId);
	}

	public synchronized void activateCcyPair(CcyPair ccyPair, String categoryName, String timeSlotName, long changeId) {
		if (!updatingEnabled) {
			return;
		}
		for (Iterator it = pairConfigs.values().iterator(); it.hasNext();) {
			InterestCcyPairConfig c = ((CcyPairInterestConfig) it.next()).getCcyPairConfig();
			// Same activation rule as activateCcy, applied to pair configs.
			if (c.getCcyPair().equals(ccyPair.getCode()) && c.getCategoryName().equals(categoryName)) {
				c.setActive(c.getTimeSlotName().equals(timeSlotName));
				c.setChangeId(changeId);
			}
		}
		changed(changeId);
	}

	public synchronized void updateCcyTradeability(Ccy ccy, boolean tradeable, String categoryName, long changeId) {
		if (!updatingEnabled) {
			return;
		}
		for (Iterator it = limitsConfigs.values().iterator(); it.hasNext();) {
			InterestCcyLimitsConfig c = ((CcyLimitInterestConfig) it.next()).getCcyLimitsConfig();
			if (c.getCcy().equals(ccy.getCode()) && c.getCategoryName().equals(categoryName)) {
				c.setTradeable(tradeable);
				c.setChangeId(changeId);
			}
		}
		changed(changeId);
	}

	public synchronized void updateCcyPairTradeability(CcyPair ccyPair, boolean tradeable, String categoryName, long changeId) {
		if (!updatingEnabled) {
			return;
		}
		for (Iterator it = pairConfigs.values().iterator(); it.hasNext();) {
			InterestCcyPairConfig c = ((CcyPairInterestConfig) it.next()).getCcyPairConfig();
			if (c.getCcyPair().equals(ccyPair.getCode()) && c.getCategoryName().equals(categoryName)) {
				// This is the per-category flag; the pair-wide flag is set by
				// updateCcyPairCommonConfig.
				c.setCategoryTradeable(tradeable);
				c.setChangeId(changeId);
			}
		}
		changed(changeId);
	}

	/**
	 * Applies to every category and time slot of the pair.
	 */
	public synchronized void updateCcyPairCommonConfig(CcyPair ccyPair, String basisCcy, double roundingAmount,
			boolean userOnline, boolean ccyPairTradeable, long changeId) {
		if (!updatingEnabled) {
			return;
		}
		for (Iterator it = pairConfigs.values().iterator(); it.hasNext();) {
			InterestCcyPairConfig c = ((CcyPairInterestConfig) it.next()).getCcyPairConfig();
			// Matched on pair code alone, so each config of the pair is stamped with this change
			// id.
			if (c.getCcyPair().equals(ccyPair.getCode())) {
				c.setBasisCcy(basisCcy);
				c.setRoundingAmount(roundingAmount);
				c.setUserOnline(userOnline);
				c.setCcyPairTradeable(ccyPairTradeable);
				c.setChangeId(changeId);
			}
		}
		changed(changeId);
	}

	private void changed(long changeId) {
		// Keeps the maximum, so a late change with a lower id does not move it back. Example:
		// latest 12, changed(9) leaves 12.
		if (changeId > latestChangeId) {
			latestChangeId = changeId;
		}
	}

	private static String key(String code, String categoryName, String timeSlotName) {
		// Example: "EURUSD", "A", "AM" gives "EURUSD/A/AM"; a null part appears as the text null.
		return code + '/' + categoryName + '/' + timeSlotName;
	}
}
