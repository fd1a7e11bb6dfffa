package com.db.abfx.cash.common.service.interestconfigssynchronizer;

/**
 * Reloads the interest configs when change ids were missed.
 */
public interface InterestConfigsSynchronizer {

	/**
	 * Reports that changes after the given id were missed.
	 */
	void putMissedConfigId(long configId);
}
