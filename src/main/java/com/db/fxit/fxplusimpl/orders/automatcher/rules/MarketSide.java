/*
 * Fixed set of four market sides. The base Enum constructor registers each one in the shared
 * values Vector, and the inherited get finds them by name or id.
 */
package com.db.fxit.fxplusimpl.orders.automatcher.rules;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Vector;

public class MarketSide extends Enum
{
	private static final long serialVersionUID = 1L;

	/**
	 * Declared before the constants, so it is already set when their constructors register them.
	 */
	private static Vector values = new Vector();

	public static final MarketSide BID = new MarketSide("BID", 0 );
	
	public static final MarketSide MID = new MarketSide("MID", 1 );

	public static final MarketSide ASK = new MarketSide("ASK", 2 );
	
	public static final MarketSide TARGET = new MarketSide("TARGET", 3 );

	private MarketSide( String marketSide, int id )
	{
		super(values, marketSide, id);
	}
	
	public static Vector getValues()
	{
		return values;
	}

	public static MarketSide valueOf( String marketSide )
	{
		return (MarketSide)get(values, marketSide);
	}

	public static MarketSide valueOf( int id )
	{
		return (MarketSide)get(values, id);
	}
	
	/**
	 * BID and ASK swap; MID and TARGET return themselves.
	 */
	public MarketSide invert()
	{
		MarketSide invertedSide = this;
		
		if( this.equals(BID) )
			invertedSide = ASK;
		else if( this.equals(ASK) )
			invertedSide = BID;
		
		return invertedSide;
	}
}
