/*
 * Holds the settings of a liquidity screen and notifies listeners, registered per property name,
 * through a PropertyChangeSupport when some of them change. Depth, the working-order flags, the
 * default and predefined amounts and the current operation belong to each instance. Layout,
 * liquidity visibility and the open-window count are static and shared by every instance. An
 * operation, either passed in or stored through setOperation, is turned into a market side and a
 * time in force. Predefined amounts round-trip through a "#"-separated string.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.liquidity;

import com.db.abfx.cash.common.domain.dbmp.TimeInForce;
import com.db.tradingplus.common.domain.MarketSide;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.StringTokenizer;

public class ScreenModel 
{
	
	/**
	 * OPERATION_NONE also works as the argument that tells getOperationMarketSide and
	 * getOperationTimeInForce to use the stored operation.
	 */
	public static final int OPERATION_NONE  = 0;
	
	public static final int OPERATION_BUY   = 1;
	public static final int OPERATION_SELL  = 2;
	public static final int OPERATION_BID   = 3;
	public static final int OPERATION_OFFER = 4;
	
	public static final String PROPERTY_OPERATION         = "NEW_OPERATION_SELECTED";
	public static final String PROPERTY_LAYOUT            = "SWITCH_LAYOUT";
	public static final String PROPERTY_MODE              = "SWITCH_MODE";
	public static final String PROPERTY_DEPTH             = "NEW_DISPLAYED_DEPTH_SETTED";
	public static final String PROPERTY_PREDEFINED_AMOUNT = "NEW_PREDEFINED_AMOUNT_SETTED";
	public static final String PROPERTY_WB                = "WB_STATE_CHANGED";
	
		public static final Object[] DEPTHS = new Object[] {"1 Rung", "2 Rungs", "3 Rungs", "4 Rungs"};
		
	
	public static final int BID_OFFER_LAYOUT            = 0;
	public static final int OFFER_BID_LAYOUT            = 1;

	public static final Object[] VISIBILITY             = new Object[] {"Both", "Individual", "Cumulative"};

	public static final int SHOW_BOTH                   = 0; 
	public static final int SHOW_INDIVIDUAL             = 1; 
	public static final int SHOW_CUMULATIVE             = 2; 

		private int    displayedDepth        = 3;
		private boolean    wbBidOffer           = true;
		private boolean    wbBuySell            = true;
 		private double daBidOffer           = 1000000;
 		private double daBuySell            = 1000000;
		/**
		 * There are six slots, and loadPredefAmounts fills them by position, so a saved string
		 * with more than six values runs past the end.
		 */
		private double predefAmounts[]      = new double[] {1e6, 2e6, 3e6, 1e7, 1.5e7, 2e7};

	

		private static final String SEPARATOR = "#";
		
	public static final String[] DBLCLCK_TRADEABLE      = new String[] {"On", "Off"};

		/**
		 * These fields are static, so a change reaches every model instance; setDefaultsStatic
		 * puts them back when the last liquidity window closes.
		 */
		public static int layout = BID_OFFER_LAYOUT;
		public static int showLiquidity = SHOW_BOTH;
		private int operation = OPERATION_NONE;

		private PropertyChangeSupport pcs = new PropertyChangeSupport (this);
		
	
		public int getDisplayedDepth ()
		{
			return displayedDepth;
		}
		public void setDisplayedDepth (int displayedDepth)
		{
			int oldDD = this.displayedDepth;
			this.displayedDepth = displayedDepth;
			// PropertyChangeSupport drops the event when the old and new values are equal, so
			// setting the same depth again notifies nobody.
			pcs.firePropertyChange (PROPERTY_DEPTH, oldDD, this.displayedDepth);
		}

		public boolean getWBBidOffer ()
		{
			return this.wbBidOffer;
		}
		public void setWBBidOffer (boolean newWB)
		{
			// Unlike setWBBuySell, no PROPERTY_WB event is fired here, so listeners see the new
			// value only when they read it.
			this.wbBidOffer = newWB;
		}
		
		public boolean getWBBuySell ()
		{
			return this.wbBuySell;
		}
		public void setWBBuySell (boolean newWB)
		{
			boolean oldWB = this.wbBuySell;
			this.wbBuySell = newWB;
			pcs.firePropertyChange (PROPERTY_WB, oldWB, this.wbBuySell);
		}
		
// Bid Offer panel default amount
		public double getDABidOffer ()
		{
			return daBidOffer;
		}
		public void setDABidOffer (double da)
		{
			daBidOffer = da;
		}
	
// Buy Sell panel default amount
		public double getDABuySell ()
		{
			return daBuySell;
		}
		public void setDABuySell (double da)
		{
			daBuySell = da;
		}

