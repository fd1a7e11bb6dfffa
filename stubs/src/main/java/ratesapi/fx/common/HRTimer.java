/*
 * Stand-in for the FX API: a high-resolution clock. It reads System.nanoTime() against the wall
 * clock taken once at start, so its milliseconds never step back when the wall clock is set.
 */
package ratesapi.fx.common;

public class HRTimer {

    private static final long START_MILLIS = System.currentTimeMillis();
    private static final long START_NANOS = System.nanoTime();

    public static long currentTimeMillis() {
        return START_MILLIS + (System.nanoTime() - START_NANOS) / 1000000L;
    }
}
