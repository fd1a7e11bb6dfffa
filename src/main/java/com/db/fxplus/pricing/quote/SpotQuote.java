package com.db.fxplus.pricing.quote;

public interface SpotQuote extends Quote {
    
 	/**
 	 * Gets the spotLeg.
 	 * @return Returns a PriceLeg
 	 */
 	public PriceLeg getSpotLeg();
 	/**
 	 * leftRight takes LEFT or RIGHT, and OutrightQuote inherits this same method.
 	 */
 	public boolean isWithinTradableLimits( double amount, char leftRight );
}
