/*
 * Builds a two-legged swap trade: a near leg that runs opposite to the trade's buy/sell, a far leg
 * that runs with it, and a spot price leg. One constructor prices the legs from a live swap quote
 * and its parent quote. When the near leg matures after spot, it then replaces the near trader
 * price with the hit spot price plus the mid forward points. The other constructor rebuilds the
 * trade from stored dates, prices and amounts and also checks the production credit flag. Both end
 * in swap_validate, which requires the far maturity to fall strictly after the near one, and
 * updateWithParentDetails later shrinks each leg's amounts to a smaller parent trade's and adopts
 * the parent's state.
 */
package com.db.fxit.fxplusimpl.coreserver.trading;

import com.db.fxplus.coreserver.trading.BookingException;
import com.db.fxplus.coreserver.trading.SwapTrade;
import com.db.fxplus.coreserver.trading.TradeLeg;
import com.db.fxplus.coreserver.trading.TradePriceLeg;
import com.db.fxplus.coreserver.trading.TradeRequest;
import com.db.fxplus.entitylite.TradeLite;
import com.db.fxplus.pricing.quote.CcyData;
import com.db.fxplus.pricing.quote.CcyPairData;
import com.db.fxplus.pricing.quote.PointsLeg;
import com.db.fxplus.pricing.quote.SwapQuote;
import com.db.tradingplus.common.util.Utilities;

import java.util.Date;

public class DefaultSwapTrade extends DefaultTrade implements SwapTrade {

	/**
	 * Holds only the spot price; getSpotTradeLeg returns null because a swap exposes this price
	 * leg but no spot trade leg.
	 */
	private DefaultTradePriceLeg spotTradePriceLeg;
	/**
	 * The near leg runs opposite to getBuySell and the far leg runs with it; swap_validate needs
	 * both to be set before it reads their maturities.
	 */
	private DefaultTradeLeg 	 nearTradeLeg;
	private DefaultTradeLeg 	 farTradeLeg;

	/**
	 * Copied from the request in the quote constructor; the stored-values constructor never
	 * assigns it, so it stays false until setSplitSwap is called.
	 */
	private boolean isSplitSwap;

	private static final long serialVersionUID = 1L;

	public DefaultSwapTrade(String     tradeId,
							TradeRequest   request,
							SwapQuote      quote,
							CcyPairData    otherCcyPairData,
							SwapQuote      parentQuote,
							char 		   dealtSide,
							char 		   otherSide,
							String         buyingUserId,
							String         sellingUserId,
							CcyData        ccyData,
							CcyData        otherCcyData,
							String         requestRef,
							String		   clientRef,
							String 		   childTradeId,
							String         parentTradeId,
							String         comments,
							boolean        riskRoute,
                            boolean        fixedDealt,
                            boolean        splitTrade) throws BookingException{

		// Price intervention on either the near or the far points leg is passed as one combined
		// flag, separate from the spot leg's flag.
		super(tradeId,
			  request,
			  quote.getId(),
			  dealtSide,
			  parentQuote.getCcyPair(),
			  otherSide,
			  buyingUserId,
			  sellingUserId,
			  quote.getSpotLeg().isPriceIntervention(),
              (quote.getNearLeg().isPriceIntervention() ||
               quote.getFarLeg().isPriceIntervention()),
              requestRef,
			  clientRef,
			  childTradeId,
			  parentTradeId,
			  otherCcyPairData,
			  quote.getCcyPairData(),
			  parentQuote.getCcyPairData(),
			  comments,
			  true,
			  riskRoute,
			  null,
              splitTrade);
				
				this.isSplitSwap = request.isSplitSwap();
				
				// The spot price leg is built from the quote and parent quote before the near and
				// far legs exist.
				spotTradePriceLeg =
					new DefaultTradePriceLeg(this,
											 quote,
											 parentQuote, 
											 fixedDealt);
				// the near leg goes the opposite way to the requested far leg
				boolean away = (request.getBuySell() == 'B');
				// Example: request 'B' gives near 'S'; any other value, not only 'S', gives near
				// 'B'.
				char nearBuySell = (away) ? 'S' : 'B';
				
				nearTradeLeg =
                    new DefaultTradeLeg(this,
										request, (char)nearBuySell,
										quote.createNearPriceLeg(), 
										parentQuote.createNearPriceLeg(),
										ccyData, 
										otherCcyData, false,
										fixedDealt);
			
                // The far leg takes the request's own buy/sell and the far price legs of both
                // quotes, with the same currency data as the near leg.
                farTradeLeg =
                    new DefaultTradeLeg(this,
                                        request,
                                        request.getBuySell(),
                                        quote.createFarPriceLeg(),
                                        parentQuote.createFarPriceLeg(),
                                        ccyData,
                                        otherCcyData,
                                        true,
                                        fixedDealt);
                
                SwapQuote sq = quote;
                PointsLeg fPointsLeg = sq.getNearLeg();

                // forward near leg: trader price is the hit spot side plus the mid forward points
                if(fPointsLeg.getMaturityDate().isAfterSpot())
				{	
				    int decInFwdPts  = quote.getCcyPairData().getForwardPointsDecimals();
                    // Mid points are rounded to the pair's forward-point decimals; for example,
                    // bid 12.2 and ask 12.6 with one decimal give 24.8 / 2 = 12.4.
                    double fwdPoints = Utilities.roundHalfUp( (fPointsLeg.getBidPoints() + fPointsLeg.getAskPoints())/2 ,  decInFwdPts);
					double cps;
					
					 // A bid-side hit takes the quote's bid spot price; otherwise the ask spot
					 // price is used.
					 if (isBidSideHit())
					 {
						 cps = sq.getBidSideSpotPrice();
					 }else{
						 cps = sq.getAskSideSpotPrice();
					 }
		
                    // The tick value scales points into price units; for example, spot 1.2500 with
                    // 12.4 points and tick 0.0001 gives 1.2500 + 0.00124 = 1.25124, which
                    // overwrites the near leg's trader price.
                    nearTradeLeg.setTraderPrice(cps + (fwdPoints * quote.getCcyPairData().getFwdTickValue()));
				}

                // Runs only after both legs exist; a far maturity on or before the near one throws
                // IllegalArgumentException, so the trade is never returned.
                swap_validate();
	}

