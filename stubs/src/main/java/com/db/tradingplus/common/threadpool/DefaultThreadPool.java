/*
 * Stand-in for the trading platform's DefaultThreadPool, handing the work to the JDK's
 * ThreadPoolExecutor: up to maxCount workers, each ending after inactiveTTL ms without work, and
 * up to maxQueueSize waiting tasks. As a component (registered as e.g. "DefaultThreadPool") it
 * reads the same values from the children name, inactiveTTL, maxCount, maxQueueSize and
 * noResourceTimeout of its configuration.
 */
package com.db.tradingplus.common.threadpool;

import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

public class DefaultThreadPool implements ThreadPool, Configurable {

    private static final Log log = LogFactory.getLog(DefaultThreadPool.class);

    private String name;
    private long noResourceTimeout;
    private ThreadPoolExecutor executor;

    /**
     * For creation as a component; configure sets the pool up.
     */
    public DefaultThreadPool() {
    }

    /**
     * @param inactiveTTL ms a worker waits for work before it ends
     * @param noResourceTimeout ms a waiting invoke waits for queue room
     */
    public DefaultThreadPool(String name, long inactiveTTL, int maxCount, int maxQueueSize, long noResourceTimeout) {
        init(name, inactiveTTL, maxCount, maxQueueSize, noResourceTimeout);
    }

    public void configure(Configuration config) throws ConfigurationException {
        init(config.getChild("name").getValue(config.getAttribute("name", "ThreadPool")),
                config.getChild("inactiveTTL").getValueAsLong(60000),
                config.getChild("maxCount").getValueAsInteger(10),
                config.getChild("maxQueueSize").getValueAsInteger(1000),
                config.getChild("noResourceTimeout").getValueAsLong(60000));
    }

    private void init(final String name, long inactiveTTL, int maxCount, int maxQueueSize, long noResourceTimeout) {
        this.name = name;
        this.noResourceTimeout = noResourceTimeout;
        int workers = Math.max(1, maxCount);
        executor = new ThreadPoolExecutor(workers, workers, Math.max(1, inactiveTTL), TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue(Math.max(1, maxQueueSize)), new ThreadFactory() {
                    private int count = 0;

                    public synchronized Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, name + "-" + (count++));
                        thread.setDaemon(true);
                        return thread;
                    }
                }, new RejectedExecutionHandler() {
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                        throw new RejectedExecutionException();
                    }
                });
        executor.allowCoreThreadTimeOut(true);
    }

    public void invoke(Runnable task) {
        invoke(task, true);
    }

    public void invoke(Runnable task, boolean waitForResource) {
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            boolean queued = false;
            if (waitForResource && !executor.isShutdown()) {
                try {
                    // All workers exist and are busy here, so a task put on the queue is taken.
                    queued = executor.getQueue().offer(task, noResourceTimeout, TimeUnit.MILLISECONDS);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                }
            }
            if (!queued) {
                log.warn("Thread pool " + name + " has no room for a task");
                throw new QueueOverflowException("Thread pool " + name + " has no room for a task");
            }
        }
    }

    public void shutdown() {
        executor.shutdown();
    }
}
