/*
 * Holds the common state of one trade and checks it when the object is built; concrete subclasses
 * supply the trade legs and the parent-detail update. The three constructors fill the same fields
 * from an explicit argument list, from another Trade, or from a TradeRequest plus currency-pair
 * rounding data. Each constructor ends with trade_validate, which throws IllegalArgumentException
 * on a missing id or date, or on an unknown flag character. Getters mostly expose fields, with
 * boolean helpers decoding the flag characters, and the points methods combine the subclass legs
 * with the forward tick size. The setters change fields after construction without running
 * validation again.
 */
package com.db.fxit.fxplusimpl.coreserver.trading;

import com.db.fxplus.coreserver.trading.Trade;
import com.db.fxplus.coreserver.trading.TradeRequest;
import com.db.fxplus.entitylite.TradeLite;
import com.db.fxplus.pricing.quote.CcyPairData;
import com.db.tradingplus.common.util.Utilities;

import java.util.Date;

/**
 * Trade Class to be implemented for each Traded Product.
 * Contains logic common to all Trades..
 */
public abstract class DefaultTrade implements Trade {

    private static final long serialVersionUID = 1L;

    /**
     * Also returned by getKey, so setTradeId changes the key the trade is looked up by.
     */
    private String tradeId;
    
    private String dealerUserId;
    private String clientId;
    /**
     * Must be 'C' or 'P' once validated; isClientTrade and isParentTrade decode it, and
     * isBidSideHit depends on it.
     */
    private char tradeWith;
    /**
     * Must be 'N', 'C', 'M' or 'A'; 'C' and 'M' also require replacesTradeId to be non-null.
     */
    private char tradeAction;
    
    private String ccyPair;
    /**
     * Must be 'B' or 'S'.
     */
    private char buySell;
    /**
     * Must be 'L' or 'R'; dealtOnLeftSide is true only for 'L'.
     */
    private char leftRight;
    
    private String parentTradeId;
    private String childTradeId;
    private String clientRef;
    /**
     * Validated against U, F, P, B, C, W, A and M at construction only; setState accepts any
     * character afterwards.
     */
    private char state;
    private String replacingTradeId;
    
    private Date tradeDate;
    private Date tradeInputTime;
    
    private String requestRef;
    private String quoteSetId;
    private String quoteId;
    
    private boolean isManualInput;
    private boolean isSpotPriceIntervention;
    private boolean isFwdPriceIntervention;
    private String salesUser;
    private String productionCredit;
    private String comments;
    private String positionManagerTradeId;

    /**
     * Rounding conventions; the request constructor takes them from the trader, forward and client
     * CcyPairData.
     */
    private int spotTickSize;
    /**
     * Is -1 when the request constructor is built without a forward; the points methods negate it
     * before calling Utilities.getTickValue.
     */
    private int fwdTickSize;
    private int traderSpotPriceDecimals;
    private int traderFwdPriceDecimals;
    private int clientSpotPriceDecimals;
    private int clientFwdPriceDecimals;

    /**
     * Must be non-null for cancellations and modifications (tradeAction 'C' or 'M').
     */
    private String replacesTradeId;
    private String clientName;
    private String orderLegId;
    /**
     * Must be one of C, O, P, D, H or F once validated.
     */
    private char source;
    private boolean riskRouted;
    private Date ndfDate;
    
    protected boolean isWLC;

	/**
	 * Set only by the copy constructor and the request constructor; the full-argument constructor
	 * leaves it false.
	 */
	private boolean jpyTruncatable;

    private String deliveryInstruction;

