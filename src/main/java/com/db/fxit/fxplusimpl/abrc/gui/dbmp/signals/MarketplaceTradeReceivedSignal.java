/*
 * Carries one received marketplace trade as a SwingThreadSignal; getTrade returns the same
 * reference given to the constructor.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.signals;

import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.abrc.bus.SwingThreadSignal;

/**
 * 
 * The signal carrying a received marketplace trade
 * 
 */
public class MarketplaceTradeReceivedSignal extends SwingThreadSignal
{
	private Trade trade;

	public MarketplaceTradeReceivedSignal (Trade trade)
	{
		super ();
		this.trade = trade;
	}

	public Trade getTrade ()
	{
		return trade;
	}
}
