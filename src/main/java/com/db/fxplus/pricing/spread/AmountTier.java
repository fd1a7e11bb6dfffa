/*
 * Describes a keyed amount band: its id, bounds and membership test.
 */
package com.db.fxplus.pricing.spread;

public interface AmountTier
{
	String getKey();

    String getAmountTierId();

    long getStartAmount();

    long getEndAmount();

    boolean isInAmountTier(double amount);
}
