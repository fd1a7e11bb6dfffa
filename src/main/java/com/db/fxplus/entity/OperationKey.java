package com.db.fxplus.entity;

import com.db.tradingplus.common.enum_.ProductType;

/**
 * This is the identification criteria used by the permisioning sub-system 
 * in order to look at who has the authorisation to perform a specified action. 
 * It is the combination of the kind of operation and product type that is in concern.
 *
 *   <strong>Operation:</strong> The operation is a accreditation point and the task in concern.
 */
public interface OperationKey {
	/**
	 * The operation name and the product type together identify the action being checked. Neither
	 * one alone is enough.
	 */
	public ProductType getProductType();
	public String getName();
}
