/*
 * Stand-in for the market-data system's client library: the damped spot rate of a currency pair,
 * per ladder name the rungs' damped rates (RungedDampedSpotRate[]), with the time of the last
 * spot update and the number of damping intervals passed since.
 */
package com.db.reflex.damping;

import java.io.Serializable;
import java.util.Map;

public class LadderedDampedSpotRate implements Serializable {

    private final long lastSpotUpdateTime;
    private final Map rungedDampedRateByLadderName;
    private final int intervalsPassed;

    public LadderedDampedSpotRate(long lastSpotUpdateTime, Map rungedDampedRateByLadderName, int intervalsPassed) {
        this.lastSpotUpdateTime = lastSpotUpdateTime;
        this.rungedDampedRateByLadderName = rungedDampedRateByLadderName;
        this.intervalsPassed = intervalsPassed;
    }

    public long getLastSpotUpdateTime() {
        return lastSpotUpdateTime;
    }

    public Map getRungedDampedRateByLadderName() {
        return rungedDampedRateByLadderName;
    }

    public int getIntervalsPassed() {
        return intervalsPassed;
    }
}
