/*
 * Stand-in for the FX API's store of interest API price stacks (Registry name
 * "InterestStackRepository"). The stacks are built by the FX API, which is not here; this one
 * only logs which pair's or ccy's stacks a change makes stale.
 */
package ratesapi.fx.interestapi.services.intereststack;

import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

public class DefaultInterestStackRepository implements InterestStackRepository {

    private static final Log log = LogFactory.getLog(DefaultInterestStackRepository.class);

    public void configUpdated(CcyPair ccyPair) {
        stale(ccyPair.getCode(), "config");
    }

    public void spotRateUpdated(CcyPair ccyPair) {
        stale(ccyPair.getCode(), "spot rate");
    }

    public void positionUpdated(Ccy ccy) {
        stale(ccy.getCode(), "position");
    }

    private void stale(String name, String reason) {
        if (log.isDebugEnabled()) {
            log.debug("Interest stacks of " + name + " stale: " + reason + " changed");
        }
    }
}