    public DefaultTrade(String tradeId, String userId, String clientId, String clientName,
                        char tradeWith, char tradeAction, String ccyPair, char buySell, char leftRight,
                        String parentTradeId, String childTradeId, String clientRef, char state, String replacingTradeId,
                        Date tradeDate, Date tradeInputTime, String requestRef, String quoteSetId, String quoteId,
                        boolean isManualInput, boolean isSpotPriceIntervention, boolean isFwdPriceIntervention,
                        String salesUser, String productionCredit, String comments, String positionManagerTradeId,
                        int spotTickSize, int fwdTickSize, int traderSpotPriceDecimals, int traderFwdPriceDecimals,
                        int clientSpotPriceDecimals, int clientFwdPriceDecimals, String replacesTradeId, char source,
                        String orderLegId, boolean riskRouted, Date ndfDate, String deliveryInstruction) {

        // Stores every argument as given, including the Date references, and validates them all at
        // the end.
        this.tradeId = tradeId;

        // Trading Info
        this.dealerUserId = userId;
        this.clientId = clientId;
        this.clientName = clientName;
        this.tradeWith = tradeWith;
        this.tradeAction = tradeAction;

        // Trade Product Info
        this.ccyPair = ccyPair;
        this.buySell = buySell;
        this.leftRight = leftRight;

        this.parentTradeId = parentTradeId;
        this.childTradeId = childTradeId;
        this.clientRef = clientRef;
        this.state = state;
        this.replacingTradeId = replacingTradeId;
        this.tradeDate = tradeDate;
        this.tradeInputTime = tradeInputTime;
        this.requestRef = requestRef;
        this.quoteSetId = quoteSetId;
        this.quoteId = quoteId;
        this.isManualInput = isManualInput;
        this.isSpotPriceIntervention = isSpotPriceIntervention;
        this.isFwdPriceIntervention = isFwdPriceIntervention;
        this.salesUser = salesUser;
        this.productionCredit = productionCredit;
        this.comments = comments;
        this.positionManagerTradeId = positionManagerTradeId;
        this.spotTickSize = spotTickSize;
        this.fwdTickSize = fwdTickSize;
        this.traderSpotPriceDecimals = traderSpotPriceDecimals;
        this.traderFwdPriceDecimals = traderFwdPriceDecimals;
        this.clientSpotPriceDecimals = clientSpotPriceDecimals;
        this.clientFwdPriceDecimals = clientFwdPriceDecimals;
        this.replacesTradeId = replacesTradeId;
        this.source = source;
        this.orderLegId = orderLegId;
        this.riskRouted = riskRouted;
        this.ndfDate = ndfDate;
        this.deliveryInstruction = deliveryInstruction;

        // Validation runs after every field is assigned, so it sees the final values; a thrown
        // exception aborts construction.
        trade_validate();

    }

    /**
     * Copies each value through the Trade getters, then revalidates, so a source trade whose
     * setters put in bad flags fails here.
     */
    public DefaultTrade(Trade trade) {

        tradeId = trade.getTradeId();

        dealerUserId = trade.getDealerUserId();
        clientId = trade.getClientId();
        clientName = trade.getClientName();
        tradeWith = trade.getTradeWith();
        tradeAction = trade.getTradeAction();

        ccyPair = trade.getCcyPair();
        buySell = trade.getBuySell();
        leftRight = trade.getLeftRight();

        parentTradeId = trade.getParentTradeId();
        childTradeId = trade.getChildTradeId();
        clientRef = trade.getClientRef();
        state = trade.getState();
        replacingTradeId = trade.getReplacingTradeId();
        tradeDate = trade.getTradeDate();
        tradeInputTime = trade.getTradeInputTime();
        requestRef = trade.getRequestRef();
        quoteSetId = trade.getQuoteSetId();
        quoteId = trade.getQuoteId();
        isManualInput = trade.isManualInput();
        isSpotPriceIntervention = trade.isSpotPriceIntervention();
        isFwdPriceIntervention = trade.isFwdPriceIntervention();
        salesUser = trade.getSalesUser();
        productionCredit = trade.getProductionCredit();
        comments = trade.getComments();
        positionManagerTradeId = trade.getPositionManagerTradeId();
        spotTickSize = trade.getSpotTickSize();
        fwdTickSize = trade.getFwdTickSize();
        traderSpotPriceDecimals = trade.getTraderSpotPriceDecimals();
        traderFwdPriceDecimals = trade.getTraderFwdPriceDecimals();
        clientSpotPriceDecimals = trade.getClientSpotPriceDecimals();
        clientFwdPriceDecimals = trade.getClientFwdPriceDecimals();
        replacesTradeId = trade.getReplacesTradeId();
        orderLegId = trade.getOrderLegId();
        source = trade.getSource();
        riskRouted =  trade.isRiskRouted();
        ndfDate = trade.getNDFDate();
        jpyTruncatable = trade.isJpyTruncatable();
        // deliveryInstruction is read only from a DefaultTrade source; for any other Trade
        // implementation it stays null.
        if (trade instanceof DefaultTrade) {
            deliveryInstruction = ((DefaultTrade) trade).getDeliveryInstruction();
        }

        trade_validate();
    }


