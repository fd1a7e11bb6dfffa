package com.db.fxplus.gui.fxplusapplet.guiserverclient;

import com.db.fxplus.coreserver.trading.ModificationTradeResult;

/**
 * 
 * Trade blotter call backs when doing a trade modify.
 *
 */
public interface RespondToModifyTrade {
  /**
   * A class implementing this and RespondToGetAllClients shares one
   * respondTradeModifyFail(Throwable) between both.
   */
  public void respondTradeModifySuccess(ModificationTradeResult result);
  public void respondTradeModifyFail(Throwable t);
}
