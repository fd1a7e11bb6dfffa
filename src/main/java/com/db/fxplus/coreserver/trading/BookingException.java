package com.db.fxplus.coreserver.trading;

import com.db.fxit.fxplusimpl.exception.FormattedException;
import com.db.fxplus.exception.ExceptionType;

/**
 * Exception thrown if something goes wrong during Trade booking
 */

public class BookingException extends FormattedException {
    
    /**
     * Fixed so serialized instances stay readable while the class shape matches.
     */
    private static final long serialVersionUID = 1L;

    /**
     * No-args constructor.
     */
    public BookingException() {
        super();
    }

    /**
     * Constructs an instance of this type.
     */
    public BookingException(ExceptionType type, String format, String referenceCode) {
        // Passes null for args to the five-argument constructor.
        this(type, format, referenceCode, null);
    }

    /**
     * Constructs an instance of this type.
     */
    public BookingException(ExceptionType type, String format, String referenceCode, String[] args) {
        super(type, format, referenceCode, args);
    }
    
    /**
     * Constructs an instance of this type.
     */
    public BookingException(ExceptionType type, String format, Throwable cause, String referenceCode) {
        // Passes null for args to the superclass.
        super(type, format, cause, referenceCode, null);
    }
    
    /**
     * Constructs an instance of this type.
     */
    public BookingException(ExceptionType type, String format, Throwable cause, String referenceCode, String[] args) {
        super(type, format, cause, referenceCode, args);
    }
    
    /**
     * Only the SYSTEM_RETRYABLE type counts as recoverable. This calls equals on getType(), so an
     * instance with a null type throws NullPointerException here.
     */
    public boolean isRecoverable() {
        if (getType().equals(ExceptionType.SYSTEM_RETRYABLE))
            return true;
        else
            return false;
    }

    // Returns this exception itself
    public BookingException createClientException() {
        // Returns the same instance, not a copy, so the caller and this code share one object.
        return this;
    }
    
}
