package com.db.fxplus.coreserver.trading;

import com.db.fxplus.entitylite.TradeLite;
import com.db.tradingplus.common.util.Stringifier;
import com.db.tradingplus.common.util.Utilities;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
 * Criteria for selecting TradeLite trades; a null field means no restriction. passesFilter tests
 * only userId, the trade date range, clientName, clientTypes, status, source and orderLegId. The
 * other fields are only stored and reported through the getters and toString.
 */
public class TradeFilter implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    // Instance Variables
    
    private String ccy;
    private String ccyPair;
    private Date tradeDateStart;
    private Date tradeDateEnd;
    private Date valueDateStart;
    private Date valueDateEnd;
    private String userId;
    private String productClass;
    private String tradeIdStart;
    private String tradeIdEnd;
    private String clientName;
    private String clientId;
    private Boolean isRiskRouted;
    private String tradeWith;
    /**
     * Non-null after construction, because every constructor creates it and setClientTypes rejects
     * null. An empty Vector lets any client type pass.
     */
    private Vector clientTypes;
    private String status;
    private String source;
    private String parentTradeId;
    private String orderLegId;

    /**
     * Create a new TradeFilter instance with no attributes set. Specific attributes
     * should be set following this statement.
     */
    
    public TradeFilter () {
        clientTypes = new Vector();
    }
    
    /**
     * Same as the source-enabled constructor below, with a null source.
     */
    public TradeFilter(String ccy, String ccyPair, Date tradeDateStart, Date tradeDateEnd, Date valueDateStart, Date valueDateEnd,
            String userId, String productClass, String tradeIdStart, String tradeIdEnd, String clientName, String clientId,
            Boolean isRiskRouted, String tradeWith, String status) {
        this.ccy = ccy;
        this.ccyPair = ccyPair;
        this.tradeDateStart = tradeDateStart;
        this.tradeDateEnd = tradeDateEnd;
        this.valueDateStart = valueDateStart;
        this.valueDateEnd = valueDateEnd;
        this.userId = userId;
        this.productClass = productClass;
        this.tradeIdStart = tradeIdStart;
        this.tradeIdEnd = tradeIdEnd;
        this.clientName = clientName;
        this.clientId = clientId;
        this.isRiskRouted = isRiskRouted;
        this.tradeWith = tradeWith;
        this.clientTypes = new Vector();
        this.status = status;
        // Null source means the filter never tests source.
        this.source = null;
    }

    
    /**
     * Create a new TradeFilter instance, and set all specific constructor attributes.
     * A null argument leaves the corresponding attribute unset.
     */
    public TradeFilter(String ccy, String ccyPair, Date tradeDateStart, Date tradeDateEnd, Date valueDateStart, Date valueDateEnd,
            String userId, String productClass, String tradeIdStart, String tradeIdEnd, String clientName, String clientId,
            Boolean isRiskRouted, String tradeWith, String status, String source) {
        this.ccy = ccy;
        this.ccyPair = ccyPair;
        this.tradeDateStart = tradeDateStart;
        this.tradeDateEnd = tradeDateEnd;
        this.valueDateStart = valueDateStart;
        this.valueDateEnd = valueDateEnd;
        this.userId = userId;
        this.productClass = productClass;
        this.tradeIdStart = tradeIdStart;
        this.tradeIdEnd = tradeIdEnd;
        this.clientName = clientName;
        this.clientId = clientId;
        this.isRiskRouted = isRiskRouted;
        this.tradeWith = tradeWith;
        // orderLegId and parentTradeId are not set by either constructor; use their setters.
        this.clientTypes = new Vector();
        this.status = status;
        this.source = source;
	}

    /**
     *  Add a client type to the list of client types.
     */
    public TradeFilter addClientType(String clientType) {
        // Returns this so calls can be chained. A duplicate entry is kept but does not change
        // matching.
        clientTypes.addElement(clientType);
        return this;
    }

    /**
     *  Get clientType list as Vector.
     */
    public Vector getClientTypesVector() {
        // Returns the live Vector, not a copy, so changes made through it alter this filter's
        // matching.
        return clientTypes;
    }

    /**
     *  Convert clientTypes list from a vector to a String array.
     */
    public String[] getClientTypes() {
        if (clientTypes == null) {
            throw (new RuntimeException("clientTypes cannot be null"));
        }
        // Each element is cast to String, so a non-String put into the Vector throws
        // ClassCastException. Types "A" and "B" added in that order give {"A", "B"}.
        String[] s = new String[clientTypes.size()];
        Enumeration e = clientTypes.elements();
        int i = 0;
        while (e.hasMoreElements()) {
            s[i] = (String) e.nextElement();
            i++;
        }
        return s;
    }

  /**
   * Returns the ccy.
   * @return String
   */
   public String getCcy() {
    return ccy;
  }

  /**
   * Returns the ccyPair.
   * @return String
   */
  public String getCcyPair() {
    return ccyPair;
  }

  /**
   * Returns the tradeDateStart.
   * @return Date
   */
  public Date getStartTradeDate() {
    return tradeDateStart;
  }

  /**
   * Sets the start trade date.
   * @param tradeDateStart The tradeDateStart to set
   */
  public void setStartTradeDate(Date tradeDateStart) {
    this.tradeDateStart = tradeDateStart;
  }

  /**
   * Returns the tradeDateEnd.
   * @return Date
   */
  public Date getEndTradeDate() {
    return tradeDateEnd;
  }

  /**
   * Sets the end trade date.
   * @param tradeDateEnd The tradeDateEnd to set
   */
  public void setEndTradeDate(Date tradeDateEnd) {
    this.tradeDateEnd = tradeDateEnd;
  }

  /**
   * Returns the valueDateStart.
   * @return Date
   */
  public Date getStartValueDate() {
    return valueDateStart;
  }

  /**
   * Returns the valueDateEnd.
   * @return Date
   */
  public Date getEndValueDate() {
    return valueDateEnd;
  }

  /**
   * Returns the userId.
   * @return String
   */
  public String getUserId() {
    return userId;
  }

  /**
   * Returns the product class.
   * @return String
   */
  public String getProductClass() {
    return productClass;
  }

  /**
   * Returns the tradeIdStart.
   * @return String
   */
  public String getStartTradeId() {
    return tradeIdStart;
  }

  /**
   * Returns the tradeIdEnd.
   * @return String
   */
  public String getEndTradeId() {
    return tradeIdEnd;
  }

  /**
   * Returns the clientName.
   * @return String
   */
  public String getClientName() {
    return clientName;
  }

  /**
   * Returns the clientId.
   * @return String
   */
  public String getClientId() {
    return clientId;
  }

  /**
   * Returns the isRiskRouted.
   * @return Boolean
   */
  public Boolean isRiskRouted() {
    return isRiskRouted;
  }

  /**
   * Returns the tradeWith.
   * @return String
   */
  public String getTradeWith() {
    return tradeWith;
  }

  /**
   * Returns the status.
   * @return String
   */
  public String getStatus() {
    return status;
  }

  /**
   * Returns the source.
   * @return String
   */
  public String getSource() {
    return source;
  }

  /**
   * Returns the orderLegId.
   * @return String
   */
  public String getOrderLegId() {
    return orderLegId;
  }

  /**
   * Sets the ccy.
   * @param ccy The ccy to set
   */
  public void setCcy(String ccy) {
    this.ccy = ccy;
  }

  /**
   * Sets the ccyPair.
   * @param ccyPair The ccyPair to set
   */
  public void setCcyPair(String ccyPair) {
    this.ccyPair = ccyPair;
  }

  /**
   * Sets the valueDateStart.
   * @param valueDateStart The valueDateStart to set
   */
  public void setValueDateStart(Date valueDateStart) {
    this.valueDateStart = valueDateStart;
  }

  /**
   * Sets the valueDateEnd.
   * @param valueDateEnd The valueDateEnd to set
   */
  public void setValueDateEnd(Date valueDateEnd) {
    this.valueDateEnd = valueDateEnd;
  }

  /**
   * Sets the userId.
   * @param userId The userId to set
   */
  public void setUserId(String userId) {
    this.userId = userId;
  }

  /**
   * Sets the productClass.
   * @param productClass The product class to set
   */
  public void setProductClass(String productClass) {
    this.productClass = productClass;
  }

  /**
   * Sets the tradeIdStart.
   * @param tradeIdStart The tradeIdStart to set
   */
  public void setTradeIdStart(String tradeIdStart) {
    this.tradeIdStart = tradeIdStart;
  }

  /**
   * Sets the tradeIdEnd.
   * @param tradeIdEnd The tradeIdEnd to set
   */
  public void setTradeIdEnd(String tradeIdEnd) {
    this.tradeIdEnd = tradeIdEnd;
  }

  /**
   * Sets the clientName.
   * @param clientName The clientName to set
   */
  public void setClientName(String clientName) {
    this.clientName = clientName;
  }

  /**
   * Sets the clientId.
   * @param clientId The clientId to set
   */
  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

  /**
   * Sets the isRiskRouted.
   * @param isRiskRouted The isRiskRouted to set
   */
  public void setRiskRouted(Boolean isRiskRouted) {
    this.isRiskRouted = isRiskRouted;
  }

  /**
   * Sets the tradeWith.
   * @param tradeWith The tradeWith to set
   */
  public void setTradeWith(String tradeWith) {
    this.tradeWith = tradeWith;
  }

  /**
   * Sets the clientTypes.
   * @param clientTypes The clientTypes to set
   */
  public void setClientTypes(Vector clientTypes) {
    // Rejecting null keeps the clientTypes.size() call in failsFilter from throwing; pass an empty
    // Vector to clear.
    if (clientTypes == null) {
        throw (new RuntimeException("clientTypes cannot be null"));
    }
    // Stores the caller's Vector itself, so later changes by the caller alter matching.
    this.clientTypes = clientTypes;
  }

  /**
   * Sets the status.
   * @param status The status to set
   */
  public void setStatus(String status) {
    this.status = status;
  }

  /**
   * Sets the source.
   * @param source The source to set
   */
  public void setSource(String source) {
    this.source = source;
  }

  /**
   * Sets the orderLegId.
   * @param orderLegId The orderLegId to set
   */
  public void setOrderLegId(String orderLegId) {
    this.orderLegId = orderLegId;
  }

    /**
   * Checks if a trade passes through a filter.
   * @return  boolean, true if trade passes through the filter, false if trade fails filter.
   */
    public boolean passesFilter(TradeLite tradeLite) {
        // A trade passes only if none of the checks fails.
        boolean passesFilter = !failsFilter(tradeLite);
        return passesFilter;
  }

    /**
     * Test whether a trade fails the filter. Any failed check results in a trade failing the filter.
     */
    private boolean failsFilter(TradeLite tradeLite) {
        // The date is parsed before any check, so a trade whose date string cannot be parsed fails
        // even when no date bounds are set.
        Date tradeDate;
        try {
        	tradeDate = getTradeLiteDateValue(tradeLite);
        } catch (ParseException pe) {
            return true;
        } 
        // Checks run in order and stop at the first failure, and each is skipped when its filter
        // field is null. For userId and clientName the TradeLite value sits on the left of equals,
        // so a trade with a null dealer id or client name throws NullPointerException when that
        // filter is set. The date bounds use before and after, so a trade exactly on a bound
        // passes. The trade date is midnight in Utilities.GMT_TIMEZONE, so bounds should be set
        // the same way. For source, the filter string is compared with the one-char source as a
        // String, so it must be exactly one char, for example "C". orderLegId has the filter on
        // the left, so a trade with a null orderLegId fails rather than throws.
        if (this.getUserId() != null && !tradeLite.getDealerUserId().equals(this.getUserId()))
            return true;
        else if (this.getStartTradeDate() != null && tradeDate.before(this.getStartTradeDate()))
            return true;
        else if (this.getEndTradeDate() != null && tradeDate.after(this.getEndTradeDate()))
            return true;
        else if (this.getClientName() != null && !tradeLite.getClientName().equals(this.getClientName()))
            return true;
        else if (this.clientTypes.size() > 0 && !clientTypes.contains(tradeLite.getClientType()))
            return true;
        else if (this.getStatus() != null && !tradeLite.getTradeStateAsString().equals(this.getStatus()))
        	return true;
        else if (this.getSource() != null && !this.getSource().equals(String.valueOf(tradeLite.getSource())))
        	return true;
        else if (this.getOrderLegId() != null && !this.getOrderLegId().equals(tradeLite.getOrderLegId()))
        	return true;
        else
            return false;
        
    }
    
    private Date getTradeLiteDateValue(TradeLite tradeLite) throws ParseException {
        // A new SimpleDateFormat per call, because instances are not thread-safe. The pattern
        // expects a two-digit day, a three-letter English month and a four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",Locale.UK);
        // Parsing in Utilities.GMT_TIMEZONE makes the result independent of the server's default
        // zone.
        sdf.setTimeZone(Utilities.GMT_TIMEZONE);
    	return sdf.parse(tradeLite.getTradeDate());
    }

    /**
     * Sets the parentTradeId.
     * @param parentTradeId The parentTradeId to set
     */
    public void setParentTradeId(String parentTradeId) {
        // Only stored and reported; passesFilter does not use it.
        this.parentTradeId = parentTradeId;
    }

    /**
     * Returns the parentTradeId.
     * @return String
     */
    public String getParentTradeId() {
        return parentTradeId;
    }

    /**
     * Returns a String that represents the value of this object.
     * 
     * @return A String representing the value of this object.
     */

    public String toString() {
        // Adds only non-null fields, and clientTypes only when it is non-empty, so a filter with
        // nothing set adds no attributes.
        Stringifier stringifier = new Stringifier(this);

        if (this.ccy != null) {
            stringifier.add("ccy", this.ccy);
        }
        if (this.ccyPair != null) {
            stringifier.add("ccyPair", this.ccyPair);
        }
        if (this.productClass != null) {
            stringifier.add("productClass", this.productClass);
        }
        if (this.userId != null) {
            stringifier.add("userId", this.userId);
        }
        if (this.tradeDateStart != null) {
            stringifier.add("startTradeDate", this.tradeDateStart);
        }
        if (this.tradeDateEnd != null) {
            stringifier.add("endTradeDate", this.tradeDateEnd);
        }
        if (this.valueDateStart != null) {
            stringifier.add("startValueDate", this.valueDateStart);
        }
        if (this.valueDateEnd != null) {
            stringifier.add("endValueDate", this.valueDateEnd);
        }
        if (this.tradeIdStart != null) {
            stringifier.add("startTradeId", this.tradeIdStart);
        }
        if (this.tradeIdEnd != null) {
            stringifier.add("endTradeId", this.tradeIdEnd);
        }
        if (this.isRiskRouted != null) {
            stringifier.add("isRiskRouted", this.isRiskRouted);
        }
        if (this.tradeWith != null) {
            stringifier.add("tradeWith", this.tradeWith);
        }
        if (this.clientName != null) {
            stringifier.add("clientName", this.clientName);
        }
        if (this.clientId != null) {
            stringifier.add("clientId", this.clientId);
        }
        if (this.status != null) {
            stringifier.add("status", this.status);
        }
        if (this.source != null) {
            stringifier.add("source", this.source);
        }
        if (this.parentTradeId != null) {
            stringifier.add("parentTradeId", this.parentTradeId);
        }
        if (this.orderLegId != null) {
            stringifier.add("orderLegId", this.orderLegId);
        }
        if (this.clientTypes != null && this.clientTypes.size() > 0) {
            stringifier.add("clientTypes", this.clientTypes);
        }

        return stringifier.toString();

    }

}
