/*
 * Stand-in for the trading platform's PeriodMetric: the values given within the last period of
 * seconds, as their number, sum and rate per second.
 */
package com.db.tradingplus.server.util;

import java.util.Iterator;
import java.util.LinkedList;

public class PeriodMetric {

    private final int periodInSeconds;

    /** long[] {time in ms, value}, oldest first. */
    private final LinkedList entries = new LinkedList();

    public PeriodMetric(int periodInSeconds) {
        this.periodInSeconds = periodInSeconds;
    }

    public int getPeriodInSeconds() {
        return periodInSeconds;
    }

    public synchronized void update(long value) {
        long now = System.currentTimeMillis();
        expire(now);
        entries.addLast(new long[] {now, value});
    }

    public synchronized String format() {
        expire(System.currentTimeMillis());
        long sum = 0;
        for (Iterator i = entries.iterator(); i.hasNext();) {
            sum += ((long[]) i.next())[1];
        }
        return "count=" + entries.size() + ", sum=" + sum + ", per second=" + ((double) sum / periodInSeconds);
    }

    private void expire(long now) {
        while (!entries.isEmpty() && ((long[]) entries.getFirst())[0] <= now - periodInSeconds * 1000L) {
            entries.removeFirst();
        }
    }
}
