package com.db.fxit.fxplusimpl.permissioning;

import com.db.fxplus.permissioning.ProductPermissionKey;

import java.util.HashMap;
import java.util.Map;

/**
 * The class DefaultProductPermissionKey
 */
public final class DefaultProductPermissionKey implements ProductPermissionKey{
    
    private String ccyPair;
    private String product;
    private String key;


    private DefaultProductPermissionKey(String ccyPair, String product) {
        
        if (ccyPair == null)throw new IllegalArgumentException("ccyPair cannot be null");
        if (product == null)throw new IllegalArgumentException("product cannot be null");
        
        this.ccyPair = ccyPair;

        // Only these four product names are accepted. Validation happens before caching, so an
        // invalid key never enters the cache.
        if (!("OUTRIGHT".equals(product) || "SPOT".equals(product) || "SWAP".equals(product) || "OPTION".equals(product)))
        	throw new IllegalArgumentException("The product '" + product + "' type is invalid");

        this.product = product;

        // For example, "EURUSD" and "SPOT" give the key "EURUSD.SPOT". Both equality and hashing
        // use this string.
        key = ccyPair+"."+product;
        
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public String getProduct() {
        return product;
    }

    public String toString() {
        return key;
    }

    public String format() {
        // For example, "SPOT-EURUSD" is the form that parseFormat reads back.
        return product +"-"+ ccyPair;
    }

    /**
     * Method to handle equality between two key objects
     * @param obj
     * @return true if obj contains the same key
     */
    public boolean equals(Object obj) {

        if (obj == this) return true;
        if (obj == null)return false;
        if (!obj.getClass().equals(getClass()))return false;

        DefaultProductPermissionKey p = (DefaultProductPermissionKey)obj;
        return key.equals(p.key);

    }
    public int hashCode() {

        return key.hashCode();
    }

    /**
     * A deserialized key is replaced by the canonical cached instance for its currency pair and
     * product.
     */
    private Object readResolve() {
        return create(ccyPair, product);
    }
    
    /**
     * Creates a ProductPermissionKey from its format form.
     *
     * @param formatCode a non-null formatCode which is a product name, separated by a "-" and the ccypair (in this order).
     *
     * @return the created ProductPermissionKey.
     */
    public static ProductPermissionKey parseFormat(String formatCode) {
        // The split is at the first "-", so "SPOT-EURUSD" gives product "SPOT" and pair "EURUSD".
        // Without a "-", index is -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
        int index = formatCode.indexOf("-");
        return create(formatCode.substring(index+1, formatCode.length()), formatCode.substring(0, index));
    }

    /**
     * Cache of instances.
     */
    private static Map cache = new HashMap();

    /**
     * The key is always constructed first so that the null and product checks run. The cached
     * equal instance is then returned if one exists, and entries are never removed.
     */
    public synchronized static ProductPermissionKey create(String ccyPair, String product) {

        DefaultProductPermissionKey k = new DefaultProductPermissionKey(ccyPair, product);
        if (cache.containsKey(k)) return (ProductPermissionKey)cache.get(k);
        cache.put(k, k);

        return k;

    }

}
