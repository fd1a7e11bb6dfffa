/*
 * Builds subscribers bound to a filter id, currency pairs and a first listener, and can send a
 * local cancel-all, with a reason, to every subscriber.
 */
package com.db.fxplus.comms.nirvana.quote;

import com.db.fxplus.coreserver.QuoteListener;
import com.db.tradingplus.common.comms.CommsException;

public interface QuoteSetSubscriberFactory {
	
  public  QuoteSetSubscriber createQuoteSetSubscriber(String filterId, String[] ccyPair, QuoteListener quoteListener) throws CommsException;

  public void sendLocalCancelAllQuotesToAllSubscribers(String reason);
}
