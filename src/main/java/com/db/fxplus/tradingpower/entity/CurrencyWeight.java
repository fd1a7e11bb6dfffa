package com.db.fxplus.tradingpower.entity;

/**
 * Unlike the other entities here, this interface extends neither Entity nor Serializable.
 */
public interface CurrencyWeight {

	public final static String NAME = "CurrencyWeight";	
	
	// Types of weight 
	public final static String LOW = "LOW";
	/**
	 * The weight categories are held as uppercase strings.
	 */
	public final static String MEDIUM = "MEDIUM";	
	public final static String HIGH = "HIGH";	
	
	/**
	 * Returns the ccy code that this currency weight is associated with
	 */
	public String getCcyCode();
	
	/**
	 * Returns the category that this ccy has been assigned
	 */
	public String getWeightCategory();
	
	/**
	 * Returns the currency weight multiplier
	 */
	public double getFwdCover();
	
}
