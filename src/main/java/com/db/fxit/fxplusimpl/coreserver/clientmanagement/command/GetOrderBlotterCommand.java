/*
 * Sends an order filter and gets back an array of lightweight order records. There is no
 * constructor argument, so the filter must be set before the request is used, and the orders are
 * then filled in as the result. Both fields are plain setter-backed references that stay null
 * until set.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement.command;

import com.db.fxit.fxplusimpl.coreserver.clientmanagement.OrderFilterTO;
import com.db.fxplus.orders.lite.OrderLite;
import com.db.tradingplus.common.command.AbstractServerCommand;

public class GetOrderBlotterCommand extends AbstractServerCommand {
    private static final long serialVersionUID = 1L;

    private OrderFilterTO orderFilter;
    private OrderLite[] orders;

    public OrderFilterTO getOrderFilter() {
        return orderFilter;
    }

    public void setOrderFilter(OrderFilterTO orderFilter) {
        this.orderFilter = orderFilter;
    }

    public OrderLite[] getOrders() {
        return orders;
    }

    public void setOrders(OrderLite[] orders) {
        this.orders = orders;
    }

    public String formatArguments() {
        // Only the filter is logged, through its toString. An unset filter prints "orderFilter:
        // null".
        return new StringBuffer("orderFilter: ").append(orderFilter).toString();
    }
}
