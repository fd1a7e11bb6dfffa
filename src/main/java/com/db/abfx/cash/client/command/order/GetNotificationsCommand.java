/*
 * Carries a client id and an array of OrderNotification for a notifications command.
 * formatArguments logs the id under the label clientId. The Externalizable methods write the id,
 * then the array, as two objects that readExternal casts back in the same order.
 */
package com.db.abfx.cash.client.command.order;

import com.db.fxplus.orders.OrderNotification;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GetNotificationsCommand extends AbstractServerCommand implements Externalizable {

    private static final long serialVersionUID = 1L;

    private String orderClientId;

    /**
     * A null array is written and read back as null, and an empty array stays empty, so code
     * reading getNotifications after deserialization must handle both.
     */
    private OrderNotification[] notifications;

    public String getOrderClientId() {
        return orderClientId;
    }

    public void setOrderClientId(String orderClientId) {
        this.orderClientId = orderClientId;
    }

    public OrderNotification[] getNotifications() {
        return notifications;
    }

    public void setNotifications(OrderNotification[] notifications) {
        this.notifications = notifications;
    }

    public String formatArguments() {
        Stringifier strfr = new Stringifier(this);
        strfr.add("clientId", orderClientId);
        strfr.add("notifications", notifications);
        return strfr.toString();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(orderClientId);
        out.writeObject(notifications);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        orderClientId = (String) in.readObject();
        notifications = (OrderNotification[]) in.readObject();
    }
}
