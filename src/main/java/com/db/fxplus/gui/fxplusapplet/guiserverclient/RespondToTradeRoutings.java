package com.db.fxplus.gui.fxplusapplet.guiserverclient;

import java.util.Vector;

/**
 * 
 * Trade routings and routing persistence call backs.
 *
 */
public interface RespondToTradeRoutings {
  
  /** Response to trade routings get success. */
  @SuppressWarnings("unchecked")
  public void respondGetRoutingsSuccess(Vector tradeRoutings);
  /** Response to trade routings get fail, with exception. */
  public void respondGetRoutingsFail(Throwable t);

  /** Response to trade routings save success. */
  @SuppressWarnings("unchecked")
  public void respondSaveRoutingsSuccess(Vector tradeRoutings);
  /** Response to trade routings being saved, failed, with exception. */
  public void respondSaveRoutingsFail(Throwable t);

}
