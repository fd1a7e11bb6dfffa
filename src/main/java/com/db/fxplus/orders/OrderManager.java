/*
 * Operations of the central order engine: entering, accepting, cancelling, modifying, routing,
 * requesting, toggling and executing orders. Most of these also have a multi-order form that takes
 * Vectors of orders. Single-order calls return an OrderOperationStatus or OrderEntryStatus, and
 * multi-order calls return a Vector. Failures are reported as OrderException. The engine also adds
 * and removes orders and legs, hands out per-order sync objects, processes order notifications,
 * and exposes the legs held by its matcher and watcher.
 */
package com.db.fxplus.orders;

import com.db.fxplus.permissioning.ProductPermissionKey;

import java.util.Collection;
import java.util.Vector;

/**
 * This interface defines the methods for the main order engine work horse
 */
public interface OrderManager {
	public void enterOrder(String userId) throws OrderException;

   public OrderOperationStatus acceptOrder(String orderId, String userId, boolean isTrader) throws OrderException;

   public Vector acceptMultipleOrders(Vector orders, String userId) throws OrderException;
	
	public OrderOperationStatus cancelOrder(String orderId, int orderLegNum, String userId, int lastLegStatus) throws OrderException;	

	/**
	 * Comes before replaceOrder in a modify: it fetches the order for the user, and replaceOrder
	 * then submits new OrderDetails under the same orderId.
	 */
	public OrderOperationStatus getOrderToModify(String orderId, String userId) throws OrderException;

	public OrderEntryStatus replaceOrder(String orderId, OrderDetails orderDetails, String userId) throws OrderException;

	public Vector cancelMultipleOrders(Vector orders, Vector legNums, String userId) throws OrderException;
	
	public Vector routeMultipleOrders(Vector orders, Vector legNums, String userId) throws OrderException;
	
	public Vector requestMultipleOrders(Vector orders, String userId) throws OrderException;
	
	public Vector toggleMultipleOrders(Vector orders, String userId) throws OrderException;
	
	public Vector executeMultipleOrders(Vector orders, Vector legNums, Vector amounts, Vector rates, Vector dealtSides, Vector dealtCurrencies, String userId) throws OrderException;
	
	public OrderOperationStatus routeOrder(String orderId, int legNum, String userId) throws OrderException;

	public OrderOperationStatus requestOrder(String orderId, String userId) throws OrderException;

	public OrderOperationStatus toggleOrder(String orderId, String userId) throws OrderException;

	/**
	 * Names the leg by origLegNum, not legNum, and takes no user id, unlike every other
	 * single-order operation here.
	 */
	public OrderOperationStatus executeOrder(String orderId, int origLegNum, String ccyPair, char dealtSide, double dealtAmount, double dealtRate, String bookedTradeId) throws OrderException;

	public Collection getOrders(String userId) throws OrderException;
	
	public Collection getRangeOfOrdersWithFilterAndSort(String orderSubset, String filter, String sort, int startIndex, int length) throws OrderException;

	/**
	 * Same as the four-argument cancelOrder, plus an externalUpdate flag.
	 */
	public OrderOperationStatus cancelOrder(String orderId, int orderLegNum, String userId, int lastLegStatus, boolean externalUpdate) throws OrderException;

	public void routedOrderExecuted(OrderNotification orderNotification) throws OrderException;

	public Collection emergencyToggle(String userId) throws OrderException;

	public Collection restoreEmergency(String userId) throws OrderException;
	
	public RmsManualOrderSender getExternalSystem();

	public void addOrder(Order order, boolean traderOrder) throws OrderException;
	
	public void addOrderLeg(OrderLeg orderLeg, int orderLegNum,	boolean updateDatabase) throws OrderException;

	public void removeOrder(Order order) throws OrderException;
	
	public void removeOrderLeg(OrderLeg orderLeg, int orderLegNum) throws OrderException;
	
	public void removeOrderFromWatchers(Order order) throws OrderException;

   /**
    * The only method here that also declares OrderOperationException.
    */
   public void removeOrderFromManualMatching(Order order, int orderLegIndex, String userId, boolean forceCancel) throws OrderException, OrderOperationException;
	
	public boolean isBookingInProgress(OrderLeg orderLeg); 
	
	public Object getSynch(String orderId);
	
	public void removeSynch(String orderId);
	
	public void updateFailedOrder(OrderLeg orderLeg,String replyMessage);
	
	public boolean isExternalSystemExists();
		
	public Vector getClientsAllowToTradeProduct(ProductPermissionKey keys)throws OrderException;

	public void setCcyPairsPreferenceForUser(String ccyPairs, Vector orderLegs) throws OrderException;

	public String getName();

	/**
	 * Submit an OrderNotification to make 
	 * decisions according to that input 
	 * @param orderNotification - The order or order leg to be analyzed
	 */
	public void processNotification(OrderNotification orderNotification) throws OrderException;
	
	/**
	 * Both methods return arrays rather than Collections; the matcher form picks legs by a
	 * currency index.
	 */
	public OrderLeg[] getOrderLegsFromMatcher(int ccyIndex);
	
	public OrderLeg[] getOrderLegsFromWatcher();
}
