package com.db.fxplus.tradingpower.core;

import com.db.fxplus.coreserver.trading.Trade;
import com.db.fxplus.orders.Order;
import com.db.fxplus.tradingpower.CreditStatus;
import com.db.fxplus.tradingpower.MarginStatus;
import com.db.fxplus.tradingpower.TradingPower;
import com.db.fxplus.tradingpower.TradingPowerException;

import java.util.Iterator;

import org.apache.avalon.framework.activity.Startable;

/** Public interface for the trading power module. */
public interface TradingPowerModule extends Startable {

	/**
	 * Gets the margin status for the specified client
	 * 
	 * If no limit scheme exists for the client, or if the client exists but is
	 * not margin risk type, an exception is thrown. This ensures that a null
	 * parameter is never returned.
	 */
	public MarginStatus getMarginStatus(String clientId)
			throws TradingPowerException;

	/**
	 * Gets the credit status for the specified client.
	 * 
	 * If no limit scheme exists for the client, or if the client exists but is
	 * not credit risk type, an exception is thrown. This ensures that a null
	 * parameter is never returned.
	 */
	public CreditStatus getCreditStatus(String clientId)
			throws TradingPowerException;

	/** Gets the trading power information for a client */
	public TradingPower getTradingPower(String clientId)
			throws TradingPowerException;

	/**
	 * Indicates whether a trade is within the clients limits, including possible
	 * limits
	 * 
	 * The details of the trade are supplied and a boolean is returned
	 * indicating the state of the trade. Trades are validated against limits AND
	 * possibles.
	 * 
	 * In addition domain, ccy-pair etc. Security is also checked against the
	 * system settings and the client's security authorisations.
	 * 
	 * This method does NOT effect the limits by providing a trade. It is simply
	 * a "flat limit check"
	 * 
	 * If it is decided by the bean that the trade is NOT within limits, then an
	 * exception is thrown by the TPM. Unless this exception is thrown, the bean
	 * will return true indicating that the trade is within limits.
	 */
	public boolean isTradeWithinLimits(Trade trade)
			throws TradingPowerException;

	/**
	 * Indicates whether an order is within the clients limits, including
	 * possible limits including order quantity
	 * 
	 * The details of the order are supplied and a boolean is returned
	 * indicating the state of the order. Orders are validated against limits
	 * AND possibles.
	 * 
	 * In addition, domain and security are also be checked against the system
	 * settings and the client's security authorisations.
	 * 
	 * This method does NOT effect the limits by providing an order. It is simply
	 * a "flat limit check"
	 * 
	 * If it is decided by the TPM that the trade is NOT within limits, then an
	 * exception is thrown. Unless this exception is thrown, the TPM will return
	 * true indicating that the order is within limits.
	 */
	public boolean isOrderWithinLimits(Order order)
			throws TradingPowerException;

	/**
	 * Forces a recalculation of the credit status.
	 * 
	 * Note that this will also reshape the client's TradingPower element !
	 * 
	 * Will propagate a publication if appropriate.
	 * 
	 * Will throw an ex if the client does not have a valid scheme, or if they
	 * are a margin client.
	 * 
	 * If the client's status has not changed, then no new credit status object
	 * will be created, and the old object will simply be returned. If the new
	 * status is different to the old status, then a new object will be created,
	 * a publication will be propagated, and the new object will be returned.
	 */
	public CreditStatus recalculateCreditStatus(String clientId)
			throws TradingPowerException;

	/**
	 * Forces a recalculation of the margin status, and for ALL tiers.
	 * 
	 * Note that this will also reshape the client's TradingPower element !
	 * 
	 * Will propagate a publication if appropriate.
	 * 
	 * Will throw an ex if the client does not have a valid scheme, or if they
	 * are a credit client.
	 * 
	 * If the client's status has not changed, then no new margin status object
	 * will be created, and the old object will simply be returned. If the new
	 * status is different to the old status, then a new object will be created,
	 * a publication will be propagated, and the new object will be returned.
	 */
	public MarginStatus recalculateMarginStatus(String clientId)
			throws TradingPowerException;

	/**
	 * Forces a recalculation of TradingPower.
	 * 
	 * Note that this can also affect the credit/margin status objects.
	 * 
	 * Will propagate a publication if appropriate.
	 * 
	 * If the client's status has not changed, then no new TradingPower object
	 * will be created, and the old object will simply be returned. If the new
	 * status is different to the old status, then a new object will be created,
	 * a publication will be propagated, and the new object will be returned.
	 */
	public TradingPower recalculateTradingPower(String clientId)
			throws TradingPowerException;

	/**
	 * Issues a signal to the TPM to start streaming pub/sub streams for the
	 * specified client.
	 * 
	 * As part of this process, the TPM will recalculate the current value of
	 * TradingPower, MarginStatus and CreditStatus (whichever relevant), and post
	 * these messages out over JMS.
	 * 
	 * If the client does not have a scheme set up, or if they are SIMPLE and not
	 * MARGIN/CREDIT then an exception is thrown.
	 * 
	 * NOTE THAT THE RESULTANT PUBLICATION CAN TAKE A NON-TRIVIAL AMOUNT OF TIME
	 * TO COMPLETE.
	 * 
	 * If the stream is already running (as indicated in the client's streaming
	 * flag) then no new publications will be generated.
	 */
	public void startStream(String clientId) throws TradingPowerException;

	/**
	 * Issues a signal to the TPM to stop streaming pub/sub streams for the
	 * specified client.
	 * 
	 * If the client does not have a scheme set up, or if they are SIMPLE and not
	 * MARGIN/CREDIT then an exception is thrown.
	 * 
	 * Will only take affect if the client's streaming flag is set to ON.
	 */
	public void stopStream(String clientId) throws TradingPowerException;

	/**
	 * Returns true if the client's streaming flag is set to ON.
	 * 
	 * If the client does not have a scheme set up, or if they are SIMPLE and not
	 * MARGIN/CREDIT then an exception is thrown.
	 */
	public boolean isStreaming(String clientId) throws TradingPowerException;

	/**
	 * Simple check as to whether a client exists in the TPM DB
	 */
	public boolean isClientExist(String clientId);

	/**
	 * The list of all clients that have entries in TPM_CLIENT_LIMIT_SCHEME
	 */
	public Iterator getClientList();

	/**
	 * The system domicile currency code
	 */
	public String getSysDomcileCcy();

	/**
	 * A DANGEROUS method
	 * 
	 * Removes all entries from TPM_CREDIT_STATUS_TIER,
	 * TPM_CREDIT_STATUS_TENOR, TPM_CLIENT_MARGIN_STATUS,
	 * TPM_TRADING_POWER_ELEMENT, TPM_TRADING_POWER
	 * 
	 * This method is mainly for testing/dev purposes, is not published to the
	 * external interface, and should NEVER be run past dev.
	 */
	public void purgeAll() throws TradingPowerException;

	/** returns true when the TradingPowerModule is running */
	public boolean isRunning();

}