	public DefaultSwapTrade(String tradeId,
							String userId,
							String mediatingUserId,
							String clientId,
							char   source,
							char   dealtSide,
							String ccyPair,
							char   otherSide,
							char   tradeSide,
							Date   spotDate,
							double spotClientPrice,
							double spotTraderPrice,
							String spotCcy,
							Date   nearDate,
							double nearClientPrice,
							double nearTraderPrice,
							Date   farDate,
							double farClientPrice,
							double farTraderPrice,
							String dealtCcy,
							double nearDealtAmount,
							double nearOtherAmount,
							double farDealtAmount,
							double farOtherAmount,
							String requestRef,
							String childTradeId,
							String clientRef,
							char   tradeStatus,
							String parentTradeId,
							Date   requestTime,
							Date   valueDate,
							String bookingRef,
							String strategyId,
							String  bookingSystem,
							boolean riskRouted,
							boolean fixedDealt,
							boolean splitTrade,
							String  counterpartyId,
							String  productionCreditFlag,
							String  stpTradeId,
							String  tradeCcy,
							int     decInPrice, 
							int     decInAmt, 
							int     decInNearPrice,
							int     decInNearPts,
							int     decInFarPrice,
							int     decInFarPts,
							String  blotterTradeId,
							char    trdSide,
							boolean isSpecial,
							boolean isWLC,
							String  tradecomments) {

				super(tradeId, userId, mediatingUserId, clientId, source, dealtSide, ccyPair, otherSide, tradeSide,
					  requestRef, childTradeId, clientRef, tradeStatus, parentTradeId, requestTime, 
					  valueDate, bookingRef, strategyId, bookingSystem, riskRouted, fixedDealt, splitTrade,
				      counterpartyId,productionCreditFlag,stpTradeId,tradeCcy,decInPrice,decInAmt, decInNearPrice,
                      decInNearPts,decInFarPrice,decInFarPts, blotterTradeId,trdSide,null,isSpecial,null,tradecomments );
				
				this.spotTradePriceLeg =
					new DefaultTradePriceLeg(this, spotDate, spotClientPrice, spotTraderPrice, spotCcy);

				// getBuySell here reads the side already stored by the super call, so the near leg
				// runs opposite to it, as in the quote constructor.
				char nearBuySell = (getBuySell() == 'B') ? 'S' : 'B';
				
				this.nearTradeLeg =
					new DefaultTradeLeg(this, 
										nearDate, nearClientPrice, nearTraderPrice, dealtCcy,
										nearBuySell, nearDealtAmount, nearOtherAmount);

				this.farTradeLeg =
					new DefaultTradeLeg(this, 
										farDate, farClientPrice, farTraderPrice, dealtCcy, 
										getBuySell(), farDealtAmount, farOtherAmount);
			
		     // The date pair is validated before isWLC is set and the flag is checked, so a bad
		     // date pair fails first.
		     swap_validate();
		     
		     this.isWLC        = isWLC;
		     
			 // Unless isWLC is true, productionCreditFlag must be exactly "S", "T" or "B"; the
			 // literal-first equals makes null fail the test and throw as well.
			 if(!this.isWLC) { 
				 if(!("S".equals(productionCreditFlag)|| "T".equals(productionCreditFlag)|| "B".equals(productionCreditFlag))){  
							   throw new IllegalArgumentException("Invalid productionCredit Flag("+productionCreditFlag+"). Trade cannot be created.");	 
				 }
			 }	   
		     
	}

