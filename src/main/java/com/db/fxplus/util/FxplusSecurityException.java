package com.db.fxplus.util;

import com.db.fxit.fxplusimpl.exception.BaseException;
import com.db.fxplus.exception.ExceptionType;

/**
 *
 * Exception for a security condition.
 *
 *
 */

public class FxplusSecurityException
    extends BaseException {

    /**
     * Serialisation identifier
     */

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new <code>FxplusSecurityException</code> instance.
     *
     *
     * @param type The exception type.
     *
     * @param code The error code.  May be null.
     */

    public FxplusSecurityException(ExceptionType type, final String code) {

        // Type and code go to BaseException as given; code may be null, as the doc above allows.
        super(type, code);

    }

    /**
     * Creates a new <code>FxplusSecurityException</code> instance.
     *
     *
     * @param type The exception type.
     * @param code The error code.  May be null.
     *
     *
     * @param nested The original exception.  May be null.
     */

    public FxplusSecurityException(ExceptionType type, final String code, final Throwable nested) {

        // nested may be null as well and is passed through unchanged with type and code.
        super(type, code, nested);

    }

}
