/*
 * Stand-in for the trading platform's LocalisedCommandException: a command failure whose message
 * is a resource key of the product, with the parameters that fill the localised text.
 */
package com.db.tradingplus.common.command;

import com.db.tradingplus.common.enum_.ProductType;

public class LocalisedCommandException extends ServerCommandException {

    private static final long serialVersionUID = 1L;

    private ProductType productType;
    private Object[] parameters;

    public LocalisedCommandException(ProductType productType, String key, Object[] parameters) {
        super(key);
        this.productType = productType;
        this.parameters = parameters;
    }
}
