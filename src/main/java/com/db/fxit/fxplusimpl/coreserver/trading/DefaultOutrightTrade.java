/*
 * Models an outright FX trade as one spot price leg plus one dated trade leg, on top of the shared
 * state in DefaultTrade. One constructor books from a live request and quotes, another rebuilds a
 * trade from stored values, and a third adds a WLC flag and checks the production credit. The
 * dated leg also serves as the near leg, while spot and far trade legs are absent.
 * updateWithParentDetails later aligns the leg amounts, state and parent id with a parent trade.
 */
package com.db.fxit.fxplusimpl.coreserver.trading;

import com.db.fxplus.coreserver.trading.BookingException;
import com.db.fxplus.coreserver.trading.OutrightTrade;
import com.db.fxplus.coreserver.trading.TradeLeg;
import com.db.fxplus.coreserver.trading.TradePriceLeg;
import com.db.fxplus.coreserver.trading.TradeRequest;
import com.db.fxplus.entitylite.TradeLite;
import com.db.fxplus.pricing.quote.CcyData;
import com.db.fxplus.pricing.quote.CcyPairData;
import com.db.fxplus.pricing.quote.OutrightQuote;
import com.db.tradingplus.common.util.Utilities;

import java.util.Date;

/**
 * DefaultOutrightTrade implementation<br>
 *
 *
 */
