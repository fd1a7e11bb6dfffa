/*
 * Stand-in for the messaging realm client's base exception: any failure of a session, channel or
 * subscription on the realm.
 */
package com.zalvavio.nirvana.client;

public class nBaseClientException extends Exception {

    public nBaseClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
