/*
 * Carries an order id, an integer match type and a status as a server command, sent by Java
 * externalization. writeExternal sends the id, the match type as one byte, and then the status.
 * readExternal reads them in that same order, so a change to the field layout must be made on both
 * sides.
 */
package com.db.abfx.cash.client.command.order;

import com.db.fxplus.orders.OrderOperationStatus;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class RouteOrderCommand extends AbstractServerCommand implements Externalizable {
	private static final long serialVersionUID = 1l;

	private String orderId;
	/**
	 * Held as an int, but only its low 8 bits are sent, so only values from -128 to 127 survive a
	 * round trip.
	 */
	private int matchType;
	private OrderOperationStatus status;

	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public int getMatchType() {
		return matchType;
	}
	public void setMatchType(int matchType) {
		this.matchType = matchType;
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
		s.add("matchType", matchType);
		s.add("status", status);
		return s.toString();
	}
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(orderId);
		// writeByte keeps the low 8 bits and readByte returns them sign-extended. For example, 200
		// (0xC8) is read back as -56, while 5 is read back as 5.
		out.writeByte(matchType);
		out.writeObject(status);
	}
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		orderId = (String)in.readObject();
		matchType = in.readByte();
		status = (OrderOperationStatus)in.readObject();
	}
}
