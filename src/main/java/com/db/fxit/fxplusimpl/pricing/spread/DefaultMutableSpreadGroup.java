/*
 * Adds setters and add/remove operations on top of the Hashtables inherited from
 * DefaultSpreadGroup, and keeps derived indexes in step as entries change. Adding a sales spread
 * also records its tenor under its pair and tier, and in the pair's product tenors. Adding an
 * auto-tradable limit records its tenor under its pair. Amount tiers are grouped into one
 * AmountTierSet per currency pair, created on first use. getImmutableInstance builds a
 * DefaultSpreadGroup from copies of the current tables, so later adds and removes here do not
 * change the tables of a snapshot already taken.
 */
package com.db.fxit.fxplusimpl.pricing.spread;

import com.db.fxit.fxplusimpl.pricing.DefaultAutoTradableLimitTenors;
import com.db.fxit.fxplusimpl.pricing.DefaultProductTenors;
import com.db.fxplus.pricing.AutoTradableLimit;
import com.db.fxplus.pricing.AutoTradableLimitTenors;
import com.db.fxplus.pricing.ProductTenors;
import com.db.fxplus.pricing.spread.AmountTier;
import com.db.fxplus.pricing.spread.AmountTierSet;
import com.db.fxplus.pricing.spread.MutableSpreadGroup;
import com.db.fxplus.pricing.spread.PriceRounding;
import com.db.fxplus.pricing.spread.SalesSpread;
import com.db.fxplus.pricing.spread.SalesSpreadTenors;
import com.db.fxplus.pricing.spread.SpreadGroup;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Mutable implementation of SpreadGroup; getImmutableInstance() returns
 * a snapshot of it as a DefaultSpreadGroup.
 */
public final class DefaultMutableSpreadGroup extends DefaultSpreadGroup implements MutableSpreadGroup
{
    /**
	 * @param spreadGroupId
	 * @param serverId
	 * @param spotSpreadMethod
	 * @param fwdSpreadMethod
	 * @param ignoreTradableFlag
	 */
	public DefaultMutableSpreadGroup(
			final String spreadGroupId,
			final String serverId,
			final String spotSpreadMethod,
			final String fwdSpreadMethod,
			final boolean ignoreTradableFlag)
	{
		super(spreadGroupId, serverId, spotSpreadMethod, fwdSpreadMethod, ignoreTradableFlag);
	}
	/**
	 * @param spreadGroupId
	 * @param serverId
	 * @param spotSpreadMethod
	 * @param fwdSpreadMethod
	 * @param ignoreTradableFlag
	 * @param salesSpread
	 * @param salesSpreadTenors
	 * @param priceRounding
	 * @param amountTierSet
	 * @param autoTradableLimit
	 * @param autoTradableLimitTenors
	 */
	public DefaultMutableSpreadGroup( 
			final String spreadGroupId,
			final String serverId,
			final String spotSpreadMethod,
			final String fwdSpreadMethod,
			final boolean ignoreTradableFlag,
			final Hashtable salesSpread,
			final Hashtable salesSpreadTenors,
			final Hashtable priceRounding,
			final Hashtable amountTierSet,
			final Hashtable autoTradableLimit,
			final Hashtable autoTradableLimitTenors)
	{
		super(spreadGroupId, serverId, spotSpreadMethod, fwdSpreadMethod, ignoreTradableFlag, salesSpread, salesSpreadTenors, priceRounding, amountTierSet, autoTradableLimit, autoTradableLimitTenors);
	}
	/**
	 * @param spreadGroupId
	 * @param spreadGroup
	 */
	public DefaultMutableSpreadGroup(final String spreadGroupId, final SpreadGroup spreadGroup)
	{
		super(spreadGroupId, spreadGroup);
	}
    
