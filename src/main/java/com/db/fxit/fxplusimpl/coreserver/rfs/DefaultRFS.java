/*
 * Holds an id, user, client, product request, spread flag, source character and a
 * part-of-forward-or-swap flag, all fixed at construction. The L2 stream id is the only field
 * changed later, through its setter, and it stays null until then. The short constructor fills in
 * spread applied, source 'C' and not part of a forward or swap.
 */
package com.db.fxit.fxplusimpl.coreserver.rfs;

import com.db.fxplus.coreserver.productrequest.PR;
import com.db.fxplus.coreserver.rfs.RFS;

public class DefaultRFS implements RFS {
  private static final long serialVersionUID = 1L;
  private String id;
  private String userId;
  private String clientId;
  private PR pr;
  private boolean isWithSpread;
  private char source;
  private boolean partOfFwdOrSwap;

  /**
   * Stays null until `setL2StreamId` is called; no constructor sets it.
   */
  private String l2StreamId;


  /**
   * Creates an RFS with source 'C' and with spread applied.
   */
  public DefaultRFS(String id, String userId, String clientId, PR pr) {
    this(id, userId, clientId, pr, true, 'C', false);
  }

  /**
   * Full constructor.
   */
  public DefaultRFS(String id, String userId, String clientId, PR pr, boolean isWithSpread, char source, boolean partOfSwap) {
    this.id = id;
    this.userId = userId;
    this.clientId = clientId;
    this.pr = pr;
    this.isWithSpread = isWithSpread;
    this.source = source;
    this.partOfFwdOrSwap = partOfSwap;
  }

  public char getSource() {
    return source;
  }

  public String getId() {
    return id;
  }

  public String getClientId() {
    return clientId;
  }

  public String getUserId() {
    return userId;
  }

  public PR getPR() {
    return pr;
  }

  public boolean isSpreadApplied() {
    return isWithSpread;
  }

  public boolean isExternalRequest() {
    // True only when the source is 'C': `"C".indexOf('C')` is 0, while any other character gives
    // -1.
    return "C".indexOf(source) >= 0;
  }

  public boolean isPartOfFwdOrSwap(){
      return partOfFwdOrSwap;
  }

  /**
   * The text leaves out `partOfFwdOrSwap` and `l2StreamId`.
   */
  public String toString() {
    return "[DefaultRFS(" +
      "id=" + id +
      ", userId=" + userId +
      ", clientId=" + clientId +
      ", pr=" + pr +
      ",spread=" + isWithSpread +
      ",source=" + source +
      ")]";
  }

  /**
   * @see com.db.fxplus.coreserver.rfs.RFS#getL2StreamId()
   */
  public String getL2StreamId() {
    return l2StreamId;
  }

  /**
   * Set the L2 stream id to input stream Id
   */
  public void setL2StreamId(String pL2StreamId) {
    this.l2StreamId = pL2StreamId;
  }
  

}
