/*
 * Spot product request holding one leg with tenor SPOT and no maturity date. The shorter
 * constructors delegate down the chain, setting the filed spot price to null and the
 * outright-backed-up flag to false.
 */
package com.db.fxit.fxplusimpl.coreserver.productrequest;

import com.db.fxplus.coreserver.productrequest.PRLeg;
import com.db.fxplus.coreserver.productrequest.SpotPR;

public class DefaultSpotPR extends DefaultPR implements
        SpotPR
{

    private static final long serialVersionUID = 1L;

    private final PRLeg       spotPRLeg;

    public DefaultSpotPR(String id, String ccyPair, char buySell,
            char fxClientCcy, double amount)
    {
        this(id, ccyPair, buySell, fxClientCcy, amount, null);
    }

    public DefaultSpotPR(String id, String ccyPair, char buySell,
            char fxClientCcy, double amount, String filedSpotPrice)
    {
        this(id, ccyPair, buySell, fxClientCcy, amount, filedSpotPrice, false);
    }

    public DefaultSpotPR(String id, String ccyPair, char buySell,
            char fxClientCcy, double amount, String filedSpotPrice, boolean outrightBackedup)
    {
        super(id, ccyPair, "SPOT", fxClientCcy);
        spotPRLeg = new DefaultPRLeg(null, "SPOT", buySell, amount,
                filedSpotPrice, outrightBackedup);
    }
    
    /**
     * Place holder spotPR!
     */
    public DefaultSpotPR(String id, String ccyPair)
    {
        // The placeholder uses client currency 'U', side 'T' and a NaN amount, so isOneWay is
        // false for it and any arithmetic on its amount gives NaN.
        super(id, ccyPair, "SPOT", 'U');
        spotPRLeg = new DefaultPRLeg(null, "SPOT", 'T', Double.NaN,  false);
    }

    public PRLeg getSpotPRLeg()
    {
        return spotPRLeg;
    }

    public boolean isOneWay()
    {
        // Only 'B' or 'S' counts as one-way; any other side code, such as the placeholder's 'T',
        // is treated as two-way.
        return spotPRLeg.getBuySell() == 'B' || spotPRLeg.getBuySell() == 'S';
    }

    public String toString()
    {
        return "[SpotPR(spot=" + spotPRLeg + ",id=" + getId() + ",ccy="
                + getCcyPair() + ",l/r=" + getLeftRight() + ")]";
    }
}
