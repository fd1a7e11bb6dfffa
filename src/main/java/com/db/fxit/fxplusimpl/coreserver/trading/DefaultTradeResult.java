package com.db.fxit.fxplusimpl.coreserver.trading;

import com.db.fxplus.coreserver.trading.BookingException;
import com.db.fxplus.coreserver.trading.TradeResult;
import com.db.fxplus.entitylite.TradeLite;

/**
 * This is the outcome of one trade request: either a booked trade or a BookingException.
 * Force-booking results may carry both.
 */
public class DefaultTradeResult implements TradeResult
{
	private static final long serialVersionUID = 1L;

	/** Holds onto the Response id from the Request.
	  */
	private String requestRef;

	/** Holds a boolean indicating whether the requested trade was booked.
	  */
	private boolean isTradeBooked;

	/** Holds the booked trade, if a trade is booked.
	  */
	private TradeLite trade;

	/** Holds a reference to any BookingException thrown.
	  *
	  */
	private BookingException bookingException;

	/** Set for an exceptional force booking.
	  */
	private boolean wasExceptionalForceBooking = false;
	
	/** SSP net flag
	 * 
	 */
	private boolean ssp;
	/** SSP net legs
	 * 
	 */
	private TradeResult[] sspLegs;

	/** Constructor for a DefaultTradeResult for a normal transaction
	  * <code>requestRefIn</code> is a String containing the id associated with the request.
	  * <code>tradeIn</code> is the booked trade
	  */
	public DefaultTradeResult(String requestRefIn, TradeLite tradeIn)
	{
		this.requestRef = requestRefIn;
		// The trade counts as booked even if tradeIn is null.
		this.isTradeBooked = true;
		this.trade = tradeIn;
		this.bookingException = null;
	}//end-DefaultTradeResult-constructor

	/** Constructor for a DefaultTradeResult for an unsuccessful transaction
	  * <code>requestRefIn</code> is a String containing the id associated with the request.;
	  * <code>exceptionIn</code> is a BookingException containing the reason why the trade was not booked.
	  */
	public DefaultTradeResult(String requestRefIn, BookingException exceptionIn)
	{
		this.requestRef = requestRefIn;
		this.isTradeBooked = false;
		this.trade = null;
		this.bookingException = exceptionIn;
	}//end-DefaultTradeResult-constructor

	/** Constructor for exceptional Force Booking
	 */
	public DefaultTradeResult(TradeResult originalTrade, boolean wasTradeExceptionalForceBooking, BookingException specialBookingException)
	{
		// ssp and sspLegs are not copied from the original result and stay at their defaults.
		this.requestRef = originalTrade.getRequestRef();
		this.isTradeBooked = originalTrade.isTradeBooked();
		this.trade = originalTrade.getTrade();

		// When the flag is false, bookingException is taken from the original result.
		if (wasTradeExceptionalForceBooking)
		{
			this.wasExceptionalForceBooking = true;
			this.bookingException = specialBookingException;
		}
		else
		{
			this.bookingException = originalTrade.getBookingException();
		}
	}//end-DefaultTradeResult-constructor

	/** Returns a String specifying the requestRef of the tradeRequest which
	  * created this result.
	  * @return A String containing the requestRef of the tradeRequest which created this result
	  */
	public String getRequestRef()
	{
		return this.requestRef;
	}//end-getRequestRef

	/** Returns true if this DefaultTradeResult corresponds to a booked trade;
	  * false otherwise.
	  * @return true if this TradeResult corresponds to a booked trade;
          *          false otherwise
	  */
	public boolean isTradeBooked()
	{
		return this.isTradeBooked;
	}//end-isTradeBooked

	public TradeLite getTrade()
	{
		return this.trade;
	}//end-getTrade

	/** Returns the booking exception, if any; null otherwise.
	  * It is the callers responsibility to check this result for null.
	  */
	public BookingException getBookingException()
	{
		return this.bookingException;
	}//end-getBookingException

	/** If a trade is exceptionally force booked, a booking exception indicating why the trade was not
	  * successful is stored on TradeResult, and this flag is set.
	  * @return a boolean indicating whether this TradeResult represents an exceptional
	  *  force booking
	  */
	public boolean wasExceptionalForceBooking()
	{
		return wasExceptionalForceBooking;
	}//end wasExceptionalForceBooking

	/**
	 * SSP net booking flag
	 */
	public boolean isSsp()
	{
		return ssp;
	}
	
	/**
	 * Set SSP net booking flag
	 */
	public void setSsp(boolean ssp)
	{
		this.ssp=ssp;
	}
	
	public TradeResult[] getSspLegs()
	{
		return sspLegs;
	}
	
	public void setSspLegs(TradeResult[] sspLegs)
	{
		this.sspLegs=sspLegs;
	}
	
	public String toString()
	{
		String returnString = null;

		if (this.isTradeBooked)
		{
			returnString = (new StringBuffer()).append("[DefaultTradeResult(RequestRef=")
				.append(this.requestRef)
				.append(", Trade=")
				.append(this.trade)
				.append(")]")
				.toString();
		}
		else
		{
			// An unbooked result must carry a bookingException. Otherwise this throws
			// NullPointerException, which can happen with the force-booking constructor.
			returnString = this.bookingException.toString();
		}

		return returnString;
	}//end-toString
}//end-DefaultTradeResult
