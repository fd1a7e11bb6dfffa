/*
 * Declares a single operation that restarts the timed action kept for a currency pair.
 */
package com.db.abfx.cash.client.service.greypricescheduler;

import com.db.tradingplus.common.domain.CcyPair;

public interface GreyPriceScheduler {
    void reschedule(CcyPair ccyPair);
}
