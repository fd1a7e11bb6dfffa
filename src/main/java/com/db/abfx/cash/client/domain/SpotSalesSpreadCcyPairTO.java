/*
 * Serializable per-currency-pair sales spread settings: pair, unit and method strings, a maximum
 * spread, extra spot decimals, bid, ask and skew. It is a plain bean without validation, held in
 * arrays by SpotSalesSpreadGroupTO.
 */
package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;

public class SpotSalesSpreadCcyPairTO implements Serializable {
  
  private static final long serialVersionUID = 1L;
      
  private String ccyPair;
  private String unit;
  private String method;
  /**
   * Defaults to NaN rather than 0, so an unset maximum can be told apart from a zero one; test it
   * with Double.isNaN, since NaN == NaN is false.
   */
  private double maxSpread = Double.NaN;
  /**
   * Defaults to 0, and the setter accepts any int.
   */
  private int additionalSpotDecimals;
  /**
   * bid, ask and skewPips default to 0.0, so an unset value cannot be told apart from an explicit
   * zero.
   */
  private double bid;
  private double ask;
  private double skewPips;
  
  public String getCcyPair() {
    return ccyPair;
  }

  public void setCcyPair(String ccyPair) {
    this.ccyPair = ccyPair;
  }

  public String getUnit() {
    return unit;
  }

  public void setUnit(String unit) {
    this.unit = unit;
  }

  public String getMethod() {
    return method;
  }

  public void setMethod(String method) {
    this.method = method;
  }

  public double getMaxSpread() {
    return maxSpread;
  }

  public void setMaxSpread(double maxSpread) {
    this.maxSpread = maxSpread;
  }

  public double getBid() {
    return bid;
  }

  public void setBid(double bid) {
    this.bid = bid;
  }

  public double getAsk() {
    return ask;
  }

  public void setAsk(double ask) {
    this.ask = ask;
  }

  public double getSkewPips() {
    return skewPips;
  }

  public void setSkewPips(double skewPips) {
    this.skewPips = skewPips;
  }

  public int getAdditionalSpotDecimals() {
    return additionalSpotDecimals;
  }

  public void setAdditionalSpotDecimals(int additionalSpotDecimals) {
    this.additionalSpotDecimals = additionalSpotDecimals;
  }

  /**
   * maxSpread prints as NaN when it was never set.
   */
  @Override
  public String toString() {
    final Stringifier stringifier = new Stringifier(this);
    stringifier.add("ccyPair", ccyPair);
    stringifier.add("unit", unit);
    stringifier.add("method", method);
    stringifier.add("maxSpread", maxSpread);
    stringifier.add("additionalSpotDecimals", additionalSpotDecimals);
    stringifier.add("bid", bid);
    stringifier.add("ask", ask);
    stringifier.add("skewPips", skewPips);
    return stringifier.toString();
  }

}
