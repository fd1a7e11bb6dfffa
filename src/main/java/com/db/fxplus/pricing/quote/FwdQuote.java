package com.db.fxplus.pricing.quote;

import java.util.Date;

/**
 * A Quote that adds a points leg and an NDF date.
 */
public interface FwdQuote extends com.db.fxplus.pricing.quote.Quote {
    
 	/**
 	 * Gets the pointsLeg.
 	 * @return Returns a PointsLeg
 	 */
 	public PointsLeg getPointsLeg();

 	/**
 	 * Gets the ndfDate.
 	 * @return Returns a Date
 	 */
 	public Date getNDFDate(); 
}
