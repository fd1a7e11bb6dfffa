package com.db.fxplus.pi;

import com.db.fxplus.coreserver.RemoteQuoteListener;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperException;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperRemote;

/**
 * Interface that price intervention clients connect to
 * to get the stream of PI messages and to register for price requests.
 */
public interface PriceInterventionService extends CallWrapperRemote
{
	/**
	 * JMS Channel property key containing currency pair name
	 */
	public static final String SELECTOR_KEY_CCYPAIR = "ccypair";
	/**
	 * JMS Channel property key containing the product request stream id 
	 */
	public static final String SELECTOR_KEY_PR_STREAM_ID = "stream_id";
	/**
	 * JMS Channel property key containing state of the PI 
	 */
	public static final String SELECTOR_KEY_STATE = "state";
	/**
	 * State values carried in the state property. SELECTOR_VALUE_STATE_NEW marks a PI not yet
	 * picked up. JMS selectors compare these strings exactly and by case, so changing a value
	 * stops matching for any subscriber that still selects on the old one.
	 */
	public static final String SELECTOR_VALUE_STATE_NEW = "new";
	/**
	 * State value marking a PI that has been picked up
	 */
	public static final String SELECTOR_VALUE_STATE_PICKED_UP = "pickedup";
	/**
	 * Message marking the related PI as cancelled.
	 */
	public static final String MESSAGE_CANCELLED = "cancelled";
	
	/**
	 * The name the PriceInterventionService is bound to.
	 */
	public static final String PRICE_INTERVENTION_SERVICE_BIND_NAME = "PriceInterventionService";
	
	/**
	 * Prefix for qualifier for both JMS interception listener queue and RemoteQuoteListener for PI
	 */
	public static final String LOCAL_PRICE_INTERVENTION_QS_PREFIX = "PIClient";

	/**
	 * Registers or deregisters for price interventions on the given products
	 * @param products the products to receive PIs for 
	 * @param register whether to register
	 */
	public void registerForPriceRequests(String[] products, boolean register) throws CallWrapperException;
	
	/**
	 * Gets the quote listener that was setup to start receiving quotes
	 * 
	 */
	public RemoteQuoteListener pickup(String streamId, boolean cancel) throws CallWrapperException;

	/**
	 * Gets the array of all products known to be in the PI set
	 * @return all currency pairs in the PI set
	 * @throws CallWrapperException
	 */
	public String[] getAllCcyPairs() throws CallWrapperException;
}
