/*
 * Per-account product permission lookups keyed by product name, currency-pair code and account id,
 * plus a value-date check that answers with one of the three int codes below.
 */
package com.db.abfx.cash.client.service.productpermissions;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;

public interface UserProductPermissionsRepository {
    boolean isStreamingAllowed(String product, String currencyPairCode, String accountId);

    boolean isRFSAllowed(String product, String currencyPairCode, String accountId);

    boolean isTradingAllowed(String product, String currencyPairCode, String accountId);

    /**
     * Returns VALUE_DATE_PERMITTED, ERROR_CHECKING_VALUE_DATE or VALUE_DATE_NOT_PERMITTED rather
     * than a boolean, so callers can tell a refusal from a failed check.
     */
    int checkValueDatePermitted(CcyPair ccy, FinDate maturityDate, final String clientId);

    final static int VALUE_DATE_PERMITTED = 0;
    final static int ERROR_CHECKING_VALUE_DATE = 1;
    final static int VALUE_DATE_NOT_PERMITTED = 2;
}
