package com.db.fxplus.tradingpower.entity;

import java.util.Vector;

/**
 * Entity interface for client margin limit schemes
 */
public interface MarginLimitScheme extends ClientLimitScheme {

	/***************************************************************************
	 * Get methods
	 **************************************************************************/
	
	/**
	 * Returns the double representing the value of haircut applied to a clients
	 * profits.
	 */
	public double getHaircutOnProfits();

	/**
	 * Returns the MarginTier associated with the rank supplied.
	 * <p>
	 * Valid rank values are {"0" = AGGREGATE, "1" = RANK_1, "2" = RANK_2, "3" =
	 * RANK_3, "4" = RANK_4(used?)}
	 */
	public MarginTier getTier(int rank);

	/**
	 * Returns all the tiers stored in this entity
	 * <p>
	 * Returns a vector containing MarginTier objects.
	 */
	public Vector getAllTiers();

	/**
	 * Returns a vector of all CCY MarginTiers stored in this limit scheme.
	 * <p>
	 * This method is exclusive, ie it will exclude Aggregate Tiers. Returns a blank
	 * vector if there are no CCY tiers.
	 */
	public Vector getCcyTiers();

	/**
	 * Returns the rank of the tier to which the ccy specified belongs.
	 * 
	 * @throws IllegalArgumentException if ccy is not in a tier
	 */
	public int getTierRank(String ccyCode);

	/**
	 * Returns the tier to which the ccy specified belongs
	 * 
	 * @throws IllegalArgumentException if ccy is not in a tier
	 */
	public MarginTier getTier(String ccyCode);

}
