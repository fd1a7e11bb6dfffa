package com.db.abfx.cash.client.service.dbmp;

import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;
import com.db.tradingplus.common.command.ServerCommandException;
import com.db.tradingplus.common.domain.CcyPair;

public interface MarketplaceProxySubscriber {
	/**
	 * Submit an order to the marketplace.
	 */
	public void submitOrder(MarketplaceOrder order);

	/**
	 * Subscribes to a CcyPair.
	 */
	public void subscribe(CcyPair pair, MarketplaceReceiver receiver);
	/**
	 * Unsubscribe from a CcyPair.
	 */
	public void unsubscribe(CcyPair pair, MarketplaceReceiver receiver);

	/**
	 * Loads the active orders from the server.
	 * @param showOnlyMyOrders only this client's orders if true, all orders otherwise
	 * @return array of MarketplaceOrders
	 */
	public MarketplaceOrder[] loadActiveOrders(boolean showOnlyMyOrders) throws ServerCommandException;

	/**
	 * Obtains our Client Reference Prefix
	 * @return String
	 */
	public String getClientReferencePrefix();

	public CcyPair[] getAvailableCcyPair();
	/**
	 * Decimal places and tick size are per currency pair.
	 */
	public int getSpotPriceDecimal(CcyPair sp);
	public int getSpotTickSize(CcyPair sp);
	
	public void cancelAllOrders();
	public void cancelOrder(MarketplaceOrder order);
	public void tradeAffirmationReceived(String data);
	
	/**
	 * State listeners receive onStateChange with the new connection state.
	 */
	public void addStateListener(MarketplaceStateListener listener);
	public void removeStateListener(MarketplaceStateListener listener);
	public void addNotificationListener(MarketplaceNotificationListener listener);
	public void removeNotificationListener(MarketplaceNotificationListener listener);
	
	/**
	 * Current connection state, checked once at start by MarketplaceConnectionMonitor.
	 */
	public boolean isServerAlive();
}
