/*
 * Business-normal tenor exception for a currency pair whose tenor has no maturity. It keeps the
 * pair and tenor id for callers, and passes only the tenor id as the message parameter under the
 * server.tenorDataUnvailable key.
 */
package com.db.fxplus.pricing;

import com.db.fxplus.exception.ExceptionType;

public class TenorNotFoundException extends TenorException {


    private static final long serialVersionUID = 1L;

    private String tenorId;
    private String ccyPair;

    public TenorNotFoundException(final String ccyPair, final String tenorId1) {
        super(ExceptionType.BUSINESS_NORMAL,
               "Could not find maturity for currency " + ccyPair + " tenor " +
                tenorId1, "server.tenorDataUnvailable", new String[] {tenorId1});
        this.ccyPair = ccyPair;
        tenorId = tenorId1;
    }

    public String getTenorId() {
        return tenorId;
    }

    public String getCcyPair() {
        return ccyPair;
    }
}
