/*
 * Stand-in for the trading platform's IndicativeRateRepository: indicative (non-tradable) rates
 * between currencies, for conversions and display.
 */
package com.db.tradingplus.common.services.indicativerate;

import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;

public interface IndicativeRateRepository {

    double getIndicativeRate(Ccy baseCcy, Ccy quotedCcy);

    double getIndicativeRate(CcyPair ccyPair);

    CcyEurRate[] getEurRates();
}
