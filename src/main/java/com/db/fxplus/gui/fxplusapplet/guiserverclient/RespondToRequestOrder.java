/*
 * Declares the callbacks for an order request, with success and failure forms for one order and
 * for several; failures come either with no detail or with a Throwable.
 */
package com.db.fxplus.gui.fxplusapplet.guiserverclient;

import com.db.fxplus.orders.OrderOperationStatus;

import java.util.Vector;

/**
 * 
 * Trade blotter call backs when doing an order request.
 *
 */
public interface RespondToRequestOrder {
  public void respondRequestOrderSuccess(OrderOperationStatus status);
  public void respondRequestOrderSuccess(String orderId, OrderOperationStatus status);
  public void respondRequestOrderFail();
  public void respondRequestOrderFail(Throwable t);
  public void respondRequestOrderFail(String orderId, Throwable t);
  /**
   * The requested orders arrive in a raw Vector, so the compiler does not check its elements.
   */
  public void respondRequestMultipleOrdersSuccess(Vector orders);
  public void respondRequestMultipleOrdersFail();
  public void respondRequestMultipleFail(Throwable t);
  public void respondRequestMultipleFail(Vector orders, Throwable t);
}
