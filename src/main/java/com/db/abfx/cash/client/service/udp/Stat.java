/*
 * Pairs each update uid's arrival over UDP with its arrival over the other channel, and
 * accumulates per-period counts and lead times. Callers use the synchronized newUpdate, which
 * stamps the time and hands the work to a single-thread executor, so handleUpdate, and print when
 * handleUpdate calls it, run one at a time on that thread. Entries waiting for their second
 * channel stay in a concurrent map until they are matched or aged out by updateLosts.
 */
package com.db.abfx.cash.client.service.udp;

import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

import edu.emory.mathcs.backport.java.util.concurrent.ConcurrentHashMap;
import edu.emory.mathcs.backport.java.util.concurrent.Executor;
import edu.emory.mathcs.backport.java.util.concurrent.Executors;

import java.util.Iterator;
import java.util.Map;

/**
 * This class is used to log updates statistic information for UDP and Nirvana.
 * Each update is reported via newUpdate(uid, ccyPair, udp); arrival times of the
 * same uid over both channels are compared, and the statistics are logged
 * periodically by print().
 */
public class Stat {

    private static final Log log = LogFactory.getLog(Stat.class);
    private static final Stat instance = new Stat();
    /**
     * Off by default; while it is false, newUpdate ignores every call.
     */
    private static volatile boolean enabled = false;
    /**
     * Age in milliseconds after which an unmatched update is dropped; counting losses also waits
     * until three times this has passed since the first update.
     */
    private static final long lostThreshold = 60 * 1000L;
    private static final long statLogFrequency = 60 * 1000L;
    private long lastPrintTime = 0;
    private long startedTime = 0;
    private long udpUpdatesLost = 0;
    private long nirvanaUpdatesLost = 0;
    private long udpUpdatesFirst = 0, udpUpdatesAhead = 0, nirvanaUpdatesFirst = 0, nirvanaUpdatesAhead = 0, udpUpdates = 0, nirvanaUpdates = 0, bothUpdates = 0;
    private Map updates = new ConcurrentHashMap();
    /**
     * Uses 10 ms buckets, shows buckets above 1% of a period's samples, and prints a band summary
     * at most every 300 s.
     */
    private Histogram3D histogram = new Histogram3D(10, 99, 300);
    /**
     * A single thread makes handleUpdate calls run one after another, in submission order.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    private Stat() {
    }

    public static Stat getInstance() {
        return instance;
    }

    public static void setEnabled(boolean enabled) {
        Stat.enabled = enabled;
    }

    /**
     * Stamps the high-resolution time at call time, before queueing, so delay in the queue does
     * not skew the comparison.
     */
    public synchronized void newUpdate(final String uid, final String ccyPair, final boolean udp) {
        newUpdate(uid, ccyPair, udp, ratesapi.fx.common.HRTimer.currentTimeMillis());
    }

    public synchronized void newUpdate(final String uid, final String ccyPair, final boolean udp, final long timestamp) {
        if (!enabled) return;
        if (startedTime == 0) {
            // Set on the first enabled update; updateLosts uses it to skip counting losses during
            // the first three minutes.
            startedTime = ratesapi.fx.common.HRTimer.currentTimeMillis();
        }
        executor.execute(new Runnable() {
            public void run() {
                handleUpdate(uid, ccyPair, udp, timestamp);
            }
        });
    }

