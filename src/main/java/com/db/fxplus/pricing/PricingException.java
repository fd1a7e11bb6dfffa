/*
 * Pricing failure that carries a message key and parameters for display to users. Every shorter
 * constructor delegates to the five-argument one, filling an absent cause or parameter array with
 * null. The UserDisplayFriendly accessors return the key and parameters held by
 * FormattedException.
 */
package com.db.fxplus.pricing;

import com.db.fxit.fxplusimpl.exception.FormattedException;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.util.UserDisplayFriendly;

public class PricingException extends FormattedException implements UserDisplayFriendly {
    private static final long serialVersionUID = 1L;
    
    public PricingException(ExceptionType exceptionType, String errorDetails,
            Throwable cause, String exceptionKey, Object[] parameters) {
        super(exceptionType, errorDetails, cause, exceptionKey, parameters);
    }

    public PricingException(ExceptionType exceptionType, String errorDetails,
            String exceptionKey, Object[] parameters) {
        this(exceptionType, errorDetails, null, exceptionKey, parameters);
    }

    public PricingException(ExceptionType exceptionType, String errorDetails,
            Throwable cause, String exceptionKey) {
        this(exceptionType, errorDetails, cause, exceptionKey, null);
    }

    public PricingException(ExceptionType exceptionType, String errorDetails,
            String exceptionKey) {
        this(exceptionType, errorDetails, null, exceptionKey, null);
    }

    public PricingException(ExceptionType exceptionType, String errorDetails) {
        // Resolves to the three-argument String constructor, leaving the key, cause and parameters
        // all null.
        this(exceptionType, errorDetails, null);
    }

    public String getUserMessage() {
        return getKey();
    }

    public Object[] getMessageParameters() {
        return getParameters();
    }    
}