    /**
     * Most trading fields come from the request, while the ids, state and rounding data come from
     * the caller. When hasFwd is false, fwdData is not touched and the client outright decimals
     * are not read.
     */
    public DefaultTrade(String tradeId, TradeRequest request, String quoteId, 
                        char tradeWith, String ccyPair, char state, String parentTradeId, String replacingTradeId,
                        boolean isSpotPriceIntervention, boolean isFwdPriceIntervention,
                        String salesUser, String clientName, String productionCredit,
                        String positionManagerTradeId,
						CcyPairData traderData, CcyPairData fwdData, CcyPairData clientData, String replacesTradeId,boolean hasFwd, boolean riskRouted, Date ndfDate, boolean jpyTruncatable) {
        this.tradeId = tradeId;
        
        // Trading Info
        this.dealerUserId = request.getUserId();
        this.clientId = request.getClientId();
        this.clientName = clientName;
        this.tradeWith = tradeWith;
        this.tradeAction = request.getTradeAction();
        
        // Trade Product Info
        this.ccyPair = ccyPair;
        this.buySell = request.getBuySell();
        this.leftRight = request.getLeftRight();
        
        this.parentTradeId = parentTradeId;
        this.childTradeId = request.getChildTradeId();
        this.clientRef = request.getClientRef();
        this.state = state;
        this.replacingTradeId = replacingTradeId;
        this.tradeDate = request.getTradeDate();
        this.tradeInputTime = request.getRequestTime();
        this.requestRef = request.getRequestRef();
        // Spot trades carry only the spot quote set; others combine spot and forward quote sets
        this.quoteSetId = request.getTradedProduct ().getPR ().getProductClassId ().equals ( "SPOT" )?
        		request.getTradedProduct().getSpotQuoteSetId (): request.getTradedProduct().getSpotQuoteSetId()+ "-" + request.getTradedProduct().getFwdQuoteSetId () ;
        this.quoteId = quoteId;
        this.isManualInput = request.isManualInput();
        this.isSpotPriceIntervention = isSpotPriceIntervention;
        this.isFwdPriceIntervention = isFwdPriceIntervention;
        this.salesUser = salesUser;
        this.productionCredit = productionCredit;
        this.comments = request.getComments();
        this.positionManagerTradeId = positionManagerTradeId;
        
        // Rounding Conventions
        this.spotTickSize = traderData.getSpotTickSize();
        this.traderSpotPriceDecimals = traderData.getSpotPriceDecimals();

        // Without a forward, the tick size becomes -1 and both forward decimal counts become 0, so
        // fwdData may be null in that case.
        this.fwdTickSize = hasFwd ? (int)fwdData.getForwardPointsTickSize() : -1;
        this.traderFwdPriceDecimals = hasFwd ? (int)fwdData.getOutrightPriceDecimals() : 0;
   
    	this.clientSpotPriceDecimals = clientData.getSpotPriceDecimals();
        this.clientFwdPriceDecimals = hasFwd ? (int)clientData.getOutrightPriceDecimals() : 0;

        this.replacesTradeId = replacesTradeId;
        this.orderLegId = request.getOrderLegId ();
        this.source = request.getSource ();
        this.riskRouted = riskRouted;
        this.ndfDate = ndfDate;
        this.jpyTruncatable = jpyTruncatable;
        
        trade_validate();
    }

