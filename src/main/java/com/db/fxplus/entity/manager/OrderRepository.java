package com.db.fxplus.entity.manager;

import com.db.fxplus.entity.EntityException;
import com.db.fxplus.orders.Order;
import com.db.fxplus.orders.OrderLeg;
import com.db.fxplus.transaction.Transaction;
import com.db.tradingplus.common.command.ServerCommandException;
import com.db.tradingplus.common.entity.Entity;

import java.util.Collection;
import java.util.Set;

/**
 * 
 * OrderManager provides methods for create, update and delete of orders, stored
 * as Order entities.
 */
public interface OrderRepository extends EntityManager {
    /**
     * create returns an Order instead of void, unlike create in the other managers.
     */
    public Order create(Order order, Transaction tran, String userId) throws EntityException;
    public Order create(Order order, String userId) throws EntityException;
    
    public void delete(String orderId, Transaction tran, String userId) throws EntityException;
    public void delete(String orderId, String userId) throws EntityException;

    /**
     * Stores the new version of <code>order</code> to the database via an update to the ORDER table.
     * 
     * @param order the updated version of the <code>Order</code> to be stored.
     * @param tran the Transaction.
     * @param userId the userId which updated the Order.
     * @throws EntityException
     */
    void update(Order order, Transaction tran, String userId, boolean force) throws EntityException;
    /**
     * Both update overloads take the force flag. updateOrder is a separate method that has no such
     * flag.
     */
    void update(Order order, String userId, boolean force) throws EntityException;

    /**
     * Returns a Collection containing all of the failed orders, ordered by 
     * timestamp descending.
     * 
     * @return a Collection containing all of the failed orders
     * @throws EntityException raised if an error occurs retrieving the Orders
     */
    Collection selectAllFailed() throws EntityException;

    /**
     * Returns a Collection containing all of the live orders, ordered by 
     * timestamp descending.
     * 
     * @return a Collection containing all of the live orders
     * @throws EntityException raised if an error occurs retrieving the Orders
     */
    Collection selectLive() throws EntityException;
    
    /**
     * Returns a Collection containing all of the live, auto-executed orders, ordered by 
     * timestamp descending.
     * 
     * @return a Collection containing all of the live, auto-executed orders
     * @throws EntityException raised if an error occurs retrieving the Orders
     */
    Collection selectLiveAuto() throws EntityException;
    
    /**
     * Returns a Collection containing all of the live, manual-executed orders, ordered by 
     * timestamp descending.
     * 
     * @return a Collection containing all of the live, manual-executed orders
     * @throws EntityException raised if an error occurs retrieving the Orders
     */
    Collection selectLiveManual() throws EntityException;
    
    /**
     * Returns a Collection containing all of the executed, manual-executed orders, ordered by 
     * timestamp descending.
     * 
     * @return a Collection containing all of the executed, manual-executed orders
     * @throws EntityException raised if an error occurs retrieving the Orders
     */
    Collection selectExecutedManual() throws EntityException;

    /**
     * Returns a Collection containing all of the orders.
     * 
     * @return a Collection containing all of the orders
     * @throws EntityException raised if an error occurs retrieving the Orders
     */
    Collection selectAll() throws EntityException;

    /**
     * Returns a Collection containing all of the orders for a given clientId, filtered by state.
     * 
     * @return a Collection containing all of the orders
     * @throws EntityException raised if an error occurs retrieving the Orders
     */
    Collection selectAllForClientId(String clientId, long states) throws EntityException;

    /**
     * Returns a Collection containing all of the orders for a given userid.
     * 
     * @return a Collection containing all of the orders
     * @throws EntityException raised if an error occurs retrieving the Orders
     */
    Collection selectAllForUserId(String userId) throws EntityException;

    /**
     * Returns a Collection containing all of the orders for a given clientId.
     * 
     * @return a Collection containing all of the orders
     * @throws EntityException raised if an error occurs retrieving the Orders
     */
    Collection selectAllForClientId(String clientId) throws EntityException;

    /**
     * Returns a Collection containing all the live orders for a given clientId.
     * 
     * @return a Collection containing all of the orders
     * @throws EntityException raised if an error occurs retrieving the Orders
     */
    Collection selectAllLiveForClientId(String clientId) throws EntityException;

