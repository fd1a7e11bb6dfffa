package com.db.fxit.fxplusimpl.coreserver.trading;

import com.db.abfx.cash.client.domain.LiquidityTO;
import com.db.abfx.cash.client.domain.PriceConverter;
import com.db.abfx.cash.client.domain.PriceTO;
import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.RateType;
import com.db.abfx.cash.common.domain.liquidity.FwdLiquidity;
import com.db.abfx.cash.common.domain.liquidity.SpotLiquidity;
import com.db.abfx.cash.common.domain.trade.FboInstruction;
import com.db.fxplus.coreserver.trading.ProductTraded;
import com.db.fxplus.coreserver.trading.TradeRequest;
import com.db.fxplus.entity.manager.StaticDataRepository;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.Utilities;

import java.util.Date;

/** Holds data to request a trade of a product for a user session.
 *  A number of constructors are provided matching the required flavour of request used by the client.
 */

public class DefaultTradeRequest extends DefaultRequest implements TradeRequest
{
	private static final long serialVersionUID = 1L;

	/** char flag identifying the traded side of the product: 'B' (buy) or 'S' (sell) */
	private char buySell;

	/** char flag identifying Dealt Currency for the request identified as either 'L' (for CCY Left of CCY slash) or 'R' (CCY right of CCY slash) */
	private char leftRight;

	/** Amount to be traded in left or right dealt currency.  If a Split Swaps, this is the near amount. */
	private double dealtAmount;
	
	/** Positive double indicating the far leg dealt amount.  Only applicable for split swaps */
	private double farDealtAmount;
	
	/** Flag indicating whether or not this is a split FX Swap. */
	private boolean isSplitSwap;

	/** Override market price as supplied by the requestor */
	private double overrideMarketPrice;
	/** Provisional price the requesting client was paid for the amount, as supplied by the requestor */
	private double overrideClientPrice;

	/** If true, then the trading engine should perform any liquidity checks required as part of the trade;
	 *	default for Normal Trades/Ad-Hoc/Corporate order trades is true. An example requiring no Check Liquidity
	 *  would be a Stop-Loss order.*/
	private boolean isCheckLiquidity;
	
	/** If true, then the trading engine should perform any liquidity updates as a result of the stp part of the trade; 
	 *	If isCheckLiquidity is false, this most likely is false. Default for Normal Trades/Ad-Hoc/Corporate order trades is true. */
	private boolean isUpdateLiquidity;

	/** Flag indicating whether the trading engine should not attempt multi-leg-full-fill-or-kill trading. Default: true
	 * 
	 * See isMultiPartTrade below.
	  */
	private boolean isPartialsPermitted;

	/** Indicates to the booking engine that a multi-fill trade (e.g. MM/FuelRods) is legitimate.
	 *  Default: false.
	 *
	 * See isPartialsPermitted above.
	 */
	private boolean isMultiPartTrade;

	/** Flag indicating a guaranteed execution price is required. */
	private boolean isGuaranteedPrice;
	
	/** STP flag indicating the trade corresponds to an allocated client order, with ta supplied order leg id.  May be empty String/null. */	
	private String orderLegId;
	
	/** Type of the trade request; may be null. */
	private String tradeRequestType;

	/** The tradedProduct corresponding to the (MT) productCode - this may differ from the dealt currency */
	private ProductTraded productTraded;

	/** Time elapsed from start-to-finish for price request/reception in javascript */
	private long jsPriceReceivedTime = 0;

	/** Time elapsed from finish-to-finish for price updates in the client window in javascript */
	private long jsPriceDisplayedTime = 0;

	/** Time elapsed from start-to-finish for non-transactional communication in javascript */
	private long jsDataUpdatedTime = 0;

	/** Time elapsed from finish-to-finish for transactional (trade) communiction in javascript */
	private long jsTradedTime = 0;
	
	// for alternative Applet technology
	/** Time elapsed from start-to-finish for price request/reception in java applet */
	private long appletPriceReceivedTime = 0;
	
	/** Time elapsed from finish-to-finish for transactional (trade) communiction in java applet */
	private long appletTradeRequestSentTime = 0;

	/** Time elapsed from finish-to-finish for price updates in the client cache in java applet */
	private long appletCacheUpdateTime = 0;

	/** String designating the server which recieved the trade request */
	private String realmServer;

	// IRS ONLY
	/** String reference to a position or product id 
	 */
	private String basePositionId;
	
	/** String reference to a position, product, or curve id
	 */
	private String quotedPositionId;
	
	/** Spot Pip waiver for IRS pricing transactions
	 */
	private double spotPipWaiver;
	
