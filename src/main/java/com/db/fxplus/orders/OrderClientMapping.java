package com.db.fxplus.orders;

import com.db.tradingplus.common.entity.Entity;

/**
 * Maps internal client ids to externally assigned client ids.
 */
public interface OrderClientMapping extends Entity {

	/**
	 * Get the internal client ID (Short Code)
	 */
	public String getClientId();

	/**
	 * Get the external assigned based client ID (may be null if unknown)
	 */
	public String getExternalClientId();
	
	/**
	 * Last user who used this ID
	 */
	public String getLastUserId();
}
