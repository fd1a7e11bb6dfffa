/*
 * Declares the callbacks for an order modify, with success and failure forms that may name the
 * order ID, and failures that carry no detail or a Throwable.
 */
package com.db.fxplus.gui.fxplusapplet.guiserverclient;

import com.db.fxplus.orders.OrderOperationStatus;

/**
 * 
 * Trade blotter call backs when doing an order modify.
 *
 */
public interface RespondToModifyOrder {
  public void respondModifyOrderSuccess(OrderOperationStatus status);
  public void respondModifyOrderSuccess(String orderId, OrderOperationStatus status);
  public void respondModifyOrderFail();
  public void respondModifyOrderFail(Throwable t);
  public void respondModifyOrderFail(String orderId, Throwable t);
}
