/*
 * Carries one order entry as a full OrderDetails, an OrderLite and an OrderEntryStatus. Each field
 * is written as a single serialized object in the order details, lite, status, and readExternal
 * casts them back in that order. formatArguments logs the same three under their field names. The
 * accessors only read and replace the fields directly.
 */
package com.db.abfx.cash.client.command.order;

import com.db.fxplus.orders.OrderDetails;
import com.db.fxplus.orders.OrderEntryStatus;
import com.db.fxplus.orders.lite.OrderLite;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class EnterOrderCommand extends AbstractServerCommand implements Externalizable {

    private static final long serialVersionUID = 1L;

    private OrderDetails orderDetails;

    private OrderLite orderLite;

    private OrderEntryStatus orderEntryStatus;

    public OrderDetails getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(OrderDetails orderDetails) {
        this.orderDetails = orderDetails;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(orderDetails);
        out.writeObject(orderLite);
        out.writeObject(orderEntryStatus);
    }

    /**
     * Any of the three may be null on the stream because a cast accepts null, so a command written
     * without an OrderLite comes back with orderLite null rather than failing.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        orderDetails = (OrderDetails) in.readObject();
        orderLite = (OrderLite) in.readObject();
        orderEntryStatus = (OrderEntryStatus) in.readObject();
    }

    public String formatArguments() {
        Stringifier strfr = new Stringifier(this);

        strfr.add("orderDetails", orderDetails);
        strfr.add("orderLite", orderLite);
        strfr.add("orderEntryStatus", orderEntryStatus);

        return strfr.toString();
    }

    public OrderEntryStatus getOrderEntryStatus() {
        return orderEntryStatus;
    }

    public void setOrderEntryStatus(OrderEntryStatus orderEntryStatus) {
        this.orderEntryStatus = orderEntryStatus;
    }

    public OrderLite getOrderLite() {
        return orderLite;
    }

    public void setOrderLite(OrderLite orderLite) {
        this.orderLite = orderLite;
    }
}
