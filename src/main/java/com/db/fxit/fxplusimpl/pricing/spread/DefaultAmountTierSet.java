/*
 * Holds the amount tiers of one currency pair in a Hashtable keyed by tier id, and finds the tier
 * for an amount by asking each tier in turn. Adding a tier whose id is already present replaces
 * the earlier one. Removal goes by the id of the tier passed, not by object identity.
 */
package com.db.fxit.fxplusimpl.pricing.spread;

import com.db.fxplus.pricing.spread.AmountTier;
import com.db.fxplus.pricing.spread.AmountTierSet;

import java.util.Hashtable;

/**
 * Default implementation of AmountTierSet holding the amount tiers
 * of one currency pair.
 */
public class DefaultAmountTierSet implements AmountTierSet
{
    /**
     * ccyPair
     */
    private String ccyPair;
    /**
     * amountTiers
     */
    private Hashtable amountTiers; // <amountTierId, amountTier>

	/**
     * @param ccyPair
	 */
	public DefaultAmountTierSet(String ccyPair)
	{
		super();
		this.ccyPair = ccyPair;
		amountTiers = new Hashtable();
	}
	/**
     * @param ccyPair
     * @param amountTiers
	 */
	public DefaultAmountTierSet(String ccyPair, java.util.Vector amountTiers)
	{
		super();
		this.ccyPair = ccyPair;
		this.amountTiers = new Hashtable();
		// Tiers are stored under getAmountTierId(), so of two tiers with the same id the later one
		// in the Vector wins; every element must be an AmountTier, and a null Vector throws
		// NullPointerException.
		for (java.util.Enumeration e = amountTiers.elements(); e.hasMoreElements(); )
        {
			AmountTier amountTier = (AmountTier)e.nextElement();
			this.amountTiers.put(amountTier.getAmountTierId(), amountTier);
        }
	}
	/**
     * @param ccyPair
     * @param amountTierSet
	 */
	public DefaultAmountTierSet(String ccyPair, AmountTierSet amountTierSet)
	{
		this(ccyPair);
		// The tier objects are shared with the source set, not copied; only the table holding them
		// is new.
		for (java.util.Enumeration e = amountTierSet.getAmountTiers(); e.hasMoreElements(); )
        {
			AmountTier amountTier = (AmountTier)e.nextElement();
			this.amountTiers.put(amountTier.getAmountTierId(), amountTier);
        }
	}
	
    /* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.AmountTierSet#getCcyPair()
     */
    public String getCcyPair()
    {
        return ccyPair;
    }

    /* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.AmountTierSet#getAmountTier(double)
     */
    public AmountTier getAmountTier(double amount)
    {
		// Returns the first tier, in Hashtable enumeration order, that accepts the amount, or null
		// when none does. Take DefaultAmountTier bounds (start exclusive, end inclusive) and tiers
		// 0–1,000,000 and 1,000,000–5,000,000: an amount of 1,000,000 matches only the first, and
		// 0 matches only the first.
		for (java.util.Enumeration e = getAmountTiers(); e.hasMoreElements(); )
		{
			AmountTier amountTier = (AmountTier)e.nextElement();
			if (amountTier.isInAmountTier(amount))
			{
				return amountTier;
			}
		}
		return null;
    }
    /* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.AmountTierSet#getKey()
     */
    public String getKey()
    {
        return getCcyPair();
    }
    /* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.AmountTierSet#getAmountTiers()
     */
    public java.util.Enumeration getAmountTiers()
    {
        return amountTiers.elements();
    }
    /* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.AmountTierSet#addAmountTier(com.db.fxplus.pricing.spread.AmountTier)
     */
    public void addAmountTier(AmountTier amountTier)
    {
        amountTiers.put(amountTier.getAmountTierId(), amountTier);
    }
    /* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.AmountTierSet#removeAmountTier(com.db.fxplus.pricing.spread.AmountTier)
     */
    public void removeAmountTier(AmountTier amountTier)
    {
        amountTiers.remove(amountTier.getAmountTierId());
    }
}
