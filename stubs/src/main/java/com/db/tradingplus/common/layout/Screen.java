/*
 * Stand-in for the trading platform's screen: one screen (window) of the desktop, which requests
 * are answered back to.
 */
package com.db.tradingplus.common.layout;

public interface Screen {
}
