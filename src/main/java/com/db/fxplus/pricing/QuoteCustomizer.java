package com.db.fxplus.pricing;

import com.db.fxplus.coreserver.QuoteListener;
import com.db.fxplus.coreserver.productrequest.PRSet;
import com.db.fxplus.pricing.quote.QuoteSet;

/**
 * Quotes are customized only for streams registered through addStream, and removeStream ends that.
 * removePricer takes no argument and clears the single pricer that addPricer registered.
 */
public interface QuoteCustomizer
{
	/**
	 * Add a stream for this customizer, specified quotes on this stream will be customized 
	 * in some way and handed to the associated QuoteListener.
	 * @param quoteSet needed so that quotes can be derived from it and any customizations added to it
	 * @param streamId the stream id that will be put in the quotes and that the clients can check against
	 * to make sure they are still paying attention to that stream
	 * @param returnUndevelopedQuotes flag to determine if assisting quotes should be returned that have not been developed.
	 */
	void addStream(PRSet quoteSet, String streamId, boolean returnUndevelopedQuotes);
	

	/**
	 * Removes the stream identified with the given streamId
	 * @param streamId the stream id that was setup on addStream method
	 */
	void removeStream(String streamId);
	
	
	/**
	 * Process the quotes, performing customizations and send the quotes over the quote listener.
	 * @param qd the quotes to customize
	 * @param streamId quotes will only be customized for this stream
	 */
	void processQuote(QuoteSet qd, String streamId);
	

	/**
	 * Register a pricer object with the customizer.
	 * @param pricer The pricer object with methods for providing customization.
	 */
	void addPricer(Pricer pricer);


	/**
	 * Remove the pricer object from the customizer.
	 */
	void removePricer(); 

	
	/**
	 * Register a listener to receive notifications once quotes have been customized.
	 * @param ql The QuoteListener implementation.
	 */
	void addQuoteListener(QuoteListener ql);
	
	/**
	 * Removes a listener from the customizer, this listener will then no longer be sent customized quotes
	 * @param ql The listener to remove.
	 */
	void removeQuoteListener(QuoteListener ql);

	/**
	 * Registers StreamTerminationListener callbacks; remove each one again, as with the quote
	 * listeners.
	 */
	void addStreamTerminationListener(StreamTerminationListener listener);
	void removeStreamTerminationListener(StreamTerminationListener listener);
}
