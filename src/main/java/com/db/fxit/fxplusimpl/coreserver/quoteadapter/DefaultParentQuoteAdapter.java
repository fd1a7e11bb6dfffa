/*
 * Adapts one price channel into quote events for listeners. It keeps a reference-counted table of
 * requested currency pairs. `start` creates the price subscriber and adds every pair in that
 * table. `requestCcyPair` and `cancelCcyPair` add a pair on its first request and remove it on its
 * last cancel, so `start` must run before them to create the subscriber. Each incoming quote set
 * goes to a cache, may go to the forward repository, and is then passed to quote listeners.
 * `shutdown` disposes the subscriber and tells quote and tenor listeners to cancel all quotes, but
 * keeps the table so a later `start` restores the pairs.
 */
package com.db.fxit.fxplusimpl.coreserver.quoteadapter;

import com.db.abfx.cash.common.service.fwdcomponentsrepository.FwdComponentsRepository;
import com.db.fxit.fxplusimpl.comms.nirvana.quote.DefaultQuoteSetSubscriberFactory;
import com.db.fxit.fxplusimpl.util.EventHelper;
import com.db.fxplus.comms.nirvana.quote.QuoteSetSubscriber;
import com.db.fxplus.comms.nirvana.quote.QuoteSetSubscriberFactory;
import com.db.fxplus.coreserver.QuoteListener;
import com.db.fxplus.coreserver.TenorListener;
import com.db.fxplus.coreserver.quoteadapter.ParentQuoteAdapter;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.pricing.ratereceiver.AdapterCache;
import com.db.tradingplus.common.comms.CommsException;
import com.db.tradingplus.common.comms.nirvana.ChannelFactory;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.system.Registry;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Acts as both the parent adapter and the `QuoteListener` the subscriber calls back, because
 * `start` passes `this` to the subscriber factory.
 */
