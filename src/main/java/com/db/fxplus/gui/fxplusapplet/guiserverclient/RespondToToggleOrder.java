/*
 * Declares the callbacks for an order toggle, with success and failure forms for one order and for
 * several; failures come either with no detail or with a Throwable.
 */
package com.db.fxplus.gui.fxplusapplet.guiserverclient;

import com.db.fxplus.orders.OrderOperationStatus;

import java.util.Vector;

/**
 * 
 * Trade blotter call backs when doing an order toggle.
 *
 */
public interface RespondToToggleOrder {
  public void respondToggleOrderSuccess(OrderOperationStatus status);
  public void respondToggleOrderSuccess(String orderId, OrderOperationStatus status);
  public void respondToggleOrderFail();
  public void respondToggleOrderFail(Throwable t);
  public void respondToggleOrderFail(String orderId, Throwable t);
  /**
   * Toggled orders arrive in a raw Vector, so the compiler does not check what it holds.
   */
  public void respondToggleMultipleOrdersSuccess(Vector orders);
  public void respondToggleMultipleOrdersFail();
  public void respondToggleMultipleFail(Throwable t);
  public void respondToggleMultipleFail(Vector orders, Throwable t);
}
