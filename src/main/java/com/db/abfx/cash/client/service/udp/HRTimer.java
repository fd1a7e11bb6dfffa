package com.db.abfx.cash.client.service.udp;

import sun.misc.Perf;

public class HRTimer {

    private static final sun.misc.Perf perf = sun.misc.Perf.getPerf();
    private static final long ticksPerSecond = perf.highResFrequency();
    private static final long startTick;
    private static final long startTime;

    static {
        // accurately aligning counters: wait for the next millisecond tick
        long ts = System.currentTimeMillis();
        while (ts == System.currentTimeMillis()) {
        }
        startTick = perf.highResCounter();
        startTime = System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        // Ticks since the aligned start are converted to milliseconds. Multiplying the sub-second
        // remainder before dividing keeps precision: 2,500,000 ticks at 1,000,000 per second add 2500 ms.
        long ticks = perf.highResCounter() - startTick;
        return (startTime + (ticks / ticksPerSecond) * 1000 + ((ticks % ticksPerSecond) * 1000) / ticksPerSecond);
    }
}
