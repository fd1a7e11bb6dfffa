/*
 * Carries the outcome of an aggregation booking, in one of two shapes chosen by the constructor.
 * The success constructor marks the result booked and holds three Vectors of trades with no
 * exception. The failure constructor marks it unbooked, leaves all three Vectors null and holds
 * the BookingException instead. isTradeBooked tells which side holds values, and the other side is
 * null.
 */
package com.db.fxit.fxplusimpl.coreserver.trading;

import com.db.fxplus.coreserver.trading.AggregateTradeResult;
import com.db.fxplus.coreserver.trading.BookingException;

import java.util.Vector;

/**
 *  DefaultAggregateTradeResult implementation<br>
 *
 *
 */
public class DefaultAggregateTradeResult implements AggregateTradeResult
{
    private static final long serialVersionUID = 1L;
	private String requestRef;
    /**
     * Set only by the constructors; toString uses it to choose between listing the trade Vectors
     * and printing the exception.
     */
    private boolean isTradeBooked;
    private Vector aggregateTrades;
    private Vector cancelledTrades;
    private Vector cancellingTrades;
    private BookingException bookingException;

    /**
     * The Vectors are kept by reference, not copied, so later changes made by the caller or
     * through a getter show through this result.
     */
    public DefaultAggregateTradeResult(String requestRef, Vector aggregateTrades, Vector cancelledTrades, Vector cancellingTrades)
    {
        this.requestRef = requestRef;
        this.isTradeBooked =  true;
        this.aggregateTrades = aggregateTrades;
        this.cancelledTrades = cancelledTrades;
        this.cancellingTrades = cancellingTrades;
        this.bookingException = null;
    }

    public DefaultAggregateTradeResult(String requestRef, BookingException bookingException)
    {
        this.requestRef = requestRef;
        this.isTradeBooked =  false;
        this.aggregateTrades = null;
        this.cancelledTrades = null;
        this.cancellingTrades = null;       
        this.bookingException = bookingException;
    }

    public String getRequestRef()
    {
        return requestRef;
    }

    public boolean isTradeBooked()
    {
        return isTradeBooked;
    }

    public Vector getAggregateTrades()
    {
        return aggregateTrades;
    }

    public Vector getCancelledTrades()
    {
        return cancelledTrades;
    }

    public Vector getCancellingTrades()
    {
        return cancellingTrades;
    }

    public BookingException getBookingException()
    {
        return bookingException;
    }
    
    public String toString()
    {
        String toStr = null;
        Object obj = null;
        
        // A booked result prints the request reference and all three Vectors; an unbooked one
        // prints only the exception's text, without the request reference.
        if(isTradeBooked)
            toStr = "[DefaultAggregateTradeResult(RequestRef=" + requestRef + ", aggregateTrades=" + aggregateTrades + ", cancelledTrades=" + cancelledTrades + ", cancellingTrades=" + cancellingTrades + ")]";
        else
            toStr = bookingException.toString();
        
        return(toStr);
    }

}
