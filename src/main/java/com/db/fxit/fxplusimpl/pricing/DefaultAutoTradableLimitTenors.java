/*
 * Holds a currency pair and a set of tenor ids, kept as the keys of a Hashtable whose values are
 * only a placeholder string. The copy constructor and getTenorIdSet each hand out a clone, so
 * changes to the returned table do not reach this object, while addTenorId and removeTenorId
 * change the held set.
 */
package com.db.fxit.fxplusimpl.pricing;

import com.db.fxplus.pricing.AutoTradableLimitTenors;
import com.db.tradingplus.common.util.Utilities;

import java.io.Serializable;
import java.util.Hashtable;

public class DefaultAutoTradableLimitTenors implements AutoTradableLimitTenors, Serializable {
    private String ccyPair;
    private Hashtable tenorIdSet;

    /**
     * Construct a copy.
     */
    public DefaultAutoTradableLimitTenors(AutoTradableLimitTenors lt) {
        this(lt.getCcyPair(), (Hashtable) lt.getTenorIdSet().clone());
    }

    /**
     * The table is stored as given, not copied, so the caller's later changes to it show through
     * here.
     */
    public DefaultAutoTradableLimitTenors(String ccyPair, Hashtable tenorIdSet) {
        this.ccyPair = ccyPair;
        this.tenorIdSet = tenorIdSet;
    }

    public DefaultAutoTradableLimitTenors(String ccyPair) {
        this.ccyPair = ccyPair;
        tenorIdSet = new Hashtable();
    }

    public String getKey() {
        return getCcyPair();
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public Hashtable getTenorIdSet() {
        return (Hashtable) tenorIdSet.clone();
    }

    public void addTenorId(String tenorId) {
        // Putting an id that is already present only replaces the placeholder, so each id appears
        // once; a null id makes Hashtable throw.
        tenorIdSet.put(tenorId, "null");
    }

    public void removeTenorId(String tenorId) {
        tenorIdSet.remove(tenorId);
    }

    public String toString() {
        StringBuffer toS = new StringBuffer();
        toS.append("[DefaultAutoTradableLimitTenors(ccyPair=" + ccyPair
                   + ",tenorIdSet=" + Utilities.setToString(tenorIdSet)
                   + ")");
        return (toS.toString());
    }
}
