/*
 * Serializable per-client sales spread setup: a ClientPK, two EUR border amounts and three arrays
 * of spread group ids, with a server timestamp. The borders default to 1,000,000 and 30,000,000
 * and the id arrays to empty arrays. Nothing checks that the first border stays below the second
 * or that ids are unique.
 */
package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;
import java.util.Date;

public class SpotSalesSpreadTO implements Serializable {
  
  private static final long serialVersionUID = 1L;
      
  public static final String TAG = "SPOT SALES SPREAD";
  
  /**
   * Left null until set; no default client is assigned.
   */
  private ClientPK clientPK;
  /**
   * In EUR
   */
  private double tier12BorderEur = 1000000;
  /**
   * In EUR
   */
  private double tier23BorderEur = 30000000;
  /**
   * Each tier starts as an empty array, so a fresh instance has no null tiers.
   */
  private String[] tier1SpreadGroupIds = new String[0];
  private String[] tier2SpreadGroupIds = new String[0];
  private String[] tier3SpreadGroupIds = new String[0];
  private Date serverTimeStamp;
  
  public ClientPK getClientPK() {
    return clientPK;
  }

  public void setClientPK(ClientPK clientPK) {
    this.clientPK = clientPK;
  }

  public double getTier12BorderEur() {
    return tier12BorderEur;
  }

  public void setTier12BorderEur(double tier12BorderEur) {
    this.tier12BorderEur = tier12BorderEur;
  }

  public double getTier23BorderEur() {
    return tier23BorderEur;
  }

  public void setTier23BorderEur(double tier23BorderEur) {
    this.tier23BorderEur = tier23BorderEur;
  }

  /**
   * Returns the held array, so element changes made by a caller alter this object.
   */
  public String[] getTier1SpreadGroupIds() {
    return tier1SpreadGroupIds;
  }

  public void setTier1SpreadGroupIds(String[] tier1SpreadGroupIds) {
    this.tier1SpreadGroupIds = tier1SpreadGroupIds;
  }

  public String[] getTier2SpreadGroupIds() {
    return tier2SpreadGroupIds;
  }

  public void setTier2SpreadGroupIds(String[] tier2SpreadGroupIds) {
    this.tier2SpreadGroupIds = tier2SpreadGroupIds;
  }

  public String[] getTier3SpreadGroupIds() {
    return tier3SpreadGroupIds;
  }

  public void setTier3SpreadGroupIds(String[] tier3SpreadGroupIds) {
    this.tier3SpreadGroupIds = tier3SpreadGroupIds;
  }

  public Date getServerTimeStamp() {
    return serverTimeStamp;
  }

  public void setServerTimeStamp(Date serverTimeStamp) {
    this.serverTimeStamp = serverTimeStamp;
  }

  /**
   * clientPK is not part of the string output; only the borders, tier ids and timestamp are.
   */
  @Override
  public String toString() {
    final Stringifier stringifier = new Stringifier(this);
    stringifier.add("tier12BorderEur", tier12BorderEur);
    stringifier.add("tier23BorderEur", tier23BorderEur);
    stringifier.add("tier1SpreadGroupIds", tier1SpreadGroupIds);
    stringifier.add("tier2SpreadGroupIds", tier2SpreadGroupIds);
    stringifier.add("tier3SpreadGroupIds", tier3SpreadGroupIds);
    stringifier.add("serverTimeStamp", serverTimeStamp);
    return stringifier.toString();
  }

}
