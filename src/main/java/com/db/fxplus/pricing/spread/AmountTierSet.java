package com.db.fxplus.pricing.spread;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * Serializable; AmountTier is not, so tier classes kept in a set must be.
 */
public interface AmountTierSet extends Serializable
{
	/*
	 * Get the known Key
	 */
	String getKey();

	/*
	 * Get the currency pair
	 */
	String getCcyPair();

	/*
	 * Get the tier for a given amount
	 */
	AmountTier getAmountTier(double amount);

	Enumeration getAmountTiers();

	void addAmountTier(AmountTier amountTier);

	void removeAmountTier(AmountTier amountTier);
}
