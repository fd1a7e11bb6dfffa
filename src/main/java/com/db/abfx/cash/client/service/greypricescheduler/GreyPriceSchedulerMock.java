/*
 * Implements the scheduler with a reschedule that does nothing, so no pair is ever greyed out.
 */
package com.db.abfx.cash.client.service.greypricescheduler;

import com.db.tradingplus.common.domain.CcyPair;

public class GreyPriceSchedulerMock implements GreyPriceScheduler {
    public void reschedule(CcyPair ccyPair) {
    }
}
