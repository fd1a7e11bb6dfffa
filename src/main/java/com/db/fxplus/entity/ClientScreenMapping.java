package com.db.fxplus.entity;

import com.db.tradingplus.common.entity.Entity;

/**
 * The screen of the main entry form that this client is allowed to access.
 */
public interface ClientScreenMapping extends Entity {
  public String getScreenName();
	/**
	 * Limit on how many instances of the named screen may be open.
	 */
	public int getMaxInstances();
}
