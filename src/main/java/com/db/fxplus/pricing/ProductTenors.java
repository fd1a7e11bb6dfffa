package com.db.fxplus.pricing;

import java.util.Enumeration;

/** An instance of this class represent the set of products and tenors
 * for one ccyPair.
 */
public interface ProductTenors
{
    /** Return the ccypair that this instance represents.
     */
    public String getKey();

    public String
        getCcyPair();

    /**  Return the enumeration of quoted products for
     *  this ccypair.
     *
     */
    public Enumeration
        getProducts();

    /**  Return the enumeration of tenors for
     *  this ccypair/product pairing.
     *
     */
    public Enumeration getProductTenors(String product);

    /**
     * These mutators change the set in place. addTenor takes a tenor with no product, unlike
     * addProductTenor and removeProductTenor.
     */
    public void addProductTenor(String product, String tenorId);

    public void addTenor(String tenor);

    public void removeProductTenor(String product, String tenorId);

}
