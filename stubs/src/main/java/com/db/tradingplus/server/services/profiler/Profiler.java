/*
 * Stand-in for the trading platform's Profiler: times sections of code. A timer is the Date at
 * which it started; stopping it writes the elapsed time to the log4j category of this class at
 * DEBUG level. A thread profiling collects, besides, every timer stopped on its thread until it
 * stops itself, for formatCompact to show.
 */
package com.db.tradingplus.server.services.profiler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class Profiler {

    private static final Profiler instance = new Profiler();

    private static final Logger log = Logger.getLogger(Profiler.class);

    /** The thread profiling running on each thread, null when none. */
    private static final ThreadLocal current = new ThreadLocal();

    /** Of a thread profiling: when it started, the one it runs inside, what it collected. */
    private long start;
    private Profiler outer;
    private String name;
    private long elapsed = -1;
    private final List timings = new ArrayList();

    public static Profiler getInstance() {
        return instance;
    }

    public Date startTimer() {
        return new Date();
    }

    public void stopTimer(String category, String name, Date start) {
        record(category, name, System.currentTimeMillis() - start.getTime());
    }

    /**
     * Starts collecting the timers stopped on the current thread.
     * @return the profiling, to pass to stopThreadProfiling on the same thread
     */
    public Profiler startThreadProfiling() {
        Profiler profiler = new Profiler();
        profiler.start = System.currentTimeMillis();
        profiler.outer = (Profiler) current.get();
        current.set(profiler);
        return profiler;
    }

    public void stopThreadProfiling(String category, String name, Profiler profiler) {
        profiler.name = name;
        profiler.elapsed = System.currentTimeMillis() - profiler.start;
        current.set(profiler.outer);
        record(category, name, profiler.elapsed);
    }

    /**
     * @return of a stopped thread profiling, e.g. "PriceSubscriber.onMessage()=1203ms
     *         [ReflexConverter.convert=2ms, ReflexListenerWrapper.baseSpotRateUpdated()=1190ms]"
     */
    public String formatCompact() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(name).append('=').append(elapsed).append("ms [");
        synchronized (timings) {
            for (int i = 0; i < timings.size(); i++) {
                buffer.append(i == 0 ? "" : ", ").append(timings.get(i));
            }
        }
        return buffer.append(']').toString();
    }

    private void record(String category, String name, long millis) {
        if (log.isDebugEnabled()) {
            log.debug("[" + category + "] " + name + ": " + millis + " ms");
        }
        Profiler profiler = (Profiler) current.get();
        if (profiler != null) {
            synchronized (profiler.timings) {
                profiler.timings.add(name + "=" + millis + "ms");
            }
        }
    }
}
