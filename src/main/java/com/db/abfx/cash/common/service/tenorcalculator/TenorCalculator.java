package com.db.abfx.cash.common.service.tenorcalculator;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;

/**
 * Resolves tenors (e.g. SPOT, 1M) of a pair to value dates.
 */
public interface TenorCalculator {

	boolean canResolve(CcyPair ccyPair, String tenorId);

	FinDate resolveTenor(CcyPair ccyPair, String tenorId);
}
