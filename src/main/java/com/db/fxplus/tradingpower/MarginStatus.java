package com.db.fxplus.tradingpower;

import java.util.Vector;

/**
 * 
 * Special interface for margin clients
 *
 */
public interface MarginStatus extends LimitStatus {

	
	/**
	 * Returns the value of collateral held for this client
	 */
	public double getCollateral();
	
	/**
	 * Returns the MarginStatusTier associated with the specified rank
	 */
	public MarginStatusTier getStatusTier(int rank);
	
	/**
	 * Returns all status tiers held by this margin status
	 * 
	 * Each tier is returned as a MarginStatusTier. Note that if the client is 
	 * using an aggregate scheme, then only 1 tier (the aggregate tier) will be returned.
	 */
	public Vector getAllStatusTiers();
	
	
}
