package com.db.fxit.fxplusimpl.pricing.spread;

import com.db.fxplus.pricing.spread.AmountTier;
import com.db.tradingplus.common.util.Utilities;

/**
 * Default implementation of AmountTier: an identified range of amounts.
 */
public class DefaultAmountTier implements AmountTier, java.io.Serializable
{
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * amountTierId
     */
    private String amountTierId;
    /**
     * startAmount
     */
    private long startAmount;
    /**
     * endAmount
     */
    private long endAmount;
    
	/**
     * @param amountTierId
     * @param startAmount
     * @param endAmount
	 */
	public DefaultAmountTier(String amountTierId, final long startAmount, final long endAmount)
	{
		super();
		// A null id is kept here, but such a tier cannot go into DefaultAmountTierSet, because
		// Hashtable rejects null keys.
		this.amountTierId = amountTierId;
		this.startAmount = startAmount;
		this.endAmount = endAmount;
	}

	/* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.AmountTier#getKey()
     */
    public String getKey()
    {
        // The key is the tier id alone. Tiers with the same id replace each other wherever tiers
        // are keyed by getKey() or getAmountTierId().
        return getAmountTierId();
    }

    /* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.AmountTier#getAmountTierId()
     */
    public String getAmountTierId()
    {
        return amountTierId;
    }

    /* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.AmountTier#getStartAmount()
     */
    public long getStartAmount()
    {
        return startAmount;
    }

    /* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.AmountTier#getEndAmount()
     */
    public long getEndAmount()
    {
        // isInAmountTier treats the end as inclusive and the start as exclusive. For example, a
        // tier of 1000000..5000000 holds 5000000 but not 1000000.
        return endAmount;
    }

    /* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.AmountTier#isInAmountTier(double)
     */
    public boolean isInAmountTier(double amount)
    {
        // zero belongs to a tier starting at zero; otherwise the start is exclusive and the end inclusive
    	return
    		(Utilities.equals(amount, 0.0) && Utilities.equals(this.startAmount, 0.0)) || 
    			(Utilities.equals(amount, this.endAmount) || (amount > this.startAmount && amount < this.endAmount));
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        // super.toString() is Object's class@hash form, so each instance prints differently.
        StringBuffer buffer = new StringBuffer();
        buffer.append("[" +
                      "DefaultAmountTier" +
                      "(" +
                      "amountTierId=" +
                      amountTierId +
                      "(" +
                      "startAmount=" +
                      startAmount +
                      "(" +
                      "endAmount=" +
                      endAmount +
                      ") extends " + 
                      super.toString() + 
                      "]");

        return buffer.toString();
    }
}
