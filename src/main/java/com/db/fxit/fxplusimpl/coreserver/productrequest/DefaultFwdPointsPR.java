/*
 * Represents a forward-points product request: a DefaultPR fixed to product class FWD_POINTS that
 * carries one leg. The leg is either supplied ready-made or built from side, amount, maturity date
 * and tenor. defaultise rebuilds the request as a two-way, unspecified-side copy that keeps id,
 * pair, amount, date and tenor, and the static overload does that for a whole array.
 */
package com.db.fxit.fxplusimpl.coreserver.productrequest;

import com.db.fxplus.coreserver.productrequest.FwdPointsPR;
import com.db.fxplus.coreserver.productrequest.PRLeg;
import com.db.fxplus.pricing.MaturityDate;

public class DefaultFwdPointsPR extends DefaultPR implements FwdPointsPR
{
    private static final long serialVersionUID = 1L;
    PRLeg prLeg;

    public DefaultFwdPointsPR(String id, String ccyPair, char leftRight, PRLeg prLeg)
    {
        super(id, ccyPair, "FWD_POINTS", leftRight);
        this.prLeg = prLeg;
    }

    public DefaultFwdPointsPR(String id, String ccyPair, char leftRight, 
                    char buySell, double amount, 
                    MaturityDate maturityDate, String tenorId)
    {
        super(id, ccyPair, "FWD_POINTS", leftRight);
        // A leg built here has a null order type, because this DefaultPRLeg constructor passes
        // null for it.
        this.prLeg = new DefaultPRLeg(maturityDate, tenorId, buySell, amount,/*fxConvention*/false);
    }
    
    public PRLeg getFwdPointsPRLeg()
    {
        return prLeg;
    }
    
    @Override
    public String toString()
    {
        return "[FwdPointsPR(," +
                "leg=" + prLeg + "," +
                "id=" + getId() + "," +
                "ccy=" + getCcyPair() + ","
                + "l/r=" + getLeftRight() + ")]";
    }   
    
    
    /**
     * 'U' is stored as 'L' by DefaultPR, and 'T' makes the leg two-way; unlike the outright
     * version, the amount is kept.
     */
    public DefaultFwdPointsPR defaultise()
    {
        PRLeg leg = getFwdPointsPRLeg();
        return new DefaultFwdPointsPR(getId(), getCcyPair(), 
                        'U', 
                        'T', leg.getAmount(), 
                        leg.getMaturityDate(), leg.getTenorId());
    }

    /**
     * A null array returns null, and a null element throws NullPointerException when its
     * defaultise is called.
     */
    public static DefaultFwdPointsPR[] defaultise(FwdPointsPR[] prs)
    {
        if (prs == null){
            return null;
        }
        DefaultFwdPointsPR[] result = new DefaultFwdPointsPR[prs.length];
        for(int i=0;i< prs.length;i++){
            result[i]= prs[i].defaultise();
        }
        return result;
    }
}
