/*
 * Carries an order id and an OrderOperationStatus for a modify-order command. formatArguments logs
 * both, and the Externalizable pair moves them as two objects, id then status.
 */
package com.db.abfx.cash.client.command.order;

import com.db.fxplus.orders.OrderOperationStatus;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ModifyOrderCommand extends AbstractServerCommand implements Externalizable {

    private static final long serialVersionUID = 1L;

    private String orderId;
    private OrderOperationStatus status;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public OrderOperationStatus getStatus() {
        return status;
    }

    public void setStatus(OrderOperationStatus status) {
        this.status = status;
    }

    public String formatArguments() {
        // Builds the same name-value log form as the other order commands, with labels matching
        // the field names.
        Stringifier s = new Stringifier(this);
        s.add("orderId", orderId);
        s.add("status", status);
        return s.toString();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(orderId);
        out.writeObject(status);
    }

    /**
     * Must read in write order. A field added to writeExternal needs a read at the same position,
     * or each later read would cast the wrong object and throw ClassCastException.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        orderId = (String) in.readObject();
        status = (OrderOperationStatus) in.readObject();
    }

}
