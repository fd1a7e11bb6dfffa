package com.db.fxit.fxplusimpl.orders;

import com.db.fxplus.orders.OrderOperationStatus;
import com.db.fxplus.orders.lite.OrderLite;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.localisation.ResourceData;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Default implementation of <code>OrderOperationStatus</code>.
 */
public class DefaultOrderOperationStatus implements OrderOperationStatus
{

	private static final long serialVersionUID = 1L;

	/** Overall status (success or failure) of the operation */
	private int status = 0;

	/**
	 * If status is not successful this value can provide more detail on why
	 * the request was rejected.
	 */
	private int reasonCode = -1;

	/**
	 * if status is successful the order will be populated with the new order.
	 */
	private OrderLite order = null;

	/** message to describe the error/status */
	private String message = null;

	/**
	 * localisation data which builds a translated message to describe the
	 * error/status
	 */
	private ResourceData resourceData = null;

	public DefaultOrderOperationStatus(int status) {
		this.status = status;
	}

	public DefaultOrderOperationStatus(int status, String message) {
		this.status = status;
		this.message = message;
	}

	public DefaultOrderOperationStatus(int status, ResourceData resourceData) {
		this.status = status;
		this.resourceData = resourceData;
	}

	/**
	 * Only reached when the argument's static type is Object, since String and ResourceData have
	 * their own overloads with the same effect. Other types leave both message fields null.
	 */
	public DefaultOrderOperationStatus(int status, Object messageData) {
		this.status = status;
		if (messageData instanceof ResourceData) {
			resourceData = (ResourceData) messageData;
		} else if (messageData instanceof String) {
			message = (String) messageData;
		}
	}

	public DefaultOrderOperationStatus(int status, String message,
			int reasonCode) {
		this.status = status;
		this.message = message;
		this.reasonCode = reasonCode;
	}

	public DefaultOrderOperationStatus(int status, int reasonCode,
			ResourceData resourceData) {
		this.status = status;
		this.reasonCode = reasonCode;
		this.resourceData = resourceData;
	}

	public DefaultOrderOperationStatus(OrderLite orderLite) {
		// Every constructor that takes an OrderLite marks the status as success. reasonCode keeps
		// its default of -1.
		this.status = 1;// success
		this.order = orderLite;
	}

	public DefaultOrderOperationStatus(OrderLite orderLite,
			ResourceData resourceData) {
		// this(orderLite) must run first; it sets status and order before resourceData is added.
		this(orderLite);
		this.resourceData = resourceData;
	}

	public DefaultOrderOperationStatus(OrderLite orderLite, String message) {
		this(orderLite);
		this.message = message;
	}

	/**
	 * No args constructor used for externalization purposes. DO NOT USE!!
	 */
	public DefaultOrderOperationStatus() {
		// do nothing
	}

	public int getReasonCode() {
		return reasonCode;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Never returns null: the localised text wins over message, and "" is returned when neither is
	 * set.
	 */
	public String getMessage() {

		if (resourceData != null) {
			return resourceData.getLocalisedMessage(ProductType.FX);
		}
		if (message != null) {
			return message;
		}
		return "";
	}

	public OrderLite getOrder() {
		return order;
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
		// When an order is present, message and reasonCode are left out of the text.
		if (order == null) {
			sBuffer.append(", message=").append(this.getMessage());
			sBuffer.append(", reasonCode=").append(reasonCode);
			sBuffer.append(")]");
		} else {
			sBuffer.append(", order=").append(order);
			sBuffer.append(")]");
		}
		return sBuffer.toString();
	}

	/**
	 * @see Externalizable#writeExternal(ObjectOutput)
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		// Here message is written before resourceData, the reverse of DefaultOrderEntryStatus.
		// readExternal must mirror this order.
		out.writeInt(status);
		out.writeInt(reasonCode);
		out.writeObject(order);
		out.writeObject(message);
		out.writeObject(resourceData);
	}

	/**
	 * @see Externalizable#readExternal(ObjectInput)
	 */
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		status = in.readInt();
		reasonCode = in.readInt();
		order = (OrderLite) in.readObject();
		message = (String) in.readObject();
		resourceData = (ResourceData) in.readObject();
	}

}
