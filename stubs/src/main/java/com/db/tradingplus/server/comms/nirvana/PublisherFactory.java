/*
 * Stand-in for the trading platform's publisher factory: the common type of the server's
 * factories of channel publishers, each of which adds its own create method.
 */
package com.db.tradingplus.server.comms.nirvana;

public interface PublisherFactory {
}
