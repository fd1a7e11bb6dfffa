/*
 * Serializable leg of a product request holding maturity, tenor, side, amount and order type; only
 * the maturity date and tenor can be set.
 */
package com.db.fxplus.coreserver.productrequest;

import com.db.fxplus.pricing.MaturityDate;

import java.io.Serializable;

public interface PRLeg extends Serializable {

	public static final char UNDEFINED = 'U';

	/**
	 * Side codes returned by getBuySell; BUY_AND_SELL uses 'T'.
	 */
	public static final char BUY = 'B';

	public static final char SELL = 'S';

	public static final char BUY_AND_SELL = 'T';

	/**
	 * LEFT and RIGHT hold the same char codes as the PR constants.
	 */
	public static final char LEFT = 'L';

	public static final char RIGHT = 'R';

	public abstract MaturityDate getMaturityDate();

	public abstract String getTenorId();

	public abstract char getBuySell();

	public abstract double getAmount();

	public abstract String getOrderType();

	public void setMaturityDate(MaturityDate md);

	public void setTenorId(String tenorId);

}
