package com.db.fxplus.trading.tradereceiver;

import com.db.fxit.fxplusimpl.coreserver.clientmanagement.ClientPair;
import com.db.fxplus.coreserver.trading.CancellationRequest;
import com.db.fxplus.coreserver.trading.ManualTradeRequest;
import com.db.fxplus.coreserver.trading.ModificationRequest;
import com.db.fxplus.coreserver.trading.ModificationTradeResult;
import com.db.fxplus.coreserver.trading.TradeFilter;
import com.db.fxplus.coreserver.trading.TradeRequest;
import com.db.fxplus.coreserver.trading.TradeResult;
import com.db.fxplus.coreserver.trading.TradeSortBy;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entitylite.TradeLite;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperException;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperRemote;

import java.io.Serializable;
import java.util.Vector;

/**
 * Also Serializable; its only field, TRADE_REQUESTER, is static and so not serialized. The
 * _secure_submitRequest overloads are chosen by the argument's compile-time type, so a bare null
 * argument is ambiguous and needs a cast.
 */
public interface RemoteTradeRequester extends CallWrapperRemote, Serializable
{
	public static final String TRADE_REQUESTER = "TradeRequester";
	
	/** Returns a <code>TradeResult</code> object whose tradeId (i.e. the parent
	 * tradeId) matches the one passed. Note that this method differs from
	 * <code>getTrade(tradeId)</code> in that this assumes the input tradeId
	 * passed in is a parent trade, and will not search for the tradeId amongst
	 * its allocations.
	 * @param tradeId The parent tradeId of the required Trade
	 * @return A <code>TradeResult</code> object whose parent tradeId matches the one
	 * passed in
	 */
	public TradeResult getParentTrade(String tradeId) throws CallWrapperException, EntityException;
							
	/** Returns a <code>TradeResult</code> object whose tradeId matches the one passed.
	 * Note that this method first looks for the passed tradeId amongst parent
	 * tradeIds, then amongst allocation tradeIds.
	 * @param tradeId The tradeId of the required Trade
	 * @return A <code>TradeResult</code> object whose tradeId matches the one passed
	 * in
	 */
	public TradeResult getTrade(String tradeId) throws CallWrapperException, EntityException;

	/**
	 * Submits a trade request
	 */
	public TradeResult _secure_submitRequest(TradeRequest request) throws CallWrapperException;

	/**
	 * Submits a trade request in serialized form
	 */
	public byte[] _secure_submitRequest(byte[] request)	throws CallWrapperException;

	/**
	 * Submits a cancellation trade request
	 */
	public TradeResult _secure_submitRequest(CancellationRequest request) throws CallWrapperException;

	/**
	 * Submits a modification trade request
	 */
	public ModificationTradeResult _secure_submitRequest(ModificationRequest request) throws CallWrapperException;
	/**
	 * Submits a manual trade request
	 */
	public TradeResult _secure_submitRequest(ManualTradeRequest request) throws CallWrapperException;
	
	/**
	 * userId and onBehalfOfID are both Strings, so swapping them compiles without error.
	 */
	public TradeLite[] getBlotterTradesOnBehalf(String userId, String onBehalfOfID, TradeFilter filter, TradeSortBy sort)
				throws CallWrapperException, EntityException;
				
	/**
	 * Returns a list of <code>TradeLite</code> objects which match the
	 * filtering criteria passed in. If there are no such trades, an empty array 
	 * will be returned. Note that there are no guarantees as to the order of
	 * the Trades returned.
	 * @param filter Filtering criteria
	 */
	public TradeLite[] getBlotterTrades(String sessionId,
										TradeFilter filter, 
										TradeSortBy sort) throws CallWrapperException, EntityException;
										
	/**
	 * Returns <code>Vectors</code> identifying the current trading routings.
	 */
	public Vector getTradeRoutings() throws CallWrapperException;

	public Vector getRoutings(String[] aryRoutingIds) throws CallWrapperException;

	/**
	 * Raw Vector in and out; element types are not checked at compile time.
	 */
	public Vector updateRoutings(Vector routings) throws CallWrapperException;
	
	public Vector getRiskSettlementSchedule() throws CallWrapperException;

	public void updateRiskSettlementSchedule(Vector vecSchedule) throws CallWrapperException;

	/**
	 * Returns nothing, so the caller learns of failure only through a thrown CallWrapperException.
	 */
	public void _oneway_updateAffirmationStatus(String tradeId, String newStatus, String reason) throws CallWrapperException;

	public ClientPair[] getClientList() throws EntityException, CallWrapperException;

	/**
	 * Product comes before pair here, the reverse of the pair-first order elsewhere; both are
	 * Strings, so a swap compiles.
	 */
	public Vector getClientsAllowToTradeProduct(String product,String pair) throws EntityException, CallWrapperException;	
}
