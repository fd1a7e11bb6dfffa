/*
 * Queries blotter trades and, as an EntityListener, also receives entity events.
 */
package com.db.fxplus.coreserver;

import com.db.fxplus.coreserver.trading.TradeFilter;
import com.db.fxplus.coreserver.trading.TradeSortBy;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.event.EntityListener;
import com.db.fxplus.entitylite.TradeLite;

public interface TradeBlotter extends EntityListener{
  
  /**
   * The viewType values are defined in TradeBlotterType. The method may throw EntityException or
   * any other Exception.
   */
  public TradeLite[] getBlotterTrades(String clientId, String userId, String viewType, TradeFilter tradeFilter, TradeSortBy tradeSortBy) throws EntityException, Exception;  
  
}
