/*
 * Stores trades that are still pending or unconfirmed. create adds a trade,
 * updatePendingUnconfirmed and updatePendingFailed change its state, and deletePending removes it.
 * The getters list these trades as a Vector, or as a Set from getPendingB2BTrades.
 */
package com.db.fxplus.entity.manager;

import com.db.fxplus.coreserver.trading.Trade;
import com.db.fxplus.coreserver.trading.TradeResult;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.transaction.Transaction;

import java.util.Set;
import java.util.Vector;

public interface PendingTradeRepository extends EntityManager {
	public void updatePendingUnconfirmed(Trade trade, Transaction tran, String userId) throws EntityException ;
	public void updatePendingFailed(String tradeId, Transaction tran, String userId) throws EntityException;
	public void deletePending(String tradeId, Transaction tran, String userId) throws EntityException;
	public Set getPendingB2BTrades() throws EntityException ;
	public Vector getPendingTrades() throws EntityException ;
	public Vector getPendingTrades( Transaction tran ) throws EntityException ;
	/**
	 * getTrade is the only read here that declares no checked exception.
	 */
	public Trade getTrade(String tradeId) ;
	public TradeResult getAncestorTrade(String orderId) throws EntityException;
    public String getNextTradeId( Transaction tran ) throws EntityException;
	public void create( Trade trade, Transaction tran, String userId ) throws EntityException ;
}
