package com.db.fxplus.pricing.ratereceiver;

import com.db.fxplus.pricing.QuoteCustomizer;
import com.db.fxplus.pricing.quote.QuoteSet;

/**
 * UpdateThread runs the updates for streams handed out by an UpdateManager.
 */

public interface UpdateThread {

    /**
     * Queues an update for this stream.
     * 
     * @see AdapterCache
     * @param streamID
     * @param qcache
     * @param keyStreamOrCcy
     */
    public void queue(String streamID, AdapterCache qcache, String keyStreamOrCcy);

    /**
     * @param streamID
     * @param refresher
     * @param qs
     */
    public void queueCancellation(String streamID, QuoteCustomizer refresher, QuoteSet qs);

    /**
     * @see UpdateManager
     * @param streamID
     * @param refresher
     */
    public QuoteCustomizer setStreamToCustomizer(String streamID, QuoteCustomizer refresher);

    /**
     * @see UpdateManager
     * @param streamID
     */
    public QuoteCustomizer removeStreamToCustomizer(String streamID);

    public void start();

    /**
     * Called to end processing; start begins it.
     */
    public void stopProcessing();

    public String getName();

    /**
     * Pauses or resumes processing without stopping the thread.
     */
    public void setSuspended(boolean suspended);

}
