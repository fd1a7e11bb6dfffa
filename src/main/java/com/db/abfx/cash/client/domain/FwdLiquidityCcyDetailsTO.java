/*
 * Holds liquidity overrides for one currency pair, one double per tenor bucket, as a serializable
 * bean with plain accessors and a Stringifier-based toString. Nothing is validated, so NaN,
 * negative or infinite values pass through unchanged.
 */
package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;

public class FwdLiquidityCcyDetailsTO implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class.
     * Changing it makes earlier streams fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String ccyPair;
    /**
     * These overrides default to 0.0 and have no unset marker, unlike the NaN defaults in
     * FwdSalesSpreadCcyPairDetailsTO. A reader therefore cannot tell an override that was never
     * set from an explicit zero.
     */
    private double liquidityOverride3M;
    private double liquidityOverride6M;
    private double liquidityOverride12M;
    private double liquidityOverride24M;
    private double liquidityOverrideLast;

    public String getCcyPair() {
        return ccyPair;
    }

    public void setCcyPair(String ccyPair) {
        this.ccyPair = ccyPair;
    }

    public double getLiquidityOverride3M() {
        return liquidityOverride3M;
    }

    public void setLiquidityOverride3M(double liquidityOverride3M) {
        this.liquidityOverride3M = liquidityOverride3M;
    }

    public double getLiquidityOverride6M() {
        return liquidityOverride6M;
    }

    public void setLiquidityOverride6M(double liquidityOverride6M) {
        this.liquidityOverride6M = liquidityOverride6M;
    }

    public double getLiquidityOverride12M() {
        return liquidityOverride12M;
    }

    public void setLiquidityOverride12M(double liquidityOverride12M) {
        this.liquidityOverride12M = liquidityOverride12M;
    }

    public double getLiquidityOverride24M() {
        return liquidityOverride24M;
    }

    public void setLiquidityOverride24M(double liquidityOverride24M) {
        this.liquidityOverride24M = liquidityOverride24M;
    }

    public double getLiquidityOverrideLast() {
        return liquidityOverrideLast;
    }

    public void setLiquidityOverrideLast(double liquidityOverrideLast) {
        this.liquidityOverrideLast = liquidityOverrideLast;
    }

    /**
     * Reads the fields directly, so an instance that was never filled prints 0.0 for each override
     * and null for ccyPair.
     */
    @Override
    public String toString() {
        Stringifier stringifier = new Stringifier(this);
        stringifier.add("ccyPair", this.ccyPair);
        stringifier.add("liquidityOverride3M", this.liquidityOverride3M);
        stringifier.add("liquidityOverride6M", this.liquidityOverride6M);
        stringifier.add("liquidityOverride12M", this.liquidityOverride12M);
        stringifier.add("liquidityOverride24M", this.liquidityOverride24M);
        stringifier.add("liquidityOverrideLast", this.liquidityOverrideLast);
        return stringifier.toString();
    }
}
