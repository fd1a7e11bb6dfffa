package com.db.fxplus.tradingpower.entity;

import java.io.Serializable;
import java.util.Vector;

/**
 * This represents the margin tier held by a FXPlus client If the client is not
 * using the "AGGREGATE" model, then she will have ranked tiers, "RANK_1", "RANK_2"
 * and "RANK_3". If she is using the AGGREGATE model, she will have only 1 tier,
 * "AGGREGATE". Tiers are actually defined in the scheme object, whereas this
 * contains all info required to construct a tier, including the ccy list and
 * currency tier
 */
public interface MarginTier extends Serializable {

	/**
	 * Rank 0 marks the aggregate tier. A client on the aggregate model has only this tier, and
	 * other clients have ranks 1 to 3.
	 */
	public final static int AGGREGATE = 0;
	/**
	 * Ranks 1, 2 and 3 line up with the low, medium and high weight categories listed in
	 * MarginStatusTier.getRank.
	 */
	public final static int RANK_1 = 1;
	public final static int RANK_2 = 2;
	public final static int RANK_3 = 3;
	/**
	 * MarginLimitScheme lists rank 4 as valid, but MarginStatusTier.getRank describes rank 4 as
	 * n/a.
	 */
	public final static int RANK_4 = 4;
	
	
	/**
	 * Returns the rank of this tier
	 */
	public int getRank();
	
	/**
	 * Returns a vector of ccys that comprise this tier
	 */
	public Vector getCcys();
	
	/**
	 * Returns the maintain level (margin leverage) defined by this tier
	 * <p>
	 * Scaled to 1 multiplied by 100
	 */
	public double getMaintainLevel();
	
	/**
	 * Returns the closeout level (margin leverage) defined by this tier
	 * <p>
	 * Scaled to 1 multiplied by 100
	 */
	public double getCloseoutLevel();
	
	/**
	 * Returns the call level (margin leverage) defined by this tier
	 * <p>
	 * Scaled to 1 multiplied by 100
	 */
	public double getCallLevel();
	
	/**
	 * Returns the ceiling limit defined by this tier
	 */
	public long getCeilingLimit();
	
	/**
	 * Test if the param MarginTier object has a higher rank than this object  
	 */
	public boolean isRankedHigher(MarginTier tier);
	
	/**
	 * Test if the param MarginTier object has a lower rank than this object
	 */
	public boolean isRankedLower(MarginTier tier);
	
	/**
	 * Test if the param MarginTier object has the same rank than this object
	 */
	public boolean isRankedEqual(MarginTier tier);
	
	/**
	 * Test if the specified ccy forms part of this tier
	 */
	public boolean containsCcy(String ccy);	
	
	/**
	 * Indicates whether this object represents an aggregate tier,
	 * or a specific currency tier.
	 */
	public boolean isAggregateTier();

}
