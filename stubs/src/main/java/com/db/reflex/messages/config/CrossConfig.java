/*
 * Stand-in for the market-data system's client library: how a cross pair is priced from two
 * other pairs (ccyPair1 multiplied by, or divided by, ccyPair2), with a percentage and an
 * adjustment applied to the result.
 */
package com.db.reflex.messages.config;

import java.io.Serializable;

public class CrossConfig implements Serializable {

    private String ccyPair;
    private String crossCcy;
    private String ccyPair1;
    private String ladder;
    private String ccyPair2;
    private boolean division;
    private double percentage;
    private double adjustment;

    public CrossConfig(String ccyPair, String crossCcy, String ccyPair1, String ladder, String ccyPair2,
            boolean division, double percentage, double adjustment) {
        this.ccyPair = ccyPair;
        this.crossCcy = crossCcy;
        this.ccyPair1 = ccyPair1;
        this.ladder = ladder;
        this.ccyPair2 = ccyPair2;
        this.division = division;
        this.percentage = percentage;
        this.adjustment = adjustment;
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public String getCcyPair1() {
        return ccyPair1;
    }

    public String getCcyPair2() {
        return ccyPair2;
    }

    public boolean isDivision() {
        return division;
    }

    public double getPercentage() {
        return percentage;
    }

    public double getAdjustment() {
        return adjustment;
    }
}
