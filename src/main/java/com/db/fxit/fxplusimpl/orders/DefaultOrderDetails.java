/*
 * Holds the header fields of an order together with its legs, checks them with validate, and
 * writes and reads them in a fixed order for externalization. The constructor stores the caller's
 * Vector itself rather than a copy. getOrderLegDetails returns a typed snapshot of that Vector,
 * while validate, toString and writeExternal read it directly. validate checks the legs first,
 * then the order fields, and returns the message of the first failed check. It returns Order
 * Details OK only when every check passes.
 */
package com.db.fxit.fxplusimpl.orders;

import com.db.fxplus.orders.OrderDetails;
import com.db.fxplus.orders.OrderLegDetails;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

public class DefaultOrderDetails implements OrderDetails {

	private static final long serialVersionUID = 2L;

	private String clientId;
	/**
	 * A value of -1 marks an unset order type or match type, and validate rejects it.
	 */
	private int orderType;
	private int matchType;
	private String boCity;
	private String boStartTime;
	private String boEndTime;

	private String expirationCity;
	private String expirationTime;

	private String originatorId;
	private String entryTime;
	private String contactUserId;
	private String contactName;
	private String contactPhone;
	private String contactAltPhone;
	private String memo;
	private boolean createBTB;
	/**
	 * Elements must be OrderLegDetails, because validate casts them and the array copies store
	 * them in OrderLegDetails arrays. After the no-argument constructor this is null until
	 * readExternal fills it.
	 */
	private Vector orderLegDetailsList;

	private String onBehalfOfClientId;
	/**
	 * The constructor does not set this; only setRequestRef or readExternal assign it.
	 */
	private String requestRef;

	/**
	 * @param clientId
	 *            Id of the client placing the order.
	 * @param orderType
	 *            Order type.
	 * @param matchType
	 *            Match type.
	 * @param boCity
	 *            Blackout city.
	 * @param boStartTime
	 *            Blackout start time.
	 * @param boEndTime
	 *            Blackout end time.
	 * @param orderLegDetailsList
	 *            List of OrderLegDetails.
	 */
	public DefaultOrderDetails(String clientId, int orderType, int matchType,
			String boCity, String boStartTime, String boEndTime,
			String expirationCity, String expirationTime,
			String originatorId, String entryTime, String contactUserId,
			String contactName, String contactPhone, String contactAltPhone,
			String memo, boolean createBTB, String onBehalfOfClientId,
			Vector orderLegDetailsList) {

		this.clientId = clientId;
		this.orderType = orderType;
		this.matchType = matchType;

		this.boCity = boCity;
		this.boStartTime = boStartTime;
		this.boEndTime = boEndTime;

		this.expirationCity = expirationCity;
		this.expirationTime = expirationTime;

		this.originatorId = originatorId;
		this.entryTime = entryTime;
		this.contactUserId = contactUserId;
		this.contactName = contactName;
		this.contactPhone = contactPhone;
		this.contactAltPhone = contactAltPhone;
		this.memo = memo;
		this.createBTB = createBTB;
		this.onBehalfOfClientId = onBehalfOfClientId;
		// Kept by reference, so later changes to the caller's Vector show up here.
		this.orderLegDetailsList = orderLegDetailsList;

	}

	/**
	 * No args constructor used for externalization purposes. DO NOT USE!!
	 */
	public DefaultOrderDetails() {
		// do nothing
	}

	public String getClientId() {
		return clientId;
	}

	public int getOrderType() {
		return orderType;
	}

	public int getMatchType() {
		return matchType;
	}

	public String getBoCity() {
		return boCity;
	}

	public String getBoStartTime() {
		return boStartTime;
	}

	public String getBoEndTime() {
		return boEndTime;
	}

	public String getExpirationCity() {
		return expirationCity;
	}

	public String getExpirationTime() {
		return expirationTime;
	}

	public String getOriginatorId() {
		return originatorId;
	}

	public String getContactUserId() {
		return contactUserId;
	}

