package com.db.fxplus.permissioning;

import java.io.Serializable;

/**
 * ProductPermissionKey.
 */
public interface ProductPermissionKey extends Serializable
{
	/**
	 * Returns the CCYPair.
	 * 
	 * @return the CCYPair
	 */
	String getCcyPair();
	/**
	 * Keys are Serializable, so any fields an implementation adds must be serializable too.
	 */
	String getProduct();
	String format();
}
