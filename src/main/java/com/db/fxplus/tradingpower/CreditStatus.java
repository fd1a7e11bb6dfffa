/*
 * Credit-client limit status that adds per-tenor credit utilisation to the shared LimitStatus
 * fields.
 */
package com.db.fxplus.tradingpower;

import java.util.Vector;

/**
 * 
 * Special interface for credit clients
 *
 */
public interface CreditStatus extends LimitStatus {


	/**
	 * Utilisation is looked up by tenor code.
	 */
	public CreditUtilisation getCreditUtilisation(String tenorCode);
	
	public Vector getAllUtilisations();	

}
