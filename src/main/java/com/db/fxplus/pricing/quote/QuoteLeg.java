package com.db.fxplus.pricing.quote;

import com.db.fxplus.pricing.MaturityDate;
import com.db.tradingplus.common.comms.DataExternalizable;

import java.io.Serializable;

/**
 * A leg has two separate limit pairs: getMinLimit and getMaxLimit bound the amounts its data is
 * valid for, and the tradable limits are a second pair. Amount, limits, maturity, tenor and side
 * can all be changed through setters.
 */
public interface QuoteLeg extends Serializable, DataExternalizable {

/**
 * Side markers for every leftRight argument and getter. Quote.LEFT and Quote.RIGHT hold these same
 * characters.
 */
char LEFT  = 'L';
char RIGHT = 'R';

/**
 * getMaturityDate
 * @return the day of the Value Date
 
 */
	public MaturityDate getMaturityDate();

/**
 * getTenorId
 * @return
 */
public String getTenorId();

/**
 * getAmount
 * @return the Amount
 */
public double getAmount();

/**
 * getLeftRight
 * @return
 */
public char getLeftRight();

/**
 * getMinLimit
 * @return the Minimum Amount for which the Data is valid
 */
public double getMinLimit();

/**
 * getMaxLimit
 * @return the Maximum Amount for which the Data is valid
 */
public double getMaxLimit();

/**
 * isBidTradable
 * @return whether the Bid Side is still tradable
 */
public boolean isBidTradable();

/**
 * isAskTradable
 * @return whether the Ask Side is still tradable
 */
public boolean isAskTradable();

/**
 * getRoutingInfo
 * @return the Routing Info
 */
public String getRoutingInfo();

/**
 * getSaveRoutingInfo
 * @return whether the  Routing Info needs to be memorized
 */
public boolean getSaveRoutingInfo();

/**
 * setSaveRoutingInfo
 * @param saveRoutingInfo
 */
public void setSaveRoutingInfo(boolean saveRoutingInfo);

/**
 * setRoutingInfo
 * @param routingInfo
 */
public void setRoutingInfo(String routingInfo);

/**
 * Gets the maxTradableLimit for this requestType
 * @return Returns a double
 */
public double getMaxTradableLimit();

/**
 * Gets the minTradableLimit for this requestType
 * @return Returns a double
 */
public double getMinTradableLimit();

/**
 * debugToString
 * @return
 */
public String debugToString();

/**
 * setMinLimit
 */
public void setMinLimit(double minLimit);

/**
 * setMaxLimit
 */
public void setMaxLimit(double maxLimit);

/**
 * setAmount
 */
public void setAmount(double amount);

/**
 * setMaturityDate
 */
public void setMaturityDate(MaturityDate maturityDate);

/**
 * setTenorId
 */
public void setTenorId(String tenorId);

/**
 * setLeftRight
 * @param char leftRight
 */
public void setLeftRight( char leftRight );

/**
 * Set per leg, while Quote reports spot and forward intervention separately.
 */
boolean isPriceIntervention();
void setPriceIntervention(boolean priceIntervention);

public StringBuffer format( StringBuffer text );

}
