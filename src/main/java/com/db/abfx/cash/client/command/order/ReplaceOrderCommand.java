/*
 * Carries an order id, a replacement OrderDetails and an OrderEntryStatus for a replace-order
 * command. All three cross the stream as serialized objects in the order id, details, status, and
 * formatArguments logs them.
 */
package com.db.abfx.cash.client.command.order;

import com.db.fxplus.orders.OrderDetails;
import com.db.fxplus.orders.OrderEntryStatus;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ReplaceOrderCommand extends AbstractServerCommand implements Externalizable {

    private static final long serialVersionUID = 1L;

    private String orderId;
    private OrderDetails orderDetails;
    /**
     * Typed as OrderEntryStatus rather than the OrderOperationStatus of the accept, cancel and
     * modify commands, so the status cast in readExternal must use this type.
     */
    private OrderEntryStatus status;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public OrderDetails getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(OrderDetails orderDetails) {
        this.orderDetails = orderDetails;
    }

    public OrderEntryStatus getStatus() {
        return status;
    }

    public void setStatus(OrderEntryStatus status) {
        this.status = status;
    }

    public String formatArguments() {
        Stringifier strfr = new Stringifier(this);
        strfr.add("orderId", orderId);
        // OrderDetails is logged under the short label od.
        strfr.add("od", orderDetails);
        strfr.add("status", status);
        return strfr.toString();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(orderId);
        out.writeObject(orderDetails);
        out.writeObject(status);
    }

    /**
     * Casts in the same order writeExternal writes: id, details, status; null for any of them is
     * read back as null.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        orderId = (String) in.readObject();
        orderDetails = (OrderDetails) in.readObject();
        status = (OrderEntryStatus) in.readObject();
    }

}
