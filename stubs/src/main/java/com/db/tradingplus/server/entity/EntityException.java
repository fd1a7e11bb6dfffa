/*
 * Stand-in for the trading platform's EntityException: an entity service could not read or
 * write an entity.
 */
package com.db.tradingplus.server.entity;

public class EntityException extends Exception {

    public EntityException(String message, Throwable cause) {
        super(message, cause);
    }
}
