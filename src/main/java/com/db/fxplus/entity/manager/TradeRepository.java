/*
 * Gives access to trades that are past the pending stage. It covers creation, state changes such
 * as cancelled, modified, booked or failed, aggregation, and the per-client queries used for
 * blotters and outstanding positions. Many state-changing methods come in two forms, one of which
 * adds a Transaction parameter so the change can join a wider unit of work. Because it extends
 * EntityManager, lookup, invalidation and listener registration come with it.
 */
package com.db.fxplus.entity.manager;

import com.db.fxit.fxplusimpl.mis.MISTradeDetailsData;
import com.db.fxplus.coreserver.trading.AggregationRequest;
import com.db.fxplus.coreserver.trading.BookingException;
import com.db.fxplus.coreserver.trading.Trade;
import com.db.fxplus.coreserver.trading.TradeFilter;
import com.db.fxplus.coreserver.trading.TradeResult;
import com.db.fxplus.coreserver.trading.TradeSortBy;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entitylite.TradeLite;
import com.db.fxplus.transaction.Transaction;

import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * This interface allows access to Trade entities.  This is distinct from the PendingTradeRepository
 * which provides access to unconfirmed trades. A Trade may be in any state, except PENDING or UNCONFIRMED,
 * i.e. VALUE_DATED, VALUED, FAILED or UNCONFIRMED_DEFER.
 */

public interface TradeRepository extends EntityManager {
    public void updateCancelled( String tradeId, String hint, Transaction tran, String userId) throws EntityException ;
    public void updateModified(String tradeId, String hint, Transaction tran, String userId) throws EntityException ;
    public void updateParentChildLinks(String tradeId, String state, String seqNum, Transaction tran, String userId) throws EntityException;
    /**
     * Takes the target table name as a string and the state as a single char. Unlike the other
     * updates, it declares no checked exception.
     */
    public void updateTradeState(String tradeId, char state, String table);

    /**
     * The book and fail methods take a tradeId and a second id. The two overloads below add a
     * Transaction.
     */
    public void bookUnconfirmedTrade(String tradeId, String id, String userId) throws EntityException ;
    public void failUnconfirmedTrade(String tradeId, String id, String userId) throws EntityException ;
    public void bookUnconfirmedTrade(String tradeId, String id, Transaction tran, String userId) throws EntityException ;
    public void failUnconfirmedTrade(String tradeId, String id, Transaction tran, String userId) throws EntityException ;
    public void createManualTrade(String tradeId, char key, Transaction tran) throws EntityException ;
    public void failTrade(Trade trade, Transaction tran) throws EntityException;
    /**
     * Returns an array of Vectors and can throw BookingException as well as EntityException.
     */
    public Vector[] getAggregateTrades(AggregationRequest aggregationRequest, Transaction tran) throws EntityException, BookingException;
    public Vector getTradesByState(char state) throws EntityException ;
    public Vector getTradesByState(char state, Transaction tran) throws EntityException;
    public List getOutstandingTradesByClient(String params) throws EntityException;
    public List getOutstandingTradesByClient(Transaction tran, String params) throws EntityException;
    public List getOutstandingTradesAndPositionsByClient(String clientId, Date pnlTime) throws EntityException;
    /**
     * Returns lightweight TradeLite rows. Besides the client and currency pair, it takes filter,
     * sort and maxTrades arguments, plus an isReporting flag passed as a String.
     */
    public TradeLite[] getBlotterTrades(String clientId, String currencyPair, String isReporting, TradeFilter filter, TradeSortBy sortBy, int maxTrades) throws EntityException;
    public TradeResult getAncestorTrade(String tradeId) throws EntityException;

    public void updateAffirmationStatus(String tradeId, byte status) throws EntityException;

    public void updateClientBookTradeTime(String id, int time) throws EntityException;

    public void insertMISTradeDetails(MISTradeDetailsData aMisTradeDetailsData) throws EntityException;

    public String getNextTradeId( Transaction tran ) throws EntityException;
	public void create( Trade trade, Transaction tran, String userId ) throws EntityException ;
}