    /**
     * A timestamp of zero means the channel has not delivered the update yet, so only the first
     * arrival on each channel counts and repeats are ignored.
     */
    public void handleUpdate(String uid, String ccyPair, boolean udp, long timestamp) {
        Timestamp ts = ((Timestamp) updates.get(uid));
        if (ts == null) {
            ts = new Timestamp(ccyPair);
            updates.put(uid, ts);
        }
        // A uid already held for another pair is logged, and the update is ignored.
        if (!ts.getCcyPair().equals(ccyPair)) {
            log.error("Same uid [" + uid + "] for different ccyPairs:" + ccyPair + " and " + ts.getCcyPair());
            return;
        }
        if (udp) {
            if (ts.getUdp() == 0) {
                udpUpdates++;
                ts.setUdp(timestamp);
            }
        } else {
            if (ts.getNirvana() == 0) {
                nirvanaUpdates++;
                ts.setNirvana(timestamp);
            }
        }
        if (ts.getUdp() != 0 && ts.getNirvana() != 0) {
            updates.remove(uid);
            // diff is the other channel's arrival minus the UDP arrival: UDP at 1000 and the other
            // at 1012 give 12, counted as UDP first by 12 ms. Zero or negative values count toward
            // the other channel, which gets the absolute value added.
            long diff = ts.getNirvana() - ts.getUdp();
            histogram.addSample(diff);
            bothUpdates++;
            if (diff > 0) {
                udpUpdatesFirst++;
                udpUpdatesAhead += diff;
            } else {
                nirvanaUpdatesFirst++;
                nirvanaUpdatesAhead -= diff;
            }
        }
        long now = ratesapi.fx.common.HRTimer.currentTimeMillis();
        if (lastPrintTime == 0) {
            lastPrintTime = now;
        }
        // Checked only when an update arrives, so nothing is printed while there is no traffic.
        if ((now - lastPrintTime) > statLogFrequency) {
            print();
            lastPrintTime = now;
        }
    }

    /**
     * Drops entries still missing one channel once their single timestamp is over 60 s old;
     * ConcurrentHashMap allows removal while iterating. With startedTime at T, an entry aged out
     * at T+150 s is dropped silently, while one aged out at T+200 s is counted and logged.
     */
    private void updateLosts() {
        long now = ratesapi.fx.common.HRTimer.currentTimeMillis();
        for (Iterator iterator = updates.keySet().iterator(); iterator.hasNext();) {
            String uid = (String) iterator.next();
            Timestamp ts = (Timestamp) updates.get(uid);
            if (ts.getUdp() == 0) {
                if (ts.getNirvana() < now - lostThreshold) {
                    updates.remove(uid);
                    if (now - startedTime > 3 * lostThreshold) {
                        udpUpdatesLost++;
                        log.info("UDP update lost for " + ts.getCcyPair() + "; uid=" + uid);
                    }
                }
            } else {
                if (ts.getUdp() < now - lostThreshold) {
                    updates.remove(uid);
                    if (now - startedTime > 3 * lostThreshold) {
                        nirvanaUpdatesLost++;
                        log.info("Nirvana update lost for " + ts.getCcyPair() + "; uid=" + uid);
                    }
                }
            }
        }
    }

    /**
     * Losses are counted before the log line, and every counter is reset after it, so each line
     * covers one period.
     */
    public void print() {
        updateLosts();
        histogram.endSamplingPeriod();
        // Math.max(1, ...) yields 0 instead of dividing by zero in a quiet period; avg(N-U) for
        // diffs of +12 and -4 is (12 - 4) / 2 = 4 ms.
        log.info(new StringBuffer("***")
                .append(" N:").append(nirvanaUpdates).append("/").append(nirvanaUpdatesLost).append(";")
                .append(" U:").append(udpUpdates).append("/").append(udpUpdatesLost).append(";")
                .append(" N <= U : (").append(nirvanaUpdatesFirst).append(" at ").append(nirvanaUpdatesAhead / Math.max(1L, nirvanaUpdatesFirst)).append("ms avg.)").append(";")
                .append(" U < N : (").append(udpUpdatesFirst).append(" at ").append(udpUpdatesAhead / Math.max(1L, udpUpdatesFirst)).append("ms avg.)").append(";")
                .append(" avg(N-U):").append((udpUpdatesAhead - nirvanaUpdatesAhead) / Math.max(1L, bothUpdates)).append("ms")
                .toString());
        udpUpdatesLost = nirvanaUpdatesLost = udpUpdatesFirst = udpUpdatesAhead = nirvanaUpdatesFirst = nirvanaUpdatesAhead = udpUpdates = nirvanaUpdates = bothUpdates = 0;
    }
}
