/*
 * Declares pricing suspend and resume operations that take a user and password; authorize returns
 * one of the three status codes below.
 */
package com.db.abfx.cash.server.service.bigredbutton;

public interface BigRedButton {
	
	public static final int AUTHORIZED = 0;
	public static final int LOGIN_INCORRECT = 1;
	public static final int PASSWORD_INCORRECT = 2;
	
	public int authorize(String user, String password);
		
	public String suspendPricing(String user, String password);
		
	public String resumePricing(String user, String password);

}
