/*
 * Stand-in for the trading platform's QueueOverflowException: a thread pool had no worker and no
 * queue room for a task.
 */
package com.db.tradingplus.common.threadpool;

public class QueueOverflowException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public QueueOverflowException(String message) {
        super(message);
    }
}
