/*
 * Serializable holder for one sales spread group: group and node ids, a description, a server
 * timestamp and an array of SpotSalesSpreadCcyPairTO entries. Every setter stores its argument
 * without checks or copies.
 */
package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;
import java.util.Date;

public class SpotSalesSpreadGroupTO implements Serializable {
  
  private static final long serialVersionUID = 1L;
      
  public static final String TAG = "SPOT SALES SPREAD GROUP";
  
  private String spreadGroupId;
  private String nodeId;
  private String spreadGroupDesc;
  /**
   * Starts as an empty array so a fresh group never returns null here; the setter can still store
   * null.
   */
  private SpotSalesSpreadCcyPairTO[] ccyPairSalesSpread = new SpotSalesSpreadCcyPairTO[0];
  private Date serverTimeStamp;
  
  public String getSpreadGroupId() {
    return spreadGroupId;
  }

  public void setSpreadGroupId(String spreadGroupId) {
    this.spreadGroupId = spreadGroupId;
  }

  public String getNodeId() {
    return nodeId;
  }

  public void setNodeId(String nodeId) {
    this.nodeId = nodeId;
  }

  public String getSpreadGroupDesc() {
    return spreadGroupDesc;
  }

  public void setSpreadGroupDesc(String spreadGroupDesc) {
    this.spreadGroupDesc = spreadGroupDesc;
  }

  /**
   * Returns the held array itself rather than a copy.
   */
  public SpotSalesSpreadCcyPairTO[] getCcyPairSalesSpread() {
    return ccyPairSalesSpread;
  }
  
  public void setCcyPairSalesSpread(SpotSalesSpreadCcyPairTO[] ccyPairSalesSpread) {
    this.ccyPairSalesSpread = ccyPairSalesSpread;
  }

  public Date getServerTimeStamp() {
    return serverTimeStamp;
  }

  /**
   * Stores the caller's Date instance, so changes to it later are seen here.
   */
  public void setServerTimeStamp(Date serverTimeStamp) {
    this.serverTimeStamp = serverTimeStamp;
  }

  /**
   * Prints all five fields, including each per-pair entry.
   */
  @Override
  public String toString() {
    final Stringifier stringifier = new Stringifier(this);
    stringifier.add("spreadGroupId", spreadGroupId);
    stringifier.add("nodeId", nodeId);
    stringifier.add("spreadGroupDesc", spreadGroupDesc);
    stringifier.add("ccyPairSalesSpread", ccyPairSalesSpread);
    stringifier.add("serverTimeStamp", serverTimeStamp);
    return stringifier.toString();
  }

}
