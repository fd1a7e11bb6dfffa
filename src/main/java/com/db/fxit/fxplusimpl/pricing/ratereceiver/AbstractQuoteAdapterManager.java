/*
 * Manages two quote caches, one keyed by currency pair and one by stream id, plus a QuoteAdapter
 * that currency-pair requests are forwarded to. Suspend, resume, update and cancel calls fan out
 * to whichever of the two caches is non-null, so a manager may run with either cache absent.
 * Subclasses implement cancelRFS, toggle the running flag through setRunning, and use the
 * protected remember/get/forget methods to keep one stream id per currency pair for spot and for
 * forward RFDS streams.
 */
package com.db.fxit.fxplusimpl.pricing.ratereceiver;

import com.db.fxplus.coreserver.QuoteAdapter;
import com.db.fxplus.coreserver.TenorListener;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.pricing.ratereceiver.AdapterCache;
import com.db.fxplus.pricing.ratereceiver.QuoteAdapterManager;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.StateChangeListener;

import java.util.Hashtable;

public abstract class AbstractQuoteAdapterManager implements QuoteAdapterManager {

   //Manager Types
   public final static char SPOT_MANAGER        = 'S';
   /**
    * Only these two codes pass the constructor check; any other char is rejected before a field is
    * set.
    */
   public final static char FWD_MANAGER        = 'C';
   //the char value of the manager type
   private final char managerType;
   
   private boolean running;

   private final String id;

   private boolean isSuspended;
   
   protected final Log log;

   /**
    * Dereferenced with no null check by the four currency-pair request methods, so callers of
    * those methods need a non-null adapter passed to the constructor.
    */
   protected final QuoteAdapter ccyPairAdapter;

   /**
    * Not final, unlike streamIdCache, because setCcyPairCache may swap it later; every cache
    * method checks it for null on each call, so a cache swapped in or set to null takes effect on
    * the next call.
    */
   protected AdapterCache ccyPairCache;

   protected final AdapterCache streamIdCache;

   /**
    * Each map holds at most one stream id per currency pair, since a second remember call for the
    * same pair replaces the first; Hashtable also throws NullPointerException on a null pair or
    * stream id.
    */
   Hashtable forwardRFDSMap = new Hashtable();
   Hashtable spotRFDSMap = new Hashtable();
   
   public QuoteAdapter getCcyPairAdapter() {
      return ccyPairAdapter;
   }

   public AbstractQuoteAdapterManager (String id, char managerType, QuoteAdapter ccyPairAdapter, AdapterCache ccyPairCache,
                                       AdapterCache streamIdCache) {
                                         // Validation runs first so an invalid type never yields a
                                         // half-built manager.
                                         if (managerType != SPOT_MANAGER &&
         managerType != FWD_MANAGER) {
            throw new IllegalArgumentException("An invalid value for Manager Type has been supplied");
         }
      this.id = id;
      this.managerType = managerType;
      // The logger name uses the runtime subclass name, so a subclass built with id "A" logs as
      // its own class name followed by ".A".
      log = LogFactory.getLog(getClass().getName() + '.' + id);
      this.ccyPairAdapter = ccyPairAdapter;
      this.ccyPairCache = ccyPairCache;
      this.streamIdCache = streamIdCache;
   }
   
   /**
    * The flag is set before either cache is told, and the currency-pair cache is always suspended
    * before the stream-id cache; resume follows the same order.
    */
   public void suspend() throws Exception {
      isSuspended = true;
      if (ccyPairCache != null) {
         ccyPairCache.suspend();
      }
      if (streamIdCache != null) {
         streamIdCache.suspend();
      }
   }

   public void resume() throws Exception {
      isSuspended = false;
      if (ccyPairCache != null) {
         ccyPairCache.resume();
      }
      if (streamIdCache != null) {
         streamIdCache.resume();
      }
   }

   /**
    * Refreshes the currency-pair cache first, then the stream-id cache; updateStreams keeps the
    * same order but limits each cache to the given stream ids.
    */
   public void updateAll() {
      updateCcyPairCache();
      updateStreamIdCache();
   }

   public void updateStreams(String[] streamIds) {
      updateCcyPairCacheStreams(streamIds);
      updateStreamIdCacheStreams(streamIds);
   }

   public void updateCcyPairCache() {
      if (ccyPairCache != null) {
         ccyPairCache.updateAll();
      }
   }

   public void updateStreamIdCache() {
      if (streamIdCache != null) {
         streamIdCache.updateAll();
      }
   }

