/*
 * Externalizable input for entering an order: client, types, blackout and expiry given as city and
 * time strings, contact data, and the details of each leg.
 */
package com.db.fxplus.orders;

import java.io.Externalizable;

public interface OrderDetails extends Externalizable
{
	/**
	 * Status text named for a passing order-details check.
	 */
	public static final String STATUS_OK = "Order Details OK";

	public String getClientId();
	public int getOrderType();
	public int getMatchType();
	public String getBoCity();
	public String getBoStartTime();
	public String getBoEndTime();
	public String getExpirationCity();
	public String getExpirationTime();
	public String getOriginatorId();
	public String getContactUserId();
	public String getContactName();
	public String getContactPhone();
	public String getContactAltPhone();
	public String getMemo();
	public String getOnBehalfOfClientId();
	public OrderLegDetails[] getOrderLegDetails();
	public String validate();
	/**
	 * requestRef is the only settable field here, so it can be stamped after the details are
	 * built.
	 */
	public void setRequestRef(String requestRef);
	public String getRequestRef();
}
