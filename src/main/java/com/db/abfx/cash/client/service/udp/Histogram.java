/*
 * Counts numeric samples in buckets of width accuracy, with each bucket keeping its count, sum,
 * minimum and maximum, and renders only the buckets that hold more than a threshold share of all
 * samples. Samples arrive one at a time through addSample, or in bulk through processQoSdata,
 * which unpacks a datagram of shorts on a private single-thread executor. clear, merge, addSample
 * and both renderers share one lock. The TreeMap keeps buckets in ascending order, so output runs
 * from the lowest value to the highest.
 */
package com.db.abfx.cash.client.service.udp;

import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

import edu.emory.mathcs.backport.java.util.concurrent.Executor;
import edu.emory.mathcs.backport.java.util.concurrent.Executors;

import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class Histogram {
    private static final Log log = LogFactory.getLog(Histogram.class);
    /**
     * Maps a bucket index (Long) to its HistogramData; the sorted keys give ordered output.
     */
    private final Map data = new TreeMap();
    /**
     * accuracy is the bucket width and must not be zero, since addSample divides by it; threshold
     * is a percentage that toCSV and toString use to hide small buckets.
     */
    private final int threshold, accuracy;
    /**
     * Milliseconds between log lines from processQoSdata; zero, as set by the two-argument
     * constructor, turns that logging off.
     */
    private long logFrequency = 0;
    private long lastLog = 0;
    private final Executor executor = Executors.newSingleThreadExecutor();
    private long totalSamples = 0;
    private static NumberFormat fmt = new DecimalFormat("##.##");

    public Histogram(int accuracy, int threshold) {
        this.accuracy = accuracy;
        this.threshold = threshold;
    }

    public long getTotalSamples() {
        return totalSamples;
    }

    public synchronized void clear() {
        data.clear();
        totalSamples = 0;
    }

    /**
     * Adds another histogram's counts into this one while holding only this histogram's lock. A
     * bucket missing here takes the other histogram's HistogramData object itself, so later
     * samples added to that bucket in either histogram change both.
     */
    public synchronized void merge(Histogram histogram) {
        if (accuracy != histogram.accuracy) {
            throw new IllegalArgumentException("Cannot merge histograms with different accuracies");
        }
        totalSamples += histogram.totalSamples;
        for (Iterator i = histogram.data.keySet().iterator(); i.hasNext();) {
            Long range = (Long) i.next();
            HistogramData thatHistogramData = (HistogramData) histogram.data.get(range);
            HistogramData thisHistogramData = (HistogramData) data.get(range);
            if (thisHistogramData != null) {
                thisHistogramData.add(thatHistogramData);
            } else {
                data.put(range, thatHistogramData);
            }
        }
    }

    public Histogram(int accuracy, int threshold, int logPeriodSeconds) {
        this(accuracy, threshold);
        logFrequency = logPeriodSeconds * 1000L;
    }

    /**
     * Unpacks one datagram on the executor thread: byte 0 is skipped and the rest is read as
     * big-endian shorts, each added as a sample, so a 1025-byte packet yields 512 samples. The
     * call returns before those samples are added, so the periodic log below may not include them.
     */
    public void processQoSdata(final byte data[]) throws InterruptedException {
        executor.execute(new Runnable() {
            public void run() {
                ByteBuffer bbData = ByteBuffer.wrap(data, 1, data.length - 1);
                while (bbData.position() < bbData.limit()) {
                    addSample(bbData.getShort());
                }
            }
        });
        long now = System.currentTimeMillis();
        // The first call only starts the log clock.
        if (lastLog == 0) {
            lastLog = now;
        }
        if ((logFrequency > 0) && (now - lastLog) > logFrequency) {
            log.info("*** " + toString());
            lastLog = now;
        }
    }

    public synchronized void addSample(long value) {
        totalSamples++;
        // Rounds half away from zero to the nearest multiple of accuracy, because Java division
        // truncates toward zero: with accuracy 10, 14 becomes 19 and bucket 1, 15 becomes 20 and
        // bucket 2, and -15 becomes -20 and bucket -2.
        long valueRounded = value;
        if (valueRounded > 0) {
            valueRounded += accuracy / 2;
        } else if (valueRounded < 0) {
            valueRounded -= accuracy / 2;
        }
        Long range = new Long(valueRounded / accuracy);
        HistogramData histogramData = (HistogramData) data.get(range);
        if (histogramData == null) {
            // The first value seeds min, max and total of the new bucket.
            histogramData = new HistogramData(value);
            data.put(range, histogramData);
        } else {
            histogramData.addSample(value);
        }
    }

    public synchronized String toCSV() {
        if (data.isEmpty()) {
            return "<no data>";
        }
        // deal is the sample count a bucket must exceed to be shown: with threshold 99 and 1000
        // samples it is 10, so only buckets above 1% appear.
        final long deal = (100 - threshold) * totalSamples / 100;
        StringBuffer buf = new StringBuffer();
        Iterator iterator = data.keySet().iterator();
        // The do-while is reached only with a non-empty map, so the first next() cannot fail.
        do {
            Long range = (Long) iterator.next();
            HistogramData histogramData = (HistogramData) data.get(range);
            if (histogramData.getSamples() > deal) {
                double base = 100.0 * histogramData.getSamples() / Math.max(1, totalSamples);
                // Each shown bucket is written as its centre value (index times accuracy) and its
                // percentage of all samples; bucket 2 of width 10 holding 30 of 1000 samples gives
                // "20, 3; ".
                buf.append(range.longValue() * accuracy).append(", ").append(fmt.format(base)).append("; ");
            }
        } while (iterator.hasNext());
        return buf.toString();
    }

    /**
     * Uses the same filter as toCSV, but each shown bucket is rendered by HistogramData.toString.
     */
    public synchronized String toString() {
        if (data.isEmpty()) {
            return "<no data>";
        }
        final long deal = (100 - threshold) * totalSamples / 100;
        StringBuffer buf = new StringBuffer();
        Iterator iterator = data.keySet().iterator();
        HistogramData value = (HistogramData) data.get(iterator.next());
        if (value.getSamples() > deal) buf.append(value.toString()).append("; ");
        while (iterator.hasNext()) {
            value = (HistogramData) data.get(iterator.next());
            if (value.getSamples() > deal) buf.append(value.toString()).append("; ");
        }
        return buf.toString();
    }

    /**
     * Per-bucket statistics: the sample count, the sum, and the smallest and largest raw values
     * seen.
     */
    private static class HistogramData {
        long min = Long.MAX_VALUE;
        long max = 0;
        long total = 0;
        long samples = 0;

        public long getSamples() {
            return samples;
        }

        public void addSample(long value) {
            this.samples++;
            this.total += value;
            if (value < min) {
                min = value;
            } else if (value > max) {
                max = value;
            }
        }

        public HistogramData(long value) {
            max = min = total = value;
            samples = 1;
        }

        /**
         * Folds in another bucket's statistics; merge uses it for matching bucket indexes.
         */
        public void add(HistogramData histogramData) {
            samples += histogramData.samples;
            total += histogramData.total;
            if (histogramData.min < min) {
                min = histogramData.min;
            }
            if (histogramData.max > max) {
                max = histogramData.max;
            }
        }

        /**
         * Renders [min,max]:count(mean), or [value]:count when all samples are equal; samples 12
         * and 16 give [12,16]:2(14).
         */
        public synchronized String toString() {
            StringBuffer buf = new StringBuffer("[");
            if (min == max) {
                buf.append(min);
            } else {
                buf.append(min).append(",").append(max);
            }
            buf.append("]:").append(String.valueOf(samples));
            if (min != max) {
                buf.append("(").append(String.valueOf(total / samples)).append(")");
            }
            return buf.toString();
        }
    }
}
