package com.db.fxplus.entity.manager;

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
public interface PriceRoutingEntityManager extends BaseRoutingEntityManager {
}
