package com.db.fxplus.orders;

import com.db.fxit.fxplusimpl.orders.automatcher.rules.OrderRule;
import com.db.fxplus.pricing.quote.QuoteSet;

import java.io.Serializable;
import java.util.Date;

/**
 * This interface defines the methods for order legs
 */
public interface OrderLeg extends Serializable {

	/**
	 * Leg type codes for getLegType. STOPLS 'S' equals BS_SELL and CALL 'C' equals BS_CALL, so
	 * compare codes only within their own field.
	 */
	public final static char STOPLS = 'S';
	public final static char TAKEPR = 'T';
	public final static char CALL = 'C';
	public final static char STOPLS_OT = 'O';

	public final static char BS_BUY = 'B';
	public final static char BS_SELL	= 'S';
	public final static char BS_CALL	= 'C';
	
	public final static char LEFT = 'L';
	public final static char RIGHT = 'R';

	/**
	 * Leg status codes 0 to 5. Code 3 is EXECUTED here but PARTIAL in Order, so leg and order
	 * statuses must not be compared by number.
	 */
	public final static int STATUS_NEW = 0;
	public final static int STATUS_MODIFIED = 1;
	public final static int STATUS_CANCELLED = 2;
	public final static int STATUS_EXECUTED = 3;
	public final static int STATUS_AUTOCANCELLED = 4;
	public final static int STATUS_AUTOEXPIRED = 5;

	public final static String STATUS_NEW_STRING = "N";
	public final static String STATUS_MODIFIED_STRING = "M";
	public final static String STATUS_CANCELLED_STRING = "C";
	public final static String STATUS_EXECUTED_STRING = "E";
	/**
	 * Auto statuses use two-letter strings, so no status string can be assumed to be one
	 * character.
	 */
	public final static String STATUS_AUTOCANCELLED_STRING  = "AC";
	public final static String STATUS_AUTOEXPIRED_STRING    = "AE";

	/**
	 * Display words, kept apart from the stored status strings above.
	 */
	public final static String STATUS_DISPLAY_PENDING = "PENDING";
	public final static String STATUS_DISPLAY_ACCEPTED = "ACCEPTED";
	public final static String STATUS_DISPLAY_CANCELLED = "CANCELLED";
	public final static String STATUS_DISPLAY_EXECUTED = "EXECUTED";
	public final static String STATUS_DISPLAY_EXPIRED = "EXPIRED";

	/* Database Integration */
	public Order getParentOrder();
	public String getParentOrderId();
	public String getLegId();
	/**
	 * A leg has both a current and an original number. OrderManager.executeOrder identifies the
	 * leg by the original one.
	 */
	public int getLegNum();
	public int getOrigLegNum();
	public String getCcyPair();
	public double getAmount();
	public char getAmountSide();
	public double getOrigAmount();
	public Date getValueDate();
	public char getBuySell();
	public char getLegType();
	public double getTargetRate();
	public double getDealtRate();
	public String getExecutedBy();
	public int getLegStatus();
	public String getLegStatusString();
	public boolean isActive();
	public String getDisplayStatus();
	public String getEUCDisplayStatus();
	public Date getUpdateTime();
	public String getLastUpdatedBy();
	public int getRateDecimals();
	public int getTickSize();
	public int getCcy1AmountDecimals();
	public int getCcy2AmountDecimals();
	public int getDealtCcyAmountDecimals();
	
	
	public boolean getFailedOrderFlag();
	public String getFailedOrderReason();
	public String getWatchedBy();
	public String getEucExecutedBy();
	public String getEucWatchedBy();
	public boolean isUpdated();
	public String getRiskPortfolio();

	/* Helpers */
	public double getCcy1Amount();
	public double getCcy2Amount();

	public int getRmsSystemId();
	public int getRmsVersion();

	/**
	 * Get the Order Rule code that is applied for this leg
	 * @return - The OrderRule code or <b>NULL</b> if no rule is applied
	 */
	public OrderRule getOrderRuleApplied();

	public boolean isModifiable();
	public boolean isExecutable();
	public double getAmountAsLHS();
	public double getOrigAmoutAsLHS();

	/* Validation */

	/**
	 * This method validates orderleg tolerance with execution tolerance for futures
	 * @param executeTolerance - min tolerance
	 * @param subExecuteTolerance - max tolerance
	 * @return true - if orderleg tolerance range lies between execution tolerance range
	 */
	public boolean isValidTolerance(double executeTolerance, double subExecuteTolerance);
	
	/**
	 * This method validate a leg using an input QuoteSet
	 * @param qs - input quoteSet (could be a <b>NULL</b> quoteSet)
	 * @return True - if the validation passed, False - otherwise
	 */
	public boolean isValidInputRate(QuoteSet qs);

	/**
	 * This method validate a leg using an input DRT
	 * @param enteredDrt - input rate
	 * @return True - if the validation passed, False - otherwise
	 */
	public boolean isValidInputRate(double enteredDrt);
}
