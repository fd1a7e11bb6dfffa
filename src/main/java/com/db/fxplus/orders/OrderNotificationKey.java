package com.db.fxplus.orders;

import java.io.Serializable;

/**
 * Serializable, so every field an implementation adds must be serializable too. getType is
 * compared as a plain string against the event type constants below.
 */
public interface OrderNotificationKey  extends Serializable{

	/**
	 * Event type for orders that have been accepted.
	 */
	public static final String ACCEPT = "ACCEPT";
	/**
	 * Event type for orders that have been cancelled.
	 */
	public static final String CANCEL = "CANCEL";
	/**
	 * Event type for orders that have been executed.
	 */
	public static final String EXECUTE = "EXECUTE";
	
	public String getClientId();
	
	public String getOrderId();
	
	public int getLegNum();
	
	public String getType();
}
