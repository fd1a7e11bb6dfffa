package com.db.fxplus.pricing;

import com.db.fxplus.pricing.quote.CcyPairData;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.pricing.quote.SpotQuote;

/**
 * The apply methods return nothing and work on the QuoteSet or SpotQuote passed in, so callers
 * read the spread result from those same objects. setCcyPairData caches data per ccy pair.
 */
public interface Pricer {
	
	
	/**
	 * Cache the CcyPairData for this ccyPair
	 * @param ccyPair
	 * @param quoteSet
	 * @throws PricingException
	 */
	void setCcyPairData(String ccyPair, QuoteSet quoteSet) throws PricingException;
	
	/**
	 * Applies the spread to the quoteSet
	 * @param ccyPair
	 * @param quoteSet
	 * @exception PricingException
	 */
	void applySpread(String ccyPair, QuoteSet quoteSet) throws PricingException;
	
	/**
	 * Applies the trader point spread
	 * 
	 */
	void applyTraderSpread(String ccyPair, QuoteSet quoteSet) throws PricingException;
	
	/**
	 * Applies the sales pip spread to the spot quote
	 * @param ccyPair
	 * @param spotQuote
	 * @exception PricingException
	 */
	void applySalesSpread(String ccyPair, SpotQuote spotQuote) throws PricingException;	
	
	/**
	 * Applies the client forward points spread to the quoteSet
	 * @param ccyPair
	 * @param quoteSet
	 * @exception PricingException
	 */
	void applySalesSpread(String ccyPair, QuoteSet quoteSet) throws PricingException;
	
	
	/**
	 * determine the correct sales spread from the CCYPairData based on the product,to find the most
	 * specific sales spread, and client, to see if a different client margin is to be applied
	 * 
	 * @param salesClientType
	 * @param ccyPairData
	 * @param product
	 * @param nearTenorId
	 * @return double[] sales percentage spread
	 **/
	public double[] getSalesSpreadedPrice(
		String ccyPair, String salesClientType,CcyPairData ccyPairData, 
		String product, String nearTenorId, double price, double spread,
		double ppd, boolean currentRateSet) throws PricingException;
    
    /**
     * Arguments run low date, interpolated date, high date. Keep that order: the three
     * MaturityDate parameters can be swapped without a compile error.
     */
    double    getInterpolationRatio(MaturityDate dateL, MaturityDate interpDate, 
                                  MaturityDate dateH);

    /**
     * Mind the order: rateH comes right after interpDate, and only dateH follows it.
     */
    double    getInterpolatedPrice(MaturityDate dateL, double rateL,
                                                     MaturityDate interpDate, double rateH,
                                                     MaturityDate dateH);
    
    /**
     * Price-only form with no dates; priceInter sits between the low and high prices.
     */
    double    getInterpolatedPrice(double priceL, double priceInter, double priceH);
    
    /**
     * Same argument order as the dated getInterpolatedPrice, with pointsH in place of rateH and an
     * int ppd used for rounding.
     */
    double     getInterpolatedPointsWithRounding(final MaturityDate dateL, final double rateL, final MaturityDate interpDate, final double pointsH, final MaturityDate dateH, final int ppd);
    
    /** Gets the client specific spread
     * 
     * @param quoteSet set of quotes
     * @param side either B or O
     * @param ppd
     */
    double getClientSpotSpread(QuoteSet quoteSet, char side, int ppd) throws PricingException;
}
