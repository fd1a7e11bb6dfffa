/*
 * Stand-in for the trading platform's ServerCommandException: a command could not be executed
 * by the server, or the server's handler refused it.
 */
package com.db.tradingplus.common.command;

public class ServerCommandException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServerCommandException(String message) {
        super(message);
    }

    public ServerCommandException(String message, Throwable cause) {
        super(message, cause);
    }
}
