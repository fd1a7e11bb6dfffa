package com.db.fxplus.pricing.quote;

public interface PriceLeg extends QuoteLeg
{
    
	/**
	 * getBidPrice
	 * @return the Bid Price
	 */
	public double getBidPrice();

	/**
	 * getAskPrice
	 * @return the Ask Price
	 */
	public double getAskPrice();

	/**
	 * getMidPrice
	 * @return the Mid Price
	 */
	public double getMidPrice();

	/**
	 * Add or substract new spread
	 * @param bidPrice
	 * @param askPrice
	 */
	public void setPrice(double bidPrice, double askPrice);

	/**
	 * Named apart from equals, so collections that rely on equals and hashCode are not governed by
	 * it.
	 */
	public boolean equalsPriceLeg(PriceLeg other);

	public boolean hasBeenSpreaded();
}
