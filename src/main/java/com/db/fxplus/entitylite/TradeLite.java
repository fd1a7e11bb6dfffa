package com.db.fxplus.entitylite;

import com.db.tradingplus.common.blotter.BlotterRow;

import java.io.Serializable;
import java.util.Date;

/**
 * A TradeLite is also a BlotterRow and Serializable, so implementations must keep all fields
 * serializable.
 */
public interface TradeLite extends EntityLite, Serializable, BlotterRow {

    /**
     * Trade state codes returned by getTradeState. Each state needs its own distinct char, or the
     * isPending, isBooked and similar checks cannot tell states apart.
     */
    public static final char UNCONFIRMED = 'U';
    public static final char PENDING  = 'P';
    public static final char BOOKED   = 'B';
    public static final char CANCELLED = 'C';
    public static final char MODIFIED  = 'M';
    public static final char FAILED  = 'F';
    public static final char AWAITING_AGGREGATION = 'W';
    public static final char AGGREGATED = 'A';
    
    /**
     * Codes returned by getTradeWith. 'C' and 'P' equal CANCELLED and PENDING, so never compare a
     * trade-with value against a state constant or the reverse.
     */
    public static final char TRADE_WITH_CLIENT = 'C';
    public static final char TRADE_WITH_PARENT = 'P';
    
    public boolean isServerView();

    /** Creates a reverse trade for this trade. */
    public TradeLite createReverseTradeLite(TradeLite referenceTrade);

    /** Returns the tradeId for this document. */
    public String getTradeId();

    public String getProductClass();

    /** Returns the currency pair of the trade. */
    public String getCcyPair();

    /** Returns the name of the client that traded. */
    public String getClientName();
    public String getClientId();
    public String getServerCounterpartyName();
    public String getOurPartyName();
    public String getTheirPartyName();

    /** Returns the name of the users that completed the deal. */
    public String getDealerUserId();

    /** Returns 'C' if we traded with our client, or 'P' if we traded with our parent company. */
    public char getTradeWith();
    public boolean isRiskRouted();

    /** Returns the date that the trade occurred. */
    public String getTradeDate();

    public String getTradeDateGMT();
    
    /** Returns the time that the trade occurred. */
    public Date getTradeTime();

    /** Returns the current trade state. */
    public char getTradeState();

    /**
     * Text forms of the state: this one is not localised, while getLocalisedTradeStateString gives
     * the user's locale.
     */
    public String getTradeStateAsString();
    /**
     * Only these states have boolean checks; unconfirmed, failed and aggregation states must be
     * tested through getTradeState.
     */
    public boolean isPending();
    public boolean isBooked();
    public boolean isCancelled();
    public boolean isModified();
    
    /** Returns the traded spot rate. */
    public double getSpotRate();

    /** Returns the traded forward points. */
    public double getFwdPoints();

    /** Return the tick size for the spot rate. */
    public int getSpotTickSize();

    /** Return the tick size for the forward swap points. */
    public int getFwdTickSize();

    /** Return the number of decimals that normally has to be displayed for the spot rate. */
    public int getSpotDecimals();

    /** Return the number of decimals that normally has to be displayed for the forward points. */
    public int getFwdDecimals();

    public int getDecimalsForProduct();

    /**
     * Returns an array of {@link TradeLegLite} objects, one per leg of the trade.
     */
    public TradeLegLite[] getLegs();

    /** Returns the number of decimal places that the ccy1 amount will require for this trade. */
    public int getCcy1AmountDecimals();

    /** Returns the number of decimal places that the ccy2 amount will require for this trade. */
    public int getCcy2AmountDecimals();

    /** Returns the client short code. */
    public String getClientShortCode();
    
    /** Returns true if we traded on the LHS ccy1/primary currency or false if we traded it on the RHS. */
    public boolean tradedLHSCcy();

    /**
     * Returns the code that identifies the action of the trade.
     */
    public char getTradeAction ();
    
    /**
     * Returns the side of the trade.
     */
    public char getBuySell ();

    /** Returns the id of the parent trade. */
    public String getParentId();
    
    /** Returns the tradeId of the child trade. */
    public String getChildId();

    /** Returns the source of the trade. */
    public char getSource();

    /** Returns the orderLegId used to tie up multi leg orders. */
    public String getOrderLegId();

    /** Returns the spot leg for a forward or swap. */
    
    public TradeLegLite getSpotLeg();
    
    /** Returns the near leg for a forward or swap. */
    public TradeLegLite getNearLeg();

    /** Returns the far leg for a forward or swap. */
    public TradeLegLite getFarLeg();

    /** Returns 'L' or 'R' depending on which side of the currency pair was traded. */
    public char getLeftRight();

    /** Returns the type of client. */
    public String getClientType();

    /** Returns the fixing date of this NDF forward. */
    public String getNDFDate();

    /** This method will return an array of Strings built from a small subset of fields in this trade. */
    public String[] tradeLiteToHeartArray(int defaultSpotTickSize);
    
    /** Returns a {@link String} describing the current trade state in this user's locale. */
    public String getLocalisedTradeStateString();
    
    /**
     * Returns a localised buy or sell description for the given amount.
     */
    public String getLocalisedSellOrBuyStringForAmount(double amount);

    public String getRequestRef();

    public String getDeliveryInstruction();

    /**
     * Marketplace order amounts are long, unlike the double amounts on legs.
     */
    public long getMarketplaceOrderRemainingAmount();
    
    public long getMarketplaceOrderAmount();

    public boolean isRfs();

    /**
     * setRfs is the only setter declared in this interface, so RFS is the one flag callers can
     * change on a trade.
     */
    public void setRfs(boolean isRfs);

}
