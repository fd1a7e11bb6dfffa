/*
 * Wraps the orders of a blotter update in a SwingThreadSignal; getBlotterOrders returns the very
 * array given to the constructor.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.signals;

import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;
import com.db.abrc.bus.SwingThreadSignal;

public class BlotterUpdateSignal extends SwingThreadSignal
{
	private MarketplaceOrder[] blotterOrders;

	public BlotterUpdateSignal (MarketplaceOrder[] blotterOrders)
	{
		super ();
		this.blotterOrders = blotterOrders;
	}

	public MarketplaceOrder[] getBlotterOrders ()
	{
		return blotterOrders;
	}
}
