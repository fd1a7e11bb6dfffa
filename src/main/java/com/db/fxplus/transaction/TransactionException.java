package com.db.fxplus.transaction;

import com.db.fxit.fxplusimpl.exception.BaseException;
import com.db.fxplus.exception.ExceptionType;

/**
 * A top level exception which is signalled during the {@link com.db.fxplus.transaction.Transaction} life cycle.
 * 
 * @see com.db.fxplus.transaction.TransactionFactory
 * @see com.db.fxplus.transaction.Transaction
 */
public class TransactionException extends BaseException {

    /**
     * Create a new <code>TransactionException</code> with the specified
     * exception type, error message and nested exception.
     *
     * @param type
     *        The exception type
     * @param msg
     *        The error message
     * @param cause
     *        The exception
     */
    public TransactionException(final ExceptionType type, final String msg, final Throwable cause) {

        // Type, message and cause all go to BaseException unchanged; this class adds no fields of
        // its own.
        super(type, msg, cause);

    }


    /**
     * Create a new <code>TransactionException</code> with the specified
     * exception type and error message.
     *
     * @param type
     *        The exception type
     * @param msg
     *        The error message
     */
    public TransactionException(final ExceptionType type, final String msg) {

        // Same as above but without a cause, for failures that were not triggered by another
        // exception.
        super(type, msg);

    }

}