   public void updateCcyPairCacheStreams(String[] streamIds) {
      if (ccyPairCache != null) {
         ccyPairCache.updateStreams(streamIds);
      }
   }

   public void updateStreamIdCacheStreams(String[] streamIds) {
      if (streamIdCache != null) {
         streamIdCache.updateStreams(streamIds);
      }
   }

   public boolean isSuspended() {
      return isSuspended;
   }
   
   public String getId() {
      return id;
   }

   /**
    * Paired with the synchronized setRunning so a flag written on one thread is seen by readers on
    * others.
    */
   public synchronized boolean isRunning() {
      return running;
   }

   public void addStateChangeListener(StateChangeListener listener) {
   }

   public void removeStateChangeListener(StateChangeListener listener) {
   }

   public boolean requestCcyPair(String ccyPair) {
      return ccyPairAdapter.requestCcyPair(ccyPair);
   }

   public boolean cancelCcyPair(String ccyPair) {
      return ccyPairAdapter.cancelCcyPair(ccyPair);
   }

   public String[] getRequestedCcyPairs() {
      return ccyPairAdapter.getRequestedCcyPairs();
   }

   public boolean isRequested(String ccyPair) {
      return ccyPairAdapter.isRequested(ccyPair);
   }

   public AdapterCache getCcyPairCache() {
      return ccyPairCache;
   }

   public void setCcyPairCache(AdapterCache ccyPairCache) {
      this.ccyPairCache = ccyPairCache;
   }

   public AdapterCache getStreamIdCache() {
      return streamIdCache;
   }

   public void addTenorListener(TenorListener listener) {
   }

   public void removeTenorListener(TenorListener listener) {
   }

   protected synchronized void setRunning(boolean running) {
      this.running = running;
   }

   /**
    * Written and read only through these protected helpers, so subclasses decide when a pair's
    * stream is recorded and when it is forgotten.
    */
   protected void rememberFwdRFDSStream(String ccypair, String streamId) {
      forwardRFDSMap.put(ccypair, streamId);
   }
   protected void rememberSpotRFDSStream(String ccypair, String streamId) {
      spotRFDSMap.put(ccypair, streamId);
   }

   protected String getFwdRFDSStream(String ccypair) {
      return (String)forwardRFDSMap.get(ccypair);
   }
   protected String getSpotRFDSStream(String ccypair) {
      return (String)spotRFDSMap.get(ccypair);
   }

   protected void forgetFwdRFDSStream(String ccypair) {
      forwardRFDSMap.remove(ccypair);
   }
   protected void forgetSpotRFDSStream(String ccypair) {
      spotRFDSMap.remove(ccypair);
   }

   public char getManagerType(){
      return this.managerType; 
   }

   /**
    * Left to subclasses, which map the standard reference to whatever stream or request they
    * track.
    */
   public abstract void cancelRFS(String standardRef) throws Exception;

   /**
       Gets QuoteSet latest received for the given streamId from standard (rfs) stream cache.
       @param streamId PricingStream id
       @return the QuoteSet or <code>null</code> if unavailable
    */
   public QuoteSet getLatestQuoteSetFromStreamIdCache(String streamId) {
      // Stays null both when the cache is missing and when it holds nothing for the id, so callers
      // cannot tell the two apart from the return value alone; only the missing-cache case logs a
      // warning.
      QuoteSet quoteSet = null;
      if (streamIdCache != null) {
         quoteSet = streamIdCache.getQuoteSet(streamId);
      } else {
         log.warn("Quote adatper does not have streamIdCache");
      }
      return quoteSet;
   }

   public QuoteSet getLatestQuoteSetFromCcyPairCache(String ccyPair) {
      // Same lookup as the stream-id version but against the currency-pair cache; a null result
      // means no cache or no quote for that pair yet.
      QuoteSet quoteSet = null;
      if (ccyPairCache != null) {
         quoteSet = ccyPairCache.getQuoteSet(ccyPair);
      } else {
         log.warn("Quote adapter does not have ccyPairCache");
      }
      return quoteSet;
   }

   public void cancelCaches() {
      // Logged at warn level on every call, even when both caches are null and nothing is
      // cancelled.
      log.warn("Caches being cancelled for " + id);
      if (ccyPairCache != null) {
         ccyPairCache.cancelCache();
      }
      if (streamIdCache != null) {
         streamIdCache.cancelCache();
      }
   }

}
