/*
 * Stand-in for the trading platform's StateChangeListener: is told of a Manageable's state
 * changes. The project's code only adds and removes listeners.
 */
package com.db.tradingplus.common.system;

public interface StateChangeListener {
}
