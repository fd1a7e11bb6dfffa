/*
 * Declares the callbacks for an order execute, covering success and failure for one order and for
 * several; each failure comes with no detail or with a Throwable.
 */
package com.db.fxplus.gui.fxplusapplet.guiserverclient;

import com.db.fxplus.orders.OrderOperationStatus;

import java.util.Vector;

/**
 * 
 * Trade blotter call backs when doing an order execute.
 *
 */
public interface RespondToExecuteOrder {
  public void respondExecuteOrderSuccess(OrderOperationStatus status);
  /**
   * This form names the order by ID and int version.
   */
  public void respondExecuteOrderSuccess(String orderId, int version, OrderOperationStatus status);
  public void respondExecuteOrderFail();
  public void respondExecuteOrderFail(Throwable t);
  public void respondExecuteOrderFail(String orderId, int version, Throwable t);
  public void respondExecuteMultipleOrdersSuccess(Vector orders);
  public void respondExecuteMultipleOrdersFail();
  public void respondExecuteMultipleFail(Throwable t);
  /**
   * The failed orders and their versions are passed as two separate raw Vectors.
   */
  public void respondExecuteMultipleFail(Vector orders, Vector versions, Throwable t);
}
