package com.db.fxplus.pricing.ratereceiver;

import com.db.fxplus.coreserver.TenorListener;
import com.db.fxplus.coreserver.rfs.RFDS;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.util.Suspendable;
import com.db.tradingplus.common.system.Manageable;

/**
 * Requests and cancels currency pairs across adapters and owns two caches, one keyed by pair and
 * one by stream id.
 */
public interface QuoteAdapterManager extends Manageable, Suspendable {

    /**
     * Requests ccy pair from appropriate adapters
     * 
     * @param ccyPair
     * @return true if the pair has been requested
     */
    public boolean requestCcyPair(String ccyPair);
    
    /**
     * Cancels ccy pair from appropriate adapters
     * 
     * @param ccyPair
     * @return true if the pair has been cancelled
     */
    public boolean cancelCcyPair(String ccyPair);
    
    /**
     * @return array of requested ccy pairs
     */
    public String[] getRequestedCcyPairs();
    
    /**
     * @param ccyPair
     * @return if that pair is currently requested
     */
    public boolean isRequested(String ccyPair);
    
    /**
     * Register a listener to receive new tenors
     *
     * @param tenorListener
     */
    public void addTenorListener(TenorListener tenorListener);

    /**
     * Remove previously registered tenor listener
     *
     * @param tenorListener
     */
    public void removeTenorListener(TenorListener tenorListener);

    /**
     * Cache keyed by currency pair; its counterpart below is keyed by stream id.
     */
    public AdapterCache getCcyPairCache();
    
    public AdapterCache getStreamIdCache();

    public String submitSpotRFDS(RFDS rfds) throws Exception;
    
    public String submitForwardRFDS(RFDS rfds) throws Exception;
    
    /**
     * Takes both the old and the new RFDS so the old subscription is replaced in one call.
     */
    public String updateSpotRFDS(RFDS oldRFDS, RFDS newRFDS) throws Exception;
    
    public String updateForwardRFDS(RFDS oldRFDS, RFDS newRFDS) throws Exception;
    
    /**
     * Cancels by order id only, unlike the RFDS cancels, which take the whole RFDS.
     */
    public void cancelRFS(String orderId) throws Exception;
    
    public void cancelSpotRFDS(RFDS rfds) throws Exception;

    public void cancelForwardRFDS(RFDS rfds) throws Exception;
    
    public void updateAll();

    public void updateStreams(String[] streamIDs);

    /**
     * Refreshes only the pair-keyed cache; updateStreamIdCache does the same for the other cache.
     */
    public void updateCcyPairCache();

    public void updateStreamIdCache();

    /**
     * Reads from the stream-id cache only; the pair-keyed cache is read by the next method.
     */
    public QuoteSet getLatestQuoteSetFromStreamIdCache(String streamID);

    public QuoteSet getLatestQuoteSetFromCcyPairCache(String ccyPair);

    /**
     * Cancels both caches, which reaches their observers through cacheCancelled.
     */
    public void cancelCaches();
    
}
