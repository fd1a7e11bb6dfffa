/*
 * Stand-in for the trading platform's timer factory.
 */
package com.db.tradingplus.common.util.timer;

public interface TimerFactory {

    /**
     * A timer that runs the task delay milliseconds after it is started; if repeat is set and
     * period is above zero it then runs again every period milliseconds.
     */
    Timer create(long delay, int period, boolean repeat, Runnable task);

    /** Cancels every timer of this factory; they run no more. */
    void shutdown();
}
