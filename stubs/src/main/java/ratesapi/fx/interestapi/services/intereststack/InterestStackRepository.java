/*
 * Stand-in for the FX API: the client-side store of interest API price stacks (Registry name
 * "InterestStackRepository"), told when the inputs of a pair's or a currency's stacks change.
 */
package ratesapi.fx.interestapi.services.intereststack;

import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;

public interface InterestStackRepository {

    void configUpdated(CcyPair ccyPair);

    void spotRateUpdated(CcyPair ccyPair);

    void positionUpdated(Ccy ccy);
}
