package com.db.fxplus.permissioning;

import com.db.fxplus.entity.ProductCcy;
import com.db.tradingplus.common.entity.Entity;

import java.util.Date;

/**
 * A permission or mapping for a product indicating the permissions for that
 * product. The product is either for a particular product (options, etc.) or
 * for a particular currency pair (for example EUR/USD). The allowed operations
 * are contained in the associated permissions.
 * 
 * @see Permission
 */
public interface ProductPermission extends Entity, ProductCcy
{
	/**
	 * The near tenor's tenor id.
	 * 
	 * @return near tenor id
	 */
	String getNearTenorId();

	/**
	 * The far tenor's tenor id or null if not applicable.
	 * 
	 * @return far tenor id
	 */
	String getFarTenorId();
	
	/**
	 * Returns the permissions.
	 * 
	 * @return the permissions
	 */
	Permission[] getPermissions();
	
	/**
	 * Checks to see if this product plus permission is allowed to perform the
	 * given operation.
	 * 
	 * @param operation operation
	 * @return true if allowed to perform given operation, false otherwise.
	 */
	boolean isAllowed(String operation);
	
	/**
	 * Checks to see if this product plus permission is allowed to perform the
	 * given operation at the present or given date time.
	 * 
	 * @param operation operation
	 * @param date the date
	 * @return true if allowed to perform given operation, false otherwise.
	 */	
	boolean isAllowed(String operation, Date date);
	
	/**
	 * Formats a readable name for the product permission, e.g. the
	 * currency pair or product.
	 * 
	 * @return formatted String
	 */	
	String formatName();
	
	/**
	 * Convenience method to quickly determine if the underlying product
	 * is a forward.
	 */
	boolean isForward();

	/**
	 * Convenience method to quickly determine if the underlying product
	 * is a spot.
	 */
	boolean isSpot();
	
	/**
	 * Checks whether the underlying product is option.
	 * @return true if an option
	 */
	boolean isOptions();

	/**
	 * Returns the "can trade" flag associated with this permission
	 * @return true if the user can trade on the product defined by this permission, false otherwise
	 */
	boolean isCanTrade();

	/**
	 * Returns the "rfs prices" flag associated with this permission
	 * @return true if the user can get rfs prices on the product defined by this permission, false otherwise
	 */
	boolean isRfsPrices();
	
	/**
	 * Returns the "streaming prices" flag associated with this permission
	 * @return true if the user can get streaming prices on the product defined by this permission, false otherwise
	 */
	boolean isStreamingPrices(); 
}
