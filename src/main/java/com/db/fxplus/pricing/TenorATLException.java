/*
 * Tenor exception for a tenor with no ATL set, adding no state of its own. The three-argument
 * constructor forwards a null parameter array to the four-argument one, which hands everything to
 * TenorException.
 */
package com.db.fxplus.pricing;

import com.db.fxplus.exception.ExceptionType;

/** Thrown when a tenor has no ATL set on it
 */
public class TenorATLException extends TenorException {
	private static final long serialVersionUID = 1L;
    public TenorATLException(final ExceptionType exceptionType, final String errorDetails, final String exceptKey, String[] params) {
        super(exceptionType, errorDetails, exceptKey, params);
    }
    public TenorATLException(final ExceptionType exceptionType, final String errorDetails, final String exceptKey) {
        this(exceptionType, errorDetails, exceptKey, null);
    }
    
    
}