    /**
     * The checks run in a fixed order and the first failing one throws, so a trade with both a
     * null clientId and a bad buySell reports only the clientId. For example, tradeAction 'M' with
     * a null replacesTradeId passes every flag check but fails the last one. A productionCredit of
     * null or "" is accepted alongside "S", "T" and "B".
     */
    private void trade_validate() {
        if (dealerUserId == null) {
            throw new IllegalArgumentException("UserId not supplied. Trade cannot be created.");
        }
        if (clientId == null) {
            throw new IllegalArgumentException("ClientId not supplied. Trade cannot be created.");
        }
        if (tradeWith != 'C' && tradeWith != 'P') {
            throw new IllegalArgumentException("Invalid tradeWith Flag("+tradeWith+"). Trade cannot be created.");
        }
        if (tradeAction != 'N' && tradeAction != 'C' && tradeAction != 'M' && tradeAction != 'A') {
            throw new IllegalArgumentException("Invalid tradeAction Flag("+tradeAction+"). Trade cannot be created.");
        }
        if (ccyPair == null) {
            throw new IllegalArgumentException("ccyPair not supplied. Trade cannot be created.");
        }
        if (buySell != 'B' && buySell != 'S') {
            throw new IllegalArgumentException("Invalid buySell Flag("+buySell+"). Trade cannot be created.");
        }
        if (leftRight != 'L' && leftRight != 'R') {
            throw new IllegalArgumentException("Invalid leftRight Flag("+leftRight+"). Trade cannot be created.");
        }
        if (state != 'U' && state != 'F' && state != 'P' && state != 'B' && state != 'C' && state != 'W' && state != 'A' && state != 'M') {
            throw new IllegalArgumentException("Invalid state Flag("+state+"). Trade cannot be created.");
        }
        if (source != 'C' && source != 'O' && source != 'P' && source != 'D' && source != 'H' && source != 'F') {
			throw new IllegalArgumentException("Invalid source Flag("+source+"). Trade cannot be created.");
	}
        if (tradeDate == null) {
            throw new IllegalArgumentException("tradeDate not supplied. Trade cannot be created.");
        }
        if (productionCredit != null && !"".equals(productionCredit) && !"S".equals(productionCredit) && !"T".equals(productionCredit) && !"B".equals(productionCredit)) {
            throw new IllegalArgumentException("Invalid productionCredit Flag("+productionCredit+"). Trade cannot be created.");
        }
        if ((tradeAction == 'C' || tradeAction == 'M') && replacesTradeId == null) {
            throw new IllegalArgumentException("TradeId being replaced must be specified for Cancellations/Modifications. Trade cannot be created.");
        }
    }

    /**
     * Each concrete trade type implements this; nothing in this class calls it.
     */
    public abstract void updateWithParentDetails(TradeLite parentTrade,int spotDecimals,int fwdDecimals);

    /**
     * Same value as getTradeId.
     */
    @Override
    public String getKey() { return tradeId; }

    @Override
    public String getTradeId() { return tradeId; }

    @Override
    public String getDealerUserId() { return dealerUserId; }

    @Override
    public String getClientId() { return clientId; }

    @Override
    public String getClientName() { return clientName; }

    @Override
    public char getTradeWith() { return tradeWith; }
    @Override
    public boolean isClientTrade() { return tradeWith == 'C'; }
    @Override
    public boolean isParentTrade() { return tradeWith == 'P'; }

    @Override
    public char getTradeAction() { return tradeAction; }
    @Override
    public boolean isNewTrade() { return tradeAction == 'N'; }
    @Override
    public boolean isCancellation() { return tradeAction == 'C'; }
    @Override
    public boolean isModification() { return tradeAction == 'M'; }
    @Override
    public boolean isAggregation() { return tradeAction == 'A'; }

    @Override
    public String getCcyPair() { return ccyPair; }

      @Override
    public char getBuySell() { return buySell; }

    /**
     * True when a client buys or a parent sells; for example, tradeWith 'C' with buySell 'B' gives
     * true, and 'C' with 'S' gives false.
     */
    @Override
    public boolean isBidSideHit() { return (isClientTrade() && getBuySell() == 'B') || (isParentTrade() && getBuySell() == 'S'); }

    @Override
    public char getLeftRight() { return leftRight; }

    @Override
    public boolean dealtOnLeftSide() { return getLeftRight() == 'L'; }

    @Override
    public String getParentTradeId() { return parentTradeId; }
    @Override
    public String getChildTradeId() { return childTradeId; }

    public String getClientRef() { return clientRef; }

    public char getState() { return state; }
    /**
     * State predicates; 'W' and 'A' pass validation but have no predicate of their own here.
     */
    public boolean isUnconfirmed() { return state == 'U'; }
    public boolean isFailed() { return state == 'F'; }
    public boolean isPending() { return state == 'P'; }
    public boolean isBooked() { return state == 'B'; }
    public boolean isCancelled() { return state == 'C'; }
    public boolean isModified() { return state == 'M'; } // => No longer Active - replaced by another..


