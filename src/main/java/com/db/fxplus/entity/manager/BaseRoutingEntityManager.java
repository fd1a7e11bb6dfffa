package com.db.fxplus.entity.manager;

import com.db.fxplus.entity.BaseRouting;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.transaction.Transaction;

import java.util.Vector;

/**
 * 
 * Provides access to routing data with the following fields:
 * <ul>
 * <li>RoutingId - the unique ID for this Routing
 * <li>DealTarget - whether this Routing applies to an order or a trade
 * <li>DealType - SPOT, FORWARD, SWAP or CROSS
 * <li>TradeType - FLOAT, FIXED or HSBC
 * <li>BuyCcy - currency bought, e.g. GBP
 * <li>SellCcy - currency sold, e.g. EUR
 * <li>Period - currency period, e.g. 1W for 1 week
 * <li>min_quantity_dp1 - minimum amount which will be routed as an order, to three decimal places
 * </ul>
 * 
 * The routing data is composed of order routing (i.e., where the target is ORDERS), and trade routing (i.e., where 
 * the target is TRADES).  These two sets of data are managed separately; the EJB methods contain a type 
 * parameter, and this parameter determines whether order or trade routing is being read/written.
 * 
 */
public interface BaseRoutingEntityManager extends EntityManager {
    /**
     * These are the codes for the two routing sets, trade (0) and price (1). Keep them distinct if
     * either value changes.
     */
    public static final int TRADE_ROUTING = 0;
    public static final int PRICE_ROUTING = 1;
    
    /**
     * Adds the supplied <code>BaseRouting</code> as a new row into the database defined by the current datasource
     * defined by {@link com.db.fxplus.util.Session#getDataSource()}, using the supplied userId as the provenance
     * of the insertion.
     * 
     * <p>This method will call {@link #invalidate(String)} to invalidate any cache entries for
     * the <code>BaseRouting</code>.
     *  
     * @param br the <code>BaseRouting</code>, containing the values which applicable to the row to be inserted.
     * @param userId the userId used to create this <code>BaseRouting</code>.
     * @throws EntityException if any kind of problem occurs during the insertion.
     */
    void addRouting(BaseRouting br, String userId) throws EntityException;

    /**
     * Adds the supplied <code>BaseRouting</code> as a new row into the database defined by the current datasource
     * defined by {@link com.db.fxplus.util.Session#getDataSource()}, using the supplied userId as the provenance
     * of the insertion.
     * 
     * <p>This method will call {@link #invalidate(String)} to invalidate any cache entries for
     * the <code>BaseRouting</code>.
     *  
     * @param br the <code>BaseRouting</code>, containing the values which applicable to the row to be inserted.
     * @param userId the userId used to create this <code>BaseRouting</code>.
     * @param tran the Transaction, used to lock against the database.
     * @throws EntityException if any kind of problem occurs during the insertion.
     */
    void addRouting(BaseRouting br, String userId, Transaction tran) throws EntityException;

    /**
     * Deletes the identified <code>BaseRouting</code> from the database.
     * 
     * <p><code>True</code> will be used for whether this is an order
     * or trade routing rule.
     * 
     * <p>This method will call {@link #invalidate(String)} to invalidate any cache entries for
     * this <code>BaseRouting</code> 
     * 
     * @param routingId the routingId as supplied by {@link BaseRouting#getAutoAppliedRoutingId} or 
     * {@link BaseRouting#getAutoAcceptedRoutingId}, for the specific <code>BaseRouting</code> to be
     * deleted.
     * @throws EntityException if any kind of problem occurs during the delete.
     */
    void deleteRouting(String routingId) throws EntityException;
    
    /**
     * Deletes the identified <code>BaseRouting</code> from the database.
     * 
     * <p><code>True</code> will be used for whether this is an order
     * or trade routing rule.
     * 
     * <p>This method will call {@link #invalidate(String)} to invalidate any cache entries for
     * this <code>BaseRouting</code> 
     * 
     * @param routingId the routingId as supplied by {@link BaseRouting#getAutoAppliedRoutingId} or 
     * {@link BaseRouting#getAutoAcceptedRoutingId}, for the specific <code>BaseRouting</code> to be
     * deleted.
     * @param tran the Transaction that will be used to lock against the database
     * @throws EntityException if any kind of problem occurs during the delete.
     */
    void deleteRouting(String routingId, Transaction tran) throws EntityException;

    /**
     * Updates the corresponding <code>BaseRouting</code> with the supplied values.
     * 
     * <p><code>True</code> will be used for whether this is an order
     * or trade routing rule.
     * 
     * <p>This method will call {@link #invalidate(String)} to invalidate any cache entries for
     * this <code>BaseRouting</code>
     * 
     * @param br the <code>BaseRouting</code>, containing the values to be updated on the database.
     * @param userId the userId used to create this <code>BaseRouting</code>.
     * @throws EntityException if any kind of problem occurs during the update.
     */
    void updateRouting(BaseRouting br, String userId) throws EntityException;
    
    /**
     * Updates the corresponding <code>BaseRouting</code> with the supplied values.
     * <p>This method will call {@link #invalidate(String)} to invalidate any cache entries for
     * this <code>BaseRouting</code>
     * 
     * @param br the <code>BaseRouting</code>, containing the values to be updated on the database.
     * @param tran the Transaction that will be used to lock against the database
     * @param userId the userId used to create this <code>BaseRouting</code>.
     * @throws EntityException if any kind of problem occurs during the update.
     */
    void updateRouting(BaseRouting br, String userId, Transaction tran) throws EntityException;

    /**
     * Returns a collection of <code>BaseRoutings</code>, one for each entry in the routing table.
     * 
     * <p><code>True</code> will be used for whether this is an order or trade routing rule.
     * 
     * @return a collection of <code>BaseRoutings</code>, one for each entry in the routing table.
     * @throws EntityException if any kind of problem occurs during the retrieval of the routings.
     */
    Vector getAllRouting() throws EntityException;

    /**
     * Returns a selection of <code>BaseRoutings</code>, one for each routing id supplied.
     * 
     * <p><code>True</code> will be used for whether this is an order or trade routing rule.
     * 
     * @param orderIds an array of RoutingIds, to return; if this Array is null or zero-length, then
     * all of the <code>BaseRoutings</code> will be returned.
     * @return a collection of <code>BaseRoutings</code> corresponding to the list of Ids.
     * @throws EntityException if any kind of problem occurs during the retrieval of the routings.
     */
    Vector getRoutings(String[] orderIds) throws EntityException;

    /**
     * Updates each of the supplied <code>BaseRoutings</code> in the Vector supplied.
     * 
     * <p><code>True</code> will be used for whether this is an order or trade routing rule.
     * 
     * @param routings a collection of BaseRoutings, containing the values to be updated in the database.
     * @param userId the userId used to create this <code>BaseRouting</code>.
     * @throws EntityException if any kind of problem occurs during the update of the routings.
     * 
     */
    void updateRoutings(Vector routings, String userId) throws EntityException;
}
