package com.db.fxplus.orders;

import com.db.fxplus.orders.lite.OrderLite;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.localisation.ResourceData;

/**
 * OrderReceiver manages the entry and validation of orders. 
 */

public interface OrderReceiver {

    /**
     * Enters an order.
     */
 
    public OrderEntryStatus enterOrder(OrderDetails orderDetails, String enteredBy) throws OrderException;
    
    /**
     * Same entry path as the OrderDetails form, but takes the lighter OrderLite view. enteredBy is
     * recorded as the entering user.
     */
    public OrderEntryStatus enterOrder(OrderLite orderLite, String enteredBy) throws OrderException;

    /**
     * Get the market rate for an order leg.
     * 
     * @param leg The order leg to get the market rate for.
     * @return the current market rate for the order leg.
     * @throws OrderException If a market rate cannot be found.
     */
    public QuoteSet getMarketRate(OrderLeg leg) throws OrderException;
    
    /**
     * Get the client message for an order leg.
     * @param leg the orderleg.
     * @param marketrate the market rate for the leg.
     * @return the client message
     */
    public ResourceData getClientMessage(OrderLeg leg, QuoteSet marketrate);
    
    /**
     * Declares no checked exception, so any validation problem has to come back in the returned
     * status.
     */
    OrderEntryStatus validateOrder(Order order, String userId);
    
	/**
	 * Runs the permission check alone, for the originating user. Like validateOrder, it reports
	 * through the status, not by throwing.
	 */
	OrderEntryStatus checkOrderEntryPermissions(Order orderToValidate, String  orderOriginator);
}
