package com.db.fxplus.gui.fxplusapplet.guiserverclient;

import com.db.fxplus.coreserver.trading.TradeResult;

/**
 * 
 * Trade blotter call backs when doing a trade.
 *
 */

public interface RespondToTradeRequest {
  /**
   * Success delivers a TradeResult; failure gives only the Throwable.
   */
  public void respondTradeRequestSuccess(TradeResult result);
  public void respondTradeRequestFail(Throwable t);
}
