package com.db.fxit.fxplusimpl.comms.nirvana.quote;

import com.db.fxplus.comms.nirvana.quote.QuoteSetSubscriber;
import com.db.fxplus.coreserver.QuoteListener;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.comms.CommsException;
import com.db.tradingplus.common.comms.nirvana.DefaultTopicSubscriber;
import com.db.tradingplus.common.comms.nirvana.TopicSubscriber;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.zalvavio.nirvana.client.nEventProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Routes quote messages from one channel to one DefaultFilteredQuoteSetSubscriber per ccy or rfs
 * key. A helper is created on the first message for its key and then kept in helpers.
 */
public class DefaultQuoteSetSubscriber extends NirvanaQuoteListenerAdapter implements
		QuoteSetSubscriber {
	private final TopicSubscriber topicSubscriber;
	private final Hashtable helpers;
	private final DefaultUpdateSubscriber updateSubscriber;
	/**
	 * Synchronized so listeners can be added or removed while getCallbacks takes a snapshot. It
	 * starts with exactly one entry: the given default callback, or this object when none is
	 * given.
	 */
	private final List callbackList = Collections.synchronizedList( new ArrayList() );
	/**
	 * Currency keys currently selected. The list is replaced wholesale or edited under lock, and
	 * is checked before a helper is created for a ccy key.
	 */
	private Vector ccyVector = new Vector();
	private Object lock = new Object();

	private Log log;
	
	public DefaultQuoteSetSubscriber(
	       final Hashtable subscriberProperties,
	       final Hashtable updateSubscriberProperties,
	       final QuoteListener defaultCallback
	       ) throws CommsException {
	    this.topicSubscriber = new DefaultTopicSubscriber(subscriberProperties);
	    this.log = LogFactory.getLog(this.getClass());
	    if (defaultCallback == null)
	        callbackList.add( this );
	    else
	        callbackList.add( defaultCallback );
	    
	    
		this.helpers = new Hashtable(89);
		// The selector array is also the initial currency list. Null gives an empty selector
		// string and an empty list.
		String[] selectors = (String[]) subscriberProperties.get("NIRVANA_MESSAGE_SELECTOR_EXPRESSION");
		final String messageSelectorString = convertMessageSelectorToString(selectors);

		if (selectors !=null) {
		    for (int i=0 ; i<selectors.length ; i++) {
		    	String sel = (String)selectors[i];
		    	ccyVector.addElement(sel);
		    }
		}

		try {
			this.updateSubscriber = new DefaultUpdateSubscriber(
					updateSubscriberProperties);
		} catch (CommsException ce) {
			topicSubscriber.dispose();
			throw ce;
		}
		
		// Subscribing last means helpers, the update subscriber and the currency list all exist
		// before any message can arrive.
		this.topicSubscriber.addnEventListenerFromLastEvent(this,
				messageSelectorString);
	}
    /**
     * Copies under the list's own monitor so callers can iterate and call listeners without
     * holding it.
     */
    private QuoteListener[] getCallbacks() {
        QuoteListener [] list=null;
        synchronized (callbackList) {
            list = (QuoteListener[]) callbackList.toArray(new QuoteListener[0]);
        }
        return list;
    }
    
	// called when a message arrives on the channel; passes it to the
	// filtered subscriber for the message's ccy or rfs key
	public void processMessage(byte[] serialisedMessage, String topicName,
			nEventProperties header) {
		String key =null;
		// A message with ccy is handled as RFDS. Only when ccy is absent is rfs used, and rfs keys
		// skip the currency list check.
		boolean isRFDS=true;
		try {
			key = header.getString("ccy");
			if (key == null) {
				key = header.getString("rfs");
				if (key == null) {
					throw new RuntimeException(
							"DefaultQuoteSetSubscriber received Quote which has neither a RFDS_IDENTIFIER_TYPE not a RFS_IDENTIFIER_TYPE set");
				} else {
					isRFDS=false;
				}
			}
			DefaultFilteredQuoteSetSubscriber filteredSubscriber = (DefaultFilteredQuoteSetSubscriber) helpers
					.get(key);
			if (filteredSubscriber == null) {
				// A ccy key no longer in the list gets no helper, so a message still in flight
				// after removal does not recreate one.
				synchronized (lock) {
	                if (isRFDS) {
		                if (!ccyVector.contains(key)) {
                            log.info(key+" Received RFDS - ignorring because this key has been removed from the subscribers currency list");
                            return;
			            }
	                }
					filteredSubscriber = new DefaultFilteredQuoteSetSubscriber(
							log, callbackList, isRFDS, key,
							updateSubscriber);
					helpers.put(key, filteredSubscriber);
				}
			}
			filteredSubscriber.processMessage(serialisedMessage, topicSubscriber
					.getChannelName(), header);
		} catch (Throwable t) {
			log.error(
					"DefaultQuoteSetSubscriber could not recover quote set for representation with id = "
							+ key, t);
		}

	}

	/**
	 * Changes the messageSelector expression set up to filter the Quotes
	 * received.
	 * <p>
	 * Replaces the current currency list with the given one, changes the
	 * subscription's message selector accordingly and disposes of the helpers
	 * for currencies that are no longer in the list.
	 * 
	 * @param currencies
	 *            the new currency list
	 * @throws CommsException
	 */
    @Override
    public void changeCurrencySelection(String[] currencies) throws CommsException {
        if (currencies == null) {
            throw new IllegalArgumentException("Currency pair list is null");
        }
        synchronized (lock) {
           Vector temp = new Vector();
           for (int i=0 ; i<currencies.length ; i++) {
               String ccy = (String)currencies[i];
               temp.addElement(ccy);
            }
           // The old list is kept so that, after the selector change, helpers for keys missing
           // from the new list can be disposed. Example: previous [EURUSD, GBPUSD] and new
           // [EURUSD] disposes only the GBPUSD helper.
           Vector previous = ccyVector;
           ccyVector = temp;
           // An empty array gives an empty selector string.
           log.info("Changing messageSelector to " +getCcyList(currencies));
           topicSubscriber.changeMessageSelector(this,getCcyList(currencies));
    
           Enumeration e = previous.elements();
           // we are nving in a handfull so cpu time no issue
           while (e.hasMoreElements()) {
              String k = (String)e.nextElement();
              if (!temp.contains(k)) {
                  DefaultFilteredQuoteSetSubscriber helper =  (DefaultFilteredQuoteSetSubscriber)helpers.remove(k);
                  if (helper != null)
                      helper.dispose();
              }
           }
        }
    }
	/** 
	 * changes the current currency list.
	 * 
	 */
	public void addCcy(String ccy) throws CommsException {
		synchronized (lock) {
			if (!ccyVector.contains(ccy))
				ccyVector.addElement(ccy);
			// The selector is always rebuilt from the whole list, so adding a ccy already present
			// resends the same selector.
			Object[] ccySet = new Object[ccyVector.size()];
			ccyVector.copyInto(ccySet);
			if (log.isDebugEnabled())
				log.debug("Changing messageSelector to " +getCcyList(ccySet));
			topicSubscriber.changeMessageSelector(this,getCcyList(ccySet));
		}
	}
	
	/** 
	 * changes the current currency list and disposes of the helper
	 * for the removed ccy
	 * 
	 */
	public void removeCcy(String ccy) throws CommsException {
		synchronized (lock) {
			if (ccyVector.contains(ccy))
				ccyVector.removeElement(ccy);
			Object[] ccySet = new Object[ccyVector.size()];
			ccyVector.copyInto(ccySet);
			log.info("rem - Changing messageSelector to " +getCcyList(ccySet));
			topicSubscriber.changeMessageSelector(this,getCcyList(ccySet));
			// The helper is removed and disposed even if the ccy was not in the list.
			DefaultFilteredQuoteSetSubscriber helper =  (DefaultFilteredQuoteSetSubscriber)helpers.remove(ccy);
            if (helper != null)
            	helper.dispose();
		}	
	}

	/**
	 * Provides a way of converting a messageSelector as an Object into a
	 * String.
	 * <p>
	 * A String array is converted into a currency selector expression, null
	 * gives an empty string. Any other object is logged as an error and null
	 * is returned.
	 * 
	 * @param messageSelector
	 *            the object
	 * @return the stringified messageSelect object
	 */
	public String convertMessageSelectorToString(Object messageSelector) {
		if (messageSelector instanceof String[]) {
			return getCcyList((String[]) messageSelector);
		} else if (messageSelector == null) {
			return "";
		} else {
			log.error("ERROR: Unrecognised format for message selector object " + messageSelector.toString());
			return null;
		}

	}

    @Override
    public void addQuoteListener(QuoteListener ql) {
        callbackList.add( ql );
    }
    @Override
    public void sendCancelAllQuotes(String aReason) {
        // Iterates a snapshot, so listeners may be added or removed while the cancel is sent.
        QuoteListener [] list = getCallbacks();
        for (int i=0; i<list.length; i++ )
            sendCancelAllQuotes(aReason,list[i]);
    }
    /* sends a all quotes cancel to the given listener
     */
    public void sendCancelAllQuotes(String aReason,QuoteListener aQuoteListener) {
        log.info("DefaultQuoteSetSubscriber sending cancelAllQuotes to "+aQuoteListener.getClass().getName());
        aQuoteListener.cancelAllQuotes(aReason);
        log.info("DefaultQuoteSetSubscriber finished sending cancelAllQuotes to "+aQuoteListener.getClass().getName());
        
    }
    
    @Override
    public void removeQuoteListener(QuoteListener ql) {
        callbackList.remove(ql);
        
    }
	public void processQuote(String aQuoteKey, QuoteSet aQuoteSet) {
		/* not used */
	}
	
	public void dispose() {
		log.info("Disposing QuoteSetSubscriber");
		topicSubscriber.dispose();
		updateSubscriber.dispose();
	}
    @Override
    public void cancelAllQuotes(String aReason) {
        /* not used at this level */
        
    }
  }
