package com.db.fxplus.orders.lite;

import com.db.tradingplus.common.blotter.BlotterRow;

import java.io.Externalizable;
import java.util.Date;

/**
 * Details of an order leg
 */
public interface OrderLegLite extends Externalizable, BlotterRow {

    /**
     * CALL_STRING, STOPLS_STRING and TAKEPR_STRING carry the same text as the OrderLite constants
     * of the same name, so leg and order strings compare equal. STOPLS_OT_STRING has no OrderLite
     * counterpart.
     */
    public static final String STOPLS_STRING = "STOPLS";
    public static final String TAKEPR_STRING = "TAKEPR";
    public static final String CALL_STRING = "CALL";
    public static final String STOPLS_OT_STRING = "OT";

	/***
	 * Status display strings. Status display strings are used to present status messages to the dealers/user on UI. This is different then status object
	 * attribute because while status attribute is meant to help handle the middle layer these are used exclusively for the sake of displaying messages on
	 * the UI. Please Note: Values for these attributes if changed should be localized.
	 */

	public static final String STATUS_DISPLAY_PENDING = "PENDING";
	/**
	 * Compare these against getDisplayStatus, not getLocalisedDisplayStatus, whose text changes
	 * with the locale.
	 */
	public static final String STATUS_DISPLAY_ACCEPTED = "ACCEPTED";
	public static final String STATUS_DISPLAY_CANCELLED = "CANCELLED";
	public static final String STATUS_DISPLAY_EXECUTED = "EXECUTED";
	public static final String STATUS_DISPLAY_EXPIRED = "EXPIRED";



    /**
     * The parent order Id of this leg
     */
    public String getParentOrderId();

    /**
     * sequential order leg number, this number is sequential including ifd legs i.e. ocos are not included in order leg numbers.
     */
    public int getLegNum();

	/**
	 * sequential order leg number, this number is sequential excluding oco legs
	 */
	public int getOrigLegNum();

    /**
     * A string id, separate from the int numbers given by getLegNum and getOrigLegNum.
     */
    public String getLegId();
    
    /**
     * The currency pair traded in the leg.
     */
    public String getCcyPair();

    /**
     * Return the amount being bought or sold.
     *
     * @return amount
     */
    public double getAmount();

    /**
     * Return the amount side.
     *
     * @return 1 if the amount is the size of the base currency, 2 if the amount is the counter area currency.
     */
    char getAmountSide();

    /**
     * Return the original amount that was ordered in as the amount of the order.
     *
     * @return original amount
     */
    public double getOriginalAmount();

    /**
     * The value date of the leg.
     */
    public Date getValueDate();

    /**
     * The buy or sell side of the leg.
     */
    public char getBuySell();

    /**
     * Leg type.
     *
     * @return the leg type code
     */
    public char getLegType();

	/**
	 * Leg type string.
	 *
	 * @return Either "STOPLS" for a Stop/Loss or "TAKEPR" Take Profit leg
	 */
	public String getLegTypeString();

    /**
     * Target rate.
     *
     * @return target rate
     */
    public double getTargetRate();


    /**
     * Rate the leg was dealt at, kept apart from getTargetRate.
     */
    public double getDealtRate();

    /**
     * Returns the executing user for the leg.
     *
     * @return Executing user id (this will be null if not executed)
     */
    public String getExecutedBy();


    /**
	 * This returns a displayStatus which is typically used for displaying status messages on UI.
	 */
    public String getDisplayStatus();
    
    public boolean isActive();
    
    public int getLegStatus();

    /**
     * Return the parent {@link OrderLite}.
     *
     * @return the parent {@link OrderLite}.
     */
    public OrderLite getParentOrder();

    /**
	 * This returns the localized displayStatus which is typically used for displaying status messages on UI.
	 */
    public String getLocalisedDisplayStatus();

    /**
     * Decimal places for ccy1 amounts, ccy2 amounts and rates. For example, getRateDecimals of 4
     * means rates carry four places after the point.
     */
    int getCcy1AmountDecimals();

    int getCcy2AmountDecimals();
    
    int getRateDecimals();
    
    int getTickSize();

	/**
	 * The leg amount in each currency of the pair. getAmountSide says which of the two getAmount
	 * refers to.
	 */
	double getCcy1Amount();

	double getCcy2Amount();

	String getWatchedBy();

	String getLastUserId();

	Date getTimeStamp();

	/**
	 * Read together with getFailedOrderReason, which gives the text for the failure.
	 */
	boolean getFailedOrderFlag();

	String getFailedOrderReason();

	boolean isModifiable();

	boolean isExecutable();

	String getRiskPortfolio();

}
