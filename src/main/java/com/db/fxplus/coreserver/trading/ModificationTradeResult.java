/*
 * Serializable outcome of a trade modification: the new and the cancelled trade as TradeLite, a
 * booked flag, the request reference and any BookingException.
 */
package com.db.fxplus.coreserver.trading;

import com.db.fxplus.entitylite.TradeLite;

import java.io.Serializable;

/**
 * The result of a Trade modification
 */

public interface ModificationTradeResult extends Serializable {

    public String getRequestRef();
    public boolean isTradeBooked();
    
    public TradeLite getNewTrade();
    public TradeLite getCancelledTrade();
    public BookingException getBookingException();
    
}
