/*
 * Carries the outcome of booking a modification, which pairs the trade that was cancelled with the
 * trade that replaced it. The success constructor marks it booked and holds both trades. The
 * failure constructor marks it unbooked, nulls both trades and holds the BookingException instead.
 */
package com.db.fxit.fxplusimpl.coreserver.trading;

import com.db.fxplus.coreserver.trading.BookingException;
import com.db.fxplus.coreserver.trading.ModificationTradeResult;
import com.db.fxplus.entitylite.TradeLite;

/**
 *  DefaultModificationTradeResult implementation<br>
 *
 *
 */
public class DefaultModificationTradeResult implements ModificationTradeResult
{
    private static final long serialVersionUID = 1L;
	private String requestRef;
    /**
     * Fixed by the constructor: true when built with the two trades, false when built with an
     * exception.
     */
    private boolean isTradeBooked;
    private TradeLite cancelledTrade;
    private TradeLite newTrade;
    private BookingException bookingException;

    public DefaultModificationTradeResult(String requestRef, TradeLite cancelledTrade, TradeLite newTrade)
    {
        this.requestRef = requestRef;
        this.isTradeBooked =  true;
        this.cancelledTrade = cancelledTrade;
        this.newTrade = newTrade;
        this.bookingException = null;
    }

    public DefaultModificationTradeResult(String requestRef, BookingException bookingException)
    {
        this.requestRef = requestRef;
        this.isTradeBooked =  false;
        this.cancelledTrade = null;       
        this.newTrade = null;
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

    public TradeLite getNewTrade()
    {
        return newTrade;
    }
    
    public TradeLite getCancelledTrade()
    {
        return cancelledTrade;
    }

    public BookingException getBookingException()
    {
        return bookingException;
    }
    
    public String toString()
    {
        String toStr = null;
        Object obj = null;
        
        // A booked result prints the request reference and both trades; an unbooked one prints
        // only the exception's text, without the request reference.
        if(isTradeBooked)
            toStr = "[DefaultModificationTradeResult(RequestRef=" + requestRef + ", NewTrade=" + newTrade + ", CancelledTrade=" + cancelledTrade + ")]";
        else
            toStr = bookingException.toString();
        
        return(toStr);
    }

}