	/** true for exceptional force booking; false for others */
	private boolean forceBooking;

	/** RateType indicating the RateType underpinnning the price to be traded */
	private RateType rateType;

	/** long indicating the time the price underpinnning the price to be traded was requested */
	private long timestamp;

	/** Element holding all price-specific data for the tradable price */
	private transient Price price;

	/** Resides on the requestor side only; not serialized with the request. */
	private transient QuoteSet quoteSet;

	/** The price being traded (in TO form) */
	private PriceTO priceTO;

	/** Details of applicable liquidity -- this is at the point of request, and is advisory only:
	 *  actual liquidity will be different (perhaps significantly so) by the time
	 *  the trade is dispatched to the Engine.
	 */
	private LiquidityTO liquidityTO = new LiquidityTO();//the actual liquidity is diff to info in price

	/**
	 * Logging info for MaxImpliedSpread
	 */
	private transient long misPriceReplacementTime = 0;
	/**
	 * This defaults to true when the object is constructed. On Java deserialization, transient
	 * fields are not re-initialised, so all three MIS fields come back as false, 0 and null.
	 */
	private transient boolean misWithinTTL = true;//default=true
	private transient String misRejectReason = null;//by default - no reject	

	// ABFX deal info
	/** Holds client-supplied text, such as Chat session id, or transaction reference */
	private String clientQuoteId;
	/** Type of instructions to be sent with the trade */
	private FboInstruction[] instructions;
/** The trade is a Split swap pricing (so may comprise two separate widely apart ValueDates).
 */
	private boolean ssp;
	/**
	 * Each leg set through setSspLegs points back to this request via sspNetTradeRequest, forming
	 * a two-way link.
	 */
	private TradeRequest[] sspLegs;
	private TradeRequest sspNetTradeRequest;


	/** If true then calculate interest for the rung pips rather than FX pips.
	 *  Otherwise calculate FX pips for the rung pips.
	 */
	private boolean interestPricing;
	
	/** rungNumber indicates which DVRung, if any, the DefaultTradeRequest is associated with
	 */
	private int rungNumber;
	
	/** numberOfInterpolatedRungs indicates the number of interpolation rungs used in developing the order
	 */
	private int numberOfInterpolatedRungs;

	/**
	 * Order amounts are set only through their setters, and they stay 0 until then.
	 */
	private double orderAmount;
	private double orderRemainingAmount;

	/** Indicates the legalEntity for the request; see getLegalEntity/isLegalEntitySpecified.
	 */
	private String legalEntity;


	/** Constructor for a non-SSP request.
	   */
	public DefaultTradeRequest(
					char requestTypeIn, String requestorRefIn, String userSessionIdIn, String userCodeIn,
					ProductTraded productTradedIn, char buySellIn, 
					char leftRightIn, double dealtAmountIn, double farDealtAmountIn, Date creationTimestampIn, 
					double overrideMarketPriceIn, double overrideClientPriceIn, 
					boolean isCheckLiquidityIn, boolean isUpdateLiquidityIn,
					boolean isGuaranteedPriceIn,
					String counterPartyCodeIn, String dealingAccountCodeIn,
					String orderLegId, String deskCodeIn, String tradeRequestTypeIn)
	{
		// This passes ssp as false, so validateRequest rejects a null product.
		this(requestTypeIn, requestorRefIn, userSessionIdIn, userCodeIn,
				productTradedIn, buySellIn, 
				leftRightIn, dealtAmountIn, farDealtAmountIn, creationTimestampIn, 
				overrideMarketPriceIn, overrideClientPriceIn, 
				isCheckLiquidityIn, isUpdateLiquidityIn,
				isGuaranteedPriceIn,
				counterPartyCodeIn, dealingAccountCodeIn,
				orderLegId, deskCodeIn, tradeRequestTypeIn, false);
	}//end-DefaultTradeRequest-constructor



