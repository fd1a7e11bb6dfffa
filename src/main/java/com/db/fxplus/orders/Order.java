/*
 * Read view of an order entity and its legs, used for storage, validation and display. Numeric
 * codes for order type, status and match type each come with string forms. Most getters return
 * stored fields. Others report derived state, such as blackout, completion, acceptance and which
 * kinds of leg the order has. Besides getters it has setRiskSite and validate; validate declares
 * no exception and reports its outcome through an OrderEntryStatus.
 */
package com.db.fxplus.orders;

import com.db.fxplus.entity.EntityException;
import com.db.tradingplus.common.entity.Entity;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

public interface Order extends Entity, Serializable {

	/**
	 * Order type codes from 0 to 9, returned by getOrderType; getOrderTypeString gives the text
	 * form.
	 */
	public final static int CALL = 0;
	public final static int STOPLS = 1;
	public final static int TAKEPR = 2;
	public final static int IFDSMP = 3;
	public final static int DLOOP = 4;
	public final static int OCO = 5;
	public final static int IFDOCO = 6;
	public final static int ORO = 7;
	public final static int IFDORO = 8;
	public final static int LOOP = 9;

	public final static String CALL_STRING = "CALL";
	public final static String STOPLS_STRING = "STOPLS";
	public final static String TAKEPR_STRING = "TAKEPR";
	public final static String IFDSMP_STRING = "IFDSMP";
	public final static String DLOOP_STRING = "DLOOP";
	public final static String OCO_STRING = "OCO";
	public final static String IFDOCO_STRING = "IFDOCO";
	public final static String LOOP_STRING = "LOOP";

	/**
	 * Short labels for take-profit and stop-loss, separate from the TAKEPR and STOPLS type strings
	 * above.
	 */
	public final static String GUI_TAKEPR_STRING = "TP";
	public final static String GUI_STOPLS_STRING = "SL";

	/**
	 * Status codes from 0 to 5, matched in order by the one-letter strings below, for example
	 * STATUS_PARTIAL (3) and "P".
	 */
	public final static int STATUS_NEW = 0;
	public final static int STATUS_MODIFIED = 1;
	public final static int STATUS_CANCELLED = 2;
	public final static int STATUS_PARTIAL = 3;
	public final static int STATUS_DONE = 4;
	public final static int STATUS_EXPIRED = 5;

	public final static String STATUS_NEW_STRING = "N";
	public final static String STATUS_MODIFIED_STRING = "M";
	public final static String STATUS_CANCELLED_STRING = "C";
	public final static String STATUS_PARTIAL_STRING = "P";
	public final static String STATUS_DONE_STRING = "D";
	public final static String STATUS_EXPIRED_STRING = "E";

	/**
	 * Watched-by names; these are not the word strings in OrderEntryStatus, which spells manual as
	 * "MANUAL" rather than "MAN".
	 */
	public final static String AUTO_WATCHED_BY_NAME = "AUTO";
	public final static String MANUAL_WATCHED_BY_NAME = "MAN";

	/**
	 * OrderEntryStatus declares the same four match codes with equal values, so a change to one
	 * set must be made to both.
	 */
	public final static int MATCH_UNDEFINED = 0;
	public final static int MATCH_AUTO = 1;
	public final static int MATCH_MANUAL = 2;
	public final static int MATCH_SELF = 3;

	/**
	 * Text used for an expiry that is not tied to a date, kept apart from getExpirationTimeAsGMT's
	 * Date value.
	 */
	public final static String EXPIRATION_GTC_STRING = "GTC";


	/* Database Integration */
	public String getClientId();
	public String getOrderId();
	public int getOrderType();
	public String getOrderTypeString();
	public int getOrderStatus();
	public String getOrderStatusString();
	public int getMatchType();
	public String getBoTimezone();
	public Date getBoStartTimeAsGMT();
	public Date getBoEndTimeAsGMT();
	public String getExpirationTimezone();
	public Date getExpirationTimeAsGMT();
	public String getOriginatorId();
	public Date getEntryTime();
	public String getContactUserId();
	public String getContactName();
	public String getContactPhone();
	public String getContactAltPhone();
	public String getMemo();
	public boolean getCreateBTB();
	public int getNumLegs();
	/**
	 * getLeg picks a single leg by number, while getLegs returns them all as a raw Vector.
	 */
	public OrderLeg getLeg(int legNum);
	public Vector getLegs();
	public String getAcceptedBy();
	public String getEucAcceptedBy();

	/* Helpers */
	public Date getEntryTimeLocal();
	public String getLastUpdatedBy();
	public Date getUpdateTime();
	public String getAssignedBy();
	public String getStatusLocation();

	public boolean isBlackedOut();
	public boolean isRiskSite();
	public boolean isComplete();
	public Date getExternalUpdateTime();
	public int getExternalSendCount();

	/* Validation */
	public OrderEntryStatus validate();
	/**
	 * Checks one given time against the order's blackout settings; isBlackedOut gives the current
	 * state without taking a time.
	 */
	public boolean checkBlackout(Date time);

	/* Information */
	public String getOnBehalfOfClientId();
	public String getParentOrderId();
	public String getChildOrderId();
	public String getClientShortCode() throws EntityException;
	public String getRequiredOperation();
	public boolean isSimple();
	public String getClientIdForTrade();

	/* Internal Methods */
	public boolean isTraderOrder();
	public boolean isSalesOrder();
	public boolean isEucOrder();
	public String getLiquiditySource();
	public void setRiskSite(boolean _isRiskSite);
	public boolean initLegActive(int legNum);
   
	/* RMS Methods */
	public boolean isRoutedAbove();
	public boolean isRoutedFromBelow();
   
	public String getClientName() ;
	
	public String getOnBehalfOfClientName();
	
	public boolean isAccepted();
	public boolean isEucAccepted();
	
	public boolean hasOneTouchLeg();
	public boolean hasFailedLeg();
	public boolean hasStopLossLeg();
	public boolean hasTakeProfitLeg();

}
