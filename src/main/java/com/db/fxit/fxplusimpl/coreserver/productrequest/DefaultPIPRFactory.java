/*
 * Static builders that turn a request plus optional quotes into priced request objects: a spot
 * one, a swap built from an outright, and a swap built from a swap. Each value comes from the
 * quote when one is given and otherwise falls back to the request's leg, with prices or points set
 * to NaN. A quoted tenor id is kept only if it appears in Tenors.ALL_TENORS_LIST; otherwise it
 * becomes null. The outright variant also decides which leg is near and which is far by comparing
 * the forward date with spot.
 */
package com.db.fxit.fxplusimpl.coreserver.productrequest;

import com.db.fxplus.coreserver.productrequest.OutrightPR;
import com.db.fxplus.coreserver.productrequest.PRLeg;
import com.db.fxplus.coreserver.productrequest.ProductPR;
import com.db.fxplus.coreserver.productrequest.SpotPIPR;
import com.db.fxplus.coreserver.productrequest.SpotPR;
import com.db.fxplus.coreserver.productrequest.SwapPIPR;
import com.db.fxplus.coreserver.productrequest.SwapPR;
import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.pricing.PricingException;
import com.db.fxplus.pricing.Tenors;
import com.db.fxplus.pricing.quote.CcyPairData;
import com.db.fxplus.pricing.quote.PointsLeg;
import com.db.fxplus.pricing.quote.SpotQuote;

import java.util.Arrays;

public class DefaultPIPRFactory
{
	
    public static SpotPIPR createSpotPIPR(String streamId, String clientDisplayName, ProductPR pr, SpotQuote quote, CcyPairData ccyPairData) throws PricingException{
        // Only a SpotPR supplies an order type; every other ProductPR leaves it null.
        String orderType  = null;
        if (pr instanceof SpotPR){
            SpotPR spr  = (SpotPR)pr;
            orderType = spr.getSpotPRLeg().getOrderType();
        }
    	// With a quote, the maturity date, bid and ask all come from its spot leg; without one,
    	// the date comes from the request and both prices are NaN.
    	return new DefaultSpotPIPR("SpotPIPR", pr.getCcyPair(), 
    			(quote == null)? pr.getSpotPRLeg().getMaturityDate():quote.getSpotLeg().getMaturityDate(),
    			pr.getSpotPRLeg().getBuySell(),
    			pr.getLeftRight(),
    			pr.getSpotPRLeg().getAmount(),
    			streamId, clientDisplayName, ccyPairData,
                orderType, 
    			(quote == null)? Double.NaN : quote.getSpotLeg().getBidPrice(),
    			(quote == null)? Double.NaN : quote.getSpotLeg().getAskPrice());
    }
        
