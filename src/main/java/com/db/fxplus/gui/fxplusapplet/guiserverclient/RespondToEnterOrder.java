package com.db.fxplus.gui.fxplusapplet.guiserverclient;

import com.db.fxplus.orders.OrderEntryStatus;
import com.db.tradingplus.common.layout.Screen;

/**
 * 
 * Call backs when entering an order from an Order Panel.
 *
 */
public interface RespondToEnterOrder {
  /**
   * Each result carries the Screen that entered the order, so the response can go back to that
   * panel.
   */
  public void respondEnterOrderSuccess(Screen screen, OrderEntryStatus status);
  public void respondEnterOrderFail(Screen screen, OrderEntryStatus status);
  public void respondEnterOrderFail(Screen screen, Throwable t);
}
