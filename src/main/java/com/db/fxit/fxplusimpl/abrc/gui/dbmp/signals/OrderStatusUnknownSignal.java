package com.db.fxit.fxplusimpl.abrc.gui.dbmp.signals;

import com.db.abrc.bus.SwingThreadSignal;

/**
 * 
 * The signal to notify of a missing status for an order
 */
public class OrderStatusUnknownSignal extends SwingThreadSignal 
{
	/**
	 * Package-visible, so classes in this package can read or replace it directly.
	 */
	String clientReference;

	/**
	 * @param clientReference information to identify the order
	 */
	public OrderStatusUnknownSignal (String clientReference)
	{
		super ();
		this.clientReference = clientReference;
	}

	public String getClientReference ()
	{
		return clientReference;
	}
	
}
