/*
 * Declares the callbacks for routing orders, with success and failure forms for one order and for
 * several; failures carry either no detail or a Throwable.
 */
package com.db.fxplus.gui.fxplusapplet.guiserverclient;

import com.db.fxplus.orders.OrderOperationStatus;

import java.util.Vector;

/**
 * 
 * Trade blotter call backs when doing an order routing.
 *
 */
public interface RespondToRouteOrder {
  public void respondRouteOrderSuccess(OrderOperationStatus status);
  public void respondRouteOrderSuccess(String orderId, OrderOperationStatus status);
  public void respondRouteOrderFail();
  public void respondRouteOrderFail(Throwable t);
  public void respondRouteOrderFail(String orderId, Throwable t);
  /**
   * Routed orders are passed in a raw Vector, so element types are not checked at compile time.
   */
  public void respondRouteMultipleOrdersSuccess(Vector orders);
  public void respondRouteMultipleOrdersFail();
  public void respondRouteMultipleFail(Throwable t);
  public void respondRouteMultipleFail(Vector orders, Throwable t);
}
