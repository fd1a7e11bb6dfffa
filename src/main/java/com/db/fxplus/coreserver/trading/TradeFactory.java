/*
 * Factory contract that builds trades, requests and TradeLite views. Four long constructors
 * assemble a Trade, SpotTrade, OutrightTrade or SwapTrade straight from field values, while the
 * shorter methods derive objects from existing ones: a trade from a TradeRequest and quotes, a
 * cancelling trade from an original, reverse, liquidity, parent and proprietary requests, a
 * back-to-back trade and a modified trade. Sales person and production credit lookups and
 * TradeLite conversions declare EntityException; methods that derive or check a booking declare
 * BookingException.
 */
package com.db.fxplus.coreserver.trading;

import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entitylite.TradeLite;
import com.db.fxplus.pricing.quote.CcyPairData;
import com.db.fxplus.pricing.quote.Quote;

import java.util.Date;
import java.util.Vector;

public interface TradeFactory {
    
    /**
     * Generic builder taking every Trade field positionally. The char parameters line up by name
     * with Trade's code groups (tradeWith, action, leftRight, direction, tradeState) and with
     * Request's source codes. Many neighbours share a type, such as the run of double prices and
     * points or the six int tick and decimal values, so swapping two arguments compiles silently
     * and stores wrong data.
     */
    public Trade createTrade(String tradeId, 
    						String requestRef, 
    						String dealerUserId, 
    						String clientId, 
    						char tradeWith, 
    						char action, 
    						String ccyPair, 
    						char leftRight, 
    						char direction, 
    						Date tradeDate, 
    						double spotClientPrice, 
    						double spotTraderPrice, 
    						String spotQuoteSetId, 
    						Date valueDate, 
    						double nearClientPrice, 
    						double nearTraderPrice, 
    						Date farValueDate, 
    						double farClientPrice, 
    						double farTraderPrice, 
    						String ndfValueRef,
    						double spotTraderPoints, 
    						double spotClientPoints, 
    						double swapTraderPoints, 
    						double swapClientPoints, 
    						String spotQuoteId,
    						String fwdQuoteId, 
    						String salesUser, 
    						char source,
    						String 	prodCredit,
    						Date	requestTime, 	
    						Date	tradeInputTime, 
    						String	comments, 
    						String  	clientRef, 
    						String	childTradeId, 
    						boolean	isManualInput,
    						boolean	isRiskRouted,
    						boolean 	isRound, 
    				        String		posId,
    				        String		dlvInstr
    				        ,String		replacesTradeId
    				        ,String		replacingTradeId
    				        ,int		spotTickSize
    				        ,int		fwdTickSize
    				        ,int		tspd
    				        ,int		twpd
    				        ,int		cspd
    				        ,int		cwpd
    				        ,String		orderLegId
    				        ,char		tradeState
    				        ,String		parentTradeId
    				        ,boolean 	isJpyTruncatable
    				        ,Date 	ndfDate
    				        ,String		externalTradeRef
        					);

    /**
     * Spot variant: no client id, value dates or forward fields, but adds spotRFSStreamId,
     * isSpotPI and spotDealingPriceDecimals. Its order differs from the generic builder, for
     * example tradeState comes before dlvInstr here, so arguments cannot be copied across by
     * position.
     */
    public SpotTrade createSpotTrade(String tradeId, 
    								String requestRef, 
    								String dealerUserId, 
    								char tradeWith, 
    								char action, 
    								String ccyPair, 
    								char leftRight, 
    								char direction, 
    								Date tradeDate, 
    								double spotDealingPrice, 
    								double spotTraderPrice, 
    								String spotQuoteSetId, 
    								double spotTraderPoints, 
    								double spotClientPoints, 
    								String spotQuoteId,
    								String spotRFSStreamId,
    								String salesUser, 
    								char source,
    								String 	prodCredit,
    								Date 	requestTime, 
    								Date 	tradeInputTime, 
    								String	comments, 
    								String  	clientRef, 
    								String	childTradeId, 
    								boolean	isManualInput,
    								boolean	isSpotPI,
    								boolean isRiskRouted,
    								String  	posTradeId,
    								String	replacesTradeId
    								,String	replacingTradeId
    								,String	parentTradeId
    								,int 	spotTickSize
    								,int 	tspd
    								,int 	cspd
    								,int 	spotDealingPriceDecimals 
    								,String orderLegId
    								,char tradeState
    								,String dlvInstr
    								, boolean	isJpyTruncatable
    								, String	externalTradeRef
        		);
    