	/**
	 * Date.after is strict, so equal near and far maturities are rejected too.
	 */
	private void swap_validate(){
		if(!farTradeLeg.getMaturityDate().after(nearTradeLeg.getMaturityDate())){
			throw new IllegalArgumentException("Swap Far Date must be after Near Date.");
		}

	}

	public String getProductClass() {
		return "SWAP";
	}
	
	public String getTradeType() {
		// A buy trade yields "SB" and any other value yields "BS", giving the near direction
		// followed by the far direction.
		return (getBuySell() == 'B' ? "SB" : "BS");
	}
	
	public boolean hasSpotTradeLeg() {
		return false;
	}

	public boolean hasNearTradeLeg() {
		return true;
	}
	
	public boolean hasFarTradeLeg() {
		return true;
	}

	public TradePriceLeg getSpotTradePriceLeg() {
		return spotTradePriceLeg;
	}

	public TradeLeg getSpotTradeLeg() {
		return null;
	}
	
	public TradeLeg getNearTradeLeg() {
		return nearTradeLeg;
	}
	
	public TradeLeg getFarTradeLeg() {
		return farTradeLeg;
	}
	
	   public boolean isSplitSwap() {
	        return isSplitSwap;
	    }

	public void setSplitSwap(boolean isSplitSwap) {
        this.isSplitSwap = isSplitSwap;
    }


	/**
	 * For each leg in turn, the parent's amount on the dealt-currency side is taken in absolute
	 * value, and this leg's amounts are replaced only if that amount is smaller than the leg's
	 * current dealt amount.
	 */
	public void updateWithParentDetails(TradeLite parent, int decInAmt, int decInOtherAmt) {
		double dealtAmount = 0.0;
		double otherAmount = 0.0;
		
		if (dealtOnLeftSide()) {
			dealtAmount = Math.abs(parent.getNearLeg().getCcy1Amount());
		} else {
			dealtAmount = Math.abs(parent.getNearLeg().getCcy2Amount());
		}

	    if (Utilities.compare(dealtAmount, nearTradeLeg.getDealtAmt()) < 0) {
		      // Risk-routed trades derive the other amount from this leg's client price: dealt on
		      // the left multiplies, so 1,000,000 at 1.25 gives 1,250,000 rounded to decInAmt,
		      // while dealt on the right divides and rounds to decInOtherAmt.
		      if (isRiskRouted()) {
                if (dealtOnLeftSide()) {
                    otherAmount = Utilities.roundHalfUp(dealtAmount * nearTradeLeg.getClientPrice(),
                                                        decInAmt);
                } else {
                    otherAmount = Utilities.roundHalfUp(dealtAmount / nearTradeLeg.getClientPrice(),
                                                        decInOtherAmt);
                }
              } else {
                // Without risk routing, the parent's opposite-currency amount is copied as an
                // absolute value.
                if (dealtOnLeftSide()) {
                    otherAmount = Math.abs(parent.getNearLeg().getCcy2Amount());
                } else {
                    otherAmount = Math.abs(parent.getNearLeg().getCcy1Amount());
                }
              }
              nearTradeLeg.setDealtAmount(dealtAmount);
              nearTradeLeg.setOtherAmount(otherAmount);
	    }
		
		// The far leg repeats the same steps against the parent's far leg; dealtAmount is
		// recomputed here, and otherAmount is only read after it has been reassigned in this pass.
		if (dealtOnLeftSide()) {
			dealtAmount = Math.abs(parent.getFarLeg().getCcy1Amount());
		} else {
			dealtAmount = Math.abs(parent.getFarLeg().getCcy2Amount());
		}
		
	    if (Utilities.compare(dealtAmount, farTradeLeg.getDealtAmt()) < 0) {
	      if (isRiskRouted()) {
            if (dealtOnLeftSide()) {
                otherAmount = Utilities
                    .roundHalfUp(dealtAmount * farTradeLeg.getClientPrice(), decInAmt);
            } else {
                otherAmount = Utilities
                    .roundHalfUp(dealtAmount / farTradeLeg.getClientPrice(), decInOtherAmt);
            }
          } else {
            if (dealtOnLeftSide()) {
                otherAmount = Math.abs(parent.getFarLeg().getCcy2Amount());
            } else {
                otherAmount = Math.abs(parent.getFarLeg().getCcy1Amount());
            }
          }
            farTradeLeg.setDealtAmount(dealtAmount);
            farTradeLeg.setOtherAmount(otherAmount);
        }
		
		// The state is adopted from the parent whether or not any amounts changed; the parent
		// trade id is linked only when the trade is not risk-routed.
		setState(parent.getTradeState());
				
		if (!isRiskRouted()) {
			setParentTradeId(parent.getTradeId());
		}
	}
}