	/**
	 * This is the main non-split-swap constructor; the others delegate to it. Partials are always
	 * permitted and multi-part is always off. Use the setters to change them.
	 */
	public DefaultTradeRequest(
					char requestTypeIn, String requestorRefIn,
					String userSessionIdIn, String userCodeIn,
					ProductTraded productTradedIn, char buySellIn, char leftRightIn,
					double dealtAmountIn, double farDealtAmountIn, 
					Date creationTimestampIn, 
					double overrideMarketPriceIn, double overrideClientPriceIn,
					boolean isCheckLiquidityIn, boolean isUpdateLiquidityIn,
					boolean isGuaranteedPriceIn,
					String counterPartyCodeIn, String dealingAccountCodeIn,
					String orderLegId, String deskCodeIn, String tradeRequestTypeIn, boolean isSspIn)
	{
		super(requestTypeIn, requestorRefIn, userSessionIdIn, userCodeIn,
			creationTimestampIn, counterPartyCodeIn, dealingAccountCodeIn, deskCodeIn);

		this.productTraded = productTradedIn;
		this.buySell = buySellIn;
		this.leftRight = leftRightIn;
		this.dealtAmount = dealtAmountIn;
		this.farDealtAmount = farDealtAmountIn;
		
		this.overrideMarketPrice = overrideMarketPriceIn;
		this.overrideClientPrice = overrideClientPriceIn;
		this.isCheckLiquidity = isCheckLiquidityIn;
		this.isUpdateLiquidity = isUpdateLiquidityIn;
		this.isPartialsPermitted = true;
		this.isMultiPartTrade = false;
		this.isGuaranteedPrice = isGuaranteedPriceIn;

		this.orderLegId = orderLegId;
		this.tradeRequestType = tradeRequestTypeIn;
		// ssp must be assigned before validateRequest, because validation skips the product check
		// only for SSP requests.
		ssp = isSspIn;

		// Validation runs last so that it sees every field assigned above.
		validateRequest();
	}//end-DefaultTradeRequest-constructor



	/** Constructor supporting SplitSwaps
	   */
	public DefaultTradeRequest(
					char requestTypeIn, String requestorRefIn,
					String userSessionIdIn, String userCodeIn,
					ProductTraded productTradedIn, char buySellIn, char leftRightIn,
					double dealtAmountIn, double farDealtAmountIn, 
					Date tradeDateIn, Date valueDateIn,
					String counterPartyCodeIn, 
					double overrideMarketPriceIn, double overrideClientPriceIn,
					boolean isCheckLiquidityIn, boolean isUpdateLiquidityIn,
					boolean isSplitSwapIn,
					String dealingAccountCodeIn,
					String deskCodeIn,
					String orderLegId, String regionCodeIn, String tradeRequestTypeIn)
	{
		// ssp stays false here, so a product is required even for split swaps. A guaranteed price
		// is never set by this constructor.
		super(requestTypeIn, requestorRefIn, userSessionIdIn, userCodeIn,
			tradeDateIn, valueDateIn, counterPartyCodeIn, dealingAccountCodeIn, deskCodeIn, regionCodeIn);

		this.productTraded = productTradedIn;
		this.buySell = buySellIn;
		this.leftRight = leftRightIn;
		this.dealtAmount = dealtAmountIn;
		this.farDealtAmount = farDealtAmountIn;

		this.overrideMarketPrice = overrideMarketPriceIn;
		this.overrideClientPrice = overrideClientPriceIn;
		this.isCheckLiquidity = isCheckLiquidityIn;
		this.isUpdateLiquidity = isUpdateLiquidityIn;
		this.isPartialsPermitted = true;
		this.isMultiPartTrade = false;
		this.isGuaranteedPrice = false;
		this.isSplitSwap = isSplitSwapIn;

		this.orderLegId = orderLegId;
		this.tradeRequestType = tradeRequestTypeIn;

		validateRequest();
	}//end-DefaultTradeRequest-constructor


