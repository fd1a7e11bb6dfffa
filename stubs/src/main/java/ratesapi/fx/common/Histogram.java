/*
 * Stand-in for the FX API: a histogram of samples (e.g. latencies in ms). Samples from min up to
 * threshold fall into buckets accuracy wide, the first [min, min + accuracy); those above threshold
 * are counted as over, those below min as under.
 */
package ratesapi.fx.common;

public class Histogram {

    private final int accuracy;
    private final int threshold;
    private final int min;
    private final long[] buckets;
    private long under;
    private long over;
    private long totalSamples;
    private long sum;
    private long lowest = Long.MAX_VALUE;
    private long highest = Long.MIN_VALUE;

    public Histogram(int accuracy, int threshold, int min) {
        if (accuracy <= 0 || threshold < min) {
            throw new IllegalArgumentException("accuracy " + accuracy + ", threshold " + threshold + ", min " + min);
        }
        this.accuracy = accuracy;
        this.threshold = threshold;
        this.min = min;
        this.buckets = new long[(threshold - min) / accuracy + 1];
    }

    public synchronized void addSample(long value) {
        if (value < min) {
            under++;
        } else if (value > threshold) {
            over++;
        } else {
            buckets[(int) ((value - min) / accuracy)]++;
        }
        totalSamples++;
        sum += value;
        lowest = Math.min(lowest, value);
        highest = Math.max(highest, value);
    }

    public synchronized long getTotalSamples() {
        return totalSamples;
    }

    /**
     * Adds the other histogram's samples to this one; both must have the same buckets.
     */
    public void merge(Histogram other) {
        if (other.accuracy != accuracy || other.threshold != threshold || other.min != min) {
            throw new IllegalArgumentException("Histograms with different buckets");
        }
        synchronized (other) {
            synchronized (this) {
                for (int i = 0; i < buckets.length; i++) {
                    buckets[i] += other.buckets[i];
                }
                under += other.under;
                over += other.over;
                totalSamples += other.totalSamples;
                sum += other.sum;
                lowest = Math.min(lowest, other.lowest);
                highest = Math.max(highest, other.highest);
            }
        }
    }

    /**
     * "samples,min,max,mean,under,bucket counts...,over", e.g. "3,2,15,8.0,0,1,1,0,...,0";
     * min, max and mean are empty when there are no samples.
     */
    public synchronized String toCSV() {
        StringBuffer sb = new StringBuffer().append(totalSamples).append(',');
        if (totalSamples > 0) {
            sb.append(lowest).append(',').append(highest).append(',').append((double) sum / totalSamples);
        } else {
            sb.append(",,");
        }
        sb.append(',').append(under);
        for (int i = 0; i < buckets.length; i++) {
            sb.append(',').append(buckets[i]);
        }
        return sb.append(',').append(over).toString();
    }
}
