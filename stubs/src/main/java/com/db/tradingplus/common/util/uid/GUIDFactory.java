/*
 * Stand-in for the trading platform's global id factory: ids unique across processes and
 * machines (request ids that travel between servers).
 */
package com.db.tradingplus.common.util.uid;

public interface GUIDFactory {

    String create();
}
