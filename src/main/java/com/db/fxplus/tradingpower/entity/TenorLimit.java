package com.db.fxplus.tradingpower.entity;

import java.io.Serializable;

/**
 * Provides the public interface for Tenor Limit objects. These objects represent
 * a single limit on one tenor, and are normally stored in a collection.
 * <p>
 * The limit is stored as a long.
 *
 */
public interface TenorLimit extends Serializable {
	
	/** Public constants */
	public static final String NAME = "TenorLimit";
	
	
	/** Get methods */

	/** Returns the tenor code that the limit represents */
	public String getTenorCode(); 
	
	/** Returns the value of the limit */
	public long getLimit(); 
	
}
