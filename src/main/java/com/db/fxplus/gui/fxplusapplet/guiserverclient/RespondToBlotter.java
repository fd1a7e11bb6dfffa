package com.db.fxplus.gui.fxplusapplet.guiserverclient;

import com.db.fxplus.entitylite.TradeLite;

/**
 * 
 * Trade blotter call backs when getting the initial list of trades.
 *
 */

public interface RespondToBlotter {
  /**
   * Success delivers the initial trades as TradeLite rows; failure gives only the Throwable.
   */
  public void respondBlotterSuccess(TradeLite[] tradeList);
  public void respondBlotterFail(Throwable t);
}
