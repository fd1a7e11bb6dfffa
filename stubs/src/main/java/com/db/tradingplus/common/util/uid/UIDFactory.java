/*
 * Stand-in for the trading platform's id factory: ids unique within this process.
 */
package com.db.tradingplus.common.util.uid;

public interface UIDFactory {

    String create();
}
