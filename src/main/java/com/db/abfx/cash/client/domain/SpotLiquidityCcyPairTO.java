/*
 * Serializable per-currency-pair liquidity figures used as entries of SpotLiquidityCategoryTO. It
 * is a plain bean with no validation, so ccyPair starts as null and the numeric fields start at 0
 * until set.
 */
package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;

public class SpotLiquidityCcyPairTO implements Serializable {
  
  private static final long serialVersionUID = 1L;
      
  private String ccyPair;
  private double liquidityAmount;
  /**
   * Stored as a whole int with no range check, so zero and negative values are accepted.
   */
  private int regenTimeInSeconds;
  private double regenAmount;
  
  public String getCcyPair() {
    return ccyPair;
  }

  public void setCcyPair(String ccyPair) {
    this.ccyPair = ccyPair;
  }

  public double getLiquidityAmount() {
    return liquidityAmount;
  }

  public void setLiquidityAmount(double liquidityAmount) {
    this.liquidityAmount = liquidityAmount;
  }

  public int getRegenTimeInSeconds() {
    return regenTimeInSeconds;
  }

  public void setRegenTimeInSeconds(int regenTimeInSeconds) {
    this.regenTimeInSeconds = regenTimeInSeconds;
  }

  public double getRegenAmount() {
    return regenAmount;
  }

  public void setRegenAmount(double regenAmount) {
    this.regenAmount = regenAmount;
  }

  /**
   * Lists all four fields in declaration order.
   */
  @Override
  public String toString() {
    final Stringifier stringifier = new Stringifier(this);
    stringifier.add("ccyPair", ccyPair);
    stringifier.add("liquidityAmount", liquidityAmount);
    stringifier.add("regenTimeInSeconds", regenTimeInSeconds);
    stringifier.add("regenAmount", regenAmount);
    return stringifier.toString();
  }

}
