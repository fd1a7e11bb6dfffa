/*
 * Models an outright product request as two legs: a forward leg holding the caller's date and/or
 * tenor, and a spot leg with tenor SPOT and no date, both given the same side and amount. The two
 * tenor-taking constructors reject tenors unsuited to outrights before building legs; the
 * date-only constructor skips that check. Requests made without a side or amount get two-way 'T'
 * legs with NaN amounts. getSpotPR derives a spot request from the spot leg, and defaultise makes
 * a two-way, amount-free copy.
 */
package com.db.fxit.fxplusimpl.coreserver.productrequest;

import com.db.fxplus.coreserver.productrequest.OutrightPR;
import com.db.fxplus.coreserver.productrequest.PRLeg;
import com.db.fxplus.coreserver.productrequest.SpotPR;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.util.ValidationException;
import com.db.tradingplus.common.util.Utilities;

public class DefaultOutrightPR extends DefaultPR implements OutrightPR
{
    private static final long serialVersionUID = 1L;
    private final PRLeg spotPRLeg, fwdPRLeg;

    /**
     * Create a OutRight request with a maturity date and/or a tenorID
     * @param id PR id
     * @param ccyPair 
     * @param buySell
     * @param leftRight
     * @param amount
     * @param maturityDate
     * @param tenorId
     * @throws ValidationException 
     */
    public DefaultOutrightPR(String id, String ccyPair, char buySell, char leftRight, double amount, MaturityDate maturityDate,
                    String tenorId) throws ValidationException
    {
        super(id, ccyPair, "OUTRIGHT", leftRight);
        // Runs after super, so a bad pair or product class is reported by DefaultPR first; a null
        // tenor passes.
        validateTenor(tenorId, ccyPair);
        this.fwdPRLeg = new DefaultPRLeg(maturityDate, tenorId, buySell, amount,/*fxConvention*/false);
        // The spot leg repeats the forward leg's side and amount, so isOneWay and getSpotPR can
        // read the request's side from it.
        this.spotPRLeg = new DefaultPRLeg(null, "SPOT", buySell, amount,/*fxConvention*/false);
    }
    
    /**
     * @param id
     * @param ccyPair
     * @param tenorId
     * @throws ValidationException 
     */
    public DefaultOutrightPR(String id, String ccyPair, String tenorId) throws ValidationException
    {
        super(id, ccyPair, "OUTRIGHT", 'U');
        validateTenor(tenorId, ccyPair);
        // NaN marks the amount as unspecified, and the 'U' passed to super is stored as 'L'.
        this.fwdPRLeg = new DefaultPRLeg(null, tenorId, 'T', Double.NaN,/*fxConvention*/false);
        this.spotPRLeg = new DefaultPRLeg(null, "SPOT", 'T', Double.NaN,/*fxConvention*/false);
    }
    /**
     * @param id
     * @param ccyPair
     * @param maturityDate
     */
    public DefaultOutrightPR(String id, String ccyPair, MaturityDate maturityDate){
        super(id, ccyPair, "OUTRIGHT", 'U');
        this.fwdPRLeg = new DefaultPRLeg(maturityDate, null, 'T', Double.NaN,/*fxConvention*/false);
        this.spotPRLeg = new DefaultPRLeg(null, "SPOT", 'T', Double.NaN,/*fxConvention*/false);
    }

    /**
     * ON, SPOT and TN are always refused. For pairs where getSpotValueDays returns 1, T is refused
     * too, so tenor "T" on such a pair throws with code server.tenorNotValidForOutright.
     */
    private void validateTenor(String tenorId, String ccyPair) throws ValidationException{
        if(tenorId==null){
            return;
        }
        if(tenorId.equals("ON") || tenorId.equals("SPOT") || tenorId.equals("TN")){
            throw new ValidationException(ExceptionType.BUSINESS_NORMAL, "Tenor("+tenorId+") is not valid for Outrights", "server.tenorNotValidForOutright");
        }
        else if((Utilities.getSpotValueDays(ccyPair)==1) && (tenorId.equals("T") || tenorId.equals("TN"))){
            throw new ValidationException(ExceptionType.BUSINESS_NORMAL, "Tenor("+tenorId+") is not valid for ccyPair("+ccyPair+") Outrights", "server.tenorNotValidForOutright");
        }
    }
    
    /**
     * The returned spot request has a null id and reuses this request's pair, its left/right side,
     * and the spot leg's side and amount.
     */
    public SpotPR getSpotPR()
    {
        return new DefaultSpotPR(null, this.getCcyPair(), this.getSpotPRLeg().getBuySell(),//BuySell
                       this.getLeftRight(),//Left Right
                       this.getSpotPRLeg().getAmount(),//amount
                       null,
                       true);
    }

    
    public PRLeg getFwdPRLeg()
    {
        return fwdPRLeg;
    }

    public PRLeg getSpotPRLeg()
    {
        return spotPRLeg;
    }

    /**
     * Find out if only a buy or only a sell price is requested
     */
    public boolean isOneWay()
    {
        // DefaultPRLeg only allows B, S or T, so for such legs false means a two-way 'T' request.
        return (this.spotPRLeg.getBuySell() == 'B') || (this.spotPRLeg.getBuySell() == 'S');
    }

    @Override
    public String toString()
    {
        return "[OutrightPR(" +
                "spot=" + spotPRLeg + "" +
                "fwd=" + fwdPRLeg + "," +
                "id=" + getId() + "," +
                "ccyPair=" + getCcyPair() + ","
                + "l/r=" + getLeftRight() + ")]";
    }   
    
    
    /**
     * Goes through the validating constructor, so the stored tenor is checked again; the copy has
     * side 'T', left/right 'U' (stored as 'L') and a NaN amount.
     */
    public OutrightPR defaultise() throws ValidationException{
        return new DefaultOutrightPR(getId(), getCcyPair(), 
                        'T', 'U', 
                        Double.NaN, this.getFwdPRLeg().getMaturityDate(), 
                        this.getFwdPRLeg().getTenorId());
    }

    /**
     * A null array returns null; a ValidationException on any element aborts the whole array.
     */
    public static OutrightPR[] defaultise(OutrightPR[] prs) throws ValidationException
    {
        if (prs == null){
            return null;
        }
        OutrightPR[] result = new DefaultOutrightPR[prs.length];
        for(int i=0;i< prs.length;i++){
            result[i]= prs[i].defaultise();
        }
        return result;
    }
}
