package com.db.fxplus.gui.fxplusapplet.guiserverclient;

import com.db.fxplus.orders.OrderEntryStatus;
import com.db.tradingplus.common.layout.Screen;

/**
 * 
 * Call backs when replacing an order.
 *
 */
public interface RespondToReplaceOrder {
  /**
   * Declares the callbacks for replacing an order; each form takes the Screen along with either an
   * OrderEntryStatus or, for the second failure form, a Throwable.
   */
  public void respondReplaceOrderSuccess(Screen screen, OrderEntryStatus status);
  public void respondReplaceOrderFail(Screen screen, OrderEntryStatus status);
  public void respondReplaceOrderFail(Screen screen, Throwable t);
}
