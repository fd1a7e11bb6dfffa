/*
 * Carries one best bid and ask for a currency pair, with the number of decimals to show, as a
 * SwingThreadSignal whose values are set once in the constructor.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.signals;

import com.db.abrc.bus.SwingThreadSignal;

public class BestPriceSignal extends SwingThreadSignal
{
	private String ccyPair;
	private double bid;
	private double ask;
	private int decimals;

	public BestPriceSignal (String ccyPair, double bid, double ask, int decimals)
	{
		super ();
		this.ccyPair = ccyPair;
		this.bid = bid;
		this.ask = ask;
		this.decimals = decimals;
	}

	public String getCcyPair ()
	{
		return ccyPair;
	}
		
	public double getBid ()
	{
		return bid;
	}
	
	public double getAsk ()
	{
		return ask;
	}
	
	public int getDecimals ()
	{
		return decimals;
	}
}
