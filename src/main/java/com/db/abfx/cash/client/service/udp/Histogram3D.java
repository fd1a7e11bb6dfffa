/*
 * Groups sampling periods by how many samples each collected. Every period's samples go into a
 * fresh Histogram, and endSamplingPeriod logs that histogram, then merges it into the stored
 * histogram for its sample-count band, keyed by count divided by 100. The stored bands are logged
 * together, in ascending band order, at most once per logFrequency milliseconds.
 */
package com.db.abfx.cash.client.service.udp;

import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class Histogram3D {

    private static final Log log = LogFactory.getLog(Histogram3D.class);
    private Map histograms = new TreeMap();
    private Histogram histogram;
    private final int threshold, accuracy;
    /**
     * Band width: a period with 250 samples is filed under key 2 and printed as 200.
     */
    private final int samplesNumberAccuracy = 100;
    private long logFrequency = 0;
    private long lastLog = 0;

    public Histogram3D(int accuracy, int threshold, int logPeriodSeconds) {
        this.accuracy = accuracy;
        this.threshold = threshold;
        this.logFrequency = logPeriodSeconds * 1000L;
        // A log period of 0 keeps the inner histogram from logging by itself.
        this.histogram = new Histogram(accuracy, threshold, 0);
    }

    public synchronized void addSample(long value) {
        histogram.addSample(value);
    }

    public synchronized void endSamplingPeriod() {
        log.info("*** " + histogram.toCSV());
        long totalSamples = histogram.getTotalSamples();
        Long key = new Long(totalSamples / samplesNumberAccuracy);
        Histogram existingHistogram = (Histogram) histograms.get(key);
        if (existingHistogram == null) {
            histograms.put(key, histogram);
        } else {
            existingHistogram.merge(histogram);
        }
        // A fresh histogram is needed because the old one is now stored in, or merged into, the
        // band map.
        histogram = new Histogram(accuracy, threshold, 0);
        long now = ratesapi.fx.common.HRTimer.currentTimeMillis();
        // The first period only starts the clock, so no summary is printed then.
        if (lastLog == 0) {
            lastLog = now;
        }
        if ((now - lastLog) > logFrequency) {
            print();
            lastLog = now;
        }
    }

    private void print() {
        for (Iterator i = histograms.keySet().iterator(); i.hasNext();) {
            Long range = (Long) i.next();
            Histogram hist = (Histogram) histograms.get(range);
            log.info("*** " + (range.longValue() * samplesNumberAccuracy) + " *** " + hist.toCSV());
        }
    }
}
