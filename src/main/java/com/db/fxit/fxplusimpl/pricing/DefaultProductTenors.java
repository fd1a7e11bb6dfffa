package com.db.fxit.fxplusimpl.pricing;

import com.db.fxplus.pricing.ProductTenors;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The tenors supported for a given currency pair.
 * 
 * Format of table is
 * 
 * product name -> Vector of tenors (as String). Example
 * <pre><code>
 *     currency pair = aud/usd
 *     table: key:(String) "OUTRIGHT" : (Vector)
 *                  "O" : "T" : "1w" : ...
 *            key:(String) "SWAP" :
 *                  "1w" : "1m" : ...
 *            key:(String) "SPOT" :
 *                  "SPOT" : 
 * </code></pre>
 */
public class DefaultProductTenors implements ProductTenors, Serializable {

    /**
     * Maps product name to a Vector of tenor strings.
     */
    private String ccyPair;
    private Hashtable productTenors;

    public DefaultProductTenors(String ccyPair) {
        this.ccyPair = ccyPair;
        productTenors = new Hashtable();
    }

    public DefaultProductTenors(String ccyPair, Hashtable productTenors) {
        this.ccyPair = ccyPair;
        // The table is kept as passed, not copied.
        this.productTenors = productTenors;
    }

    public DefaultProductTenors(String ccyPair, ProductTenors from) {
        this(ccyPair);
        // Each product gets a new Vector, so this object shares no tenor lists with from.
        for (Enumeration pe = from.getProducts(); pe.hasMoreElements(); ) {
            String product = (String) pe.nextElement();
            Vector pTenors = new Vector();
            for (Enumeration e = from.getProductTenors(product); e.hasMoreElements(); ) {
                pTenors.addElement((String) e.nextElement());
            }
            productTenors.put(product, pTenors);
        }
    }

    /**
     * Return the key for this object (the ccyPair).
     * 
     * @return the cache key.
     */
    public String getKey() {
        return getCcyPair();
    }

    /**
     * Return the ccyPair for this product tenor list.
     *
     * @return the currency pair for this subset of product tenors.
     */
    public String getCcyPair() {
        return ccyPair;
    }

    /**
     * Return an enumeration of strings specifying the products that are supported with tenors.
     *
     * @return an enumeration of strings specifying the products that are supported with tenors.
     */
    public Enumeration getProducts() {
        return productTenors.keys();
    }

    /**
     * Return an enumeration of strings specifying the products tenors.
     *
     * @param product the product for which the tenors are sought.
     * @return an enumeration of the tenors of the product, or null if the product is unknown.
     */
    public Enumeration getProductTenors(String product) {
        Vector productTenor = (Vector) productTenors.get(product);
        // Returns null for an unknown product, so callers must check before enumerating.
        return productTenor == null ? null : productTenor.elements();
    }

    public void addProductTenor(String product, String tenor) {
        Vector tenors = (Vector) productTenors.get(product);
        if (tenors == null) {
            tenors = new Vector();
            productTenors.put(product, tenors);
        }
        // Duplicates are not filtered. Adding a tenor twice lists it twice, in insertion order.
        tenors.addElement(tenor);
    }

    /**
     * Add a tenor to the products it applies to.
     * <ul>
     * <li>SPOT for SPOT product.
     * <li>O and T for OUTRIGHT product.
     * <li>All other tenors for OUTRIGHT and SWAP product.
     * </ul>
     *
     * @param tenor the tenor to add.
     */
    public void addTenor(String tenor) {
        // The match is case-sensitive. Anything other than the exact "SPOT", "O" or "T" goes to
        // both OUTRIGHT and SWAP.
        if (tenor.equals("SPOT"))
            addProductTenor("SPOT", tenor);
        else {
            addProductTenor("OUTRIGHT", tenor);
            if (!(tenor.equals("O") || tenor.equals("T")))
                addProductTenor("SWAP", tenor);
        }
    }

    public void removeProductTenor(String product, String tenor) {
        Vector tenors = (Vector) productTenors.get(product);
        if (tenors != null)
            tenors.removeElement(tenor);
    }

    /**
     * Return the DefaultProductTenors in human readable form.
     * 
     * @return a representation of this object.
     */
    public String toString() {
        StringBuffer toS = new StringBuffer();
        toS.append("[DefaultProductTenors(" + "ccyPair=" + ccyPair + "(Products=" + getProducts() + ")" + " extends " + super.toString() + "]");
        return (toS.toString());
    }

    /**
     * @see Object#equals(Object)
     */
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null) return false;
        // Needs the exact class, so a subclass instance is never equal to this one.
        if (!obj.getClass().equals(DefaultProductTenors.class))
            return false;
        DefaultProductTenors pt = (DefaultProductTenors) obj;
        // Equality and the hash use only the currency pair. The tenor lists are ignored.
        return this.getKey().equals(pt.getKey());
    }

    /**
     * @see Object#hashCode()
     */
    public int hashCode() {
        return this.getKey().hashCode();
    }
}
