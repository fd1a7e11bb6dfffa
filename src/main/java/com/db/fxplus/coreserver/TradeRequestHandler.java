/*
 * Takes every kind of trade request through overloaded submitRequest methods, each returning a
 * result object. It also updates pending trades after booking or by hand. The interface extends
 * RemoteTradeRequester and Avalon Startable, so it has a start and stop lifecycle.
 */
package com.db.fxplus.coreserver;

import com.db.fxplus.coreserver.trading.AggregateTradeResult;
import com.db.fxplus.coreserver.trading.AggregationRequest;
import com.db.fxplus.coreserver.trading.BookingException;
import com.db.fxplus.coreserver.trading.CancellationRequest;
import com.db.fxplus.coreserver.trading.ManualTradeRequest;
import com.db.fxplus.coreserver.trading.ModificationRequest;
import com.db.fxplus.coreserver.trading.ModificationTradeResult;
import com.db.fxplus.coreserver.trading.Trade;
import com.db.fxplus.coreserver.trading.TradeRequest;
import com.db.fxplus.coreserver.trading.TradeResult;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.trading.tradereceiver.RemoteTradeRequester;
import com.db.fxplus.transaction.Transaction;

import org.apache.avalon.framework.activity.Startable;

public interface TradeRequestHandler extends RemoteTradeRequester, Startable {
  /**
   * Java picks among the submitRequest overloads at compile time, from the declared type of the
   * argument. The variable's static type therefore decides which path runs, not the runtime class
   * of the object.
   */
  public TradeResult submitRequest(TradeRequest tradeRequest);
  
  public TradeResult submitRequest(ManualTradeRequest tradeRequest);

  /**
   * The fullCancel flag is the only difference from the single-argument manual overload.
   */
  public TradeResult submitRequest(ManualTradeRequest tradeRequest, boolean fullCancel);
  
  public TradeResult submitRequest(CancellationRequest cancellationRequest);

  /**
   * Modification and aggregation requests get result types of their own instead of TradeResult.
   */
  public ModificationTradeResult submitRequest(ModificationRequest tradeRequest);

	public AggregateTradeResult submitRequest(AggregationRequest aggregationRequest);

	/**
	 * This method can fail with BookingException, while the manual variant below it throws
	 * EntityException.
	 */
	public void updatePendingTrades(TradeResult tradeResult, String oldPendingTradeId, String transactionId) throws BookingException;
	
	/**
	 * The action is a single char code, and the update runs under the given Transaction.
	 */
	public void manualUpdatePendingTrades(Trade trade, char action, Transaction transaction) throws EntityException;
}
