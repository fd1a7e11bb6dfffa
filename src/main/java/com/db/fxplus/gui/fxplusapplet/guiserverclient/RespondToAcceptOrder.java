/*
 * Declares the callbacks an implementer receives for an order accept, with success and failure
 * forms for one order and for several; failures arrive either with no detail or with a Throwable.
 */
package com.db.fxplus.gui.fxplusapplet.guiserverclient;

import com.db.fxplus.orders.OrderOperationStatus;

import java.util.Vector;

/**
 * 
 * Trade blotter call backs when doing an order accept.
 *
 */
public interface RespondToAcceptOrder {
  public void respondAcceptOrderSuccess(OrderOperationStatus status);
  public void respondAcceptOrderSuccess(String orderId, OrderOperationStatus status);
  public void respondAcceptOrderFail();
  public void respondAcceptFail(Throwable t);
  public void respondAcceptFail(String orderId, Throwable t);
  /**
   * Accepted orders come in a raw Vector, so the compiler does not check the element type.
   */
  public void respondAcceptMultipleOrdersSuccess(Vector orders);
  public void respondAcceptMultipleOrdersFail();
  public void respondAcceptMultipleFail(Throwable t);
  public void respondAcceptMultipleFail(Vector orders, Throwable t);
}
