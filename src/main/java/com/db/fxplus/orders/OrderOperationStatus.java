package com.db.fxplus.orders;

import com.db.fxplus.orders.lite.OrderLite;
import com.db.tradingplus.common.localisation.ResourceData;

import java.io.Externalizable;

/**
 * Provides status after performing an action against an order (e.g. accept, cancel, modify etc.)
 */
public interface OrderOperationStatus extends Externalizable {

	/**
	 * Bare int status codes for getStatus. Only the name ties a number to its meaning, so keep the
	 * values distinct and unchanged. Every code from 2 upward is a failure kind, and 0 means not
	 * set.
	 */
	int STATUS_UNDEFINED = 0;
	int STATUS_VALID = 1;
	int STATUS_DATABASE_EXCEPTION = 2;
	int STATUS_FAILED_PERMISSION_CHECK = 3;
	int STATUS_FAILED_CANCEL = 4;
	int STATUS_FAILED_ROUTE = 5;
	int STATUS_FAILED_REQUEST = 6;
	int STATUS_FAILED_TOGGLE = 7;
	int STATUS_FAILED_EXECUTE = 8;
	int STATUS_FAILED_ACCEPT = 9;
	int STATUS_FAILED_MODIFY = 10;
	
	/**
	 * Negative, so it cannot clash with any status code above, which run from 0 to 10.
	 */
	int DEFAULT_REASON_CODE = -1;

	/**
	 * Return the status of the operation.
	 */
	int getStatus();

	/**
	 * Return a message describing the outcome field in more detail.
	 */
	String getMessage();

	/**
	 * Return true if the operation was successful.
	 */
	boolean isValid();
	/**
	 * Return reason code for operation
	 */
	int getReasonCode();

	/**
	 * Return the order that was acted on, will not be set for all operations.
	 */
	OrderLite getOrder();
	
	/**
	 * If the operation failed, return resource data about the failure.
	 * @return ResourceData.EMPTY_RESOURCE_DATA or some resource data. Do not return null.
	 */
	ResourceData getResourceData();

}
