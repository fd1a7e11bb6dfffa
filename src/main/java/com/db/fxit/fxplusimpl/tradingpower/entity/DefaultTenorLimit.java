package com.db.fxit.fxplusimpl.tradingpower.entity;

import com.db.fxplus.tradingpower.TradingPowerException;
import com.db.fxplus.tradingpower.entity.TenorLimit;

/**
 * Holds a limit amount for one tenor code and client. The validating constructor rejects negative
 * limits.
 */
public class DefaultTenorLimit implements TenorLimit {

	private static final long serialVersionUID = 1L;

	/**
	 * Package-private, so classes in this package can read or set it directly.
	 */
	String clientId = null;

	// the tenor code
	private String tenorCode = null;
	// the limit amount
	private long limit = 0;

	/**
	 * creates a concrete tenor limit
	 * 
	 * @param tenorCode
	 * @param limit
	 * @param clientId
	 *            : the clientId to associate with the tenor limit
	 * @throws TradingPowerException
	 */
	public DefaultTenorLimit(String tenorCode, long limit, String clientId) throws TradingPowerException {
		this.tenorCode = tenorCode;

		this.limit = limit;

		this.clientId = clientId;

		// Only the limit is checked; tenorCode and clientId may be null.
		validate();
	}

	/**
	 * creates a concrete tenor limit with zero limit amount
	 * 
	 * @param tenorCode
	 * @param clientId
	 */
	public DefaultTenorLimit(String tenorCode, String clientId) {
		// Skips validate, which loses nothing because a limit of 0 already meets the non-negative
		// rule.
		this.tenorCode = tenorCode;
		this.limit = 0l;
		this.clientId = clientId;
	}

	/**
	 * @return limit
	 */
	public long getLimit() {
		return this.limit;
	}

	/**
	 * returns the tenor code
	 * 
	 * @return
	 */
	public String getTenorCode() {
		return this.tenorCode;
	}

	/**
	 * @return clientId the clientId represented by this object
	 */
	public String getClientId() {
		return this.clientId;
	}

	/**
	 * validates the limit amount
	 * 
	 * @throws TradingPowerException
	 *             if the limit is less than 0
	 */
	private void validate() throws TradingPowerException {
		// validate the limit
		//
		if (this.limit < 0)
			throw new TradingPowerException(this.getClass()
					.getName(), "Could not create a TenorLimit. \nReason: Received an invalid argument."
							+ "limit cannot be less than 0 !");
	}

}
