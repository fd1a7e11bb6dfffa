package com.db.fxplus.orders;

import com.db.fxplus.entity.EntityException;
import com.db.tradingplus.common.comms.CommsException;

/**
 * For publishing Order information
 */
public interface OrderPublishManager {

	/**
	 * Publishes the Order.
	 * 
	 * @param order the order to publish
	 */
	void publish(Order order)  throws EntityException;

	/**
	 * Publishes the MultipleOrderUpdate.
	 * 
	 * @param update the update to publish
	 */
	void publish(MultipleOrderUpdate update) throws EntityException;

	
	/**
	 * Publishes the OrderNotification.
	 * 
	 * @param notification the notification to publish
	 */
	void publish(OrderNotification notification) throws CommsException;

	
}
