/*
 * Stand-in for the trading platform's SimpleMetric: count, minimum, maximum and mean of the
 * values it has been given.
 */
package com.db.tradingplus.server.util;

public class SimpleMetric {

    private long count;
    private long total;
    private long minimum;
    private long maximum;

    public SimpleMetric() {
    }

    public SimpleMetric(SimpleMetric other) {
        count = other.count;
        total = other.total;
        minimum = other.minimum;
        maximum = other.maximum;
    }

    public synchronized void update(long value) {
        if (count == 0 || value < minimum) {
            minimum = value;
        }
        if (count == 0 || value > maximum) {
            maximum = value;
        }
        count++;
        total += value;
    }

    public synchronized String format() {
        if (count == 0) {
            return "count=0";
        }
        return "count=" + count + ", min=" + minimum + ", max=" + maximum + ", mean=" + ((double) total / count);
    }
}
