/*
 * Stand-in for the market-data system's client library: the damped and undamped rates of one
 * ladder rung (up to maxTradingLimit), each with and without the odd pip.
 */
package com.db.reflex.damping;

import java.io.Serializable;

public class RungedDampedSpotRate implements Serializable {

    private final double maxTradingLimit;
    private final SpotPrice dampedRateWithOddPip;
    private final SpotPrice undampedRateWithOddPip;
    private final SpotPrice dampedRate;
    private final SpotPrice undampedRate;

    public RungedDampedSpotRate(double maxTradingLimit, SpotPrice dampedRateWithOddPip, SpotPrice undampedRateWithOddPip,
            SpotPrice dampedRate, SpotPrice undampedRate) {
        this.maxTradingLimit = maxTradingLimit;
        this.dampedRateWithOddPip = dampedRateWithOddPip;
        this.undampedRateWithOddPip = undampedRateWithOddPip;
        this.dampedRate = dampedRate;
        this.undampedRate = undampedRate;
    }

    public double getMaxTradingLimit() {
        return maxTradingLimit;
    }

    public SpotPrice getDampedRateWithOddPip() {
        return dampedRateWithOddPip;
    }

    public SpotPrice getUndampedRateWithOddPip() {
        return undampedRateWithOddPip;
    }

    public SpotPrice getDampedRate() {
        return dampedRate;
    }

    public SpotPrice getUndampedRate() {
        return undampedRate;
    }
}
