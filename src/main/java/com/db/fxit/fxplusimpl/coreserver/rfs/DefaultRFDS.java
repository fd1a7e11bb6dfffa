/*
 * Holds a user, client, currency pair, spot flag, spread flag and source character, all set once
 * in the constructor. `isPartOfFwdOrSwap` always returns false and `getL2StreamId` always returns
 * null. The short constructor fills in source 'C' and spread applied.
 */
package com.db.fxit.fxplusimpl.coreserver.rfs;

import com.db.fxplus.coreserver.rfs.RFDS;

public class DefaultRFDS implements RFDS {
  private static final long serialVersionUID = 1L;

  private final String userId;
  private final String clientId;
  private final String ccyPair;
  private final boolean isWithSpread;
  private final char source;
  private final boolean isSpot;

  /**
   * Creates an RFDS with source 'C' and with spread applied.
   */
  public DefaultRFDS(String userId, String clientId, String ccyPair, boolean isSpot) {
    // Because the source is 'C', objects made here report `isExternalRequest` as true.
    this(userId, clientId, ccyPair, isSpot, true, 'C');
  }

  /**
   * Full constructor.
   */
  public DefaultRFDS(String userId, String clientId, String ccyPair, boolean isSpot,
                     boolean isWithSpread, char source) {
    this.userId = userId;
    this.clientId = clientId;
    this.ccyPair = ccyPair;
    this.isWithSpread = isWithSpread;
    this.source = source;
    this.isSpot = isSpot;
  }

  public char getSource() {
    return source;
  }

  public String getClientId() {
    return clientId;
  }

  public String getUserId() {
    return userId;
  }

  public String getCcyPair() {
    return ccyPair;
  }

  public boolean isSpreadApplied() {
    return isWithSpread;
  }

  public boolean isSpot() {
    return isSpot;
  }

  public boolean isExternalRequest() {
    // True only when the source is 'C': `"C".indexOf('C')` gives 0, while any other character
    // gives -1.
    return "C".indexOf(source) >= 0;
  }

  public boolean isPartOfFwdOrSwap(){
      return false;
  }

  /**
   * @see com.db.fxplus.coreserver.rfs.RFDS#getL2StreamId()
   */
  public String getL2StreamId() {
    return null;
  }

  public String toString() {
    return "[DefaultRFDS(" +
      "userId=" + userId +
      ", clientId=" + clientId +
      ", ccyPair=" + ccyPair +
      ", isSpreadApplied=" + isWithSpread +
      ", source=" + source +
      ", isSpot=" + isSpot +
      ")]";
  }
}
