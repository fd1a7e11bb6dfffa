/*
 * Carries a single order notification key as a server command, sent by Java externalization. The
 * key is written and read as one object, and formatArguments reports it under the name
 * notificationKey.
 */
package com.db.abfx.cash.client.command.order;

import com.db.fxplus.orders.OrderNotificationKey;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class SetNotificationFlagCommand extends AbstractServerCommand implements Externalizable {
	private static final long serialVersionUID = 1l;

	private OrderNotificationKey notificationKey;

	public OrderNotificationKey getNotificationKey() {
		return notificationKey;
	}
	public void setNotificationKey(OrderNotificationKey notificationKey) {
		this.notificationKey = notificationKey;
	}
	
	public String formatArguments() {
		Stringifier s = new Stringifier(this);
		s.add("notificationKey", notificationKey);
		return s.toString();
	}
	/**
	 * The whole key is sent with writeObject, so its own class must be serializable for the write
	 * to succeed.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(notificationKey);
	}
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		notificationKey = (OrderNotificationKey)in.readObject();
	}
}