	/** Constructor creating a TradeRequest of a different amount.
		*/
	public DefaultTradeRequest(TradeRequest tradeRequestIn, double newRequestDealtAmountIn)
	{
		// This copies the source request but with a new near amount. The base class copies the
		// shared request details.
		super(tradeRequestIn);

		this.productTraded = tradeRequestIn.getTradedProduct();
		this.buySell = tradeRequestIn.getBuySell();
		this.leftRight = tradeRequestIn.getLeftRight();

		this.isSplitSwap = tradeRequestIn.isSplitSwap();
		this.dealtAmount = newRequestDealtAmountIn;
		
		// For a split swap the far amount is scaled by the same ratio as the near amount. For
		// example, an original near of 1,000,000 and far of 2,000,000 with a new near of 500,000
		// gives a far of 1,000,000. The original dealt amount must be non-zero; with double
		// arithmetic a zero gives an infinite or NaN ratio.
		if (isSplitSwap)
		{
			int roundingDP = -1;
			try
			{
				String ccy;
				// The pair string is read as two adjacent three-letter codes: characters 0-2 for
				// 'L' and 3-5 for 'R'. For example, "EURUSD" gives "EUR" or "USD".
				if (leftRight == 'L')
				{
					ccy = productTraded.getPR().getCcyPair().substring(0, 3);
				}
				else
				{
					ccy = productTraded.getPR().getCcyPair().substring(3, 6);
				}
				StaticDataRepository sdr =
					(StaticDataRepository)Registry.getInstance().lookup("StaticDataManager");
				roundingDP = sdr.getCcyData(ccy).getAmountDecimals();
			}
			catch (Throwable theException) {} 
			// scale the far amount in proportion to the new near amount
			double scaledFarAmount = newRequestDealtAmountIn * tradeRequestIn.getFarDealtAmount() / tradeRequestIn.getDealtAmount();
			this.farDealtAmount = (roundingDP < 0) ? scaledFarAmount : Utilities.roundHalfUp(scaledFarAmount, roundingDP);
		}
		else
		{
			// When this is not a split swap, the far amount always equals the new near amount,
			// whatever the source request held.
			this.farDealtAmount = newRequestDealtAmountIn;
		}

		this.overrideMarketPrice = tradeRequestIn.getOverrideMarketPrice();
		this.overrideClientPrice = tradeRequestIn.getOverrideClientPrice();
		this.isCheckLiquidity = tradeRequestIn.isCheckLiquidity();
		this.isUpdateLiquidity = tradeRequestIn.isUpdateLiquidity();
		// These flags are reset to their defaults rather than copied from the source request. A
		// guaranteed-price source therefore yields a non-guaranteed copy.
		this.isPartialsPermitted = true;
		this.isMultiPartTrade = false;
		this.isGuaranteedPrice = false;
		
		this.orderLegId = tradeRequestIn.getOrderLegId();
		this.tradeRequestType = tradeRequestIn.getTradeRequestType();
		if (tradeRequestIn instanceof DefaultTradeRequest)
		{
			this.ssp = ((DefaultTradeRequest)tradeRequestIn).isSsp();
		}

		validateRequest();
	}//end-DefaultTradeRequest-constructor


	/** Constructor for a request with identical near and far dealt amounts.
	   */
	public DefaultTradeRequest(
					char requestTypeIn, String requestorRefIn, String userSessionIdIn, String userCodeIn,
					ProductTraded productTradedIn, char buySellIn, char leftRightIn,
					double dealtAmountIn,
					Date creationTimestampIn,
					double overrideMarketPriceIn, double overrideClientPriceIn, 
					boolean isCheckLiquidityIn, boolean isUpdateLiquidityIn,
					boolean isGuaranteedPriceIn,
					String counterPartyCodeIn, String dealingAccountCodeIn,
					String orderLegId,
					String deskCodeIn, 
					String tradeRequestType)
	{
		// The dealt amount is passed as both the near and the far amount.
		this(requestTypeIn, requestorRefIn, userSessionIdIn, userCodeIn,
				productTradedIn, buySellIn, 
				leftRightIn, dealtAmountIn, dealtAmountIn, creationTimestampIn,
				overrideMarketPriceIn, overrideClientPriceIn, 
				isCheckLiquidityIn, isUpdateLiquidityIn,
				isGuaranteedPriceIn,
				counterPartyCodeIn, dealingAccountCodeIn,
				orderLegId,
				deskCodeIn, 
				tradeRequestType);
		validateRequest();
	}//end-DefaultTradeRequest-constructor


	/** Constructor for a request with prices not specified.
	   */
	public DefaultTradeRequest(
					char requestTypeIn, String requestorRefIn, String userSessionIdIn,
					ProductTraded productTradedIn, char buySellIn, char leftRightIn,
					double dealtAmountIn, String deskCodeIn)
	{
		// Both override prices are NaN, which satisfies the paired-price check. Liquidity check
		// and update are on, and guaranteed price is off.
		this(requestTypeIn, requestorRefIn, null, userSessionIdIn,
			productTradedIn, buySellIn, leftRightIn, dealtAmountIn, null, Double.NaN, Double.NaN, true, true, false,
			null, null, null, deskCodeIn, null);
		validateRequest();
	}//end-DefaultTradeRequest-constructor
	
	/** Constructor for a SplitSwap request with prices not specified.
	 */
	public DefaultTradeRequest(
					char requestTypeIn, String requestorRefIn, String userSessionIdIn,
					ProductTraded productTradedIn, char buySellIn, char leftRightIn,
					double dealtAmountIn, double farDealtAmountIn,String deskCodeIn)
	{
		// This delegates to the non-SSP constructor, so ssp is false and a product is still
		// required.
		this(requestTypeIn, requestorRefIn, null, userSessionIdIn,
				productTradedIn, buySellIn, leftRightIn, dealtAmountIn, farDealtAmountIn, null, Double.NaN, Double.NaN, true, true, false,
				null, null, null, deskCodeIn, null);
		
		validateRequest();
	}//end constructor
	
