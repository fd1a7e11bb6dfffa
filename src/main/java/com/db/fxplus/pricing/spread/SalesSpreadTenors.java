/*
 * For one currency pair and amount tier, exposes tenor ids as a raw Hashtable.
 */
package com.db.fxplus.pricing.spread;

import java.util.Hashtable;

public interface SalesSpreadTenors
{
	public String getKey();

	public String getCcyPair();

	public String getAmountTierID();

	public Hashtable getTenorIdSet();
}
