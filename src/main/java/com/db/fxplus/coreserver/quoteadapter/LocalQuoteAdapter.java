/*
 * Quote adapter that takes raw message bytes, parsed rate messages and quote sets, handles quote
 * cancellation per client or per routing server and pair, and stores and returns rate messages by
 * currency pair.
 */
package com.db.fxplus.coreserver.quoteadapter;

import com.db.fxplus.coreserver.QuoteAdapter;
import com.db.fxplus.pricing.quote.QuoteSet;

public interface LocalQuoteAdapter extends QuoteAdapter {

	
	public void processMessage(byte[] message) throws Exception;

	/**
	 * receivedFrom names the transport, such as the RECEIVED_FROM constants on RateMessage.
	 */
	public boolean processRateMessage(RateMessage rateMessage,
			String receivedFrom) throws Exception;

	public void processQuoteSet(QuoteSet quoteSet, int quoteStrategyIdentifier)
			throws Exception;

	public void cancelAllQuotes(String clientId);

	public void cancelQuote(String routingServerId, String ccyPair, boolean isSpotIndicative);

	public void setRateMessage(RateMessage rateMessage);

	public RateMessage getRateMessage(String ccyPair);

	/**
	 * Paired with RateMessage.getChangeType, whose constants name the change kinds.
	 */
	public int getChangeType(RateMessage rateMessage);

	public String getAdapterType();


}
