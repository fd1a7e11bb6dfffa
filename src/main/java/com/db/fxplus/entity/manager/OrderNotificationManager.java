package com.db.fxplus.entity.manager;

import com.db.fxplus.entity.EntityException;
import com.db.fxplus.orders.OrderNotification;
import com.db.fxplus.orders.OrderNotificationKey;
import com.db.fxplus.transaction.Transaction;

import java.util.Vector;

/**
 * OrderNotificationManager provides methods for create, update and delete of
 * an OrderNotification.
 *
 */
public interface OrderNotificationManager extends EntityManager {
    /**
     * Inserts an OrderNotification entry into the database.
     * @param orderNotification the OrderNotification to insert
     * @param tran the transaction to associate with the insert
     * @param userId The userId responsible for the insert
     * @throws EntityException raised if unable to create the new OrderNotification
     */
    public void create(OrderNotification orderNotification, Transaction tran, String userId) throws EntityException ;

    /**
	 * Inserts an OrderNotification entry into the database.
     *
     * @param orderNotification the OrderNotification to insert
     * @param userId The userId responsible for the insert
     * @throws EntityException raised if unable to create the new OrderNotification
     */
    public void create(OrderNotification orderNotification, String userId) throws EntityException ;

    /**
     * Deletes the OrderNotification entry from the database.
     * 
     * @param orderNotification the OrderNotification object containing the orderNotificationId
     *  of the OrderNotification entry to delete
     * @param tran the transaction to associate with this delete
     * @param userId The userId responsible for the delete
     * @throws EntityException raised if unable to delete the OrderNotification
     */
    public void delete(OrderNotification orderNotification, Transaction tran, String userId) throws EntityException ;

    /**
     * Deletes the OrderNotification entry from the database.
     * @param orderNotification the OrderNotification object containing the orderNotificationId
     *  of the OrderNotification entry to delete
     * @param userId The userId responsible for the delete
     * @throws EntityException raised if unable to delete the OrderNotification
     */
    public void delete(OrderNotification orderNotification, String userId) throws EntityException ;

	/**
	 * Interface members with no modifier are still public. The result is a raw Vector, so callers
	 * must cast its elements.
	 */
	Vector getNotificationsForClient(String clientId) throws EntityException;


	/**
	 * As with create and delete here, the Transaction comes before userId.
	 */
	void setProcessed(OrderNotificationKey key, Transaction tran, String userId) throws EntityException;

    /**
     * Marks the identified OrderNotification as processed.
     * @param key the key of the OrderNotification to mark as processed
     * @param userId The userId responsible for the change
     * @throws EntityException raised if unable to update the OrderNotification
     */
    void setProcessed(OrderNotificationKey key, String userId) throws EntityException;
}