    /**
     * Attempts to return a mutable clone of the Entity identified by the <code>orderId</code>.
     * 
     * <p>If the Order are currently cached, then a clone will be returned; otherwise 
     * it will be read from the database.
     * 
     * <p>Note that this differs from the {@link #lookup(String)} method in as much
     * as lookup() <i>always</i> attempts to retrieve a cached copy.
     * 
     * @param orderId the orderId identifying an order
     * @return a clone of the order corresponding to orderId, otherwise an exception
     * @throws EntityException raised if an error occurs locating the Order
     */
    Entity getMutableClone(String orderId) throws EntityException;

    /**
     * Returns an ordered range of Entitys for the given clientId, that match the supplied
     * <code>filter</code> helper String.
     * 
     * <p>This method allows the caller to scroll backwards and forwards in a select.
     * 
     * <p>The supplied <code>filter</code> is used as part of the WHERE clause in the SQL-select.
     * 
     * @param clientId the ID of the client.
     * @param filter the helper String which provides the WHERE clause within a SQL-select.
     * @param sort the sorting criterion that will be used, e.g. as: " ORDER BY order_id ".
     * @param state the state of the Order.
     * @param start the starting row position of the scrolling window.
     * @param offSet the offset, or number of rows to be returned.
     * @return a range of Order Entitys for the given clientId
     */
    Collection selectRangeForClientWithFilterAndSort(String clientId, String filter, String sort, long state, int start, int offSet) throws EntityException;

    /**
     * Stores the supplied entityData to the persistence device employed by the backing DAO object.
     * 
     * <p>This method will be called by the {@link com.db.fxit.fxplusimpl.coreserver.tasks.ShutdownTask} to 
     * store the emergency toggle status of the executors.
     * 
     * @param entityData the details of which executors are to be toggled when the server is restarted following
     * an emergency shutdown. 
     */
    public void storeEmergencyToggle(String entityData);

    /**
     * Attempts to restore the last stored data containing the details of which executors are to be toggled
     * when the server restarts.
     *  
     * @return a Collection which contains the state of which executors are to be toggled when the server restarts.
     */
    public Collection restoreEmergencyToggle();
    
    /**
     * Attempts to delete the set of emergency toggle data.
     * 
     * @param entityData the details for the emergency toggle.
     * @return true if the data was deleted.
     */
    public boolean deleteEmergencyToggle(String entityData);
    /**
     * create the passed order leg
     * 
     * @param orderLeg
     * @param userId
     */
	void createOrderLeg(OrderLeg orderLeg, String userId, Transaction tran) throws EntityException;

	/**
	 * updateOrder keeps the same tran-then-userId order as update, but takes no force flag.
	 */
	void updateOrder(Order order, Transaction tran, String userId) throws EntityException;
	
	/**
	 * getNextOrderId has two overloads; the other one runs inside a supplied Transaction.
	 */
	String getNextOrderId() throws EntityException;

    /**
     * Locates the Order with the matching orderId and clientId, changes its state to cancelled, replaces any
     * state control messages with a single state control message for the cancelled state.
     * 
     * @param orderId the Id of the Order to be cancelled.
     * @param clientId the clientId of the client that owns the Order being cancelled.
     * @param userId the userId of the user who is cancelling the Order.
	 * @throws ServerCommandException 
     */
	void cancelOrder(String orderId, String clientId, String userId) throws ServerCommandException;
	
	public String getNextOrderId( Transaction tran ) throws EntityException;

	/**
	 * This declares no EntityException. By contrast, getMutableClone falls back to the database
	 * when the order is not cached.
	 */
	public Entity getOrderFromCache( String orderId );
	
    /**
     * Returns a Set containing all of the live, manual-executed orders, ordered by 
     * timestamp descending.
     * 
     * @return a Set containing all of the live, manual-executed orders
     * @throws EntityException raised if an error occurs retrieving the Orders
     */
    Set getManualLiveOrders() throws EntityException;
    
    /**
     * Returns a Set containing all of the executed, manual-executed orders, ordered by 
     * timestamp descending.
     * 
     * @return a Set containing all of the executed, manual-executed orders
     * @throws EntityException raised if an error occurs retrieving the Orders
     */
    Set getManualExecutedOrders() throws EntityException;

}
