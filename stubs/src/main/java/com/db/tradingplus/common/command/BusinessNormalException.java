/*
 * Stand-in for the trading platform's BusinessNormalException: an expected business refusal
 * (credit, validation) reported to the user. The message is the product's resource key; the
 * parameters fill the localised text.
 */
package com.db.tradingplus.common.command;

import com.db.tradingplus.common.enum_.ProductType;

public class BusinessNormalException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private ProductType productType;
    private Object[] parameters;

    public BusinessNormalException(ProductType productType, String key, Object[] parameters) {
        super(key);
        this.productType = productType;
        this.parameters = parameters;
    }
}
