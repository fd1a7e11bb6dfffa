/*
 * Carries a batch of statuses and order ids as a server command, with plain getters and setters
 * and Java externalization. Unlike the request batch command, the statuses array is written first
 * and the ids array second. readExternal must keep that order, or the casts on read fail.
 */
package com.db.abfx.cash.client.command.order;

import com.db.fxplus.orders.OrderOperationStatus;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ToggleMultipleOrdersCommand extends AbstractServerCommand implements Externalizable {
	private static final long serialVersionUID = 1l;

	/**
	 * The array references are stored and returned without copying. The code does not check that
	 * the two arrays line up in length.
	 */
	private OrderOperationStatus[] statuses;
	private String[] orderIds;

	public OrderOperationStatus[] getStatuses() {
		return statuses;
	}
	public void setStatuses(OrderOperationStatus[] statuses) {
		this.statuses = statuses;
	}
	public String[] getOrderIds() {
		return orderIds;
	}
	public void setOrderIds(String[] orderIds) {
		this.orderIds = orderIds;
	}
	
	public String formatArguments() {
		Stringifier s = new Stringifier(this);
		s.add("statuses", statuses);
		s.add("orderIds", orderIds);
		return s.toString();
	}
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(statuses);
		out.writeObject(orderIds);
	}
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		statuses = (OrderOperationStatus[])in.readObject();
		orderIds = (String[])in.readObject();
	}
}
