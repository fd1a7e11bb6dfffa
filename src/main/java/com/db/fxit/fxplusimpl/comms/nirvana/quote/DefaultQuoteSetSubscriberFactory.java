/*
 * Builds quote set subscribers and sends cancel-all notices to them. Each subscriber gets two
 * property tables: the caller's, used for quotes, and a copy pointed at the update channel factory
 * and a channel named after the quote channel plus "updates". When the session reports a
 * disconnect, each subscriber returned by getSubscribers is told to cancel all its quotes.
 */
package com.db.fxit.fxplusimpl.comms.nirvana.quote;

import com.db.fxplus.comms.nirvana.quote.QuoteSetSubscriber;
import com.db.fxplus.comms.nirvana.quote.QuoteSetSubscriberFactory;
import com.db.fxplus.coreserver.QuoteListener;
import com.db.tradingplus.common.comms.CommsException;
import com.db.tradingplus.common.comms.nirvana.ChannelFactory;
import com.db.tradingplus.common.comms.nirvana.DefaultSubscriberFactory;
import com.zalvavio.nirvana.client.nSession;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Creates quote set subscribers for a given list of currencies.
 * <p>
 * Quotes are received through the client channel factory, updates through
 * the update channel factory on the channel name suffixed with "updates".
 */
public class DefaultQuoteSetSubscriberFactory extends DefaultSubscriberFactory
		implements QuoteSetSubscriberFactory {
    /**
     * This channel factory is put into the update property copy; the quote side keeps the factory
     * given to the superclass.
     */
    private ChannelFactory updateChannelFactory;
    
	public DefaultQuoteSetSubscriberFactory(final ChannelFactory clientChannelFactory,final ChannelFactory updateChannelFactory) throws CommsException {
		super(clientChannelFactory);
		this.updateChannelFactory = updateChannelFactory;
	}

	public QuoteSetSubscriber createQuoteSetSubscriber(
	        final String channelName,
			final String[] list,
			final QuoteListener quoteListener
			) throws CommsException {
		QuoteSetSubscriber quoteSetSubscriber = null;
		// Runtime failures from getSubscriber, such as a failed cast, come back as CommsException,
		// so callers only handle one checked type.
		try {
			quoteSetSubscriber = (QuoteSetSubscriber) this.getSubscriber(
					channelName, list, quoteListener);
		} catch (RuntimeException npe) {
			throw new CommsException(
					"Could not create QuoteSetSubscriber " + npe.toString(), npe);
		}
		return quoteSetSubscriber;
	}

	protected Object createNirvanaSubscriber(
	        final Hashtable subscriberProperties, 
	        final Object selectors,
		    final Object quoteListener) throws CommsException {
	    // Hashtable.clone gives a separate table, so the puts below leave the quote subscriber's
	    // properties untouched; for channel "quotes" the update channel becomes "quotesupdates".
	    Hashtable updateProperties = (Hashtable) subscriberProperties.clone();
	    updateProperties.put("NIRVANA_CHANNEL_FACTORY",updateChannelFactory);
	    String updChan =  (String)updateProperties.get("NIRVANA_CHANNEL_NAME");
	    updChan+="updates";
	    updateProperties.put("NIRVANA_CHANNEL_NAME",updChan);
	    return new DefaultQuoteSetSubscriber(subscriberProperties,updateProperties,(QuoteListener) quoteListener);
    }
    @Override
    public void disconnected(nSession aSession) {
        sendLocalCancelAllQuotesToAllSubscribers("QuoteSetSubscriber Channel Factory Disconnection Report");
    }
    /* sends a all quotes cancel to all Representation lissteners
     * listening for quotes from this source
     */
    public synchronized void sendLocalCancelAllQuotesToAllSubscribers(String aReason) {
        Enumeration subs = getSubscribers().elements();

        while (subs.hasMoreElements()) {
            DefaultQuoteSetSubscriber _sub = null;
            // Each subscriber is handled in its own try, so one failing listener does not stop
            // cancel-all reaching the rest; an entry that is not a DefaultQuoteSetSubscriber fails
            // the cast and is only logged.
            try {
                _sub = (DefaultQuoteSetSubscriber) subs.nextElement();
                _sub.sendCancelAllQuotes(aReason);
            } catch (Throwable e) {
                log.warn("Error sending cancell all to subscriber " +
                         ((_sub != null) ? _sub.toString() : "null"), e);
            }
        }
    }
}