    /**
     * Outright variant taking a near settlement date and a separate valueDate, outright client and
     * trader prices, swap points, a PI stream id and isFwdPI. Here prodCredit precedes source, the
     * reverse of createSpotTrade, and the decimal ints run tspd, twpd, cspd, cwpd.
     */
    public OutrightTrade createOutrightTrade(String tradeId, 
    										 String requestRef, 
    										 String dealerUserId, 
    										 char tradeWith, 
    										 char action,
    										 String ccyPair, 
    										 char leftRight, 
    										 char direction, 
    										 Date nearSettlementDate,
    										 double outrightClientPrice, 
    										 double outrightTraderPrice, 
    										 String outrightQuoteSetId, 
    										 Date valueDate, 
    										 double outrightTraderPoints, 
    										 double outrightClientPoints, 
    										 String outrightQuoteId, 
    										 double swapTraderPoints, 
    										 double swapClientPoints, 
    										 String outrightPIStreamId,
    										 String salesUser, 
    										 String 	prodCredit,
    										 char source,
    										 String fwdQuoteId,
    										 Date requestTime, 
    										 Date tradeInputTime, 
    										 String	comments, 
    										 String  	clientRef, 
    										 String	childTrade,
    										 boolean	isManualInput,
    										 boolean	isFwdPI,
    										 boolean isRiskRouted,
    										 String  	posTradeId,
    										 String	replacesTradeId,
    										 String	replacingTradeId
    										 ,String	parentTradeId
    										 ,int 	spotTickSize
    										 ,int 	fwdTickSize
    										 ,int 	tspd
    										 ,int 	twpd
    										 ,int 	cspd
    										 ,int 	cwpd
    										 ,String orderLegId
    										 ,char tradeState
    										 ,boolean isJpyTruncatable
    										 ,Date ndfDate
    										 ,String dlvInstr
        	) ;

    /**
     * Swap variant with prices, points and value dates for both legs plus isSplitSwap. Positions
     * differ again: comments precedes source and clientRef, replacingTradeId precedes
     * isManualInput, and the ints run tspd, cspd, twpd, cwpd rather than the outright order tspd,
     * twpd, cspd, cwpd; the NDF value is a String ndfFixingRef, not a Date.
     */
    public SwapTrade createSwapTrade(String tradeId, 
    				String requestRef, 
    				String dealerUserId, 
    				char tradeWith, 
    				char action, 
    				String ccyPair, 
    				char leftRight, 
    				char direction, 
    				Date nearSettlementDate,
    				double nearClientPrice, 
    				double farClientPrice, 
    				String nearQuoteSetId, 
    				Date valueDate, 
    				double nearTraderPoints, 
    				double nearClientPoints, 
    				Date farValueDate, 
    				double farTraderPoints, 
    				double farClientPoints, 
    				String quoteId, 
    				double swapTraderPoints, 
    				double swapClientPoints, 
    				
    				double nearTraderPrice,
    				double farTraderPrice,	
    				
    				String salesUser, 
    				String 	prodCredit,
    				String comments, 
    				char source,
    				String clientRef, 
    				Date 	requestTime, 
    				Date 	tradeInputTime, 
    				String	childTradeId,
    				String orderLegId,
    				String replacingTradeId,
    				boolean	isManualInput,
    				boolean	isSplitSwap,
    				boolean isRiskRouted,
    				String  	posTradeId,
    				String	replacesTradeId
    				,String parentTradeId
    				,String dlvInstr

    				,int 	nearSpotTickSize
    				,int 	fwdTickSize
    				,int 	tspd
    				,int 	cspd
    				,int 	twpd
    				,int 	cwpd
    				,String	ndfFixingRef
    				,char tradeState
    				,boolean isJpyTruncatable
    				
    				,String	externalTradeRef
    				);

    
    /**
     * Derives a trade from a TradeRequest and market data instead of raw fields: near and far
     * Quote plus CcyPairData supply pricing inputs, and tradeWith and direction take Trade's char
     * codes. Failures surface as BookingException, whose isRecoverable reports true only for the
     * SYSTEM_RETRYABLE type.
     */
    public Trade createTrade(String tradeId, String dealerUserId, TradeRequest tradeRequest, Quote nearQuote, CcyPairData ccyPairData, Quote farQuote, char tradeWith, char direction, String clientName, String clientId, String productClass, String culture, boolean isRiskRouted) throws BookingException ;  
    /**
     * Builds the cancelling trade for originalTrade from a cancellation Request; the new trade id,
     * dealer id, direction and request reference all come from the caller, and no checked
     * exception is declared.
     */
    public Trade createCancellingTrade(String tradeId, Trade originalTrade, Request cancellationRequest, String dealerId, char direction, String requestRef);
    /**
     * Returns a TradeRequest derived from the given one, declaring no checked exception.
     */
    public TradeRequest createReverseRequest(TradeRequest tradeRequest);
    