    /* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.MutableSpreadGroup#setFwdSpreadMethod(java.lang.String)
     */
    public void setFwdSpreadMethod(String fwdSpreadMethod)
    {
        // Changes this object only; a snapshot already built by getImmutableInstance keeps the
        // value it was given.
        this.fwdSpreadMethod = fwdSpreadMethod;
    }
    /* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.MutableSpreadGroup#setSpotSpreadMethod(java.lang.String)
     */
    public void setSpotSpreadMethod(String spotSpreadMethod)
    {
        this.spotSpreadMethod = spotSpreadMethod;
    }
    /* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.MutableSpreadGroup#setIgnoreTradableFlag(boolean)
     */
    public void setIgnoreTradableFlag(boolean ignoreTradableFlag)
    {
        this.ignoreTradableFlag = ignoreTradableFlag;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        // Throws NullPointerException if spreadGroupId is null.
        return spreadGroupId.hashCode();
    }
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {
        // Equality compares getKey() against any MutableSpreadGroup implementation, not only this
        // class; an object that does not implement MutableSpreadGroup never compares equal.
        if (obj instanceof MutableSpreadGroup)
        {
            return getKey().equals(((MutableSpreadGroup)obj).getKey());
        }
        return false;
    }

    /* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.MutableSpreadGroup#addSalesSpread(com.db.fxplus.pricing.spread.SalesSpread)
     */
    public void addSalesSpread(SalesSpread s)
    {
        // The spread replaces any spread stored under the same key.
        this.salesSpread.put(s.getKey(), s);
        // The tenors entry is looked up under ccyPair + "." + amountTierID, for example
        // "EURUSD.T1", and created when absent. A created entry is found again on later calls only
        // if its getKey() gives that same string. Any entry found must be a
        // DefaultSalesSpreadTenors, or the cast throws ClassCastException.
        DefaultSalesSpreadTenors tenors = (DefaultSalesSpreadTenors) this.salesSpreadTenors.get(s.getCcyPair() + "." + s.getAmountTierID());
        if (tenors == null)
        {
            tenors = new DefaultSalesSpreadTenors(s.getCcyPair(), s.getAmountTierID());
            this.salesSpreadTenors.put(tenors.getKey(), tenors);
        } 
        tenors.addTenorId(s.getTenorId());
        
        // The tenor is also added to the pair's product tenors; a DefaultProductTenors is created
        // and stored under the pair when none exists.
        ProductTenors productTenors = (ProductTenors) this.ccyPairToProductTenorsMap.get(s.getCcyPair());
        if (productTenors == null)
        {
            productTenors = new DefaultProductTenors(s.getCcyPair());
            this.ccyPairToProductTenorsMap.put(s.getCcyPair(), productTenors);
        }
        productTenors.addTenor(s.getTenorId());

    }
    /* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.MutableSpreadGroup#removeSalesSpread(com.db.fxplus.pricing.spread.SalesSpread)
     */
    public void removeSalesSpread(SalesSpread s)
    {
        // The spread and its tenor id under the pair and tier are dropped. When no tenors entry
        // exists for that pair and tier, only the spread is removed.
        this.salesSpread.remove(s.getKey());
        DefaultSalesSpreadTenors tenors = (DefaultSalesSpreadTenors) this.salesSpreadTenors.get(s.getCcyPair() + "." + s.getAmountTierID());
        if (tenors != null)
        {
            tenors.removeTenorId(s.getTenorId());
        } 
    }
    private Hashtable deepCloneSalesSpreadTenors()
    {
        Hashtable res = new Hashtable();
        for (java.util.Enumeration e = salesSpreadTenors.elements(); e.hasMoreElements();)
        {
            SalesSpreadTenors sst = (SalesSpreadTenors)e.nextElement();
            // Each tenors object is copied through its copy constructor because addSalesSpread and
            // removeSalesSpread change these objects in place. Without the copy, a snapshot would
            // see tenor ids added or removed after it was taken.
            res.put(sst.getKey(), new DefaultSalesSpreadTenors(sst));
        }
        return res;
    }
    private Hashtable deepCloneAmountTierSet()
    {
        // Each tier set is copied because addAmountTier and removeAmountTier change them in place.
        Hashtable res = new Hashtable();
        for (java.util.Enumeration e = amountTierSet.elements(); e.hasMoreElements();)
        {
            AmountTierSet ats = (AmountTierSet)e.nextElement();
            // The copy is keyed by ats.getKey() and built from ats.getCcyPair(); its tiers are the
            // same objects as in the source set.
            res.put(ats.getKey(), new DefaultAmountTierSet(ats.getCcyPair(), ats));
        }
        return res;
    }
    /* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.MutableSpreadGroup#addAmountTierSet(com.db.fxplus.pricing.spread.AmountTierSet)
     */
    public void addAmountTierSet(AmountTierSet s)
    {
        // A set already stored under the same key is replaced, and all its tiers go with it.
        this.amountTierSet.put(s.getKey(), s);
    }
    /* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.MutableSpreadGroup#removeAmountTierSet(com.db.fxplus.pricing.spread.AmountTierSet)
     */
    public void removeAmountTierSet(AmountTierSet s)
    {
        this.amountTierSet.remove(s.getKey());
    }
    /* (non-Javadoc)
	 * @see com.db.fxplus.pricing.spread.MutableSpreadGroup#addAmountTier(java.lang.String, com.db.fxplus.pricing.spread.AmountTier)
	 */
	public void addAmountTier(String ccyPairId, AmountTier tier)
    {
        // A DefaultAmountTierSet's key is its currency pair, so a set created here through
        // addAmountTierSet is found by this lookup on the next call for the same ccyPairId.
        AmountTierSet set = (AmountTierSet) this.amountTierSet.get(ccyPairId);
        if (set == null)
        {
            set = new DefaultAmountTierSet(ccyPairId);
            this.addAmountTierSet(set);
        }
        set.addAmountTier(tier);
    }
	/* (non-Javadoc)
	 * @see com.db.fxplus.pricing.spread.MutableSpreadGroup#removeAmountTier(java.lang.String, com.db.fxplus.pricing.spread.AmountTier)
	 */
	public void removeAmountTier(String ccyPairId, AmountTier tier)
    {
        // Does nothing when the pair has no tier set; a set emptied here stays in the table.
        AmountTierSet tierSet = (AmountTierSet) this.amountTierSet.get(ccyPairId);
        if (tierSet != null)
        {
            tierSet.removeAmountTier(tier);
        }
    }
    /* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.MutableSpreadGroup#addPriceRounding(com.db.fxplus.pricing.spread.PriceRounding)
     */
    public void addPriceRounding(PriceRounding s)
    {
        this.priceRounding.put(s.getKey(), s);
    }
    /* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.MutableSpreadGroup#removePriceRounding(com.db.fxplus.pricing.spread.PriceRounding)
     */
    public void removePriceRounding(PriceRounding s)
    {
        this.priceRounding.remove(s.getKey());
    }
    
