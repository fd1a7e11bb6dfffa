package com.db.fxplus.coreserver.productrequest;

import com.db.abfx.cash.client.domain.LiquidityTO;

import java.io.Serializable;

public interface PR extends Serializable{

	/**
	 * These values equal PRLeg's UNDEFINED, LEFT and RIGHT, so a char from either interface
	 * compares equal.
	 */
	public static final char UNDEFINED = 'U';

	public static final char LEFT = 'L';

	public static final char RIGHT = 'R';

	public String getId();

	public String getCcyPair();

	public String getProductClassId();

	/**
	 * Return UNDEFINED, LEFT or RIGHT
	 * @return LEFT or RIGHT or UNDEFINED
	 */
	public char getLeftRight();

	public LiquidityTO getLiquidityTO();

	public void setLiquidityTO(LiquidityTO liquidityTO);

}
