/*
 * Read-only pairing of a currency pair with a product code.
 */
package com.db.fxplus.entity;

public interface ProductCcy {	
	  public String getCcyPair();
	  public String getProduct();

}
