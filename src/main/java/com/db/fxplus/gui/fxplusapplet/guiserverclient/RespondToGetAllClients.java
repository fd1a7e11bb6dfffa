package com.db.fxplus.gui.fxplusapplet.guiserverclient;

import com.db.fxit.fxplusimpl.coreserver.clientmanagement.ClientPair;

/**
 * 
 * Call backs when loading the client list.
 *
 */
public interface RespondToGetAllClients {
  /**
   * A class implementing this and RespondToModifyTrade shares one
   * respondTradeModifyFail(Throwable) between both.
   */
  public void respondTradeModifySuccess(ClientPair[] clients);
  public void respondTradeModifyFail(Throwable t);
}
