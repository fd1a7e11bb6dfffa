package com.db.fxit.fxplusimpl.abrc.gui.dbmp.signals;

import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;
import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrderNotification;
import com.db.abfx.cash.common.domain.dbmp.OrderNotificationType;
import com.db.abrc.bus.SwingThreadSignal;

/**
 * 
 * The signal carrying an order notification together with its order
 * 
 */
public class OrderNotificationSignal extends SwingThreadSignal
{
	private MarketplaceOrderNotification notification;
	private MarketplaceOrder order;

	/**
	 * The getters dereference both arguments, so a null notification or order makes them throw
	 * NullPointerException.
	 */
	public OrderNotificationSignal (MarketplaceOrderNotification notification, MarketplaceOrder order)
	{
		super ();
		this.notification = notification;
		this.order = order;
	}

	public OrderNotificationType getStatus ()
	{
		return notification.getType ();
	}

	public long getAmount ()
	{
		return order.getAmount ();
	}

	public long getTotalDealtAmount ()
	{
		return notification.getTotalDealtAmount ();
	}

	public long getDealtAmount ()
	{
		return notification.getDealtAmount ();
	}

	public double getDealtRate ()
	{
		return notification.getDealtRate ();
	}

	public String getRejectReason ()
	{
		return notification.getRejectReason ();
	}

	public String getUserId ()
	{
		return order.getUserId ();
	}

	public String getOrderId ()
	{
		// Prefers the notification's id and falls back to the order's id when the notification has
		// none.
		return notification.getOrderId () != null ? notification.getOrderId () : order.getOrderId ();
	}

	public String getClientReference ()
	{
		return notification.getClientReference () != null ? notification.getClientReference ()
				: order.getClientReference ();
	}

	/**
	 * return orderId or clientRef (in that order of priority if both are non-null), to be displayed to users
	 */
	public String getIdentifier ()
	{
		// Returns null only when neither an order id nor a client reference is present.
		return getOrderId () != null ? getOrderId () : getClientReference ();
	}

	/**
	 * return orderId or clientRef (in that order of priority if both are non-null), to be displayed to users
	 * including an appropriate descriptive prefix
	 */
	public String getFriendlyIdentifier ()
	{
		// When both are null, the result reads "Order reference: null".
		return getOrderId () != null ? "Order ID: " + getOrderId () : "Order reference: " + getClientReference ();
	}

	public MarketplaceOrder getOrder ()
	{
		return order;
	}
}