    public void addProductTenors(ProductTenors s)
    {
        // Stored under s.getKey(), while addProductTenor and addSalesSpread look entries up by
        // currency pair, so an entry is found there only if its key equals the pair.
        this.ccyPairToProductTenorsMap.put(s.getKey(), s);
    }
    public void removeProductTenors(ProductTenors s)
    {
        this.ccyPairToProductTenorsMap.remove(s.getKey());
    }

    public void addProductTenors(String ccyPair, String productClassId, Vector tenorIds)
    {
        // Each element must be a String tenor id. An empty Vector changes nothing, and a null one
        // throws NullPointerException.
        for (int i=0; i< tenorIds.size(); i++)
        {
            addProductTenor(ccyPair, productClassId, (String)tenorIds.elementAt(i));
        }
    }
    /* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.MutableSpreadGroup#removeProductTenors(java.lang.String,
     *      java.lang.String, java.util.Vector)
     */
    public void removeProductTenors(String ccyPair, String productClassId, Vector tenorIds)
    {
        // Each tenor goes through removeProductTenor, so a pair without product tenors is passed
        // over without error.
        for (int i=0; i< tenorIds.size(); i++)
        {
            removeProductTenor(ccyPair, productClassId, (String)tenorIds.elementAt(i));
        }
    }
    /* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.MutableSpreadGroup#addProductTenor(java.lang.String,
     *      java.lang.String, java.lang.String)
     */
    public void addProductTenor(String ccyPair, String productClassId, String tenorId)
    {
        // The pair's DefaultProductTenors is created on first use, before the product class and
        // tenor are added.
        ProductTenors productTenors = (ProductTenors) this.ccyPairToProductTenorsMap.get(ccyPair);
        if (productTenors == null)
        {
            productTenors = new DefaultProductTenors(ccyPair);
            this.addProductTenors(productTenors);
        }
        productTenors.addProductTenor(productClassId, tenorId);
        
    }
    /* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.MutableSpreadGroup#removeProductTenor(java.lang.String,
     *      java.lang.String, java.lang.String)
     */
    public void removeProductTenor(String ccyPair, String productClassId, String tenorId)
    {
        // No-op when the pair has no product tenors.
        ProductTenors productTenors = (ProductTenors) this.ccyPairToProductTenorsMap.get(ccyPair);
        if (productTenors != null)
        {
            productTenors.removeProductTenor(productClassId, tenorId);
        }
        
    }