	/**
	 * This overloads the getter name and acts as the setter for isPartialsPermitted.
	 */
	public void isPartialsPermitted(boolean permittedIn)
	{
		this.isPartialsPermitted = permittedIn;
	}

	@Override
	public boolean isPartialsPermitted()
	{
		return this.isPartialsPermitted;
	}

	/**
	 * This overloads the getter name and acts as the setter for isMultiPartTrade.
	 */
	public void isMultiPartTrade(boolean isMultiTradeIn)
	{
		this.isMultiPartTrade = isMultiTradeIn;
	}

	@Override
	public boolean  isMultiPartTrade()
	{
		return this.isMultiPartTrade;
	}

	/** Validates the particulars of this object.
	  * Attributes which do not match requirements throw an IllegalArgumentException.
	  * @exception IllegalArgumentException
	  */
	private void validateRequest() 
	{
		// The product may be null only when ssp is true at construction. The split swap
		// constructor leaves ssp false, so it always requires a product.
		if (!ssp && this.productTraded == null)
		{
			throw new IllegalArgumentException(
				"Product information not supplied. Request cannot be created.");
		}

		if (this.buySell != 'B' && this.buySell != 'S')
		{
			throw new IllegalArgumentException(
				"Invalid Buy/Sell Flag(" + this.buySell + "). Request cannot be created.");
		}

		if (this.leftRight != 'L' &&
			this.leftRight != 'R')
		{
			throw new IllegalArgumentException(
				"Invalid Left/Right Flag(" + this.leftRight + "). Request cannot be created.");
		}
		
		// The two override prices must both be NaN (not supplied) or both be numbers. For example,
		// a market price of 1.1 with a client price of NaN is rejected.
		if ((!Double.isNaN(overrideClientPrice) && Double.isNaN(overrideMarketPrice)) 
			  || (Double.isNaN(overrideClientPrice) && !Double.isNaN(overrideMarketPrice)))
		{
			throw new IllegalArgumentException(
				"Request has Invalid Price information. Request cannot be created.");
		}
	}//end-validateRequest


	public boolean isManualInput()
	{
		return false;
	}//end-isManualInput


	/** Always a normal trade.
	  * @return always 'N'
	  */
	public char getTradeAction()
	{
		return 'N';
	}//end-getTradeAction


	/** Returns a char flag identifying which side of the product will be traded.
	  * @return 'B' or 'S' indicating which side of the product is going to be traded.
      * @see MarketSide
	  */
	public char getBuySell()
	{
		return this.buySell;
	}//end-getBuySell


	/**
	 * Returns true if a bid price is hit; false for a lift (Buy price).
	 */
	public boolean isBidSideHit()
	{
		// buySell is validated to be 'B' or 'S' and has no setter, so ask side always means 'B'.
		return (getBuySell() == 'S');
	}//end-isBidSideHit


	/**
	 * Returns true if an Ask price is hit; false for a Hit (bid price).
	 */

	public boolean isAskSideHit()
	{
		return (!(isBidSideHit()));
	}//end-isAskSideHit


	/**
	 * Method to return whether the buy or sell side is traded
	 */
	public MarketSide getMarketSide()
	{
		return isBidSideHit() ? MarketSide.BID : MarketSide.ASK;
	}//end-getMarketSide

	public Product getProduct()
	{
		// This requires a traded product. An SSP request built without one throws
		// NullPointerException here.
		return Product.valueOf(getTradedProduct().getPR().getProductClassId());
	}


	/**Returns the ccy Pair
	 */
	public CcyPair getCcyPair()
	{
		// This also requires a non-null traded product.
		return CcyPair.createCcyPair(getTradedProduct().getPR().getCcyPair());
	}//end-getCcyPair


	/** Returns the char flag identifying Dealt Ccy of pair quoted.
	  * @return the char flag identifying whether Dealt Ccy is 'L' (for CCY Left of CCY slash)
	  *  or 'R' (for CCY right of CCY slash)
	  */
	public char getLeftRight()
	{
		return this.leftRight;
	}//end-getLeftRight


	/**
	 * Returns true if the dealt amount is in the left CCY (CCY1)
	 */

	public boolean dealtOnLeftSide()
	{
		return (getLeftRight() == 'L');
	}//end-dealtOnLeftSide

	
	/** Returns a double with the amount to be traded in Dealt Currency.
	  * @return a double with the amount to be traded in Dealt Currency
	  */
	public double getDealtAmount()
	{
		return this.dealtAmount;
	}//end-getDealtAmount


	/** Returns a double with the amount to be traded in Dealt Currency for the far leg of a split swap.
	 *  @return a double with the amount to be traded in Dealt Currency for the far leg of a split swap
	 */
	public double getFarDealtAmount()
	{
		return this.farDealtAmount;
	}//end-getFarDealtAmount
	
