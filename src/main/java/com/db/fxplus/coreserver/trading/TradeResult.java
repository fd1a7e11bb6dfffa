package com.db.fxplus.coreserver.trading;

import com.db.fxplus.entitylite.TradeLite;

import java.io.Serializable;

/**
 * An interface for 'results' (i.e. trades and exceptions) which the server
 * hands back to clients.
 * 
 */
public interface TradeResult extends Serializable{
  String getRequestRef();

  boolean isTradeBooked();

  /**
   * Get the trade
   * @return the trade looking in from the server
   */
  TradeLite getTrade();
  
  BookingException getBookingException();
  
  boolean wasExceptionalForceBooking();

public boolean isSsp();

public void setSsp(boolean inst);

public TradeResult[] getSspLegs();

public void setSspLegs(TradeResult[] sspLegTradeResults);

}
