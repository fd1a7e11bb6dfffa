package com.db.fxplus.tradingpower.entity;

import java.util.Vector;

/**
 * Entity interface for client credit limit schemes
 */
public interface CreditLimitScheme extends ClientLimitScheme {


	/***************************************************************************
	 * Get methods
	 **************************************************************************/

	/**
	 * Returns the credit limits defined in this object.
	 * 
	 * Returns a vector of TenorLimit objects defining the limit amount of each 
	 * tenor
	 */
	public Vector getTenorLimits();

	/**
	 * Returns the limit for the specified tenor
	 */
	public TenorLimit getTenorLimit(String tenorCode);


}
