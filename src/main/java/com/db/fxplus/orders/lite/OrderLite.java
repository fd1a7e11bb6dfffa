package com.db.fxplus.orders.lite;

import com.db.tradingplus.common.blotter.BlotterRow;

import java.io.Externalizable;
import java.util.Date;

/**
 * Order view that travels as Externalizable and is shown as a BlotterRow. setRiskSite is its only
 * setter.
 */
public interface OrderLite extends Externalizable,BlotterRow{

	/**
	 * Order type codes do not follow list position: DLOOP is 4 and LOOP is 9, and nothing uses 7
	 * or 8. Pair each code with its *_STRING below, never with its index.
	 */
	public static final int CALL = 0;
	public static final int STOPLS = 1;
	public static final int TAKEPR = 2;
	public static final int IFDSMP = 3;
	public static final int LOOP = 9;
	public static final int DLOOP = 4;
	public static final int OCO = 5;
	public static final int IFDOCO = 6;
	  
	/**
	 * CALL_STRING, STOPLS_STRING and TAKEPR_STRING equal OrderLegLite's constants of the same
	 * name.
	 */
	public static final String CALL_STRING = "CALL";
	public static final String STOPLS_STRING = "STOPLS";
	public static final String TAKEPR_STRING = "TAKEPR";
	public static final String IFDSMP_STRING = "IFDSMP";
	public static final String LOOP_STRING = "LOOP";
	public static final String DLOOP_STRING = "DLOOP";
	public static final String OCO_STRING = "OCO";
	public static final String IFDOCO_STRING = "IFDOCO";
	
	/**
	 * Match type values for getMatchType. 0 means not set.
	 */
	public static final int MATCH_UNDEFINED = 0;
	public static final int MATCH_AUTO = 1;
	public static final int MATCH_MANUAL = 2;
	public static final int MATCH_SELF = 3;

	/**
	 * Order status codes for getOrderStatus. They are unrelated to OrderOperationStatus codes with
	 * the same prefix: 1 is STATUS_MODIFIED here but STATUS_VALID there.
	 */
	public static final int STATUS_NEW = 0;
	public static final int STATUS_MODIFIED = 1;
	public static final int STATUS_CANCELLED = 2;
	public static final int STATUS_PARTIAL = 3;
	public static final int STATUS_DONE = 4;
	public static final int STATUS_EXPIRED = 5;
	
	/**
     * Get the client ID.
     *
     * @return client Id
     */
	public String getClientId();
    /**
     * Get the order Id.
     *
     * @return order Id
     */

    public String getOrderId();

	/**
	 * Compare the result with the type codes above. getOrderTypeString gives the matching text.
	 */
	public int getOrderType();

	public String getOrderTypeString();

    int getMatchType();

	public int getOrderStatus();
	
	 /**
     * Get the blackout timezone.
     *
     * @return blackout timezone
     */
    public String getBoTimezone();
    
    /**
     * Get the blackout start time as GMT.
     *
     * @return blackout start time as GMT
     */
    public Date getBoStartTimeAsGMT();    
    
    /**
     * Get the blackout start time as local time.
     *
     * @return blackout start time as local time.
     */
    public Date getBoStartTimeAsLocal();    
    /**
     * Get the blackout end time as GMT.
     *
     * @return blackout end time as GMT
     */
    public Date getBoEndTimeAsGMT();    
    
    /**
     * Get the blackout end time as local time.
     *
     * @return blackout end time as local time.
     */
    public Date getBoEndTimeAsLocal();    
    /**
     * Get the expiration timezone.
     *
     * @return expiration timezone
     */
    public String getExpirationTimezone() ;


    /**
     * Get the expiration time as GMT.
     *
     * @return expiration time as GMT
     */
    public Date getExpirationTimeAsGMT();
    
    /**
     * Get the expiration time as local time.
     *
     * @return expiration time as local time.
     */
    public Date getExpirationTimeAsLocal();
    
    // ----- Contact methods ----- //

    /**
     * Get the user ID of originator of the order.
     */
    public String getOriginatorId() ;


    /**
     * Get the entry time of the order (as held by the Market Maker).
     *
     * @return entry time
     */
    public Date getEntryTime();

    /**
     * Get the contact user ID.
     *
     * @return contact user Id
     */
    public String getContactUserId();

    /**
     * Get the contact name.
     *
     * @return contact name
     */
    public String getContactName();

    /**
     * Get the phone number of the contact.
     *
     * @return phone number of contact
     */
    public String getContactPhone();

    /**
     * Get the alternate phone number of the contact.
     *
     * @return alternate phone number of contact
     */
    public String getContactAltPhone();

    /**
     * Get the memo.
     *
     * @return order memo
     */
    public String getMemo();

    /**
     * Get whether a BTB should be created for this order.
     *
     * @return true if a BTB should be created, false otherwise
     */
    public boolean getCreateBTB();

    /**
     * Get the number of {@link OrderLegLite}s for this order.
     *
     * @return number of {@link OrderLegLite}s
     */
    public int getNumLegs();


    /**
     * Get the leg at the specified position in the order.
     *
     * @param legNum
     *            leg number within the order
     * @return the leg object
     */
    public OrderLegLite getLeg(int legNum);

	/**
	 * Return the user who accepted the order. Will never be set for {@link OrderLite#CALL}s, {@link OrderLite#OCO}s, {@link OrderLite#DLOOP}s or
	 * {@link OrderLite#LOOP}s.
	 *
	 * @return accepted by
	 */
	public String getAcceptedBy();

	/**
	 * Local-time form of getEntryTime.
	 */
	public Date getEntryTimeLocal();

    public String getLastUserId();

	public Date getTimeStamp();

	public String getAssignedBy();

	public String getStatusLocation();
	
	public boolean isBlackedOut();
	
	/**
     * Get the On Behalf of ClientID
     */
    public String getOnBehalfOfClientId();
    
    /**
     * Get the OMS parentOrderId
     */
    public String getParentOrderId();
 
    /**
     * Get the OMS childOrderId
     */
    public String getChildOrderId();
   
    public String getClientName();
    
    public String getOnBehalfOfClientName();
    
    /**
     * Set whether this order is to be sent to risk.
     *
     */
    public void setRiskSite(boolean riskSite);
    
    /**
     * Is this order to be sent to risk?
     *
     */
    public boolean isRiskSite();

	public boolean isRoutedAbove();

	public boolean isRoutedFromBelow();

	public boolean hasOneTouchLeg();

	public boolean isEucOrder();

	/**
	 * All legs as an array. getNumLegs and getLeg give the same legs one at a time.
	 */
	public OrderLegLite[] getLegs() ;
}
