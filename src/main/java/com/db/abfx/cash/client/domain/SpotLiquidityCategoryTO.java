/*
 * Serializable holder for one liquidity category: category and node ids, a description, a server
 * timestamp and an array of per-pair SpotLiquidityCcyPairTO entries. It is a plain bean with no
 * validation; every setter stores its argument as given, including null.
 */
package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;
import java.util.Date;

/**
 * @see SpotLiquidityCcyPairTO
 */
public class SpotLiquidityCategoryTO implements Serializable {
  
  private static final long serialVersionUID = 1L;
      
  public static final String TAG = "SPOT LIQUIDITY CATEGORY";
  
  private String categoryId;
  private String nodeId;
  private String categoryDesc;
  /**
   * Starts as an empty array, so a fresh instance never reports a null array, though the setter
   * can still store one.
   */
  private SpotLiquidityCcyPairTO[] ccyPairLiquidity = new SpotLiquidityCcyPairTO[0];
  private Date serverTimeStamp;
  
  public String getCategoryId() {
    return categoryId;
  }

  public void setCategoryId(String categoryId) {
    this.categoryId = categoryId;
  }

  public String getNodeId() {
    return nodeId;
  }

  public void setNodeId(String nodeId) {
    this.nodeId = nodeId;
  }

  public String getCategoryDesc() {
    return categoryDesc;
  }

  public void setCategoryDesc(String categoryDesc) {
    this.categoryDesc = categoryDesc;
  }

  /**
   * Returns the held array itself, so changes made to its elements by a caller show up in this
   * object.
   */
  public SpotLiquidityCcyPairTO[] getCcyPairLiquidity() {
    return ccyPairLiquidity;
  }
  
  public void setCcyPairLiquidity(SpotLiquidityCcyPairTO[] ccyPairLiquidity) {
    this.ccyPairLiquidity = ccyPairLiquidity;
  }

  public Date getServerTimeStamp() {
    return serverTimeStamp;
  }

  /**
   * The Date is stored without a copy, so later changes to it by the caller also change this
   * value.
   */
  public void setServerTimeStamp(Date serverTimeStamp) {
    this.serverTimeStamp = serverTimeStamp;
  }

  /**
   * Includes every field, with the per-pair entries rendered through the array.
   */
  @Override
  public String toString() {
    final Stringifier stringifier = new Stringifier(this);
    stringifier.add("categoryId", categoryId);
    stringifier.add("nodeId", nodeId);
    stringifier.add("categoryDesc", categoryDesc);
    stringifier.add("ccyPairLiquidity", ccyPairLiquidity);
    stringifier.add("serverTimeStamp", serverTimeStamp);
    return stringifier.toString();
  }

}
