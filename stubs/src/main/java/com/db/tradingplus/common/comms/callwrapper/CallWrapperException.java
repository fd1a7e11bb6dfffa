/*
 * Stand-in for the trading platform's CallWrapperException: a remote call failed, either in
 * transport or because the called object threw. In the second case the exception thrown is the
 * nested exception.
 */
package com.db.tradingplus.common.comms.callwrapper;

public class CallWrapperException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public CallWrapperException(String message) {
        super(message);
    }

    public CallWrapperException(Throwable nested) {
        super(nested == null ? null : nested.toString(), nested);
    }

    public CallWrapperException(String message, Throwable nested) {
        super(message, nested);
    }

    public Throwable getNestedException() {
        return getCause();
    }
}
