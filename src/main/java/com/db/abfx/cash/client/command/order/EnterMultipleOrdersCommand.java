/*
 * Holds a batch of OrderDetails for a multi-order entry command, together with an array of order
 * ids, an index named invalidOrder and a LocalisedCommandException. formatArguments logs all four.
 * The Externalizable pair sends them in order as two arrays, a raw int and an exception object.
 */
package com.db.abfx.cash.client.command.order;

import com.db.fxplus.orders.OrderDetails;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.command.LocalisedCommandException;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class EnterMultipleOrdersCommand extends AbstractServerCommand implements Externalizable {

    private OrderDetails[] orderDetails;

    private String[] orderIds;

    /**
     * Starts at -1, which is the value written when setInvalidOrder is never called. On
     * deserialization the no-arg constructor sets -1 first, then readExternal overwrites it with
     * the streamed int.
     */
    private int invalidOrder = -1;

    private LocalisedCommandException exception;

    /**
     * This explicit serialVersionUID is part of the stream class descriptor, so changing it makes
     * streams written with the old value fail to read.
     */
    private static final long serialVersionUID = -4241794334239153673L;

    public OrderDetails[] getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(OrderDetails[] anOrderDetails) {
        orderDetails = anOrderDetails;
    }

    public String[] getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(String[] anOrderIds) {
        orderIds = anOrderIds;
    }

    public int getInvalidOrder() {
        return invalidOrder;
    }

    public void setInvalidOrder(int anInvalidOrder) {
        invalidOrder = anInvalidOrder;
    }

    public LocalisedCommandException getException() {
        return exception;
    }

    public void setException(LocalisedCommandException anException) {
        exception = anException;
    }

    public String formatArguments() {
        Stringifier strfr = new Stringifier(this);

        strfr.add("orderDetails", orderDetails);
        strfr.add("orderIds", orderIds);
        strfr.add("invalidOrder", invalidOrder);
        strfr.add("exception", exception);

        return strfr.toString();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(orderDetails);
        out.writeObject(orderIds);
        out.writeInt(invalidOrder);
        out.writeObject(exception);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        orderDetails = (OrderDetails[]) in.readObject();
        orderIds = (String[]) in.readObject();
        invalidOrder = in.readInt();
        exception = (LocalisedCommandException) in.readObject();
    }
}
