/*
 * Pricing exception for tenor problems; its only constructor forwards type, details, message key
 * and parameters to PricingException.
 */
package com.db.fxplus.pricing;

import com.db.fxplus.exception.ExceptionType;

public class TenorException extends PricingException {

	private static final long serialVersionUID = 1L;

    public TenorException(ExceptionType exceptionType, String errorDetails, String exceptKey, String[] params) {
    	super(exceptionType, errorDetails, exceptKey, params);
    }
}
