/*
 * Stand-in for the trading platform's QueueProcessor: the body of a thread that hands queued
 * items, one at a time and in the order queued, to a receiver, until stopProcessing.
 */
package com.db.tradingplus.common.threadpool;

import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

import java.util.LinkedList;

public class QueueProcessor implements Runnable {

    private static final Log log = LogFactory.getLog(QueueProcessor.class);

    /**
     * Gets each queued item with the key it was queued under.
     */
    public interface QueuedItemReceiver {
        void receiveQueuedItem(String key, Object item);
    }

    private final QueuedItemReceiver receiver;
    private final LinkedList queue = new LinkedList();
    private boolean stopped;

    public QueueProcessor(QueuedItemReceiver receiver) {
        this.receiver = receiver;
    }

    public synchronized void queue(String key, Object item) {
        queue.addLast(new Object[] { key, item });
        notifyAll();
    }

    /**
     * The running loop ends after the item in hand; items still queued are dropped.
     */
    public synchronized void stopProcessing() {
        stopped = true;
        queue.clear();
        notifyAll();
    }

    public void run() {
        while (true) {
            Object[] entry;
            synchronized (this) {
                while (!stopped && queue.isEmpty()) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (stopped) {
                    return;
                }
                entry = (Object[]) queue.removeFirst();
            }
            try {
                receiver.receiveQueuedItem((String) entry[0], entry[1]);
            } catch (RuntimeException e) {
                // One failing item does not end the thread.
                log.error("Queued item for " + entry[0] + " failed", e);
            }
        }
    }
}
