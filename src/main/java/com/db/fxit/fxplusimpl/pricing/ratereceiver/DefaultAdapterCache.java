/*
 * Keeps the latest QuoteSet for each String key, such as a currency pair or stream id, and
 * notifies registered AdapterCacheObservers through an EventHelper whose int switch selects the
 * observer method to call. Writes, removals and whole-cache walks run under quoteMapLock, so a
 * replacement, the timestamp on the quote set it replaces and the resulting event happen together.
 * While suspended, ordinary updates are stored silently and only cancellations are announced;
 * suspend swaps every entry for a cancellation clone and resume re-announces every key. Reads
 * through getQuoteSet skip the lock and rely on Hashtable's own per-call synchronization.
 */
package com.db.fxit.fxplusimpl.pricing.ratereceiver;

import com.db.fxit.fxplusimpl.pricing.quote.DefaultQuoteSet;
import com.db.fxit.fxplusimpl.util.EventHelper;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.pricing.ratereceiver.AdapterCache;
import com.db.fxplus.pricing.ratereceiver.AdapterCacheObserver;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.StateChangeListener;
import com.db.tradingplus.common.util.Utilities;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Title:        DefaultAdapterCache
 * Description:  DefaultAdapterCache implementation.
 */

public class DefaultAdapterCache implements AdapterCache {

   private boolean running;

   private boolean suspended;

   private final String id;

   private Log log;

   private Hashtable quoteMap;

   /**
    * A separate monitor so compound steps, such as get-then-remove or iterate-and-replace, cannot
    * interleave with one another; Java monitors are reentrant, so suspend can hold it and still
    * call cancelCache and updateCache.
    */
   private Object quoteMapLock = new Object();

   /**
    * Each code must match a case in processEvent below; any other value makes processEvent throw
    * RuntimeException.
    */
   private final static int PROCESS_CACHE_UPDATED_METHOD = 1;
   private final static int PROCESS_CACHE_CANCELLED_METHOD = 2;
   private final static int UPDATE_STREAMS = 3;

   private final EventHelper cacheEventHelper;

   public DefaultAdapterCache(String id) {
      this.id = id;
      log = LogFactory.getLog(getClass().getName() + '.' + id);
      quoteMap = new Hashtable(89);
      // Observers reach this helper only through addAdapterCacheObserver, which is why each case
      // can cast the listener to AdapterCacheObserver; DefaultAdapterCache.this passes the outer
      // cache, not the helper.
      cacheEventHelper = new EventHelper() {
            public void processEvent(Object listener, Object argument, int methodSwitch)
            {
               switch(methodSwitch) {
                  case PROCESS_CACHE_UPDATED_METHOD: {
                     AdapterCacheObserver observer = (AdapterCacheObserver)listener;
                     observer.cacheUpdated(DefaultAdapterCache.this, (String)argument);
                  }
                  break;
                  case PROCESS_CACHE_CANCELLED_METHOD: {
                     AdapterCacheObserver observer = (AdapterCacheObserver)listener;
                     observer.cacheCancelled(DefaultAdapterCache.this);
                  }
                  break;
                  case UPDATE_STREAMS: {
                     AdapterCacheObserver observer = (AdapterCacheObserver)listener;
                     observer.updateStreams(DefaultAdapterCache.this, ((UpdateStreamsEvent)argument).getCacheKey(),
                                            ((UpdateStreamsEvent)argument).getStreamIds());
                  }
                  break;
                  default: {
                     throw new RuntimeException("unknown methodSwitch value " + methodSwitch);
                  }
               }
            }
         };

   }

   public String getId() {
      return id;
   }

   public boolean isRunning() {
      return running;
   }

   public void init() throws Exception {
      // do nothing
   }

   /**
    * Only flips the flag and logs; none of the quote methods here consult running, so updates are
    * stored and fired whether or not the cache was started.
    */
   public void start() throws Exception {
      if (!isRunning()) {
         running = true;
         if (log.isDebugEnabled()) {
            log.debug("AdapterCache(" + getId() + ") started");
         }
      }
      else {
         if (log.isDebugEnabled()) {
            log.debug("already running");
         }
      }
   }

   /**
    * Clears every stored quote set without firing cancellation events, unlike cancelCache, so
    * observers get no notice that the entries are gone.
    */
   public void shutdown() {
      if (isRunning()) {
         running = false;
         quoteMap.clear();
         if (log.isDebugEnabled()) {
            log.debug("AdapterCache(" + getId() + ") stopped");
         }
      }
      else {
         if (log.isDebugEnabled()) {
            log.debug("already stopped");
         }
      }
   }

   public void addStateChangeListener(StateChangeListener listener) {
      // do nothing
   }

   public void removeStateChangeListener(StateChangeListener listener) {
      // do nothing
   }

   /**
    * A null key returns null here instead of throwing as the write methods do.
    */
   public QuoteSet getQuoteSet(String key) {
      QuoteSet quoteSet = null;
      if (key != null && quoteMap != null) {
         quoteSet = (QuoteSet)quoteMap.get(key);
      }
      if (quoteSet == null) {
         if (log.isDebugEnabled()) {
            log.debug("no rates yet received in adapterCache(" + id + ") for key " + key);
         }
      }
      return quoteSet;
   }

