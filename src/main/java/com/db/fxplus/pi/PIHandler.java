package com.db.fxplus.pi;

import com.db.fxplus.coreserver.RemoteQuoteListener;
import com.db.fxplus.coreserver.productrequest.PIPR;
import com.db.fxplus.coreserver.trading.Trade;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperException;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperRemote;

/**
 * Generic interface for handling PI across different types of products.
 * 
 * This is the interface to the PIHandler that the RemoteQuoteListener
 * will call when it wants the PIHandler to send a PI
 * message or receive a PI message.
 */
public interface PIHandler extends CallWrapperRemote
{
	/**
	 * Every method declares CallWrapperException because the handler is a CallWrapperRemote and
	 * calls may cross the remoting layer. These two strings name the spot and forward handlers;
	 * they are matched as exact strings, so keep them unchanged.
	 */
	public static final String SPOT_PI_HANDLER = "SPOT_PI_HANDLER";
	public static final String FWD_PI_HANDLER = "FWD_PI_HANDLER";
	
	
	/**
	 * Sends a PI request for this PI handlers product
	 * @param prl The quote listener of the requesting application
	 * @param pi The PI product request
	 * @exception PIException 
	 */
	public void requestPI(RemoteQuoteListener prl, PIPR pi) throws PIException, CallWrapperException;

	/**
	 * The user (represented by the RemoteQuoteListener) has accepted the PI 
	 * @param prl The quote listener of the requesting application
	 * @param prSetId Stream Id of the PRSet
	 * @param trade The trade object that represents their acceptance
	 * @exception PIException 
	 */
	public void acceptPI(RemoteQuoteListener prl, String prSetId, Trade trade) throws PIException, CallWrapperException;

	/**
	 * The user has stopped looking at the PI
	 * @param prl The quote listener of the requesting application
	 * @param prSetId Stream Id of the PRSet for which to remove PI meter
	 * @exception PIException 
	 */
	public void cancelPI(RemoteQuoteListener prl, String prSetId) throws PIException, CallWrapperException;

	/**
	 * Heartbeat
	 * @param prl the quote listener of the caller
	 * @throws CallWrapperException
	 */
	public void heartbeat(RemoteQuoteListener prl) throws CallWrapperException;
}
