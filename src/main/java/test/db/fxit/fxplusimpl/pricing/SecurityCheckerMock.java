package test.db.fxit.fxplusimpl.pricing;

import com.db.fxplus.coreserver.productrequest.PR;
import com.db.fxplus.pricing.SecurityChecker;
import com.db.fxplus.util.FxplusSecurityException;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

/**
 * Security checker used when FactoryConfig selects mocks: every user may act for every client, so
 * each check returns normally. The checks are logged at debug level.
 */
public class SecurityCheckerMock implements SecurityChecker {

    private final Log log = LogFactory.getLog(SecurityCheckerMock.class);

    public void checkAllowed(String userName, String clientName, PR pr, String operation)
        throws FxplusSecurityException {
        if (log.isDebugEnabled()) log.debug("checkAllowed " + userName + " " + clientName + " " + operation + " " + pr);
    }

    public void checkTenorsAllowed(String userName, String clientName, PR pr, String operation)
        throws FxplusSecurityException {
        if (log.isDebugEnabled()) log.debug("checkTenorsAllowed " + userName + " " + clientName + " " + operation + " " + pr);
    }

    public void checkAllowed(String userName, String clientName, String operation, boolean checkAllowedTenor)
        throws FxplusSecurityException {
        if (log.isDebugEnabled()) log.debug("checkAllowed " + userName + " " + clientName + " " + operation);
    }
}