   /**
    * Hashtable.put throws NullPointerException on a null quoteSet; the replaced entry is cast to
    * DefaultQuoteSet, so only DefaultQuoteSet instances may be stored. Firing inside the lock
    * keeps notifications in the same order as the puts.
    */
   public void updateCache(String key, QuoteSet quoteSet) {
      if (key == null) {
         throw new RuntimeException("neither parentStreamId or ccyPair specified");
      }
      synchronized(quoteMapLock) {
         QuoteSet oldQuoteSet = (QuoteSet)quoteMap.put(key, quoteSet);
         if (oldQuoteSet != null) {
            ((DefaultQuoteSet)oldQuoteSet).setTimeReplaced(Utilities.now());
         }
         // While suspended only cancellations are announced; for example a normal "EUR/USD" update
         // arriving during suspension is stored silently and announced later by resume's
         // updateAll.
         if (!isSuspended() ||
             quoteSet.isCancellation()) {
            fireCacheUpdatedEvent(key);
         }
      }
   }

   /**
    * Removal fires no event; the evicted set is stamped with the replacement time just as in
    * updateCache.
    */
   public void remove(String key) {
      if (key == null) {
         throw new RuntimeException("neither parentStreamId or ccyPair specified");
      }
      synchronized (quoteMapLock) {
         DefaultQuoteSet oldQuoteSet = (DefaultQuoteSet)quoteMap.remove(key);
         if (oldQuoteSet != null) {
            oldQuoteSet.setTimeReplaced(Utilities.now());
         }
      }
   }

   /**
    * Entries marked as terminations survive this call; any other entry is removed and stamped, and
    * an absent key does nothing.
    */
   public void removeUnlessTermination(String key) {
      if (key == null) {
         throw new RuntimeException("neither parentStreamId or ccyPair specified");
      }
      synchronized (quoteMapLock) {
         DefaultQuoteSet oldQuoteSet = (DefaultQuoteSet)quoteMap.get(key);
         if (oldQuoteSet != null && !oldQuoteSet.isTermination()) {
            quoteMap.remove(key);
            oldQuoteSet.setTimeReplaced(Utilities.now());
         }
      }
   }

   public void cancelCache() {
      synchronized(quoteMapLock) {
         // Replacing the value of an existing key is not a structural change, so the enumeration
         // continues safely while updateCache writes; entries already holding a cancellation are
         // skipped, so a repeated call fires nothing new.
         Enumeration iter = quoteMap.keys();
         while (iter.hasMoreElements()) {
            String key = (String)iter.nextElement();
            DefaultQuoteSet quoteSet = (DefaultQuoteSet)quoteMap.get(key);
            if (!quoteSet.isCancellation()) {
               updateCache(key, quoteSet.createCancelationClone());
            }
         }
      }
   }

   /**
    * Fires regardless of the suspended flag, which is how resume re-announces entries stored
    * silently during suspension.
    */
   public void updateAll() {
      synchronized(quoteMapLock) {
         Enumeration iter = quoteMap.keys();
         while (iter.hasMoreElements()) {
            fireCacheUpdatedEvent((String)iter.nextElement());
         }
      }
   }

   /**
    * Fires one event per stored key, each carrying the full streamIds array; observers decide
    * which of their streams match.
    */
   public void updateStreams(String[] streamIds) {
      synchronized(quoteMapLock) {
         Enumeration iter = quoteMap.keys();
         while (iter.hasMoreElements()) {
            String key = (String)iter.nextElement();
            cacheEventHelper.fireEvent(new UpdateStreamsEvent(key, streamIds),
                                       UPDATE_STREAMS);
         }
      }
   }

   public void addAdapterCacheObserver(AdapterCacheObserver observer) {
      cacheEventHelper.addListener(observer);
   }

   public void removeAdapterCacheObserver(AdapterCacheObserver observer) {
      cacheEventHelper.removeListener(observer);
   }

   private void fireCacheUpdatedEvent(String key) {
      cacheEventHelper.fireEvent(key, PROCESS_CACHE_UPDATED_METHOD);
   }

   /**
    * The flag is set before cancelCache so later non-cancellation updates stay silent, while the
    * cancellation clones still fire as long as they report isCancellation.
    */
   public void suspend() {
      synchronized(quoteMapLock) {
         suspended = true;
         cancelCache();
      }
   }

   /**
    * Clears the flag, then fires a cacheUpdated event for every key so observers pick up values
    * stored while suspended.
    */
   public void resume() {
      synchronized(quoteMapLock) {
         suspended = false;
         updateAll();
      }
   }

   public boolean isSuspended() {
      return suspended;
   }

   /**
    * Bundles the key and stream ids into one object because EventHelper passes a single argument
    * to processEvent.
    */
   class UpdateStreamsEvent {
      private String cacheKey;
      private String[] streamIds;

      UpdateStreamsEvent(String cacheKey, String[] streamIds) {
         this.cacheKey = cacheKey;
         this.streamIds = streamIds;
      }

      String getCacheKey() {
         return cacheKey;
      }

      String[] getStreamIds() {
         return streamIds;
      }
   }
}