public class DefaultOutrightTrade extends DefaultTrade implements
		OutrightTrade {
	private static final long serialVersionUID = 1L;
	/**
	 * Holds the spot rate details; getSpotTradePriceLeg returns it even though hasSpotTradeLeg is
	 * false and getSpotTradeLeg returns null.
	 */
	private DefaultTradePriceLeg spotTradePriceLeg;
	/**
	 * The single dated leg; getOutrightTradeLeg and getNearTradeLeg return this same object, so
	 * amounts changed by updateWithParentDetails show through either.
	 */
	private DefaultTradeLeg outrightTradeLeg;

	/**
	 * The spot quote supplies the quote id, the price-intervention flags of its spot and points
	 * legs and its pair data; the second quote supplies the currency pair and its own pair data.
	 * The spot leg is always flagged present, the outright leg only when isOutright is true.
	 */
	public DefaultOutrightTrade(
			String tradeId,
			TradeRequest request,
			OutrightQuote spotQuote,
			CcyPairData ndfCcyPairData,
			OutrightQuote ccy2Quote,
			char dealOn,
			char clientCcy,
			String userId,
			String clientId,
			CcyData cashflowCcy1,
			CcyData cashflowCcy2,
			String mediatingUserId,
			String childTradeRef,
			String requestRef,
			String comments,
			String deliveryInstruction,
			boolean isOutright,
			boolean isNDF, 
			boolean isBackdated,
			Date systemDate
	)
	throws BookingException
	{
		super(
				tradeId,
				request,
				spotQuote.getId(),
				dealOn,
				ccy2Quote.getCcyPair(),
				clientCcy,
	    		userId,
	    		clientId,
	    		spotQuote.getSpotLeg().isPriceIntervention(), 
	    		spotQuote.getPointsLeg().isPriceIntervention(), 
	            mediatingUserId,
	            childTradeRef,
	            requestRef,
	            comments,
	            ndfCcyPairData,
	            
	            spotQuote.getCcyPairData(),
	            ccy2Quote.getCcyPairData(),
	            deliveryInstruction,
	            //hasSpotLeg
	            true,
	            //hasOutrightLeg
	            isOutright,
	            systemDate,
	            isBackdated		
		);
	// Both legs receive this trade, so they are built after super has set the shared fields; the
	// outright leg takes price legs created from each quote plus the two cash-flow currencies.
	this.spotTradePriceLeg = new DefaultTradePriceLeg(this, spotQuote, ccy2Quote, isNDF);
	outrightTradeLeg = new DefaultTradeLeg(
				this,
				request,
				//price leg
				spotQuote.createPriceLeg(),
				//interpolated price leg
				ccy2Quote.createPriceLeg(),
				cashflowCcy1,
				cashflowCcy2,
				isNDF
	);	
	}

    /**
     * Rebuilds a trade from stored values with no quotes involved; all but the leg prices,
     * markups, quote set ids, value date and amounts go straight to DefaultTrade. This constructor
     * makes no production credit check.
     */
    public DefaultOutrightTrade(
    		String tradeId,
            String userId,
            String mediatingUserId, // identity of ally executing trades on behalf of user
            String clientId,
            char tradeAction,
            char clientCcy,
    		String ccyPair, 
    		char mktDir,
    		char clientType,
    		Date systemDate,
    		double spotClientPrice,
            double spotMarkup,
            String spotQuoteSetId,            
    		Date outrightValueDate,
    		double outrightPrice,
    		double outrightMarkup,            
            String outrightQuoteSetId,
            double ccy1Amount,
            double ccy2Amount,
            String ccy1Id,
            String ccy2Id,
            String valueDateCCY1,
            char deliveryType,
            String deliverableCcy,
            Date spotValueDate,          
            Date dateCCY2,
            String inputSource,
            String sdtProfileId,
            String mdtProfileId,
            boolean isRateFixed,
            boolean isOutright,
            boolean isNDF, 
            String cashAccount,
            String productionCredit,
            String costCentre,
            String businessLine,
            int clientPriceType,
            int secondsOfflineFtM,
            int secondsOfflineMtF,
            int secondsOfflineFtTT,
            int secondsOfflineTTtC,
            int secondsOfflineCtTT,
            int secondsOfflineTTtF,
            String traderId,
            char state,
            boolean isBackdated,
            Date parentTradeIdTimestamp,
    		String supportComments)
 	{
    	super(
				tradeId,
                userId,
                mediatingUserId,
                clientId,
                tradeAction,
                clientCcy,
				ccyPair, 
				mktDir,
				clientType,
				ccy1Id,
				ccy2Id,
	            valueDateCCY1,
	            deliveryType,
	            deliverableCcy,
	            spotValueDate,
	            dateCCY2,
	            inputSource,
	            sdtProfileId,
	            mdtProfileId,
	            isRateFixed,
	            isOutright,
	            isNDF,
	            cashAccount,
	            productionCredit,
	            costCentre,
	            businessLine,
	            clientPriceType,
	            secondsOfflineFtM,
	            secondsOfflineMtF,
	            secondsOfflineFtTT,
	            secondsOfflineTTtC,
	            secondsOfflineCtTT,
	            secondsOfflineTTtF,
	            traderId,
	            state,
	            null,
                isBackdated,
	            parentTradeIdTimestamp,
				supportComments
				);

    	spotTradePriceLeg= new DefaultTradePriceLeg(
    			this,
    			systemDate,  
    			spotClientPrice,
    			spotMarkup,
                spotQuoteSetId
	    	);

		// The leg's market direction comes from getBuySell after super has run, not from mktDir
		// directly.
		outrightTradeLeg = new DefaultTradeLeg(
				this,
				//outright value date
				outrightValueDate,
				//client price
				outrightPrice,
				//client price markup
				outrightMarkup,
				outrightQuoteSetId,
				//market dir
				getBuySell(),
				//ACCY1, eg USD
				ccy1Amount,
				//ACCY2, eg EUR
				ccy2Amount
		);	
	}
    
	/**
	 * Same as the rebuilding constructor with an extra isWLC flag; it delegates first, then stores
	 * the flag and validates productionCredit.
	 */
	public DefaultOutrightTrade(
    		String tradeId,
            String userId,
            String mediatingUserId, // identity of ally executing trades on behalf of user
            String clientId,
            char tradeAction,
            char clientCcy,
    		String ccyPair, 
    		char mktDir,
    		char clientType,
    		Date systemDate,
    		double spotClientPrice,
            double spotMarkup,
            String spotQuoteSetId,            
    		Date outrightValueDate,
    		double outrightPrice,
    		double outrightMarkup,            
            String outrightQuoteSetId,
            double ccy1Amount,
            double ccy2Amount,
            String ccy1Id,
            String ccy2Id,
            String valueDateCCY1,
            char deliveryType,
            String deliverableCcy,
            Date spotValueDate,          
            Date dateCCY2,
            String inputSource,
            String sdtProfileId,
            String mdtProfileId,
            boolean isRateFixed,
            boolean isOutright,
            boolean isNDF, 
            String cashAccount,
            String productionCredit,
            String costCentre,
            String businessLine,
            int clientPriceType,
            int secondsOfflineFtM,
            int secondsOfflineMtF,
            int secondsOfflineFtTT,
            int secondsOfflineTTtC,
            int secondsOfflineCtTT,
            int secondsOfflineTTtF,
            String traderId,
            char state,
            boolean isBackdated,
            Date parentTradeIdTimestamp,
            boolean isWLC,
            String supportComments)
 	{
    	this(
				tradeId,
                userId,
                mediatingUserId,
                clientId,
                tradeAction,
                clientCcy,
				ccyPair, 
				mktDir,
				clientType,
				systemDate,
				spotClientPrice,
	            spotMarkup,
	            spotQuoteSetId,            
	    		outrightValueDate,
	    		outrightPrice,
	    		outrightMarkup,            
	            outrightQuoteSetId,
	            ccy1Amount,
	            ccy2Amount,
	            ccy1Id,
	            ccy2Id,
	            valueDateCCY1,
	            deliveryType,
	            deliverableCcy,
	            spotValueDate,          
	            dateCCY2,
	            inputSource,
	            sdtProfileId,
	            mdtProfileId,
	            isRateFixed,
	            isOutright,
	            isNDF, 
	            cashAccount,
	            productionCredit,
	            costCentre,
	            businessLine,
	            clientPriceType,
	            secondsOfflineFtM,
	            secondsOfflineMtF,
	            secondsOfflineFtTT,
	            secondsOfflineTTtC,
	            secondsOfflineCtTT,
	            secondsOfflineTTtF,
	            traderId,
	            state,
                isBackdated,
	            parentTradeIdTimestamp,
				supportComments
	    	 	);	
    	
    	this.isWLC = isWLC;
    	// Unless isWLC is set, productionCredit must be exactly "S", "T" or "B"; "X" or null
    	// throws IllegalArgumentException, while with isWLC true any value passes. The check runs
    	// after both legs are built, so a failing call returns no object.
    	if(!isWLC && !"S".equals(productionCredit) && !"T".equals(productionCredit) && !"B".equals(productionCredit))
			throw new IllegalArgumentException(
					"Invalid productionCredit Flag(" + productionCredit + 
					"). Trade cannot be created."
			);   
    }

	public TradeLeg getOutrightTradeLeg() 
	{
		return(outrightTradeLeg);
	}

	public String getProductClass() 
	{
		return("OUTRIGHT");
	}

	public String getTradeType() 
	{	    
	    // Direction 'B' yields "BO"; every other direction value yields "SO".
	    return(getBuySell() == 'B' ? "BO" : "SO");
	}

		

	/**
	 * These three answers are fixed: only the near leg is reported, and it is the outright leg.
	 */
	public boolean hasSpotTradeLeg() 
	{
		return false;		
	}

	public boolean hasNearTradeLeg() 
	{
		return true;				
	}

	public boolean hasFarTradeLeg() 
	{
		return false;
	}


	public TradePriceLeg getSpotTradePriceLeg() 
	{
		return spotTradePriceLeg;		
	}

	public TradeLeg getSpotTradeLeg() 
	{
		return null;		
	}

	public TradeLeg getNearTradeLeg() 
	{
		return outrightTradeLeg;	
	}

	public TradeLeg getFarTradeLeg() 
	{
		return null;		
	}

	public void updateWithParentDetails(TradeLite parentTrade, int ccy1DecimalPlaces, int ccy2DecimalPlaces) 
	{
		// Taken from the parent's near leg, ccy1 when this trade is dealt on the left side and
		// ccy2 otherwise, as an absolute value so the parent's sign does not matter.
		double parentAmt = dealtOnLeftSide() ? Math.abs(parentTrade.getNearLeg().getCcy1Amount()) : Math.abs(parentTrade.getNearLeg().getCcy2Amount());
		
		//Should only set the amount on trade leg if amount is partially worked
		if(Utilities.compare(parentAmt, outrightTradeLeg.getDealtAmt()) < 0)
		{
			// Example, dealt on the left: parent 600000 against a dealt amount of 1000000, client
			// price 1.1, two ccy2 places gives 660000.00 when risk routed.
			double newAmount = 0.0;
			// Risk-routed trades derive the other amount from this trade's own client price; other
			// trades copy the parent's opposite amount, as an absolute value.
			if(isRiskRouted())
				// Set the other amount after rounding the product of dealt amount and client price
				if(dealtOnLeftSide())
					newAmount = Utilities.roundHalfUp(parentAmt*outrightTradeLeg.getClientPrice(), ccy2DecimalPlaces);
				else
					newAmount = Utilities.roundHalfUp(parentAmt/outrightTradeLeg.getClientPrice(), ccy1DecimalPlaces);
			else
				newAmount = dealtOnLeftSide() ? Math.abs(parentTrade.getNearLeg().getCcy2Amount()) : Math.abs(parentTrade.getNearLeg().getCcy1Amount());
				
			// Both amounts are set together, so the leg does not pair the parent's dealt amount
			// with the old other amount.
			outrightTradeLeg.setDealtAmount(parentAmt);
			outrightTradeLeg.setOtherAmount(newAmount);
		}
		// The state is copied from the parent every time, even when the amounts stay as they were
		// because the parent amount was not smaller.
		setState(parentTrade.getTradeState());
		
		// Only trades that are not risk routed record the parent trade id.
		if(!isRiskRouted())
			setParentTradeId(parentTrade.getTradeId());
		
	}

}
