/*
 * Stand-in for the trading platform's CommsException: a messaging channel or remote call could
 * not be set up or used.
 */
package com.db.tradingplus.common.comms;

public class CommsException extends Exception {

    private static final long serialVersionUID = 1L;

    public CommsException(String message) {
        super(message);
    }

    public CommsException(String message, Throwable cause) {
        super(message, cause);
    }
}
