package com.db.fxit.fxplusimpl.pricing.spread;

import com.db.fxplus.pricing.spread.PriceRounding;

/**
 * Default implementation of PriceRounding: the number of decimals
 * for a currency pair and rate type.
 */
public class DefaultPriceRounding implements PriceRounding, java.io.Serializable
{
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * ccyPair
     */
    private String ccyPair;
    /**
     * rateType
     */
    private String rateType;
    /**
     * decimals
     */
    private int decimals;

	/**
     * @param ccyPair
     * @param rateType
     * @param decimals
	 */
	public DefaultPriceRounding(final String ccyPair, final String rateType, final int decimals)
	{
		super();
		this.ccyPair = ccyPair;
		this.rateType = rateType;
		this.decimals = decimals;
	}

	/* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.PriceRounding#getKey()
     */
    public String getKey()
    {
        // For example, ("A", "B") gives "A.B". ("A.B", "C") and ("A", "B.C") both give "A.B.C".
        return getCcyPair() + "." + getRateType();
    }

    /* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.PriceRounding#getCcyPair()
     */
    public String getCcyPair()
    {
        return ccyPair;
    }

    /* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.PriceRounding#getRateType()
     */
    public String getRateType()
    {
        return rateType;
    }

    /* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.PriceRounding#getDecimals()
     */
    public int getDecimals()
    {
        return decimals;
    }

    /**
     * @param decimals
     *            The decimals to set.
     */
    public void setDecimals(int decimals)
    {
        // decimals is not part of the key, so changing it keeps equals, hashCode and any map entry
        // under getKey() valid.
        this.decimals = decimals;
    } 
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return "{ DefaultPriceRounding: " + ccyPair + " : " + rateType + " : " + decimals + " }";
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (o == null)
            return false;

        // The class must match exactly, so instances of a subclass are never equal to this one.
        if (!o.getClass().equals(com.db.fxit.fxplusimpl.pricing.spread.DefaultPriceRounding.class))
            return false;

        DefaultPriceRounding other = (DefaultPriceRounding) o;
        // Two roundings for the same pair and rate type are equal even when their decimals differ.
        return (this.getKey().equals(other.getKey()));
    }
    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        return getKey().hashCode();
    }
}
