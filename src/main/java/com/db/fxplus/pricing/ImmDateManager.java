package com.db.fxplus.pricing;

import com.db.fxplus.entity.EntityException;
import com.db.tradingplus.common.system.Manageable;

import java.util.Date;

/**
 * Both lookups return MaturityDate arrays. Failures of dependent APIs reach callers wrapped as
 * EntityException, not as their original types.
 */
public interface ImmDateManager extends Manageable 
{
	/**
	 * Gets the IMM dates for a particular currency pair relative to a given date.
	 * @param ccyPair The currency pair.
	 * @param today The reference date.
	 * @return The IMM dates for a particular currency pair relative to a given date.
	 * @exception EntityException If a dependent api throws an exception this api will wrap it in an EntityException.
	 */
	public MaturityDate[] getImmDates(String ccyPair, Date today) throws EntityException;

	/**
	 * Gets the IMM Dates for a particular currency pair.
	 * @param ccyPair The currency pair.
	 * @return The IMM dates for a particular currency pair.
	 * @exception EntityException If a dependent api throws an exception this api will wrap it in an EntityException.
	 */
	public MaturityDate[] getImmDates(String ccyPair) throws EntityException;
	
}