	public boolean isSplitSwap()
	{
		return this.isSplitSwap;
	}//end isSplitSwap
	
	/**
	 * Changing this flag does not recompute farDealtAmount.
	 */
	public void setSplitSwap(boolean isSplitSwap)
	{
	    this.isSplitSwap=isSplitSwap;
	}

	/** Returns a double with the override market price as supplied by the requestor.
	  * @return a double with the override market price for the requested side of the product
	  */
	public double getOverrideMarketPrice()
	{
		return this.overrideMarketPrice;
	}//end-getOverrideMarketPrice


	/** Returns a double representing a client override price.
	  * @return a double with the a client override price
	  */
	public double getOverrideClientPrice()
	{
		return this.overrideClientPrice;
	}//end-getOverrideClientPrice


	/** Returns a boolean indicating the trading engine should perform any liquidity checks required
	 *  as part of the trade.
	 *  @return a boolean True if the trading engine should do check liquidity, false otherwise
	  */
	public boolean isCheckLiquidity()
	{
		return this.isCheckLiquidity;
	}//end-isCheckLiquidity


	/** Returns a boolean indicating the trading engine should perform any liquidity updates as a result
	 *  of the stp part of the trade
	 *  @return a boolean True if the trading engine should do update liquidity, false otherwise
	  */
	public boolean isUpdateLiquidity()
	{
		return this.isUpdateLiquidity;
	}//end-isUpdateLiquidity

	public boolean isGuaranteedPrice()
	{
		return this.isGuaranteedPrice;
	}//end-isGuaranteedPrice


	/** Flag indicating that the trade corresponds to an allocated client order.
	  * @return a String identifying the order leg; may be null.
	  * @see TradeRequest
	  */
	public String getOrderLegId()
	{
		return this.orderLegId;
	}//end-getOrderLegId
	
	public void setOrderLegId(String orderLegIdIn)
 	{
 	    this.orderLegId = orderLegIdIn;
 	}//end setOrderLegId

	public double getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(double orderAmount) {
		this.orderAmount = orderAmount;
	}

	public double getOrderRemainingAmount() {
		return orderRemainingAmount;
	}

	public void setOrderRemainingAmount(double orderRemainingAmount) {
		this.orderRemainingAmount = orderRemainingAmount;
	}

	/** Returns the type of this trade request.
	  * @see #getOrderLegId
	  */
	public String getTradeRequestType()
	{
		return this.tradeRequestType;
	}//end-getTradeRequestType

	public void setTradeRequestType(String type)
 	{
 	    this.tradeRequestType = type;
 	}//end setTradeRequestType

	@Override
	public boolean isProprietary() {
		// tradeRequestType may be null, in which case this returns false. The match
		// is exact and case-sensitive.
		return "PROPRIETARY_TRADE_REQUEST_TYPE".equals(tradeRequestType);
	}

	/** The tradedProduct corresponding to the currency pair -- this may differ from the tradedCurrency
	  */
	public ProductTraded getTradedProduct()
	{
		return this.productTraded;
	}//end-getTradedProduct


	public String toString()
	{
		StringBuffer buffer = new StringBuffer(300);

		// rateType and priceTO may be null, and both are printed as "NULL" here.
		buffer.append("[DefaultTradeRequest: ").append("rateType=").append(rateType==null? "NULL":rateType.getName())
			.append(",requestTimestamp=").append(timestamp)
			.append(",(productTraded=").append(productTraded)
			.append(",buySell=").append(buySell)
			.append(",leftRight=").append(leftRight)
			.append(",dealtAmount=").append(dealtAmount)
			.append(",farDealtAmount=").append(farDealtAmount)
			.append(",orderAmount=").append(orderAmount)
			.append(",isSplitSwap=").append(isSplitSwap)
			.append(",overrideMarketPrice=").append(overrideMarketPrice)
			.append(",overrideClientPrice=").append(overrideClientPrice)
			.append(",isCheckLiquidity=").append(isCheckLiquidity)
			.append(",isUpdateLiquidity=").append(isUpdateLiquidity)
			.append(",isGuaranteedPrice=").append(isGuaranteedPrice)
			.append(",orderLegId=").append(orderLegId)
			.append(",tradeRequestType=").append(tradeRequestType)
            .append(",clientQuoteId=").append(clientQuoteId)
			.append(",pricingClientID=").append(
				(priceTO!=null && priceTO.getClientPK()!=null? priceTO.getClientPK().getClientId() : "NULL"))
			.append(",legalEntity=").append(legalEntity)
			.append(") extends ").append(super.toString()).append("]");

		return buffer.toString();
	}//end-toString