    public String getReplacingTradeId() { return replacingTradeId; }

    public Date getTradeDate() { return tradeDate; }
    public Date getTradeInputTime() { return tradeInputTime; }

    public String getRequestRef() { return requestRef; }
    public String getQuoteSetId() { return quoteSetId; }
    public String getQuoteId() { return quoteId; }

    public boolean isManualInput() { return isManualInput; }
    @Override
    public boolean isSpotPriceIntervention() { return isSpotPriceIntervention; }
    @Override
    public boolean isFwdPriceIntervention() { return isFwdPriceIntervention; }
    @Override
    public String getSalesUser() { return salesUser; }
    public String getProductionCredit() { return productionCredit; }

   	public String getComments() {
		return comments;
	}

  	public void setComments(String comments) {
		this.comments = comments;
	}
  	public String getPositionManagerTradeId() {
  		return positionManagerTradeId;
  	}

    @Override
    public int getSpotTickSize() { return spotTickSize; }
    @Override
    public int getFwdTickSize() { return fwdTickSize; }
    public int getTraderSpotPriceDecimals() { return traderSpotPriceDecimals; }
    @Override
    public int getTraderFwdPriceDecimals() { return traderFwdPriceDecimals; }
    public int getClientSpotPriceDecimals() { return clientSpotPriceDecimals; }
    @Override
    public int getClientFwdPriceDecimals() { return clientFwdPriceDecimals; }


    @Override
    public String getReplacesTradeId() { return replacesTradeId; }
    @Override
	public String getOrderLegId () { return orderLegId; }
    
    @Override
    public char getSource() { return source; }
    
    @Override
    public boolean isRiskRouted() { return riskRouted; }

    @Override
    public Date getNDFDate() { return ndfDate; }
    
    /**
     * Near trader price minus spot-leg trader price, scaled by
     * Utilities.getTickValue(-fwdTickSize), or 0.0 without a near leg. The leg accessors are not
     * implemented in this class, so the concrete trade decides them. With fwdTickSize -1, the
     * argument passed is 1.
     */
    @Override
    public double getNearTraderPoints() { return (hasNearTradeLeg() ? ((getNearTradeLeg().getTraderPrice()-getSpotTradePriceLeg().getTraderPrice())*Utilities.getTickValue(-fwdTickSize)) : 0.0); }
    /**
     * Same calculation as the trader points, using client prices.
     */
    @Override
    public double getNearClientPoints() { return (hasNearTradeLeg() ? ((getNearTradeLeg().getClientPrice()-getSpotTradePriceLeg().getClientPrice())*Utilities.getTickValue(-fwdTickSize)) : 0.0); }

    // For Swaps..
    @Override
    public double getFarTraderPoints() { return (hasFarTradeLeg() ? ((getFarTradeLeg().getTraderPrice()-getSpotTradePriceLeg().getTraderPrice())*Utilities.getTickValue(-fwdTickSize)) : 0.0); }
    @Override
    public double getFarClientPoints() { return (hasFarTradeLeg() ? ((getFarTradeLeg().getClientPrice()-getSpotTradePriceLeg().getClientPrice())*Utilities.getTickValue(-fwdTickSize)) : 0.0); }
    /**
     * Far minus near price; only the far leg is checked, so a trade with a far leg is expected to
     * also return a near leg.
     */
    @Override
    public double getSwapTraderPoints() { return (hasFarTradeLeg() ? ((getFarTradeLeg().getTraderPrice()-getNearTradeLeg().getTraderPrice())*Utilities.getTickValue(-fwdTickSize)) : 0.0); }
    @Override
    public double getSwapClientPoints() { return (hasFarTradeLeg() ? ((getFarTradeLeg().getClientPrice()-getNearTradeLeg().getClientPrice())*Utilities.getTickValue(-fwdTickSize)) : 0.0); }
    /**
     * A trade without a far leg counts as round; otherwise the near and far dealt amounts must
     * compare equal through Utilities.compare.
     */
    @Override
    public boolean isRound() { return (hasFarTradeLeg() ? Utilities.compare(getNearTradeLeg().getDealtAmt(),getFarTradeLeg().getDealtAmt())==0 : true); }
    /**
     * True only when the spot leg matures strictly after the near leg, compared in epoch
     * milliseconds; false when there is no near leg.
     */
    @Override
    public boolean isOutOfTOM() { return (hasNearTradeLeg() ? ((getSpotTradePriceLeg().getMaturityDate().getTime()>getNearTradeLeg().getMaturityDate().getTime()) ? true : false) : false); }

