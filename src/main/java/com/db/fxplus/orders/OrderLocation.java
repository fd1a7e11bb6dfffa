/*
 * Entity giving a location's name and timezone, plus its risk and RMS locations.
 */
package com.db.fxplus.orders;

import com.db.tradingplus.common.entity.Entity;

public interface OrderLocation extends Entity
{
	public String getLocation();
	
	public String getTimezone();
	
	public String getRiskLocation();
	
	public String getRmsLocation();

}
