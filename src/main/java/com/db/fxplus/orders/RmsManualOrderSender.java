/*
 * Sends, cancels, removes or checks an order leg by leg, and cancel and remove may fail with
 * either OrderException or OrderOperationException.
 */
package com.db.fxplus.orders;

public interface RmsManualOrderSender {

 public abstract void sendOrder(Order order) throws OrderException;

     public void cancelOrder(Order order, int legNum) throws OrderException, OrderOperationException;

    /**
     * This form of cancel adds a comment and a flag that suppresses the cancelled-order failure
     * notification.
     */
    public void cancelOrder(Order order, int legNum, String comment, boolean suppressCancelledOrderFailedNotification) throws OrderException, OrderOperationException;

    public void removeOrder(Order order, int legNum) throws OrderException, OrderOperationException;

    public boolean checkOrder(Order order, int legNum) throws OrderException;

}
