/*
 * Stand-in for the trading platform's timer factory: one java.util.Timer thread counts the
 * delays for all timers of the factory, and each due task is handed to the given thread pool to
 * run, so a slow task does not hold up the other timers.
 */
package com.db.tradingplus.common.util.timer;

import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.threadpool.ThreadPool;

import java.util.TimerTask;

public class DefaultTimerFactory implements TimerFactory {

    private static final Log log = LogFactory.getLog(DefaultTimerFactory.class);

    private final ThreadPool threadPool;

    private final java.util.Timer scheduler = new java.util.Timer("DefaultTimerFactory", true);

    public DefaultTimerFactory(ThreadPool threadPool) {
        this.threadPool = threadPool;
    }

    public Timer create(long delay, int period, boolean repeat, Runnable task) {
        return new PooledTimer(delay, repeat ? period : 0, task);
    }

    public void shutdown() {
        scheduler.cancel();
    }

    private class PooledTimer implements Timer {

        private final long delay;

        private final long period;

        private final Runnable task;

        private TimerTask pending;

        PooledTimer(long delay, long period, Runnable task) {
            this.delay = delay;
            this.period = period;
            this.task = task;
        }

        public synchronized void start() {
            if (pending != null) {
                return;
            }
            pending = new TimerTask() {
                public void run() {
                    try {
                        threadPool.invoke(task, false);
                    } catch (Exception e) {
                        log.error("Could not hand timer task to the thread pool", e);
                    }
                }
            };
            if (period > 0) {
                scheduler.schedule(pending, delay, period);
            } else {
                scheduler.schedule(pending, delay);
            }
        }

        public synchronized void restart() {
            if (pending != null) {
                pending.cancel();
                pending = null;
            }
            start();
        }
    }
}
