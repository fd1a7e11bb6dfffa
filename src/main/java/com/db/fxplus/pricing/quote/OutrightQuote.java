package com.db.fxplus.pricing.quote;

import com.db.fxplus.coreserver.productrequest.OutrightPR;

/**
 * Outright Quote
 *
 */
public interface OutrightQuote extends com.db.fxplus.pricing.quote.SpotQuote, com.db.fxplus.pricing.quote.FwdQuote {
    
public PriceLeg createPriceLeg();
/**
 * Same signature as SpotQuote.isWithinTradableLimits, so both name one method; the first argument
 * is named price here and amount there.
 */
public boolean isWithinTradableLimits( double price, char leftRight );
public double  getBidSideSpotPrice();
public double  getAskSideSpotPrice();
public double  getBidSidePoints();
public double  getAskSidePoints();
public boolean isBidPointsUsedInBidSidePrice();

public double  getBidSidePrice();
public double  getAskSidePrice();
 	/**
 	 * Adjusts this quote for the given product request.
 	 * @param pr The product request
 	 */
 	public OutrightQuote adjustForPR(OutrightPR pr);
 	public boolean isNDF();
 	public String getNDFCcy();
}
