/*
 * Serializable aggregation booking outcome: request reference, booked flag, untyped Vectors of
 * aggregate, cancelled and cancelling trades, and any BookingException.
 */
package com.db.fxplus.coreserver.trading;

import java.io.Serializable;
import java.util.Vector;

public interface AggregateTradeResult extends Serializable {
    public String getRequestRef();
    public boolean isTradeBooked();
    
    public Vector getAggregateTrades();
    public Vector getCancelledTrades();
    public Vector getCancellingTrades();
    public BookingException getBookingException();
}
