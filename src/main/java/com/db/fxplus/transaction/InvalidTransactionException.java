package com.db.fxplus.transaction;

import com.db.fxplus.exception.ExceptionType;

/**
 * Signal that a {@link com.db.fxplus.transaction.Transaction} is in an invalid state.
 * 
 */
public class InvalidTransactionException extends com.db.fxplus.transaction.TransactionException {

    /**
     * Create a new <code>InvalidTransactionException</code> with the specified
     * exception type and error message.
     *
     * @param type
     *        The exception type
     * @param msg
     *        The error message
     */
    public InvalidTransactionException(final ExceptionType type, final String msg) {

        // Passes type and message straight to TransactionException; this subclass keeps no state
        // of its own, so a catch of TransactionException also catches it.
        super(type, msg);

    }


    /**
     * Create a new <code>InvalidTransactionException</code> with the specified
     * exception type, error message and nested exception.
     *
     * @param type
     *        The exception type
     * @param msg
     *        The error message
     * @param cause
     *        The exception
     */
    public InvalidTransactionException(final ExceptionType type, final String msg, final Throwable cause) {

        // The cause goes to TransactionException together with type and message, so the failure
        // that made the transaction invalid travels with this exception.
        super(type, msg, cause);

    }

}
