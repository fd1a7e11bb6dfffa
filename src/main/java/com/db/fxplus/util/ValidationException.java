package com.db.fxplus.util;

import com.db.fxit.fxplusimpl.exception.FormattedException;
import com.db.fxplus.exception.ExceptionType;

/**
 *
 * The exception for validation failures. 
 *
 *
 */

public class ValidationException
    extends FormattedException {

    /**
     * Serialisation identifier
     */

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new <code>ValidationException</code> exception.
     *
     *
     * @param type The exception type.
     *
     * @param code The error code.
     *
     * @param id The id that this exception applies to.
     */

    public ValidationException(final ExceptionType type, final String code, final String id) {

        // Passes null params, so this form carries no detail parameters.
        this(type, code, id, null);

    }

    /**
     * Creates a new <code>ValidationException</code> exception.
     *
     *
     * @param type The exception type.
     *
     * @param code The error code.
     *
     * @param id The id that this exception applies to.
     *
     * @param params Parameters used to generate a more detailed object.
     */

    public ValidationException(final ExceptionType type, final String code, final String id, final String[] params) {

        // All four values go to FormattedException unchanged; params may be null, as the
        // three-argument form passes.
        super(type, code, id, params);

    }

    /**
     * Creates a new <code>ValidationException</code> exception.
     *
     *
     * @param type The exception type.
     *
     * @param code The error code.
     *
     * @param detail The exception that initiated the exception.
     *
     * @param id The id that this exception applies to.
     *
     * @param params Parameters used to generate a more detailed object.
     */

    public ValidationException(final ExceptionType type, final String code, final Throwable detail, final String id, final String[] params) {

        // detail sits between code and id, so a caller switching from the four-argument form must
        // insert it there, not at the end.
        super(type, code, detail, id, params);

    }

}