    public static SwapPIPR createSwapPIPR(String streamId, String clientDisplayName, OutrightPR pr, 
    		CcyPairData ccyPairData, MaturityDate valueDate, PointsLeg quote, double spotBid, double spotAsk) throws PricingException{
    	
    	// The quote or the request's forward leg must supply a date, since isBeforeSpot is called
    	// on it next.
    	MaturityDate fwdDate = (quote == null)?pr.getFwdPRLeg().getMaturityDate():quote.getMaturityDate();
    	MaturityDate nearLegDate , farLegDate; 
    	char nearLegBuySell;
    	double askPointsNakedLeg, bidPointsNakedLeg;
    	String tenordIdLeg1, tenorIdLeg2;
    	char buySellLeg2; double bidPointsLeg2, askPointsLeg2;
            // A forward date before spot becomes the near leg against spot;
            // otherwise spot is the near leg and the forward date the far leg carrying the points.
            if(fwdDate.isBeforeSpot()){
               // For example, a forward buy 'B' dated before spot gives a near leg at the forward
               // date selling 'S' with the quote's points, and a far leg at valueDate buying 'B'
               // with zero points.
               farLegDate = valueDate;
               buySellLeg2 = pr.getFwdPRLeg().getBuySell();
               bidPointsLeg2=askPointsLeg2=0.0;
               tenorIdLeg2 = "SPOT";
               tenordIdLeg1 = (quote != null && Arrays.asList(Tenors.ALL_TENORS_LIST).contains(quote.getTenorId())?quote.getTenorId():null);
               nearLegDate = fwdDate;
               nearLegBuySell = getOppositeBuySell(pr.getFwdPRLeg().getBuySell());
               bidPointsNakedLeg = (quote == null?Double.NaN:quote.getBidPoints());
               askPointsNakedLeg = (quote == null?Double.NaN:quote.getAskPoints());
            }
            else{
               // When the forward is on or after spot, the near spot leg takes the forward leg's
               // side with zero points, and the far leg takes the spot leg's side plus the quote's
               // points, or NaN without a quote.
               nearLegDate = valueDate;
            nearLegBuySell = pr.getFwdPRLeg().getBuySell();
            bidPointsNakedLeg = askPointsNakedLeg = 0.0;
            tenordIdLeg1 = "SPOT";
               tenorIdLeg2 = (quote != null && Arrays.asList(Tenors.ALL_TENORS_LIST).contains(quote.getTenorId())?quote.getTenorId():null);
               farLegDate = fwdDate;
            buySellLeg2 = pr.getSpotPRLeg().getBuySell();
            bidPointsLeg2 = (quote == null?Double.NaN:quote.getBidPoints());
            askPointsLeg2 = (quote == null?Double.NaN:quote.getAskPoints());
           }
           // Both legs use the forward leg's amount and order type, whichever branch ran.
           DefaultPIPRLeg pIPRLeg1 = new DefaultPIPRLeg(nearLegDate,
                                        tenordIdLeg1,
                                        nearLegBuySell,
                                        pr.getFwdPRLeg().getAmount(), 
                                        pr.getFwdPRLeg().getOrderType(),
                                        bidPointsNakedLeg, askPointsNakedLeg,
                                        /*fxConvention*/false);
           DefaultPIPRLeg pIPRLeg2 = new DefaultPIPRLeg(farLegDate, 
                                        tenorIdLeg2,
                                        buySellLeg2,
                                        pr.getFwdPRLeg().getAmount(),
                                        pr.getFwdPRLeg().getOrderType(),
                                        bidPointsLeg2, askPointsLeg2,
                                        /*fxConvention*/false);
    	
        // Unlike the SwapPR variant, this passes "OUTRIGHT" as an extra argument and stores the
        // given spot bid and ask on the result.
        SwapPIPR pipr = new DefaultSwapPIPR("SwapPIPR", pr.getCcyPair(), streamId, clientDisplayName,
                     ccyPairData, valueDate, pIPRLeg1, pIPRLeg2, pr.getLeftRight(),"OUTRIGHT");
        pipr.setSpotBid(spotBid);pipr.setSpotAsk(spotAsk);
        return pipr;
    }

    public static SwapPIPR createSwapPIPR(String streamId, String clientDisplayName, SwapPR pr, 
                    CcyPairData ccyPairData, MaturityDate valueDate, PointsLeg nearQuote, PointsLeg farQuote) throws PricingException{
          
        PRLeg farLeg = pr.getFarPRLeg();
        PRLeg nearLeg = pr.getNearPRLeg();
                
        // Each leg is built on its own: the date comes from its quote if present, else from the
        // request leg; side, amount and order type always come from the request leg; points are
        // NaN without a quote.
        DefaultPIPRLeg nearPIPRLeg = new DefaultPIPRLeg(nearQuote == null?nearLeg.getMaturityDate():nearQuote.getMaturityDate(),
                		nearQuote != null && Arrays.asList(Tenors.ALL_TENORS_LIST).contains(nearQuote.getTenorId())?nearQuote.getTenorId():null,
                        nearLeg.getBuySell(), nearLeg.getAmount(), nearLeg.getOrderType(),
                        nearQuote == null?Double.NaN:nearQuote.getBidPoints(), 
                        nearQuote == null?Double.NaN:nearQuote.getAskPoints(),
                        /*fxConvention*/false);
        DefaultPIPRLeg farPIPRLeg = new DefaultPIPRLeg(farQuote == null?farLeg.getMaturityDate():farQuote.getMaturityDate(),
                		farQuote != null && Arrays.asList(Tenors.ALL_TENORS_LIST).contains(farQuote.getTenorId())?farQuote.getTenorId():null,
                        farLeg.getBuySell(), farLeg.getAmount(), farLeg.getOrderType(),
                        farQuote == null?Double.NaN:farQuote.getBidPoints(), farQuote == null?Double.NaN:farQuote.getAskPoints(),
                        /*fxConvention*/false);
        return new DefaultSwapPIPR("SwapPIPR",
                pr.getCcyPair(), streamId, clientDisplayName,
                ccyPairData, valueDate, nearPIPRLeg, farPIPRLeg, pr.getLeftRight());
    }
    
    /**
     * Swaps buy and sell, keeps two-way; any other flag maps to 'U'
     * @param buySell
     * @return
     */
    private static char getOppositeBuySell(char buySell){
        // 'U' is the fallback for any flag other than B, S or T, and DefaultPRLeg would reject it
        // if it reached a leg constructor.
        char oppoSite = 'U';
        switch (buySell) {
            case 'B': oppoSite = 'S'; break;
            case 'S': oppoSite = 'B'; break;
            case 'T': oppoSite = 'T'; break;
            default: break;
        }
        return oppoSite;
    }

}