    /**
     * Derives a request from requestToHedge for the given liquidityAmount.
     */
    public TradeRequest createLiquidityAmountRequest(TradeRequest requestToHedge, double liquidityAmount);

    /**
     * Lookups keyed by dealer user id and by client id; their String results fit the salesUser and
     * prodCredit parameters of the builders above, and lookup failures arrive as EntityException.
     */
    public String getSalesPersonId(String dealerUserId) throws EntityException ;
    public String getProductionCredit(String clientId) throws EntityException ;

    /**
     * Two conversions: a full Trade to its TradeLite view, and a TradeLite to a reversed
     * TradeLite.
     */
    public TradeLite createTradeLite(Trade trade) throws EntityException;
    public TradeLite reverseTradeLite(TradeLite tradeLite) throws EntityException;
    
    /**
     * Builds a TradeLite from fields. Unlike the Trade builders it takes sellCcy, buyCcy and
     * dealtBoughtDirection, splits spot points into near and far for both trader and client, and
     * ends with two longs, sequenceNumberLo and sequenceNumberHi.
     */
    public TradeLite createTradeLite(boolean isParent, String tradeId, String dealerUserId,
            char tradeWith, boolean isRiskRouted, String clientName, String clientId, String productClass,
            String sellCcy, String buyCcy, char dealtBoughtDirection, Date tradeDate, Date valueDate,
            String quoteSetId, String quoteId, double nearTradePrice, double farTradePrice,
            double nearTraderSpotPoints, double farTraderSpotPoints, double swapTraderPoints,
            double nearClientSpotPoints, double farClientSpotPoints,
            int tspd, int cspd, int twpd, int cwpd, Date tradeInputTime, Date requestTime,
            char action, char state, char source, String requestRef, String refTrade, char leftOrRight, String clientRef, String comments, String parentTradeId, Date ndfDate, String salesUser, String productionCredit, long sequenceNumberLo, long sequenceNumberHi);

    /**
     * Turns a Vector of XML messages into a Vector of TradeLites; both Vectors are untyped, so a
     * wrong element type is not caught at compile time and only shows up as a ClassCastException
     * where an element is cast.
     */
    public Vector createTradeLites(Vector tradeLiteXMLMessages) throws EntityException;
    /**
     * Derives a parent request from childRequest using the dealer id, parent quote set id, quote
     * id and Quote supplied by the caller.
     */
    public TradeRequest createParentRequest(TradeRequest childRequest, String dealerId, String parentQuoteSetId, String parentQuoteId, Quote parentQuote) ;

    // BTB Trade Request generator
    public Trade createBtbTrade(Trade clientTrade) throws BookingException;
    /**
     * Derives a proprietary request from a TradeRequest; problems surface as BookingException.
     */
    public TradeRequest createProprietaryRequest(TradeRequest tradeRequest) throws BookingException;


    /**
     * Combines an existing trade with a ModificationRequest, whose getters supply a new client id,
     * new spot, near and far client prices and a delivery instruction.
     */
    public Trade createModifiedTrade(Trade modifiedTrade, ModificationRequest modificationRequest) throws BookingException;
	/**
	 * These two checks compare a ModificationRequest with the existing trade, letting a caller
	 * tell a client change from a price change; either may throw BookingException.
	 */
	public boolean isClientModified(ModificationRequest modificationRequest, Trade existingTrade) throws BookingException;
	public boolean isPriceModified(ModificationRequest modificationRequest, Trade existingTrade) throws BookingException;	
    
}
