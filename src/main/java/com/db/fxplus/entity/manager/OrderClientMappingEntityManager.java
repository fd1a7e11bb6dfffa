package com.db.fxplus.entity.manager;

import com.db.fxplus.entity.EntityException;
import com.db.fxplus.orders.OrderClientMapping;
import com.db.fxplus.transaction.Transaction;

/**
 * OrderClientMappingEntityManager provides methods for create, update and delete of
 * an OrderClientMapping.
 *
 */
public interface OrderClientMappingEntityManager  extends EntityManager {
    /**
     * Inserts an OrderClientMapping entry into the database.
     * @param orderClientMapping the OrderClientMapping to insert
     * @param tran the transaction to associate with the insert
     * @param userId The userId responsible for the insert
     * @throws EntityException raised if unable to create the new OrderClientMapping
     */
    public void create(OrderClientMapping orderClientMapping, Transaction tran, String userId) throws EntityException ;

    /**
	 * Inserts an OrderClientMapping entry into the database.
     *
     * @param orderClientMapping the OrderClientMapping to insert
     * @param userId The userId responsible for the insert
     * @throws EntityException raised if unable to create the new OrderClientMapping
     */
    public void create(OrderClientMapping orderClientMapping, String userId) throws EntityException ;

    /**
     * Deletes the identified OrderClientMapping entry from the database.
     * @param tradeId the id of the OrderClientMapping entry to delete
     * @param tran the transaction to associate with this delete
     * @param userId The userId responsible for the delete
     * @throws EntityException raised if unable to delete the OrderClientMapping
     */
    public void delete(String tradeId, Transaction tran, String userId) throws EntityException ;

    /**
     * Deletes the identified OrderClientMapping entry from the database.
     * @param tradeId the id of the OrderClientMapping entry to delete
     * @param userId The userId responsible for the delete
     * @throws EntityException raised if unable to delete the OrderClientMapping
     */
    public void delete(String tradeId, String userId) throws EntityException ;

    /**
     * Updates an OrderClientMapping in the database.
     * @param trade the OrderClientMapping containing the fields to be updated
     * @param tran the transaction to associate with the update
     * @param userId the userId responsible for the update activity
     * @throws EntityException raised if a problem occurs with the update
     */
    public void update(OrderClientMapping trade, Transaction tran, String userId) throws EntityException ;

    /**
     * Updates an OrderClientMapping in the database.
     * @param trade the OrderClientMapping containing the fields to be updated
     * @param userId the userId responsible for the update activity
     * @throws EntityException raised if a problem occurs with the update
     */
    public void update(OrderClientMapping trade, String userId) throws EntityException ;
}
