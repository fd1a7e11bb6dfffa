package com.db.fxit.fxplusimpl.coreserver.trading;

import com.db.fxplus.coreserver.trading.BookingException;
import com.db.fxplus.coreserver.trading.SpotTrade;
import com.db.fxplus.coreserver.trading.TradeLeg;
import com.db.fxplus.coreserver.trading.TradePriceLeg;
import com.db.fxplus.coreserver.trading.TradeRequest;
import com.db.fxplus.entitylite.TradeLite;
import com.db.fxplus.pricing.quote.CcyData;
import com.db.fxplus.pricing.quote.SpotQuote;
import com.db.tradingplus.common.util.Utilities;

import java.util.Date;

/**
 * Default implementation of {@link SpotTrade}.
 *  
 */
public class DefaultSpotTrade extends DefaultTrade implements SpotTrade {

	/**
	 * The only leg of a spot trade. Every constructor sets it after the superclass is built, and
	 * both getSpotTradeLeg and getSpotTradePriceLeg return it.
	 */
	private          DefaultTradeLeg spotTradeLeg; 
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructs a SpotTrade (and its TradeLegs and TradePriceLegs) from a Request object.
	 *
	 * @param tradeId
	 * @param request
	 * @param quote
	 * @param parentQuote
	 * @param dealtSide
	 * @param otherSide
	 * @param buyingUserId
	 * @param sellingUserId
	 * @param ccyData
	 * @param otherCcyData
	 * @param requestRef
	 * @param clientRef
	 * @param childTradeId
	 * @param parentTradeId
	 * @param comments
	 * @param riskRoute
	 * @param fixedDealt
	 * @param splitTrade
	 * @throws BookingException
	 */
	public DefaultSpotTrade(String         tradeId,
							TradeRequest   request,
							SpotQuote      quote,
							SpotQuote      parentQuote,
							char 		   dealtSide,
							char 		   otherSide,
							String         buyingUserId,
							String         sellingUserId,
							CcyData        ccyData,
							CcyData        otherCcyData,
							String         requestRef,
							String         clientRef,
							String         childTradeId,
							String         parentTradeId,
							String         comments,
							boolean        riskRoute,
							boolean        fixedDealt,
							boolean        splitTrade) throws BookingException {

		// quote supplies the id, the price-intervention flag and its pair data. parentQuote
		// supplies the currency pair and its own pair data. Neither may be null.
		super(tradeId,
			  request,
              quote.getId(),
              dealtSide,
              parentQuote.getCcyPair(),
              otherSide,
              buyingUserId, 
              sellingUserId, 
              quote.getSpotLeg().isPriceIntervention(),
              false,
              requestRef,
			  clientRef,
			  childTradeId,
			  parentTradeId,
              quote.getCcyPairData(),
              quote.getCcyPairData(),
              parentQuote.getCcyPairData(),
			  comments,
              false,
              riskRoute,
              null,
              splitTrade);

		// The leg takes this, so it can only be built after super has run. Its prices come from
		// the spot legs of both quotes.
		spotTradeLeg = 
			new DefaultTradeLeg(this, 
								request,
                                quote.getSpotLeg(), 
								parentQuote.getSpotLeg(),
								ccyData, otherCcyData, fixedDealt);
	}
	
