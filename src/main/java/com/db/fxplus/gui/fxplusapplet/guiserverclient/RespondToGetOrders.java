package com.db.fxplus.gui.fxplusapplet.guiserverclient;

import java.util.Vector;

/**
 * 
 * Call backs when loading the list of orders.
 *
 */
@SuppressWarnings("unchecked")
public interface RespondToGetOrders {
  /**
   * The order list is a raw Vector, so implementations must cast the elements.
   */
  public void respondGetOrdersSuccess(Vector orderList);
  public void respondGetOrdersFail();
  public void respondGetOrdersFail(Throwable t);
}