	// Force booking handling
	public boolean isForceBooking()
	{
		return forceBooking;
	}//end isForceBooking



	
	public void notifyForceBooking()
	{
		forceBooking = true;
	}//end notifyForceBooking
	


	public long getJsPriceReceivedTime()
	{
		return jsPriceReceivedTime;
	}

	public long getJsPriceDisplayedTime()
	{
		return jsPriceDisplayedTime;
	}

	public long getJsDataUpdatedTime()
	{
		return jsDataUpdatedTime;
	}

	public long getJsTradedTime()
	{
		return jsTradedTime;
	}
	
	public long getAppletPriceReceivedTime()
	{
		return appletPriceReceivedTime;
	}

	public long getAppletTradeRequestSentTime()
	{
		return appletTradeRequestSentTime;
	}

	public long getAppletCacheUpdateTime()
	{
		return appletCacheUpdateTime;
	}

	public void setJsPriceReceivedTime(long jsTimeIn)
	{
		jsPriceReceivedTime = jsTimeIn;
	}

	public void setJsPriceDisplayedTime(long jsTimeIn)
	{
		jsPriceDisplayedTime = jsTimeIn;
	}

	public void setJsDataUpdatedTime(long jsTimeIn)
	{
		jsDataUpdatedTime = jsTimeIn;
	}

	public void setJsTradedTime(long jsTimeIn)
	{
		jsTradedTime = jsTimeIn;
	}
	
	public void setAppletPriceReceivedTime(long appletTimeIn)
	{
		appletPriceReceivedTime = appletTimeIn;
	}

	public void setAppletTradeRequestSentTime(long appletTimeIn)
	{
		appletTradeRequestSentTime = appletTimeIn;
	}

	public void setAppletCacheUpdateTime(long appletTimeIn)
	{
		appletCacheUpdateTime = appletTimeIn;
	}

	public void setRealmServer(String serverIn)
	{
		realmServer = serverIn;
	}

	public String getRealmServer()
	{
		return realmServer;
	}

	public void setRateType(RateType rateType)
	{
		this.rateType = rateType;
	}

	public RateType getRateType()
	{
		return rateType;
	}

