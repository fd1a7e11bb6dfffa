/*
 * Describes a sales spread for one currency pair, tenor and amount tier, and turns adjusted bid
 * and ask rates into spreaded prices. The spread can be set as a percentage, an amount or separate
 * bid and ask adjustments, with an optional maximum amount and a skew. The three getSpreadedPrice
 * overloads add, in turn, an applyMaxSpread switch and the deal amount. Each overload returns a
 * double array and may throw PricingException.
 */
package com.db.fxplus.pricing.spread;

import com.db.fxplus.pricing.PricingException;

public interface SalesSpread
{
	static final String MINIMUM_SPREAD_TYPE = "MS";
	static final String MARKUP_SPREAD_TYPE = "MU";
	static final String MADE_SPREAD_TYPE = "MD";

	/**
	 * Interface fields are implicitly public, static and final, so these constants are shared by
	 * every implementation.
	 */
	static final String PERCENT_SPREAD_INPUT_TYPE = "PERCENT";
	static final String AMOUNT_SPREAD_INPUT_TYPE = "AMOUNT";
	static final String BIDASK_SPREAD_INPUT_TYPE = "BIDASK";
	
	public String getKey();

	public String getCcyPair();

	public String getTenorId();

	public String getAmountTierID();

	public String getSpreadInputType();

	public String getSpreadMethod();

	public boolean isPercentSpreading();

	public boolean isAmountSpreading();

	public boolean isBidAskSpreading();

	public boolean isMaxSpreadDefined();

	public double getSpreadAsPct();

	public double getSpreadAsAmt();

	public double getBidAdjustment();

	public double getAskAdjustment();

	public double getMaxSpreadAsAmt();

	public double getSkew();

	public double[] getSpreadedPrice(
			double adjustedBid,
			double adjustedAsk,
			int adjustedNbBidDecimals,
			int adjustedNbAskDecimals,
			boolean backAtRisk)
			throws PricingException;

	public double[] getSpreadedPrice(
			double adjustedBid,
			double adjustedAsk,
			int adjustedNbBidDecimals,
			int adjustedNbAskDecimals,
			boolean backAtRisk,
			boolean applyMaxSpread)
			throws PricingException;

	public double[] getSpreadedPrice(
			double adjustedBid,
			double adjustedAsk,
			int adjustedNbBidDecimals,
			int adjustedNbAskDecimals,
			double amount,
			boolean backAtRisk,
			boolean applyMaxSpread)
			throws PricingException;

	public void setSpreadAsPct(double spreadAsPct);

	public void setSpreadAsAmt(double spreadAsAmt);

	public void setSpreadAsBidAsk(double bidAdjustment, double askAdjustment);

	public void setMaxSpreadAsAmt(double maxSpreadAsAmt);

	public void setSkew(double skew);
}
