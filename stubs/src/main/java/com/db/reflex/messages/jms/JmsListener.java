/*
 * Stand-in for the market-data system's client library: the common type of the listeners a
 * JmsSubscriber hands its messages to.
 */
package com.db.reflex.messages.jms;

public interface JmsListener {
}
