/*
 * Carries a set of order ids and an array of OrderOperationStatus values together as one server
 * command. formatArguments gives both a loggable form, and the Externalizable methods give them a
 * compact stream form. writeExternal and readExternal must stay in step: ids first, then statuses,
 * each as one serialized array object.
 */
package com.db.abfx.cash.client.command.order;

import com.db.fxplus.orders.OrderOperationStatus;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class AcceptMultipleOrdersCommand extends AbstractServerCommand implements Externalizable {

    private static final long serialVersionUID = 1L;

    /**
     * The getter and setter share this array reference with callers, so changing an element after
     * setOrderIds changes what is later logged and written.
     */
    private String[] orderIds;

    private OrderOperationStatus[] statuses;

    public String[] getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(String[] orderIds) {
        this.orderIds = orderIds;
    }

    public OrderOperationStatus[] getStatuses() {
        return statuses;
    }

    public void setStatuses(OrderOperationStatus[] statuses) {
        this.statuses = statuses;
    }

    public String formatArguments() {
        Stringifier strfr = new Stringifier(this);
        strfr.add("orderIds", orderIds);
        strfr.add("statuses", statuses);
        return strfr.toString();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(orderIds);
        out.writeObject(statuses);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        orderIds = (String[]) in.readObject();
        statuses = (OrderOperationStatus[]) in.readObject();
    }

}