    /* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.MutableSpreadGroup#addAutoTradableLimit(com.db.fxplus.pricing.AutoTradableLimit)
     */
    public void addAutoTradableLimit(AutoTradableLimit s)
    {
        // Unlike sales spread tenors, limit tenors are grouped per currency pair only, not per
        // tier. The limit replaces any limit with the same key, and an entry found must be a
        // DefaultAutoTradableLimitTenors.
        this.autoTradableLimit.put(s.getKey(), s);
        DefaultAutoTradableLimitTenors tenors = (DefaultAutoTradableLimitTenors) this.autoTradableLimitTenors.get(s.getCcyPair());
        if (tenors == null)
        {
            tenors = new DefaultAutoTradableLimitTenors(s.getCcyPair());
            this.autoTradableLimitTenors.put(tenors.getKey(), tenors);
        } 
        tenors.addTenorId(s.getTenorId()); 
    }
    public void removeAutoTradableLimit(AutoTradableLimit s)
    {
        // Removes the limit, and its tenor id from the pair's tenors entry when that entry exists.
        this.autoTradableLimit.remove(s.getKey());
        DefaultAutoTradableLimitTenors tenors = (DefaultAutoTradableLimitTenors) this.autoTradableLimitTenors.get(s.getCcyPair());
        if (tenors != null)
        {
            tenors.removeTenorId(s.getTenorId());
        } 
        
    }
    private Hashtable deepCloneAutoTradableLimitTenors()
    {
        Hashtable res = new Hashtable();
        for (java.util.Enumeration e = autoTradableLimitTenors.elements(); e.hasMoreElements();)
        {
            AutoTradableLimitTenors attl = (AutoTradableLimitTenors)e.nextElement();
            // Copied entry by entry for the same reason as the sales spread tenors:
            // addAutoTradableLimit and removeAutoTradableLimit change these objects in place.
            res.put(attl.getKey(), new DefaultAutoTradableLimitTenors(attl));
        }
        return res;
    }

    /* (non-Javadoc)
     * @see com.db.fxplus.pricing.spread.MutableSpreadGroup#getImmutableInstance()
     */
    public SpreadGroup getImmutableInstance()
    {
        // Hashtable.clone copies only the map, so the values in these maps are shared with the
        // snapshot. The two tenors maps and the amount tier sets are copied entry by entry.
        return new DefaultSpreadGroup(
        spreadGroupId,
        serverId,
        spotSpreadMethod,
        fwdSpreadMethod,
        ignoreTradableFlag,
                (Hashtable)salesSpread.clone(),
                deepCloneSalesSpreadTenors(),
                (Hashtable)priceRounding.clone(),
                deepCloneAmountTierSet(),
                (Hashtable)autoTradableLimit.clone(),
                deepCloneAutoTradableLimitTenors());
    }
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        // The text nests super.toString(), so it carries whatever the parent prints after the
        // group id.
        StringBuffer buffer = new StringBuffer();
        buffer.append("[" +
                      "DefaultMutableSpreadGroup" +
                      "(" +
                      "spreadGroupId=" +
                      spreadGroupId +
                      ") extends " +
                      super.toString() +
                      "]");
        return buffer.toString();
    }
}