	/**
	 * Constructs a SpotTrade when the SpotTradeLeg is not available.
	 *  
	 * @param tradeId
	 * @param userId
	 * @param mediatingUserId
	 * @param clientId
	 * @param source
	 * @param dealtSide
	 * @param ccyPair
	 * @param otherSide
	 * @param tradeDate
	 * @param clientPrice
	 * @param traderPrice
	 * @param spotCcy
	 * @param dealtAmount
	 * @param otherAmount
	 * @param requestRef
	 * @param childTradeId
	 * @param clientRef
	 * @param tradeStatus
	 * @param comments
	 * @param requestTime
	 * @param valueDate
	 * @param parentTradeId
	 * @param bookingRef
	 * @param strategyId
	 * @param riskRouted
	 * @param fixedDealt
	 * @param splitTrade
	 * @param bookingSystem
	 * @param productionCreditFlag
	 * @param counterpartyId
	 * @param stpTradeId
	 * @param decInPrice
	 * @param decInAmt
	 * @param decInSpotPrice
	 * @param decInSpotPts
	 */
	public DefaultSpotTrade(String tradeId,
							String userId,
							String mediatingUserId,
							String clientId,
							char   source,
							char   dealtSide,
							String ccyPair,
							char   otherSide,
							char   tradeSide,
							Date   tradeDate,
							double clientPrice,
							double traderPrice,
							String spotCcy,
							double dealtAmount,
							double otherAmount,
							String requestRef,
							String childTradeId,
							String clientRef,
							char   tradeStatus,
							String comments,
							Date   requestTime,
							Date   valueDate,	
							String parentTradeId,
							String bookingRef,
							String strategyId,
							boolean riskRouted,
							boolean fixedDealt,
							boolean splitTrade,
							String  bookingSystem,
							String  productionCreditFlag,
							String  counterpartyId,
                            String  stpTradeId,
                            int     decInPrice, 
                            int     decInAmt, 
                            int     decInSpotPrice, 
                            int     decInSpotPts,
							String  tradeCcy,
							char    tradestatus,
							String  blotterTrdId,
							boolean isSpecial,
							String  tradeComments) {
		super(tradeId, userId, mediatingUserId, clientId, source, dealtSide, 
			  ccyPair, otherSide, tradeSide, requestRef, childTradeId, clientRef, 
			  tradeStatus, comments, requestTime, valueDate, parentTradeId, 
              bookingRef, strategyId, riskRouted, fixedDealt, splitTrade,
              bookingSystem, productionCreditFlag, counterpartyId, stpTradeId,
	          decInPrice,  decInAmt,  decInSpotPrice, 0, decInSpotPts, 0, 
	          tradeCcy, tradestatus, blotterTrdId,isSpecial,null,tradeComments);	
		       
		// getBuySell() reads the side stored by super, so the leg has to be built here rather than
		// before. Prices and amounts come from stored values, not from a quote.
		spotTradeLeg = 
			new DefaultTradeLeg(this, tradeDate, clientPrice, traderPrice, spotCcy,
			                    getBuySell(), dealtAmount, otherAmount);
	}
	
	/**
	 * Constructs a SpotTrade when the SpotTradeLeg is not available.
	 *  
	 * @param tradeId
	 * @param userId
	 * @param mediatingUserId
	 * @param clientId
	 * @param source
	 * @param dealtSide
	 * @param ccyPair
	 * @param otherSide
	 * @param tradeDate
	 * @param clientPrice
	 * @param traderPrice
	 * @param spotCcy
	 * @param dealtAmount
	 * @param otherAmount
	 * @param requestRef
	 * @param childTradeId
	 * @param clientRef
	 * @param tradeStatus
	 * @param comments
	 * @param requestTime
	 * @param valueDate
	 * @param parentTradeId
	 * @param bookingRef
	 * @param strategyId
	 * @param riskRouted
	 * @param fixedDealt
	 * @param splitTrade
	 * @param bookingSystem
	 * @param productionCreditFlag
	 * @param counterpartyId
	 * @param stpTradeId
	 * @param decInPrice
	 * @param decInAmt
	 * @param decInSpotPrice
	 * @param decInSpotPts
	 */
	public DefaultSpotTrade(String tradeId,
							String userId,
							String mediatingUserId,
							String clientId,
							char   source,
							char   dealtSide,
							String ccyPair,
							char   otherSide,
							char   tradeSide,
							Date   tradeDate,
							double clientPrice,
							double traderPrice,
							String spotCcy,
							double dealtAmount,
							double otherAmount,
							String requestRef,
							String childTradeId,
							String clientRef,
							char   tradeStatus,
							String comments,
							Date   requestTime,
							Date   valueDate,	
							String parentTradeId,
							String bookingRef,
							String strategyId,
							boolean riskRouted,
							boolean fixedDealt,
							boolean splitTrade,
							String  bookingSystem,
							String  productionCreditFlag,
							String  counterpartyId,
                            String  stpTradeId,
                            int     decInPrice, 
                            int     decInAmt, 
                            int     decInSpotPrice, 
                            int     decInSpotPts,
							String  tradeCcy,
							char    tradestatus,
							String  blotterTrdId,
							boolean isSpecial,
							boolean isWLC,
							String  tradeComments) {
		
		       this(tradeId, userId, mediatingUserId, clientId, source, dealtSide, 
			    ccyPair, otherSide, tradeSide, tradeDate, clientPrice,  traderPrice,
			    spotCcy,dealtAmount, otherAmount,requestRef, childTradeId, clientRef, 
			    tradeStatus, comments, requestTime, valueDate, parentTradeId, 
                bookingRef, strategyId, riskRouted, fixedDealt, splitTrade,
                bookingSystem, productionCreditFlag, counterpartyId, stpTradeId,
			    decInPrice,  decInAmt,  decInSpotPrice,  decInSpotPts,
			    tradeCcy, tradestatus, blotterTrdId,isSpecial,tradeComments);
		       
		       // This is set after the delegated constructor so that the check below sees the
		       // value given here.
		       this.isWLC = isWLC;
		       
		   // Non-WLC trades need a production credit flag of exactly "S", "T" or "B". Null or any
		   // other value throws, even though the trade and its leg are already built.
		   if(!this.isWLC) { 
			   if(!("S".equals(productionCreditFlag)|| "T".equals(productionCreditFlag)|| "B".equals(productionCreditFlag))){  
					   throw new IllegalArgumentException("Invalid productionCredit Flag("+productionCreditFlag+"). Trade cannot be created.");	 
			   }
		   }	   
		   
	}

