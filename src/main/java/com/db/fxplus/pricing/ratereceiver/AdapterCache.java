package com.db.fxplus.pricing.ratereceiver;

import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.util.Suspendable;
import com.db.tradingplus.common.system.Manageable;

/**
 * A cache of quote sets filed by stream or currency pair key, which notifies
 * registered {@link AdapterCacheObserver}s of updates and cancellation.
 */
public interface AdapterCache extends Manageable, Suspendable {

    /**
     * Accesses the quote set stored for the passed key
     * 
     * @param keyStreamOrCcy
     * @return the quote set for the key
     */
    public QuoteSet getQuoteSet(String keyStreamOrCcy);

    /**
     * Files qSet under the key, which may be a stream id or a currency pair, so both kinds of key
     * share one namespace in a cache.
     */
    public void updateCache(String keyStreamOrCcy, QuoteSet qSet);

    /**
     * Observers learn of this through cacheCancelled, not through per-key cacheUpdated calls.
     */
    public void cancelCache();

    public void addAdapterCacheObserver(AdapterCacheObserver obs);

    public void removeAdapterCacheObserver(AdapterCacheObserver obs);

    /**
     * Updates all streams.
     */
    public void updateAll();

    /**
     * Updates the given streams.
     * 
     * @param uniqueIDs
     */
    public void updateStreams(String[] uniqueIDs);

    public void remove(String keyStreamOrCcy);

    /**
     * Unlike remove, this may leave the entry in place, depending on the key.
     */
    public void removeUnlessTermination(String keyStreamOrCcy);
}
