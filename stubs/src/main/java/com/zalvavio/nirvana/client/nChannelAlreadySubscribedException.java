/*
 * Stand-in for the messaging realm client's exception thrown when a listener subscribes a second
 * time to a channel it is already subscribed to.
 */
package com.zalvavio.nirvana.client;

public class nChannelAlreadySubscribedException extends nBaseClientException {

    public nChannelAlreadySubscribedException(String message) {
        super(message, null);
    }
}