// Predefined amounts
		public double getPredefAmount (int i)
		{
			return predefAmounts[i];
		}
		public void setPredefAmount (int index, double da)
		{
			double old = predefAmounts[index];
			predefAmounts[index] = da;
			// The values are boxed as Double, so writing the amount a slot already holds fires no
			// event.
			pcs.firePropertyChange (PROPERTY_PREDEFINED_AMOUNT, new Double (old), new Double (da));
		}
		
		public String savePredefAmounts ()
		{
			StringBuffer buffer = new StringBuffer ();
			// The last value is appended after the loop so the string has no trailing separator.
			// Each value is rounded to a whole number, and the defaults give
			// "1000000#2000000#3000000#10000000#15000000#20000000".
			for (int i = 0; i < predefAmounts.length - 1; ++i) {
				buffer.append (Long.toString (java.lang.Math.round (predefAmounts[i]))).append (SEPARATOR);
			}
			buffer.append (Long.toString (java.lang.Math.round (predefAmounts[predefAmounts.length - 1])));
			return buffer.toString ();
		}
		
		public void loadPredefAmounts (String amounts)
		{
			// StringTokenizer collapses consecutive separators. Tokens fill slots from index 0,
			// fewer than six leave the later slots unchanged, more than six throw
			// ArrayIndexOutOfBoundsException, and a non-numeric token throws
			// NumberFormatException.
			StringTokenizer st = new StringTokenizer (amounts, SEPARATOR, false);
			int i = 0;
			while (st.hasMoreTokens ()) {
				predefAmounts[i++] = java.lang.Double.parseDouble (st.nextToken ());
			}
			// Old false and new true always differ, so listeners are told to reread the amounts
			// even for an empty string, where nothing was loaded.
			pcs.firePropertyChange (PROPERTY_PREDEFINED_AMOUNT, false, true);
		}
		
// Layout
		public static int getLayout ()
		{
			return layout;
		}
		public static void setLayout (int newLayout)
		{
			layout = newLayout;
		}

// Show Liquidity options
		public static int getShowLiquidity ()
		{
			return showLiquidity;
		}
		public static void setShowLiquidity (int newShowLiquidity)
		{
			showLiquidity = newShowLiquidity;
		}

// Double clicked price tradeable
		public static boolean getDoubleclickTradeable ()
		{
			// This always returns false, and the setter stores nothing.
			return false;
		}
		public static void setDoubleclickTradeable (boolean da)
		{
			;
		}

// Operation
		public int getOperation ()
		{
			return operation;
		}
		
		public MarketSide getOperationMarketSide (int operation)
		{
			// Passing OPERATION_NONE falls back to the stored operation. If that is also
			// OPERATION_NONE, or any value outside 1 to 4, the default branch throws.
			int last = (operation == OPERATION_NONE)  ?  this.getOperation ()  :  operation;
			MarketSide res = null;
			switch (last) {
				case OPERATION_BUY:
				case OPERATION_BID:
					// Buy and bid both map to BID, and sell and offer both map to ASK.
					res = MarketSide.BID;
					break;
				case OPERATION_SELL:
				case OPERATION_OFFER:
					res = MarketSide.ASK;
					break;
				default:
					throw new RuntimeException ("Unexpected operation: [" + last + "]");
			}
			return res;
		}
		
		public TimeInForce getOperationTimeInForce (int operation)
		{
			int last = (operation == OPERATION_NONE)  ?  this.getOperation ()  :  operation;
			boolean res;
			switch (last) {
				case OPERATION_BUY:
				case OPERATION_SELL:
					// Buy and sell read the buy/sell working flag, while bid and offer read the
					// bid/offer flag. For example, OPERATION_OFFER with wbBidOffer true gives
					// GOOD_TILL_WEEK, and with false gives FILL_AND_KILL.
					res = getWBBuySell ();
					break;

				case OPERATION_BID:
				case OPERATION_OFFER:
					res = getWBBidOffer ();
					break;

				default:
					throw new RuntimeException ("Unexpected operation: [" + last + "]");
			}
			if (res)
				return TimeInForce.GOOD_TILL_WEEK;
			return TimeInForce.FILL_AND_KILL;
		}

		public void setOperation (int newOperation)
		{
			int old = operation;
			operation = newOperation;
			// For buy and sell the old value is reported as OPERATION_NONE, so selecting BUY twice
			// still fires an event each time, while selecting BID twice fires none because old and
			// new match.
			if (operation == OPERATION_BUY || operation == OPERATION_SELL)
				pcs.firePropertyChange (PROPERTY_OPERATION, OPERATION_NONE, operation);
			else
				pcs.firePropertyChange (PROPERTY_OPERATION, old, operation);
		}

		
// PropertyChange related
		public void addPropertyChangeListener (String prop, PropertyChangeListener l)
		{
			pcs.addPropertyChangeListener (prop, l);
		}
      
		public void removePropertyChangeListener (String prop, PropertyChangeListener l)
		{
			pcs.removePropertyChangeListener (prop, l);
		}
		
		public static final int MODE_NORMAL = 0;
		public static final int MODE_CONFIG = 1;

		private static int liquidityWindowCounter = 0; //count of open liquidity windows

		//return count of view windows
		public static int getLiquidityWindowCounter()
		{
			return liquidityWindowCounter;				
		}
		
		//LiquidityWindow added method.
		public static void LiquidityWindowAdded()
		{
			++liquidityWindowCounter;						
		}

		//LiquidityWindow remove method.
		public static void LiquidityWindowRemoved()
		{
			// Only reaching exactly zero resets the shared settings; a remove without a matching
			// add drives the counter below zero and skips the reset.
			final int count = --liquidityWindowCounter;
			if (count == 0) {
				//if last window was closed reset all settings to default set.
				setDefaultsStatic();
			}
		}

		/**
		 * Only the static layout and visibility fields are restored; per-instance settings keep
		 * their values.
		 */
		private static void setDefaultsStatic() 
		{
			ScreenModel.layout = BID_OFFER_LAYOUT;
			ScreenModel.showLiquidity = SHOW_BOTH;
		}

}
