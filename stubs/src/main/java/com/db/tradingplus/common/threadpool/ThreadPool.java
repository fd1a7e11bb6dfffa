/*
 * Stand-in for the trading platform's ThreadPool: runs tasks on a bounded set of worker threads
 * with a bounded queue of waiting tasks.
 */
package com.db.tradingplus.common.threadpool;

public interface ThreadPool {

    /**
     * Same as invoke(task, true).
     */
    void invoke(Runnable task);

    /**
     * Runs the task on a worker. When all workers are busy and the queue is full, waits for room
     * up to the pool's no-resource timeout if waitForResource is true; then, or at once if false,
     * throws QueueOverflowException.
     */
    void invoke(Runnable task, boolean waitForResource);

    /**
     * Runs the tasks already queued, accepts no more, and lets the workers end.
     */
    void shutdown();
}
