package com.db.fxplus.entity;

import com.db.tradingplus.common.entity.Entity;

/**
 * Fx permission representation adapted to the needs of the gui.
 *
 *
 */
public interface GuiFXPermission extends Entity {
  public String getCcyPair();
  public String getNearTenor();
  public String getFarTenor();
  public boolean isTradeable();
  public boolean isStreamingAllowed();
  public boolean isRFSAllowed();
  /**
   * Can be passed to ProductClass.DoubleDispatcher, which throws IllegalArgumentException for any
   * value other than its five constants.
   */
  public String getProductClass();
  public boolean hasNDFCcy();
  
 /**
   * Returns true if ccy pair is an EFP product
   */
  public boolean isEfp();
}
