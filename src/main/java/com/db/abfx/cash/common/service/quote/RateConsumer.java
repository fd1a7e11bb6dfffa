package com.db.abfx.cash.common.service.quote;

import com.db.tradingplus.common.domain.CcyPair;

/**
 * Told when rates of a pair change.
 */
public interface RateConsumer {

	void swapPointsUpdated(CcyPair ccyPair);
}
