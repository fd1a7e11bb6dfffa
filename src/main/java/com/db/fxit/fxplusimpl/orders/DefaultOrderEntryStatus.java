/*
 * Carries the outcome of an order entry: an int status where 1 means valid, an optional order id,
 * and a message held either as localisable ResourceData or as plain text. getMessage prefers the
 * localised text, then the plain text, then an empty string, and toString uses it. Fields are
 * externalized in a fixed order, and readExternal must read them back in that same order.
 */
package com.db.fxit.fxplusimpl.orders;

import com.db.fxplus.orders.OrderEntryStatus;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.localisation.ResourceData;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DefaultOrderEntryStatus implements OrderEntryStatus {

	private static final long serialVersionUID = 1L;

	private int status;
	private String orderId = null;
	private ResourceData resourceData = null;
	private String message = null;

	public DefaultOrderEntryStatus(int status) {
		this.status = status;
	}

	/**
	 * A call whose second argument is a String resolves to this constructor at compile time. The
	 * String becomes the order id, and the message stays null.
	 */
	public DefaultOrderEntryStatus(int status, String orderId) {
		this.status = status;
		this.orderId = orderId;
	}

	public DefaultOrderEntryStatus(int status, String message, String orderId) {
		this.status = status;
		this.message = message;
		this.orderId = orderId;
	}

	public DefaultOrderEntryStatus(int status, ResourceData resourceData) {
		this(status, resourceData, null);
	}

	/**
	 * Chosen only when the argument's static type is neither String nor ResourceData, for example
	 * Object. Any other runtime type leaves both message fields null.
	 */
	public DefaultOrderEntryStatus(int status, Object messageData) {
		this.status = status;
		if (messageData instanceof ResourceData) {
			resourceData = (ResourceData) messageData;
		} else if (messageData instanceof String) {
			message = (String) messageData;
		}
	}

	public DefaultOrderEntryStatus(int status, ResourceData resourceData,
			String orderId) {
		this.status = status;
		this.orderId = orderId;
		this.resourceData = resourceData;
	}

	/**
	 * No args constructor used for externalization purposes. DO NOT USE!!
	 */
	public DefaultOrderEntryStatus() {
		// do nothing
	}

	public int getStatus() {
		return status;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getMessage() {

		// The FX-localised text wins even when a plain message is also set.
		if (resourceData != null) {
			return resourceData.getLocalisedMessage(ProductType.FX);
		}
		if (message != null) {
			return message;
		}
		return "";
	}

	public boolean isValid() {
		return (status == 1);
	}

	public ResourceData getResourceData() {
		return resourceData;
	}

	public String toString() {

		StringBuffer sBuffer = new StringBuffer("[DefaultOrderEntryStatus");
		sBuffer.append("(status=").append(status);
		sBuffer.append(",orderId=");
		sBuffer.append(orderId);
		sBuffer.append(",message=").append(this.getMessage());
		sBuffer.append(")]");
		return sBuffer.toString();
	}

	/**
	 * @see Externalizable#writeExternal(ObjectOutput)
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(status);
		out.writeObject(orderId);
		out.writeObject(resourceData);
		out.writeObject(message);
	}

	/**
	 * @see Externalizable#readExternal(ObjectInput)
	 */
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		status = in.readInt();
		orderId = (String) in.readObject();
		resourceData = (ResourceData) in.readObject();
		message = (String) in.readObject();
	}

}
