/*
 * Carries a batch of order ids and their status values as a server command, with plain getters and
 * setters and Java externalization for transport. writeExternal sends the ids array and then the
 * statuses array, and readExternal reads them back in that same order. Swapping either side would
 * make the array casts fail.
 */
package com.db.abfx.cash.client.command.order;

import com.db.fxplus.orders.OrderOperationStatus;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class RequestMultipleOrdersCommand extends AbstractServerCommand implements Externalizable {
	private static final long serialVersionUID = 1l;

	/**
	 * The setters and getters pass the array reference itself, so later changes by the caller show
	 * through. Nothing checks that orderIds and statuses have the same length.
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
	
	/**
	 * Builds a readable form of the two arrays under their field names for the command's argument
	 * text.
	 */
	public String formatArguments() {
		Stringifier s = new Stringifier(this);
		s.add("orderIds", orderIds);
		s.add("statuses", statuses);
		return s.toString();
	}
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(orderIds);
		out.writeObject(statuses);
	}
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		orderIds = (String[])in.readObject();
		statuses = (OrderOperationStatus[])in.readObject();
	}
}
