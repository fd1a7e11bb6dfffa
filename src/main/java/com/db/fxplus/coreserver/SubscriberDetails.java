/*
 * Identifies the subscriber behind a stream by user id and client id.
 */
package com.db.fxplus.coreserver;

public interface SubscriberDetails {
	
	public String getUserId();
	
	public String getClientId();

}