	public String getProductClass() {
		return "SPOT";
	}
	
	public String getTradeType() {
		// Any side other than 'B' maps to "S".
		return (getBuySell() == 'B' ? "B" : "S");
	}
	
	public boolean hasSpotTradeLeg() {
		return true;
	}

	public boolean hasNearTradeLeg() {
		return false;
	}
	
	public boolean hasFarTradeLeg() {
		return false;
	}
	
	public TradePriceLeg getSpotTradePriceLeg() {
		return spotTradeLeg;
	}

	public TradeLeg getSpotTradeLeg() {
		return spotTradeLeg;
	}
	
	public TradeLeg getNearTradeLeg() {
		return null;
	}
	
	public TradeLeg getFarTradeLeg() {
		return null;
	}

	/**
	 * The parent can only shrink this trade's amounts, never grow them. The dealt amount is the
	 * parent spot leg's absolute amount on the dealt side. Risk-routed trades recompute the other
	 * amount from this leg's client price, while the others copy the parent's opposite side.
	 */
	public void updateWithParentDetails(TradeLite parent, int decInAmt, int decInOtherAmt) {
		double dealtAmount = 0.0;
		double otherAmount = 0.0;
		
		if (dealtOnLeftSide()) {
			dealtAmount = Math.abs(parent.getSpotLeg().getCcy1Amount());
		} else {
			dealtAmount = Math.abs(parent.getSpotLeg().getCcy2Amount());
		}
		
	    // If the parent amount is equal or larger, the leg keeps its current amounts.
	    if (Utilities.compare(dealtAmount, spotTradeLeg.getDealtAmt()) < 0) {
		      if (isRiskRouted()) {
                if (dealtOnLeftSide()) {
                    // For example, dealt 1,000,000 at client price 1.2345 with decInAmt 2 gives
                    // 1,234,500.00.
                    otherAmount = Utilities.roundHalfUp(dealtAmount * spotTradeLeg.getClientPrice(),
                                                        decInAmt);
                } else {
                    // When dealing on the right, the division inverts the example above: 1,234,500
                    // / 1.2345 = 1,000,000, rounded to decInOtherAmt.
                    otherAmount = Utilities.roundHalfUp(dealtAmount / spotTradeLeg.getClientPrice(),
                                                        decInOtherAmt);
                }
              } else {
                if (dealtOnLeftSide()) {
                    otherAmount = Math.abs(parent.getSpotLeg().getCcy2Amount());
                } else {
                    otherAmount = Math.abs(parent.getSpotLeg().getCcy1Amount());
                }
              }
              spotTradeLeg.setDealtAmount(dealtAmount);
              spotTradeLeg.setOtherAmount(otherAmount);
	    }
		
		// The parent's state is copied whether or not the amounts changed.
		setState(parent.getTradeState());  
		
		// Only non-risk-routed trades are linked to the parent trade id.
		if (!isRiskRouted()) {
			setParentTradeId(parent.getTradeId());
		}
	}
}
