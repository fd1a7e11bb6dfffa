/*
 * Holds settings for one currency-pair pattern: a priority, a default sales spread percent, a
 * liquidity regeneration time in milliseconds and a spread override per tenor. It is a
 * serializable bean with no checks. The only rule it carries is the NaN default of each override,
 * which callers must test to tell an unset tenor from a set one.
 */
package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;

public class FwdSalesSpreadCcyPairDetailsTO implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
    private String ccyPairPattern;
    /**
     * Defaults to 0 when never set. Nothing in this class orders or compares priorities.
     */
    private int ccyPairPatternPriority;
    /**
     * Held as an int, so it cannot carry a fractional percentage. It defaults to 0 when never set.
     */
    private int defaultSalesSpreadPercent;
    /**
     * A long in milliseconds, defaulting to 0.
     */
    private long liquidityRegenTimeInMillis;
    /**
     * NaN is the default for every override so that "not set" differs from an explicit 0.0.
     * Because NaN == NaN is false, checks must use Double.isNaN. Arithmetic on an unset override
     * quietly yields NaN, for example 1.5 + NaN gives NaN.
     */
    private double spreadOverrideON = Double.NaN;
    private double spreadOverrideTN = Double.NaN;
    private double spreadOverride1M = Double.NaN;
    private double spreadOverride3M = Double.NaN;
    private double spreadOverride6M = Double.NaN;
    private double spreadOverride1Y = Double.NaN;
    private double spreadOverrideLast = Double.NaN;

    public String getCcyPairPattern() {
        return ccyPairPattern;
    }

    public void setCcyPairPattern(String ccyPairPattern) {
        this.ccyPairPattern = ccyPairPattern;
    }

    public int getDefaultSalesSpreadPercent() {
        return defaultSalesSpreadPercent;
    }

    public void setDefaultSalesSpreadPercent(int defaultSalesSpreadPercent) {
        this.defaultSalesSpreadPercent = defaultSalesSpreadPercent;
    }

    public long getLiquidityRegenTimeInMillis() {
        return liquidityRegenTimeInMillis;
    }

    public void setLiquidityRegenTimeInMillis(long liquidityRegenTimeInMillis) {
        this.liquidityRegenTimeInMillis = liquidityRegenTimeInMillis;
    }

    public double getSpreadOverrideON() {
        return spreadOverrideON;
    }

    /**
     * The override setters accept NaN, so passing Double.NaN returns a tenor to the unset state.
     */
    public void setSpreadOverrideON(double spreadOverrideON) {
        this.spreadOverrideON = spreadOverrideON;
    }

    public double getSpreadOverrideTN() {
        return spreadOverrideTN;
    }

    public void setSpreadOverrideTN(double spreadOverrideTN) {
        this.spreadOverrideTN = spreadOverrideTN;
    }

    public double getSpreadOverride1M() {
        return spreadOverride1M;
    }

    public void setSpreadOverride1M(double spreadOverride1M) {
        this.spreadOverride1M = spreadOverride1M;
    }

    public double getSpreadOverride3M() {
        return spreadOverride3M;
    }

    public void setSpreadOverride3M(double spreadOverride3M) {
        this.spreadOverride3M = spreadOverride3M;
    }

    public double getSpreadOverride6M() {
        return spreadOverride6M;
    }

    public void setSpreadOverride6M(double spreadOverride6M) {
        this.spreadOverride6M = spreadOverride6M;
    }

    public double getSpreadOverride1Y() {
        return spreadOverride1Y;
    }

    public void setSpreadOverride1Y(double spreadOverride1Y) {
        this.spreadOverride1Y = spreadOverride1Y;
    }

    public double getSpreadOverrideLast() {
        return spreadOverrideLast;
    }

    public void setSpreadOverrideLast(double spreadOverrideLast) {
        this.spreadOverrideLast = spreadOverrideLast;
    }

    public int getCcyPairPatternPriority() {
        return ccyPairPatternPriority;
    }

    public void setCcyPairPatternPriority(int ccyPairPatternPriority) {
        this.ccyPairPatternPriority = ccyPairPatternPriority;
    }

    /**
     * Reads the fields directly, so unset overrides print as NaN.
     */
    @Override
    public String toString() {
        Stringifier stringifier = new Stringifier(this);
        stringifier.add("ccyPairPattern", this.ccyPairPattern);
        stringifier.add("ccyPairPatternPriority", this.ccyPairPatternPriority);
        stringifier.add("defaultSalesSpreadPercent", this.defaultSalesSpreadPercent);
        stringifier.add("liquidityRegenTimeInMillis", this.liquidityRegenTimeInMillis);
        stringifier.add("spreadOverrideON", this.spreadOverrideON);
        stringifier.add("spreadOverrideTN", this.spreadOverrideTN);
        stringifier.add("spreadOverride1M", this.spreadOverride1M);
        stringifier.add("spreadOverride3M", this.spreadOverride3M);
        stringifier.add("spreadOverride6M", this.spreadOverride6M);
        stringifier.add("spreadOverride1Y", this.spreadOverride1Y);
        stringifier.add("spreadOverrideLast", this.spreadOverrideLast);
        return stringifier.toString();
    }
}
