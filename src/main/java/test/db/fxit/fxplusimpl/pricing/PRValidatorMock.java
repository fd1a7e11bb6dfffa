package test.db.fxit.fxplusimpl.pricing;

import com.db.fxplus.coreserver.productrequest.PR;
import com.db.fxplus.pricing.PRValidator;
import com.db.fxplus.util.ValidationException;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

/**
 * Product request validator used when FactoryConfig selects mocks: every request passes. The
 * requests are logged at debug level.
 */
public class PRValidatorMock implements PRValidator {

    private final Log log = LogFactory.getLog(PRValidatorMock.class);

    public void validate(PR pr) throws ValidationException {
        if (log.isDebugEnabled()) log.debug("validate " + pr);
    }
}
