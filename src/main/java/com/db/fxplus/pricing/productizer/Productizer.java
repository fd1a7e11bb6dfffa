/*
 * Declares how a product request set is turned into a QuoteSet from a base spot quote set and a
 * base forward quote set. It also declares how a points leg is chosen for a requested maturity
 * date, using a full forward quote set and a base forward leg.
 */
package com.db.fxplus.pricing.productizer;

import com.db.fxplus.coreserver.productrequest.PRSet;
import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.pricing.PricingException;
import com.db.fxplus.pricing.quote.PointsLeg;
import com.db.fxplus.pricing.quote.QuoteLeg;
import com.db.fxplus.pricing.quote.QuoteSet;

public interface Productizer {

	public QuoteSet create(final PRSet requestSet, final QuoteSet baseSpotQuoteSet, final QuoteSet baseFwdQuoteSet,
			final boolean ignoreSpotTTL) throws PricingException;

	/**
	 * This overload adds flags that decide whether outright quotes and swap far legs are created.
	 */
	public QuoteSet create(final PRSet requestSet, final QuoteSet baseSpotQuoteSet, final QuoteSet baseFwdQuoteSet,
			final boolean ignoreSpotTTL, final boolean createOutright, final boolean createSwapFarLeg)
			throws PricingException;

	/**
	 * The leftRight argument takes the side characters that QuoteLeg defines, 'L' and 'R'.
	 */
	public PointsLeg getPointsLegForRequestMaturityDate(final QuoteSet fullFwdQuoteSet, final QuoteLeg baseFwdQuoteLeg,
			final String product, final MaturityDate requestMaturityDate, final char leftRight, final double amount, 
			final boolean isOTFwd, final boolean isExactFarLegRequested) throws PricingException;

}
