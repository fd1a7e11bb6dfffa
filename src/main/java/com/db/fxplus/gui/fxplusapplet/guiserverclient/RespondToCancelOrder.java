/*
 * Declares the callbacks for an order cancel, with success and failure forms for one order and for
 * several; failures carry either no detail or a Throwable.
 */
package com.db.fxplus.gui.fxplusapplet.guiserverclient;

import com.db.fxplus.orders.OrderOperationStatus;

import java.util.Vector;

/**
 * 
 * Trade blotter call backs when doing a cancel order.
 *
 */
public interface RespondToCancelOrder {
  public void respondCancelOrderSuccess(OrderOperationStatus status);
  /**
   * This form identifies the order by ID and by an int version, not by ID alone.
   */
  public void respondCancelOrderSuccess(String orderId, int version, OrderOperationStatus status);
  public void respondCancelOrderFail();
  public void respondCancelFail(Throwable t);
  public void respondCancelFail(String orderId, int version, Throwable t);
  public void respondCancelMultipleOrdersSuccess(Vector orders);
  public void respondCancelMultipleOrdersFail();
  public void respondCancelMultipleFail(Throwable t);
  /**
   * Orders and their versions arrive as two separate raw Vectors.
   */
  public void respondCancelMultipleFail(Vector orders, Vector versions, Throwable t);
}
