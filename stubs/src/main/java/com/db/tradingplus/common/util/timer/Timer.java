/*
 * Stand-in for the trading platform's timer: runs a task once its delay has passed since it was
 * started or last restarted. Timers come from a TimerFactory.
 */
package com.db.tradingplus.common.util.timer;

public interface Timer {

    /** Starts counting the delay. */
    void start();

    /** Drops the pending run, if any, and counts the whole delay again from now. */
    void restart();
}
