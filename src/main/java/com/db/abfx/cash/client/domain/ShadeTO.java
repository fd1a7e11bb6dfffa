/*
 * Flat serializable transfer form of a shade: id, receive timestamp, valid flag, currency pair
 * code, odd pip, shade value and market move. uniqueId and ccyPair are checked for null on both
 * set and get, so both must be set before either is read; the other fields are primitives that
 * default to 0 or false. ShadeConverter fills and reads it.
 */
package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;

public class ShadeTO implements Serializable {
  
  /**
   * A fixed serialVersionUID keeps older serialized instances readable as long as field changes
   * stay compatible.
   */
  private static final long serialVersionUID = 1L;
      
  public static final String TAG = "SHADE";
  
  public static final String TAG_COMPACT = "C_SHADE";
  
  private String uniqueId;
  private long receivedByAbfxTimestamp;
  private boolean valid;
  private String ccyPair;
  private int oddPip;
  private double shade;
  private int marketMove;
  
  public long getReceivedByAbfxTimestamp() {
    return receivedByAbfxTimestamp;
  }

  public void setReceivedByAbfxTimestamp(long receivedByAbfxTimestamp) {
    this.receivedByAbfxTimestamp = receivedByAbfxTimestamp;
  }

  /**
   * Throws on a fresh instance whose id was never set.
   */
  public String getUniqueId() {
    if(uniqueId == null) {
      throw new IllegalStateException("uniqueId is null");
    }
    return uniqueId;
  }

  /**
   * Because null is refused here, the getter's check can only fail before the first successful
   * set.
   */
  public void setUniqueId(String uniqueId) {
    if(uniqueId == null) {
      throw new IllegalArgumentException("uniqueId is null");
    }
    this.uniqueId = uniqueId;
  }

  public boolean isValid() {
    return valid;
  }

  public void setValid(boolean valid) {
    this.valid = valid;
  }

  /**
   * Throws until setCcyPair has been called.
   */
  public String getCcyPair() {
    if(ccyPair == null) {
      throw new IllegalStateException("ccyPair is null");
    }
    return ccyPair;
  }

  public void setCcyPair(String ccyPair) {
    if(ccyPair == null) {
      throw new IllegalArgumentException("ccyPair is null");
    }
    this.ccyPair = ccyPair;
  }

  public int getOddPip() {
    return oddPip;
  }

  public void setOddPip(int oddPip) {
    this.oddPip = oddPip;
  }

  public double getShade() {
    return shade;
  }

  public void setShade(double shade) {
    this.shade = shade;
  }

  public int getMarketMove() {
    return marketMove;
  }

  public void setMarketMove(int marketMove) {
    this.marketMove = marketMove;
  }

  /**
   * Reads the fields directly rather than through the null-checking getters, so it works on a
   * partly filled instance.
   */
  @Override
  public String toString() {
    final Stringifier stringifier = new Stringifier(this);
    stringifier.add("uniqueId", uniqueId);
    stringifier.add("valid", valid);
    stringifier.add("receivedByAbfxTimestamp", receivedByAbfxTimestamp);
    stringifier.add("ccyPair", ccyPair);
    stringifier.add("oddPip", oddPip);
    stringifier.add("shade", shade);
    stringifier.add("marketMove", marketMove);
    return stringifier.toString();
  }

}
