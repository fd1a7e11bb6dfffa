package com.db.fxplus.tradingpower;

import java.io.Serializable;

/**
 * 
 * Object to hold data regarding the margin 
 * position of a specific rank.
 * 
 * Contains details such as position available,
 * open pos, margin available etc.
 *
 */
public interface MarginStatusTier extends Serializable {

	/**
	 * Gets the margin ratio
	 * 
	 * This is a scaled value
	 */
	public double getMarginRatio();
	
	/**
	 * Gets the Maintain Equity level
	 */
	public long getMaintainEquity();
	
	/**
	 * Gets the Call Equity level
	 */
	public long getCallEquity();
	
	/**
	 * Gets the Closeout Equity level
	 */
	public long getCloseoutEquity();
	
	/**
	 * Gets the Closeout Excess Equity level
	 */
	public long getCloseoutExcess();
	
	/**
	 * Gets the Call Excess Equity level
	 */
	public long getCallExcess();	
	
	/**
	 * Gets the Maintain Excess Equity level
	 */
	public long getMaintainExcess();
	
	/**
	 * Gets Maintain Cover Ratio
	 * 
	 * This is defined as Net Equity / Maintain Equity
	 * 
	 * This is a raw ratio, ie 3.0 implies 300%
	 */
	public double getMaintainCoverRatio();
	
	/**
	 * Gets Call Cover Ratio
	 * 
	 * This is defined as Net Equity / Call Equity
	 * 
	 * This is a raw ratio, ie 3.0 implies 300%
	 */
	public double getCallCoverRatio();

	/**
	 * Gets Closeout Cover Ratio
	 * 
	 * This is defined as Net Equity / Closeout Equity
	 * 
	 * This is a raw ratio, ie 3.0 implies 300%
	 */
	public double getCloseoutCoverRatio();

	/**
	 * The total position available in this rank
	 * 
	 * The is the total amount of new open position the client 
	 * can have for this rank given their current equity.
	 */
	public long getPositionAvailable();
	
	/**
	 * The total open position in this rank
	 */
	public long getOpenPosition();
	
	/**
	 * The total unrealised profit and loss in this rank
	 */
	public long getUnrealisedPL();
	
	/**
	 * The total net equity in this rank
	 * 
	 * This is the sum of the collateral 
	 * plus unrealised P/L (includes hair cut)
	 */
	public long getNetEquity();
	
	/**
	 * The total forward cover in this rank
	 */
	public long getFwdCover();
	
	/**
	 * The maintain level for this rank
	 */
	public double getMaintainLevel();

	/**
	 * The closeout level for this rank
	 */
	public double getCloseoutLevel();	

	/**
	 * The call level for this rank
	 */
	public double getCallLevel();		
	
	/**
	 * The ceiling limit for this rank
	 */
	public long getCeilingLimit();	
	
	
	/**
	 * Indicates whether this object represents an aggregate tier,
	 * or a specific currency tier.
	 */
	public boolean isAggregatedTier();	
	
	/**
	 * Returns the rank of this tier. This number can 
	 * be used to identify the ccy weight category as follows:
	 * 
	 * 0 - aggregate tier
	 * 1 - low weight category
	 * 2 - medium weight category
	 * 3 - high weight category
	 * 4 - n/a
	 */
	public int getRank();		
	
}
