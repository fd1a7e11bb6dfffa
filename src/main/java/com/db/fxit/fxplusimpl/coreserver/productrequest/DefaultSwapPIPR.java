/*
 * Swap price-indication request holding near and far legs and a spot date. It derives the spot
 * exchange implied by the two legs: the amount is the gap between the leg amounts, and the side
 * comes from whichever leg the inversion rule selects. Spot bid and ask are mutable and stay 0.0
 * until set.
 */
package com.db.fxit.fxplusimpl.coreserver.productrequest;

import com.db.fxit.fxplusimpl.gui.fxplusapplet.util.FxPlusUtilities;
import com.db.fxplus.coreserver.productrequest.PIPRLeg;
import com.db.fxplus.coreserver.productrequest.SwapPIPR;
import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.pricing.quote.CcyPairData;
import com.db.tradingplus.common.util.Utilities;

public class DefaultSwapPIPR extends DefaultPIPR implements SwapPIPR
{

    private static final long serialVersionUID = 1L;

    private final MaturityDate spotMD;
    private final PIPRLeg nearPIPRLeg;
    private final PIPRLeg farPIPRLeg;
    private double spotBid; 
    private double spotAsk; 

    public DefaultSwapPIPR(String id, String ccyPair, String spreadBook, String dealingBook,
            CcyPairData cpd, MaturityDate spotDate, 
            PIPRLeg nearPIPRLeg, PIPRLeg farPIPRLeg, char clientCurrency)
    {
        super(id, ccyPair, "SWAP", spreadBook, dealingBook, cpd, clientCurrency);
        this.spotMD = spotDate;
        this.nearPIPRLeg = nearPIPRLeg;
        this.farPIPRLeg = farPIPRLeg;
    }

    public DefaultSwapPIPR(String id, String ccyPair, String spreadBook, String dealingBook,
            CcyPairData cpd, MaturityDate spotDate, 
            PIPRLeg nearPIPRLeg, PIPRLeg farPIPRLeg, char clientCurrency, String type)
    {
        // Same as the other constructor, except that the caller supplies the type instead of SWAP.
        super(id, ccyPair, type, spreadBook, dealingBook, cpd, clientCurrency);
        this.spotMD = spotDate;
        this.nearPIPRLeg = nearPIPRLeg;
        this.farPIPRLeg = farPIPRLeg;
    }

    public MaturityDate getSpotDate()
    {
        return spotMD;
    }
    
    public PIPRLeg getNearLeg()
    {
        return nearPIPRLeg;
    }
    
    public PIPRLeg getFarLeg()
    {
        return farPIPRLeg;
    }
    
    public char getSpotBuySell()
    {
        // The spot side follows the far leg when the spot is inverted and the near leg otherwise.
        return isSpotInverted() ? getFarLeg().getBuySell() : getNearLeg().getBuySell();
    }
    
    public double getSpotAmount()
    {
        // E.g. near 1,000,000 and far 1,500,000 give 500,000; equal amounts give 0.
        return Math.abs(getFarLeg().getAmount() - getNearLeg().getAmount());
    }

    public boolean isRound()
    {
        return Utilities.equals(getNearLeg().getAmount(), getFarLeg().getAmount());
    }
    
    public boolean isYenTrade()
    {
        // Counts as yen only when JPY is the second currency and the left/right code is 'R'.
        return FxPlusUtilities.getCcy2(getCcyPair()).equals("JPY") && getLeftRight() == 'R';
    }
    
    public boolean isSpotInverted()
    {
        // && binds tighter than ||, so this reads as (round and yen) or (uneven and near smaller).
        // E.g. near 1,000,000 and far 1,500,000 is uneven with the near amount smaller, so the
        // spot is inverted and its side is read from the far leg.
        return isRound() && isYenTrade() || !isRound() && isNearAmountSmaller();
    }
    
    public boolean isNearAmountSmaller()
    {
        return Utilities.compare(getNearLeg().getAmount(), getFarLeg().getAmount()) < 0;
    }
    
    public String toString()
    {
        return "[DefaultSwapPIPR(nearPIPRLeg=" + nearPIPRLeg + "," +
               "farPIPRLeg=" + farPIPRLeg + "," + 
               ") extends "+ super.toString() +"]";
    }

    public double getSpotBid() {
        return spotBid;
    }

    public void setSpotBid(double spotBid) {
        this.spotBid = spotBid;
    }

    public double getSpotAsk() {
        return spotAsk;
    }

    public void setSpotAsk(double spotAsk) {
        this.spotAsk = spotAsk;
    }
}
