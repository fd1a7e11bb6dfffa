/*
 * Carries an order id and a client reference for cancelling a marketplace order, and sends them
 * over the wire through Externalizable. The writer and the reader must use the same field order:
 * orderId first, then clientReference. formatArguments renders both fields as text for display.
 */
package com.db.abfx.cash.client.command;

import com.db.tradingplus.common.command.AbstractServerCommand;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class MarketplaceCancelOrderCommand extends AbstractServerCommand implements Externalizable {
	
	private static final long serialVersionUID = 1L;
	private String clientReference;
	private String orderId;
	
	public String getClientReference() {
		return clientReference;
	}

	public void setClientReference(String clientReference) {
		this.clientReference = clientReference;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public String formatArguments() {
		return new StringBuffer()
			.append("orderId: ").append(orderId)
			.append("; clientReference: ").append(clientReference)
			.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Both strings go through writeObject, so a null value still round-trips. readExternal
		// must read the two values back in this exact order.
		out.writeObject(orderId);
		out.writeObject(clientReference);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		orderId = (String) in.readObject();
		clientReference = (String) in.readObject();
	}

}
