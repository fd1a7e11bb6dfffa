/*
 * Spot price-indication request: passes the fixed type SPOT and the book, pair-data and
 * client-currency details to DefaultPIPR, and builds from the spot date, side, amount, source and
 * tick bid/ask a single leg that getSpotLeg returns.
 */
package com.db.fxit.fxplusimpl.coreserver.productrequest;

import com.db.fxplus.coreserver.productrequest.PIPRLeg;
import com.db.fxplus.coreserver.productrequest.SpotPIPR;
import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.pricing.quote.CcyPairData;

public class DefaultSpotPIPR extends DefaultPIPR implements SpotPIPR
{
    private static final long serialVersionUID = 1L;

    private final PIPRLeg spotPIPRLeg;
    
    public DefaultSpotPIPR(String id, String ccyPair,
                           MaturityDate spotDate,
                           char buySell, 
                           char clientCcy,
                           double amount, 
                           String spreadBook,
                           String dealingBook,
                           CcyPairData cpd,
                           String source,
                           double tickBid, 
                           double tickAsk)
    {
        super(id, ccyPair, "SPOT", spreadBook, dealingBook, cpd, clientCcy);
        // Built once with a null second argument and a false final flag; the field is final, so
        // the leg is never replaced.
        spotPIPRLeg = new DefaultPIPRLeg(spotDate,null, buySell, amount,
                                         source, tickBid, tickAsk, false);
    }
    
    public PIPRLeg getSpotLeg()
    {
        return spotPIPRLeg;
    }

    public String toString()
    {
        return "[DefaultSpotPIPR(spotPIPRLeg=" + spotPIPRLeg + ") extends "+ super.toString() + "]";
    }
}