public class DefaultParentQuoteAdapter extends DefaultQuoteAdapter
  implements ParentQuoteAdapter, QuoteListener {

  private QuoteSetSubscriberFactory quoteSetSubscriberFactory;
  private QuoteSetSubscriber priceSubscriber;
  private ChannelFactory channelFactory;
  private String priceChannelName;
  /**
   * Guards `ccyPairs` in `start`, `requestCcyPair`, `cancelCcyPair` and `getRequestedCcyPairs`, so
   * a count update and the matching subscriber call happen together.
   */
  private final Object lock = new Object();
  /**
   * Maps a pair name to an `Integer` count of outstanding requests; an entry stays only while its
   * count is at least 1.
   */
  private Hashtable ccyPairs;
  /**
   * Only `cancelAllQuotes` fires events through this helper in this class.
   */
  private final EventHelper tenorEventHelper;
  /**
   * Default-stream quote sets are cached by pair; this cache may be null, and every use checks for
   * null.
   */
  private AdapterCache ccyPairCache;
  /**
   * Non-default-stream quote sets are cached by stream id; this cache may be null, and every use
   * checks for null.
   */
  private AdapterCache streamIdCache;

  public DefaultParentQuoteAdapter(String id,
                                   ChannelFactory channelFactory,
                                   String priceChannelName,
                                   AdapterCache ccyPairCache,
                                   AdapterCache streamIdCache) {
    super(id);
    this.channelFactory = channelFactory;
    this.priceChannelName = priceChannelName;
    this.ccyPairCache = ccyPairCache;
    this.streamIdCache = streamIdCache;

    ccyPairs = new Hashtable(89);
    tenorEventHelper = new TenorEventHelper();
  }

  public void init() throws Exception {
  }

  public void start() throws Exception {
    if ( log.isDebugEnabled() ) {
      log.debug("start");
    }
    if ( !isRunning() ) {
      quoteSetSubscriberFactory =
        new DefaultQuoteSetSubscriberFactory(channelFactory, channelFactory);
      // The subscriber starts with only the "DUMMY" entry. Real pairs are added one by one through
      // requestCcyPair; pairs still requested before a shutdown are added again below.
      String[] ccyPairs = {"DUMMY"};
      priceSubscriber = quoteSetSubscriberFactory.createQuoteSetSubscriber(
          priceChannelName, ccyPairs, this
      );
      // If `addCcy` fails, the pair keeps its entry and count, so it stays listed as requested
      // without being subscribed.
      synchronized(lock) {
        for (Enumeration e = this.ccyPairs.keys(); e.hasMoreElements();) {
          addCcy((String)e.nextElement());
        }
      }
      // Set only after the subscriber exists and the pairs are re-added; `isRunning` stays false
      // until then.
      running = true;
    } else {
      log.info("already started");
    }
  }

  /**
   * Adds the pair to the price subscriber; a failure is logged and gives false.
   */
  private boolean addCcy(String ccyPair) {
    try {
      priceSubscriber.addCcy(ccyPair);
      return true;
    } catch(CommsException exception) {
      log.warn("problem with quote adapter("+getId()+")"+
                    " adding ccyPair("+ccyPair+")",
                    exception
      );
      return false;
    }
  }

  public QuoteSetSubscriber getPriceSubscriber() {
    return priceSubscriber;
  }

  public void shutdown() {
    if ( isRunning() ) {
      try {
        // If `dispose` throws, the reference is not cleared, but the quotes are still cancelled
        // and `running` still becomes false.
        priceSubscriber.dispose();
        priceSubscriber = null;
      } catch(Exception exception) {
          log.warn("could not shutdown price subscriber cleanly", exception);
      }
      cancelAllQuotes();
      running = false;
    } else {
      log.info("already stopped");
    }
  }

  /**
   * Returns true only for the first request of a pair. The first call for a pair subscribes it and
   * stores 1, returning true; a second call stores 2 and returns false. If subscribing fails,
   * nothing is stored and false is returned.
   */
  public boolean requestCcyPair(String ccyPair) {
    synchronized(lock) {
      Integer ccyPairCount = (Integer)ccyPairs.get(ccyPair);
      int newCcyPairCount;
      if (ccyPairCount == null) {
        if ( log.isDebugEnabled() ) {
          log.debug("quote adapter("+getId()+")"+
                         " adding ccyPair("+ccyPair+")");
        }
        if (!addCcy(ccyPair)) {
          return false;
        }
        newCcyPairCount = 1;
      } else {
        newCcyPairCount = ccyPairCount.intValue() + 1;
      }
      if ( log.isDebugEnabled() ) {
        log.debug("quote adapter("+getId()+")"+
               " updating request count to "+newCcyPairCount+
               " for ccyPair("+ccyPair+")"
        );
      }
      ccyPairs.put(ccyPair, new Integer(newCcyPairCount));
      return newCcyPairCount == 1;
    }
  }

  /**
   * Lowers the count and returns true only when the last request is cancelled and the subscriber
   * removes the pair. An unknown pair gives false; a count going from 2 to 1 also gives false.
   */
  public boolean cancelCcyPair(String ccyPair) {
    if(log.isDebugEnabled()){
      if (log.isDebugEnabled()) log.debug("cancelCcyPair " + ccyPair);
    }
    synchronized(lock) {
      boolean removedCcyPair = false;
      Integer ccyPairCount = (Integer)ccyPairs.get(ccyPair);
      if ( ccyPairCount == null ) {
        if ( log.isDebugEnabled() ) {
          log.debug("ccyPair("+ccyPair+")"+
                        " has not been requested from quote adapter("+getId()+")");
        }
      } else {
        int newCcyPairCount= ccyPairCount.intValue() - 1;
        if ( log.isDebugEnabled() ) {
          log.debug("quote adapter("+getId()+")"+
                         " updating request count to "+newCcyPairCount+
                         " for ccyPair("+ccyPair+")"
          );
        }
        if (newCcyPairCount > 0) {
          ccyPairs.put(ccyPair, new Integer(newCcyPairCount));
        } else {
          try {
            if ( log.isDebugEnabled() ) {
              log.debug("quote adapter("+getId()+")"+
                             " removing ccyPair("+ccyPair+")"
              );
            }
            priceSubscriber.removeCcy(ccyPair);
            removedCcyPair = true;
          } catch(CommsException exception) {
              log.warn("problem with quote adapter("+getId()+")"+
                            " cancelling ccyPair("+ccyPair+")",
                            exception
                       );
          }
          // The entry is dropped even when `removeCcy` failed, so the next request subscribes the
          // pair again.
          ccyPairs.remove(ccyPair);
        }
      }
      return removedCcyPair;
    }
  }

  /**
   * Returns a copy of the keys taken under the lock, in `Hashtable` enumeration order; changing
   * the array does not change the table.
   */
  public String[] getRequestedCcyPairs() {
    synchronized(lock) {
      String[] ccyPairsRequested = new String[ccyPairs.size()];
      int index=0;
      for (Enumeration e_elems = ccyPairs.keys(); e_elems.hasMoreElements(); index++) {
           ccyPairsRequested[index] = (String)e_elems.nextElement();
      }
      return ccyPairsRequested;
    }
  }

  public boolean isRequested(String ccyPair) {
    return ccyPairs.containsKey(ccyPair);
  }

  public void addQuoteListener(QuoteListener quoteListener) {
    quoteEventHelper.addListener(quoteListener);
  }

  public void removeQuoteListener(QuoteListener quoteListener) {
    quoteEventHelper.removeListener(quoteListener);
  }

  public void addTenorListener(TenorListener tenorListener) {
    tenorEventHelper.addListener(tenorListener);
  }

  public void removeTenorListener(TenorListener tenorListener) {
    tenorEventHelper.removeListener(tenorListener);
  }

    /**
     * A default-stream quote set is cached by its pair, any other by its stream id. After that it
     * may go to the forward repository, and then it is sent to quote listeners.
     */
    public void processQuote(String stream, QuoteSet pQuoteSet) {
      if (log.isDebugEnabled()) log.debug("processQuote source " + stream + " qs " + pQuoteSet);

      // Cache the quote
      if (pQuoteSet.isDefaultStream()) {
        if(ccyPairCache != null) {
          ccyPairCache.updateCache(pQuoteSet.getCcyPair(), pQuoteSet);
        }
      } else {
        if(streamIdCache != null) {
          streamIdCache.updateCache(pQuoteSet.getStreamId(), pQuoteSet);
        }
      }

      //Put all quote sets with forwards into the repository on the way through
      if (pQuoteSet.hasFwds() && !pQuoteSet.isRFS()) {
        if (!pQuoteSet.isTermination() && !pQuoteSet.isCancellation()) {
          FwdComponentsRepository fwdQsRepository = (FwdComponentsRepository) Registry.getInstance().lookup("FwdComponentsRepository");
          fwdQsRepository.putQuoteSet(CcyPair.createCcyPair(pQuoteSet.getCcyPair()), pQuoteSet);
        }
      }

      fireProcessQuoteEvent(pQuoteSet);
    }

  /**
   * The pair argument is ignored; every pair's quotes are cancelled.
   */
  public void cancelAllQuotes(String ccyPair) {
    this.cancelAllQuotes();
  }

  /**
   * Clears both caches before telling quote listeners and then tenor listeners to cancel all
   * quotes.
   */
  public void cancelAllQuotes() {
    log.warn("quote adapter("+getId()+") cancelling all quotes");      
      // Cancel the cache
      if(ccyPairCache != null) {
        ccyPairCache.cancelCache();
      }
      if(streamIdCache != null) {
        streamIdCache.cancelCache();
      }
      quoteEventHelper.fireEvent(getId(), CANCEL_ALL_QUOTES_METHOD);
      tenorEventHelper.fireEvent(getId(), CANCEL_ALL_QUOTES_TENOR_INFO_METHOD);
  }

  private void fireProcessQuoteEvent(QuoteSet pQuoteSet) {
    quoteEventHelper.fireEvent(pQuoteSet, PROCESS_QUOTE_METHOD);
  }

}
