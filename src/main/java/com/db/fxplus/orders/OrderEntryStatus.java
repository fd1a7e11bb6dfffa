/*
 * Outcome of entering or validating an order, sent as an Externalizable object. It carries a
 * numeric status, the order id, a message, localisable resource data and a validity flag.
 */
package com.db.fxplus.orders;

import com.db.tradingplus.common.localisation.ResourceData;

import java.io.Externalizable;

public interface OrderEntryStatus extends Externalizable 
{

	public int getStatus();
	public String getOrderId();
	public String getMessage();
	public boolean isValid();
	public ResourceData getResourceData();

	/**
	 * Status codes from 0 to 18: 0 is undefined and 1 is valid, and the others are named after the
	 * failure or exception that rejected the entry.
	 */
	public final static int STATUS_UNDEFINED = 0;
	public final static int STATUS_VALID = 1;
	public final static int STATUS_INVALID_DATA = 2;
	public final static int STATUS_DATABASE_EXCEPTION = 3;
	public final static int STATUS_CONFIG_EXCEPTION = 4;
	public final static int STATUS_FAILED_RATE_CHECK = 5;
	public final static int STATUS_COULD_NOT_OBTAIN_RATE = 6;
	public final static int STATUS_ORDER_MANAGER_EXCEPTION = 7;
	public final static int STATUS_FAILED_PERMISSION_CHECK = 8;
	public final static int STATUS_INVALID_EXPIRY = 9;
	public final static int STATUS_INVALID_DECIMAL_PLACES = 10;
	public final static int STATUS_NO_ORDER_SYSTEM = 11;
	public final static int STATUS_FAILED_TOLERANCE_CHECK = 12;
	public final static int STATUS_INVALID_ORDERPOWER = 13;
	public final static int STATUS_AUTO_BLACKOUT = 14;
	public final static int STATUS_FAILED_CREDIT_CHECK = 15;
	public final static int STATUS_INVALID_MATCH_TYPE = 16;
	public final static int STATUS_FAILED_ORDERPOWER_CHECK = 17;
	public final static int STATUS_FAILED_MODIFY= 18;
	
	/**
	 * Match-type codes with the same values as those in Order, paired here with word strings, for
	 * example MATCH_AUTO (1) and "AUTO".
	 */
	public final static int MATCH_UNDEFINED = 0;
	public final static int MATCH_AUTO = 1;
	public final static int MATCH_MANUAL = 2;
	public final static int MATCH_SELF = 3;
	
	public final static String MATCH_UNDEFINED_STRING = "UNDEFINED";
	public final static String MATCH_AUTO_STRING = "AUTO";
	public final static String MATCH_MANUAL_STRING = "MANUAL";
	public final static String MATCH_SELF_STRING = "SELF";
}
