/*
 * Carries one order id and one status value as a server command, sent by Java externalization.
 * There is no declared constructor, so deserialization uses the implicit public no-arg one and
 * then calls readExternal. readExternal must read the id and then the status, mirroring
 * writeExternal.
 */
package com.db.abfx.cash.client.command.order;

import com.db.fxplus.orders.OrderOperationStatus;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class RequestOrderCommand extends AbstractServerCommand implements Externalizable {
	private static final long serialVersionUID = 1l;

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
		Stringifier s = new Stringifier(this);
		s.add("orderId", orderId);
		s.add("status", status);
		return s.toString();
	}
	/**
	 * Both fields go out as whole objects, the id first and the status second; readExternal casts
	 * them back in that sequence.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(orderId);
		out.writeObject(status);
	}
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		orderId = (String)in.readObject();
		status = (OrderOperationStatus)in.readObject();
	}
}
