/*
 * Declares a swap quote: a spot quote with near and far points legs. For each side it gives the
 * spot price, near and far points, swap points and near and far prices, and it reports whether
 * each part is tradable. It also offers tradable-limit checks on near and far amounts, and
 * adjustment for a SwapPR.
 */
package com.db.fxplus.pricing.quote;

import com.db.fxplus.coreserver.productrequest.SwapPR;

public interface SwapQuote extends SpotQuote {
    
 	/**
 	 * Gets the nearLeg.
 	 * @return Returns a PointsLeg
 	 */
 	public PointsLeg getNearLeg();
 	
 	/**
 	 * Gets the farLeg.
 	 * @return Returns a PointsLeg
 	 */
 	public PointsLeg getFarLeg();

    /**
     * The legs are read as PointsLeg values, while these two methods produce PriceLeg values for
     * the near and far dates.
     */
    public abstract PriceLeg createNearPriceLeg();
    public abstract PriceLeg createFarPriceLeg();
 	public boolean isRound();
 	public boolean isFwdFwd();
 	public boolean isSpotInverted();
 	public boolean isFarLegSpot();
	public boolean isWithinTradableLimits( double nearAmount, double farAmount, char leftRight );
	/**
	 * This overload takes the far-leg-spot flag as an argument, in addition to the near amount,
	 * far amount and side.
	 */
	public boolean isWithinTradableLimits( double nearAmount, double farAmount, char leftRight, boolean isFarLegSpot );


	public double getBidSideSpotPrice();
	public double getAskSideSpotPrice();
	public boolean isSpotBidPriceUsedInBidSidePrice();
	public boolean isNearBidPointsUsedInBidSidePrice();
	public boolean isFarBidPointsUsedInBidSidePrice();

	public double getBidSideNearPoints();
	public double getAskSideNearPoints();
	public double getBidSideFarPoints();
	public double getAskSideFarPoints();
	public double getBidSideSwapPoints();
	public double getAskSideSwapPoints();

	public double getBidSideNearPrice();
	public double getAskSideNearPrice();

	public double getBidSideFarPrice();
	public double getAskSideFarPrice();

	public boolean isBidSideSpotPriceTradable();
	public boolean isAskSideSpotPriceTradable();
	public boolean isBidSideNearPointsTradable();
	public boolean isAskSideNearPointsTradable();
	public boolean isBidSideFarPointsTradable();
	public boolean isAskSideFarPointsTradable();

	public SwapQuote getRightHandSideDealtSwapQuote();
	/**
	 * Like OutrightQuote.adjustForPR, this returns a quote, so callers take the adjusted swap from
	 * the return value.
	 */
	public SwapQuote adjustForPR(SwapPR pr);
	public boolean isYenTrade();
	public boolean isRHSPriceDifferent();
}