	public void setTimestamp(long timeIn)
	{
		timestamp = timeIn;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	/** Returns the Price to be traded, converted from the PriceTO if not yet available.
	  */
	public Price getPrice()
	{
		
		// price is transient, so after deserialization it is null and is rebuilt here from the
		// serialized priceTO.
		if(price == null)
		{		
			price = PriceConverter.convertPriceTO(priceTO);
		}

		return price;
	}//end-getPrice

	public void setPrice(Price price)
	{
		this.price = price;
		// The Price and PriceTO forms are kept in step. price is assigned first, so
		// fillLiquidityTO reads it back without converting again.
		this.priceTO = PriceConverter.convertPrice(price);

		// This relies on liquidityTO being non-null, because fillLiquidityTO writes to the field
		// directly. Calling setLiquidityTO(null) before setPrice leads to a NullPointerException.
		fillLiquidityTO();
	}

	public PriceTO getPriceTO()
	{
		return priceTO;
	}

	public void setPriceTO(PriceTO priceTO)
	{
		this.priceTO = priceTO; 

		// Unlike setPrice, this does not refresh liquidityTO.
		price = PriceConverter.convertPriceTO(priceTO);		
	}

	public LiquidityTO getLiquidityTO()
	{
		// This recreates an empty LiquidityTO if null was set, so callers never receive null.
		if(liquidityTO == null)
		{
			liquidityTO = new LiquidityTO();			
		}

		return liquidityTO;
	}

	public void setLiquidityTO(LiquidityTO liquidityTO)
	{
		this.liquidityTO = liquidityTO;
	}	

	/**
	 * This copies only the traded side's liquidity from the price. Spot and forward figures are
	 * each skipped when absent.
	 */
	private void fillLiquidityTO()
	{
		MarketSide marketSide = getMarketSide();
		Price price = getPrice();

		if(price != null && marketSide != null)
		{
			SpotLiquidity spotLiquidity = price.getSpotLiquidity();
			if(spotLiquidity != null)
			{				
				liquidityTO.setSpotLiquidityUsed(marketSide, spotLiquidity.getLiquidityUsed(marketSide));
				liquidityTO.setSpotLiquidityAvailable(marketSide, spotLiquidity.getLiquidityAvailable(marketSide));			
			}

			FwdLiquidity fwdLiquidity = price.getFwdLiquidity();
			if(fwdLiquidity != null)
			{
				liquidityTO.setFwdLiquidityPercentUsed(marketSide, fwdLiquidity.getPercentUsed(marketSide));
			}
		}
	}

	public QuoteSet getQuoteSet()
	{
		return quoteSet;
	}//end getQuoteSet

	public void setQuoteSet(QuoteSet quoteIn)
	{
		quoteSet = quoteIn;
	}//end-setQuoteSet
	
	public void setMISRejectReason(String reason)
	{
		this.misRejectReason = reason;
	}

	public void setMISWithinTTL(boolean within)
	{
		this.misWithinTTL = within;
	}

	public void setMISPriceReplacementTime(long interval)
	{
		this.misPriceReplacementTime = interval;
	}

	public boolean hasMISRejectReason()
	{
		return (misRejectReason != null);
	}

	public String getMISRejectReason()
	{
		return this.misRejectReason;
	}

	public boolean getMISWithinTTL()
	{
		return this.misWithinTTL;
	}

	public long getMISPriceReplacementTime()
	{
		return this.misPriceReplacementTime;
	}	

	public String getClientQuoteId()
	{
		return this.clientQuoteId;
	}

	public void setClientQuoteId(String clientQuoteIdIn)
	{
		this.clientQuoteId = clientQuoteIdIn;
	}

	public void setFboInstructions(FboInstruction[] instructionsIn)
	{
		this.instructions = instructionsIn;
	}

	public FboInstruction[] getFboInstructions()
	{
		return this.instructions;
	}
	
	public boolean isSsp()
	{
		return ssp;
	}
	
	/**
	 * Setting this after construction does not re-run the product check in validateRequest.
	 */
	public void setSsp(boolean ssp)
	{
		this.ssp=ssp;
	}
	
	public TradeRequest[] getSspLegs()
	{
		return sspLegs;
	}
	
	public void setSspLegs(TradeRequest[] sspLegs)
	{
		this.sspLegs=sspLegs;
		
		// A null array is accepted and leaves no back-links. A null element throws
		// NullPointerException. Legs that are replaced keep their old back-link.
		if (sspLegs!=null){
			for (int i=0;i<sspLegs.length;i++)
			{
				sspLegs[i].setSspNetTradeRequest(this);
			}
		}
		
	}
	
	public TradeRequest getSspNetTradeRequest()
	{
		return sspNetTradeRequest;
	}
	
	public void setSspNetTradeRequest(TradeRequest netTradeRequest)
	{
		this.sspNetTradeRequest=netTradeRequest;
	}
	
	
	public boolean isInterestPricing()
	{
		return interestPricing;
	}


	public void setInterestPricing(boolean interestPricing)
	{
		this.interestPricing = interestPricing;
	}

	public int getRungNumber()
	{
		return rungNumber;
	}
	
	public void setRungNumber(int rungNumber)
	{
		this.rungNumber = rungNumber;
	}

	/** basePositionId for IRS pricing transactions.
	 */
	public String getBasePositionId()
	{
   			return basePositionId;
	}

	public void setBasePositionId(String rcvdBasePositionId)
	{
			this.basePositionId = rcvdBasePositionId;
	}

	/** quotedPositionId for IRS pricing transactions.
	 */
	public String getQuotedPositionId()
	{
			return quotedPositionId;
	}

	public void setQuotedPositionId(String quotedPositionId)
	{
			this.quotedPositionId = quotedPositionId;
	}

	/** numberOfInterpolatedRungs for IRS pricing transactions.
	 */
	public int getNumberOfInterpolatedRungs()
	{
   		return numberOfInterpolatedRungs;
	}

	public void setNumberOfInterpolatedRungs(int rcvdNumberOfInterpolatedRungs)
	{
	 	this.numberOfInterpolatedRungs = rcvdNumberOfInterpolatedRungs;
	}
	
	/** returns spotpip waiver for IRS pricing transactions
	 */
	public  double getSpotPipWaiver()
	{
			return spotPipWaiver;
	}
	
	/** sets spotpip waiver for IRS pricing transactions
	 */
	public void setSpotPipWaiver(double spotPipWaiverIn)
	{
			this.spotPipWaiver = spotPipWaiverIn;
	}

	public String getLegalEntity()
	{
		// This throws when the entity is unset. Call isLegalEntitySpecified first to avoid the
		// exception.
		if (legalEntity==null)
		{
			throw new IllegalStateException("legal entity is not specified");
		}
		return legalEntity;
	}

	public boolean isLegalEntitySpecified()
	{
		return (legalEntity!=null);
	}

	public void setLegalEntity(String legalEntity)
	{
		this.legalEntity = legalEntity;
	}
}//end-DefaultTradeRequest