    /**
     * None of these setters revalidate, so callers must keep the flag and id rules themselves.
     */
    public void setTradeId(String tradeId) { this.tradeId = tradeId; }
    public void setParentTradeId(String parentTradeId) { this.parentTradeId = parentTradeId; }
	public void setPositionManagerTradeId(String positionManagerTradeId) {
		this.positionManagerTradeId = positionManagerTradeId;
	}
    public void setState(char state) { this.state = state; }
    public void setRiskRouted ( boolean riskRouted )  { this.riskRouted = riskRouted; }
    
    /**
     * Treats both null and "" as having no parent.
     */
    public boolean hasParentTrade() { return parentTradeId != null && !parentTradeId.equals(""); }
    /**
     * Only null means no child, so an empty childTradeId counts as having one.
     */
    public boolean hasChildTrade() { return childTradeId != null; }
                                                                                                    
    public boolean isJpyTruncatable ()  { return jpyTruncatable; }
    
    public void setSpotPriceIntervention(boolean isSpotPriceIntervention){
    	this.isSpotPriceIntervention = isSpotPriceIntervention;
    }
    public void setFwdPriceIntervention(boolean isFwdPriceIntervention){
    	this.isFwdPriceIntervention = isFwdPriceIntervention;
    }

    public String getDeliveryInstruction() {
		return deliveryInstruction;
	}

	public void setDeliveryInstruction(String deliveryInstruction) {
		this.deliveryInstruction = deliveryInstruction;
	}

	public void setOrderLegId(String orderLegId) {
		this.orderLegId = orderLegId;
	}
	
    /**
     * Labels dealerUserId as userId and prints ndfDate with Date's own format rather than
     * Utilities.formatDate. clientName, riskRouted, jpyTruncatable and deliveryInstruction are not
     * included.
     */
    public String toString() {
        return "[DefaultTrade(" +
        "tradeId="+tradeId+"," +
        "userId="+dealerUserId+"," +
        "clientId="+clientId+"," +
        "tradeWith="+tradeWith+"," +
        "tradeAction="+tradeAction+"," +
        "ccyPair="+ccyPair+"," +
        "buySell="+buySell+"," +
        "leftRight="+leftRight+"," +
        "parentTradeId="+parentTradeId+"," +
        "childTradeId="+childTradeId+"," +
        "clientRef="+clientRef+"," +
        "state="+state+"," +
        "replacingTradeId="+replacingTradeId+"," +
        "tradeDate="+Utilities.formatDate(tradeDate)+"," +
        "tradeInputTime="+Utilities.formatDate(tradeInputTime)+"," +
        "requestRef="+requestRef+"," +
        "quoteSetId="+quoteSetId+"," +
        "quoteId="+quoteId+"," +
        "isManualInput="+isManualInput+"," +
        "isSpotPriceIntervention="+isSpotPriceIntervention+"," +
        "isFwdPriceIntervention="+isFwdPriceIntervention+"," +
        "salesUser="+salesUser+"," +
        "productionCredit="+productionCredit+"," +
        "comments="+comments+"," +
        "positionManagerTradeId="+positionManagerTradeId+"," +
        "spotTickSize="+spotTickSize+"," +
        "fwdTickSize="+fwdTickSize+"," +
        "traderSpotPriceDecimals="+traderSpotPriceDecimals+"," +
        "traderFwdPriceDecimals="+traderFwdPriceDecimals+"," +
        "clientSpotPriceDecimals="+clientSpotPriceDecimals+"," +
        "clientFwdPriceDecimals="+clientFwdPriceDecimals+"," +
        "replacesTradeId="+replacesTradeId+"," +
        "orderLegId="+orderLegId+"," +
        "source="+source+"," +
        "ndfDate="+ndfDate+")]";

    }
}
