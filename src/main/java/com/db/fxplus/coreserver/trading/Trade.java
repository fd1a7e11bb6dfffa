/*
 * Serializable Entity contract for a deal, covering identity, counterparty, action, direction,
 * lifecycle state, pricing precision and legs. Its one-character codes are grouped by the getter
 * they belong to, and several groups reuse the same letters, so a code only has meaning next to
 * the method that returned it. The only mutators are the setters for comments, order leg id and
 * delivery instruction. SpotTrade, OutrightTrade and SwapTrade extend it with product-specific leg
 * accessors.
 */
package com.db.fxplus.coreserver.trading;

import com.db.tradingplus.common.entity.Entity;

import java.io.Serializable;
import java.util.Date;

/**
 * A Trade
 * @see Entity
 * @see Serializable
 */

public interface Trade extends Entity, Serializable {
    
    /**
     * Product class names, one for each of the SpotTrade, OutrightTrade and SwapTrade
     * subinterfaces, compared as Strings.
     */
    public final static String SPOT_PRODUCT_CLASS		= "SPOT";
    public final static String OUTRIGHT_PRODUCT_CLASS   = "OUTRIGHT";
    public final static String SWAP_PRODUCT_CLASS       = "SWAP";

    /**
     * Counterparty codes for getTradeWith; 'C' and 'P' are reused below as the cancellation action
     * and the pending state.
     */
    public final static char TRADE_WITH_CLIENT			= 'C';
    public final static char TRADE_WITH_PARENT			= 'P';

    /**
     * Action codes for getTradeAction; 'C', 'M' and 'A' repeat as state codes, so compare an
     * action only against this group.
     */
    public final static char NEW_TRADE					= 'N';
    public final static char CANCELLATION_TRADE			= 'C';
    public final static char MODIFICATION_TRADE			= 'M';
    public final static char AGGREGATION_TRADE			= 'A';
    
    /**
     * State codes for getState. Boolean helpers below cover six of these eight states;
     * AWAITING_AGGREGATION and AGGREGATED can only be tested through getState.
     */
    public final static char FAILED						= 'F';
    public final static char UNCONFIRMED				= 'U';
    public final static char PENDING					= 'P';
    public final static char BOOKED						= 'B';
    public final static char CANCELLED					= 'C';
    public final static char MODIFIED					= 'M';
    public final static char AWAITING_AGGREGATION		= 'W';
    public final static char AGGREGATED					= 'A';
    
    /**
     * Direction codes for getBuySell; BUY has the same value 'B' as BOOKED.
     */
    public final static char BUY						= 'B';
    public final static char SELL						= 'S';

    /**
     * Side codes for getLeftRight.
     */
    public final static char LEFT						= 'L';
    public final static char RIGHT						= 'R';
    
    /**
     * String trade types: spot uses the bare buy or sell letter, outright appends 'O', and the
     * swap codes spell two directions, "BS" for buy-sell and "SB" for sell-buy.
     */
    public final static String SPOT_BUY_TRADE_TYPE		= "B";
    public final static String SPOT_SELL_TRADE_TYPE		= "S";
    public final static String OUTRIGHT_BUY_TRADE_TYPE  = "BO";
    public final static String OUTRIGHT_SELL_TRADE_TYPE = "SO";
    public final static String SWAP_BUY_SELL_TRADE_TYPE = "BS";
    public final static String SWAP_SELL_BUY_TRADE_TYPE = "SB";

    /**
     * Codes for the String returned by getProductionCredit.
     */
    public final static String SIDE_KNOWN_PRODUCTION_CREDIT   = "S";
    public final static String TWO_WAY_PRODUCTION_CREDIT      = "T";

    public final static String AT_BEST					= "B";

    public final static double MIN_TRADE_AMOUNT         = 0;
    
    /**
     * Distinct byte codes 1 and 2, separate from the String keys that follow.
     */
    public final static byte AFFIRMATION_RENDERED = 1;
    public final static byte STATUS_BAR_BLOTTER_UPDATED = 2;
    public static final String STATUS_MONITOR = "hrBlo_OBJECT";
    public static final String RENDER_STATUS = "rendering";
    public static final String SPOT_AFFIRMATION = "trAff_SPOT";
    public static final String FOCUS_STATUS = "focus";

    public String getTradeId();
    public String getDealerUserId();
    public String getClientId();
    public String getClientName();
    
    public String getProductClass();
    
    /**
     * getTradeWith returns a char code while isClientTrade gives the same question as a boolean.
     */
    public char getTradeWith();
    public boolean isClientTrade();
    public char getTradeAction();
    public boolean isNewTrade();
    public boolean isCancellation();
    public boolean isModification();
    public boolean isAggregation();
    
    public String getCcyPair();
    public boolean isParentTrade();

    public char getBuySell();
    public boolean isBidSideHit();
    public String getTradeType();
    public char getLeftRight();
    public boolean dealtOnLeftSide();
    
    public String getParentTradeId();
    public String getChildTradeId();
    public String getClientRef();
    /**
     * Compare with the state constants only: 'B' here means BOOKED even though BUY is also 'B'.
     */
    public char getState();
    
    public boolean isFailed();
    public boolean isUnconfirmed();
    public boolean isPending();
    public boolean isBooked();
    public boolean isCancelled();
    public boolean isModified();

    public String getReplacingTradeId();
    
    public Date getTradeDate();
    public Date getTradeInputTime();

    public String getRequestRef();
    public String getQuoteSetId();
    public String getQuoteId();

    public boolean isManualInput();
    public boolean isSpotPriceIntervention();
    public boolean isFwdPriceIntervention();
    
    public String getSalesUser();
    public String getProductionCredit();

    public String getComments();
    public void   setComments(String comments);

    public String getPositionManagerTradeId();
    
    /**
     * Tick sizes are kept separately for spot and forward, and decimal counts separately for
     * trader and client prices on each.
     */
    public int getSpotTickSize();
    public int getFwdTickSize();
    public int getTraderSpotPriceDecimals();
    public int getTraderFwdPriceDecimals();
    public int getClientSpotPriceDecimals();
    public int getClientFwdPriceDecimals();

    public String getReplacesTradeId();
    public String getOrderLegId();
    public void   setOrderLegId(String orderLegId);
    public char   getSource();
    public boolean isRiskRouted();
    public Date getNDFDate();
    
    /**
     * The has* methods sit next to the spot, near and far leg getters; points are doubles split
     * into trader and client values for near, far and swap.
     */
    public boolean          hasSpotTradeLeg();
    public boolean          hasNearTradeLeg();
    public boolean          hasFarTradeLeg();
    public TradePriceLeg    getSpotTradePriceLeg();
    public TradeLeg         getSpotTradeLeg();
    public TradeLeg         getNearTradeLeg();
    public TradeLeg         getFarTradeLeg();
    public double           getNearTraderPoints();
    public double           getNearClientPoints();
    public double           getFarTraderPoints();
    public double           getFarClientPoints();
    public double           getSwapTraderPoints();
    public double           getSwapClientPoints();
    
    public boolean			isRound();
    public boolean          isOutOfTOM();

    public boolean          hasParentTrade();
    public boolean          hasChildTrade();
    
    public boolean          isJpyTruncatable();
    
    /**
     * Delivery instruction is one of the three mutable fields, beside comments and order leg id.
     */
    String				getDeliveryInstruction();					
    void				setDeliveryInstruction(String deliveryInstruction);		

}
