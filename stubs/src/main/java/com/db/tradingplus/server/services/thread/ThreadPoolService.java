/*
 * Stand-in for the trading platform's ThreadPoolService: the server's shared thread pool as an
 * Avalon component (registered as "DefaultThreadPool"). It is the platform's DefaultThreadPool
 * with the same configuration (name, inactiveTTL, maxCount, maxQueueSize, noResourceTimeout; ms)
 * and is shut down when the component stops.
 */
package com.db.tradingplus.server.services.thread;

import org.apache.avalon.framework.activity.Startable;

import com.db.tradingplus.common.threadpool.DefaultThreadPool;

public class ThreadPoolService extends DefaultThreadPool implements Startable {

    public void start() {
    }

    public void stop() {
        shutdown();
    }
}