	public String getContactName() {
		return contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public String getContactAltPhone() {
		return contactAltPhone;
	}

	public String getMemo() {
		return memo;
	}

	public boolean getCreateBTB() {
		return createBTB;
	}

	public String getOnBehalfOfClientId() {
		return onBehalfOfClientId;
	}

	public OrderLegDetails[] getOrderLegDetails() {
		OrderLegDetails[] tempLegs;
		// Vector's own methods lock this same object, so no add or remove made through them can
		// change the size between the size calls and copyInto.
		synchronized (orderLegDetailsList) {
			tempLegs = new OrderLegDetails[orderLegDetailsList.size()];
			Object[] temp = new Object[orderLegDetailsList.size()];
			orderLegDetailsList.copyInto(temp);
			// copyInto yields an Object array, and arraycopy moves it into the typed array. An
			// element that is not an OrderLegDetails throws ArrayStoreException.
			System.arraycopy(temp, 0, tempLegs, 0, orderLegDetailsList.size());
		}
		return tempLegs;
	}

	public String toString() {

		StringBuffer sBuffer = new StringBuffer("[DefaultOrderDetails");
		sBuffer.append("(clientId=").append(clientId);
		sBuffer.append(", orderType=").append(orderType);
		sBuffer.append(", matchType=").append(matchType);
		sBuffer.append(", boCity=").append(boCity);
		sBuffer.append(", boStartTime=").append(boStartTime);
		sBuffer.append(", boEndTime=").append(boEndTime);

		sBuffer.append(", expirationCity=").append(expirationCity);
		sBuffer.append(", expirationTime=").append(expirationTime);

		sBuffer.append(", originatorId=").append(originatorId);
		sBuffer.append(", entryTime=").append(entryTime);
		sBuffer.append(", contactUserId=").append(contactUserId);
		sBuffer.append(", contactName=").append(contactName);
		sBuffer.append(", contactPhone=").append(contactPhone);
		sBuffer.append(", contactAltPhone=").append(contactAltPhone);
		sBuffer.append(", memo=").append(memo);
		sBuffer.append(", createBTB=").append(createBTB);
		sBuffer.append(", onBehalfOfClientId=").append(onBehalfOfClientId);
		sBuffer.append(", requestRef=").append(requestRef);

		// Each leg's text is appended straight after requestRef, with no separator between legs.
		Enumeration orderLegDetails = this.orderLegDetailsList.elements();
		while (orderLegDetails.hasMoreElements()) {
			sBuffer.append(orderLegDetails.nextElement().toString());
		}

		sBuffer.append(")]");
		return sBuffer.toString();
	}

	/**
	 * Checks run in this order and stop at the first failure: legs, order type, match type, client
	 * id, expiration, blackout, phone 1, name, phone 2.
	 */
	public String validate() {
		for (int i = 0; i < orderLegDetailsList.size(); i++) {
			String legValidationResponse = ((OrderLegDetails) orderLegDetailsList
					.elementAt(i)).validate();
			// A leg passes only when its validate returns exactly Order Leg Details OK; any other
			// text is returned unchanged.
			if (!legValidationResponse.equals("Order Leg Details OK"))
				return legValidationResponse;

		}

		if (getOrderType() == -1) {
			return "Please input valid order type";
		}
		if (getMatchType() == -1) {
			return "Please input valid match type";
		}
		if (isBlank(getClientId())) {
			return "Please input valid client id";
		}

		// Expiration rules, compared after trimming: the city GTC needs a blank time, and any
		// other city needs a time that OrderUtilities.isValidOrderEntryTime accepts. For example,
		// city LDN with a blank time returns the date / time message.
		if (isBlank(getExpirationCity())) {
			return "Please input expiration city";
		} else if (!isBlank(getExpirationCity())
				&& !getExpirationCity().trim().equals("GTC")
				&& isBlank(getExpirationTime())) {
			return "Please input expiration date / time";
		} else if (getExpirationCity().trim().equals("GTC")
				&& !isBlank(getExpirationTime())) {
			return "Please input valid expiration information";
		} else {
			// Reached only for a non-GTC city with a time, or for GTC with a blank time, so the
			// format check runs only in the first case.
			if (!getExpirationCity().trim().equals("GTC")) {
				if (!OrderUtilities
						.isValidOrderEntryTime(getExpirationTime())) {
					return "Please input valid expiration information";
				}
			}
		}

		if (!isBlank(getExpirationCity())
				&& !getExpirationCity().trim().equals("GTC")
				&& isBlank(getExpirationTime())) {
			return "Please input expiration date / time";
		} else if (getExpirationCity().trim().equals("GTC")
				&& !isBlank(getExpirationTime())) {
			return "Please select an expiration city";
		}

		// Blackout times are checked only when a blackout city is given, and then both start and
		// end are required.
		if (!isBlank(getBoCity())) {
			if (isBlank(getBoStartTime())) {
				return "Please input blackout start time";
			} else if (isBlank(getBoEndTime())) {
				return "Please input blackout end time";
			} else {
				// Takes the last five characters of each time after OrderUtilities.removeSeconds
				// and turns each colon into 0, so 10:30 becomes 10030. Equal start and end results
				// are rejected. A result shorter than five characters makes substring throw
				// StringIndexOutOfBoundsException.
				String s1 = OrderUtilities.removeSeconds(getBoStartTime());
				String s2 = OrderUtilities.removeSeconds(getBoEndTime());
				s1 = s1.substring(s1.length() - 5, s1.length()).replace(':',
						'0');
				s2 = s2.substring(s2.length() - 5, s2.length()).replace(':',
						'0');

				if (s1.equals(s2)) {
					return "Please input different times for blackout start and blackout end";
				}
			}
		}

		// there must be a valid phone number and name
		if (getContactPhone() == null || getContactPhone().length() == 0) {
			return "Please fill in Phone 1 field";
		} else if (getContactPhone().length() > 30) {
			// The 30-character limit covers phone 1, name and phone 2, and counts raw length.
			return "Phone 1 field must be no longer than 30 characters long";
		}

		if (getContactName() == null || getContactName().length() == 0) {
			return "Please fill in Name field";
		} else if (getContactName().length() > 30) {
			return "Name field must be no longer than 30 characters long";
		}

		// Phone 2 is optional; when it is too long, the message ends with the entered value.
		if (getContactAltPhone() != null && getContactAltPhone().length() > 30) {
			return new StringBuffer()
					.append("Phone 2 field must be no longer than 30 characters long: ")
					.append(getContactAltPhone()).toString();
		}

		return "Order Details OK";
	}

	/**
	 * True for null, or for text that is empty after trimming, such as three spaces.
	 */
	private boolean isBlank(String s) {
		return (s == null || s.trim().equals(""));
	}

	/**
	 * @return optional reference provided by the creator of the request
	 */
	public String getRequestRef() {
		return requestRef;
	}

	/**
	 * @param requestRef
	 *            optional reference provided by the creator of the Request
	 */
	public void setRequestRef(String requestRef) {
		this.requestRef = requestRef;
	}

	/**
	 * @see Externalizable#writeExternal(ObjectOutput)
	 */
	public void writeExternal(ObjectOutput out) throws IOException {

		// The field order here must match readExternal exactly, because values are read back by
		// position only.
		out.writeObject(clientId);
		out.writeInt(orderType);
		out.writeInt(matchType);
		out.writeObject(boCity);
		out.writeObject(boStartTime);
		out.writeObject(boEndTime);
		out.writeObject(expirationCity);
		out.writeObject(expirationTime);
		out.writeObject(originatorId);
		out.writeObject(entryTime);
		out.writeObject(contactUserId);
		out.writeObject(contactName);
		out.writeObject(contactPhone);
		out.writeObject(contactAltPhone);
		out.writeObject(memo);
		out.writeBoolean(createBTB);
		out.writeObject(onBehalfOfClientId);
		out.writeObject(requestRef);
		// Legs are written as one OrderLegDetails array.
		out.writeObject((OrderLegDetails[]) orderLegDetailsList
				.toArray(new OrderLegDetails[orderLegDetailsList.size()]));
	}

	/**
	 * @see Externalizable#readExternal(ObjectInput)
	 */
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {

		clientId = (String) in.readObject();
		orderType = in.readInt();
		matchType = in.readInt();
		boCity = (String) in.readObject();
		boStartTime = (String) in.readObject();
		boEndTime = (String) in.readObject();
		expirationCity = (String) in.readObject();
		expirationTime = (String) in.readObject();
		originatorId = (String) in.readObject();
		entryTime = (String) in.readObject();
		contactUserId = (String) in.readObject();
		contactName = (String) in.readObject();
		contactPhone = (String) in.readObject();
		contactAltPhone = (String) in.readObject();
		memo = (String) in.readObject();
		createBTB = in.readBoolean();
		onBehalfOfClientId = (String) in.readObject();
		requestRef = (String) in.readObject();

		// Builds a new Vector from the array, so the deserialized object owns its leg list. A null
		// array makes Arrays.asList throw NullPointerException.
		OrderLegDetails[] legDetails = (OrderLegDetails[]) in.readObject();
		orderLegDetailsList = new Vector(Arrays.asList(legDetails));
	}
}
