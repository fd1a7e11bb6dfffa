package com.db.fxplus.pricing.ratereceiver;

/**
 * Receives events from AdapterCache and keeps a lookup from stream id to the key that stream is
 * filed under.
 */
public interface AdapterCacheObserver {

    /**
     * @param cache
     * @param keyStreamOrCcy
     */
    public void cacheUpdated(AdapterCache cache, String keyStreamOrCcy);

    /**
     * Carries no key, because it covers the whole cache.
     */
    public void cacheCancelled(AdapterCache cache);

    /**
     * srcCache tells apart caches when one observer is registered with several.
     */
    public void updateStreams(AdapterCache srcCache,
            String keyStreamOrCcy, String[] streamIDs);

    /**
     * Adds a streamID for the key under which it is filed.
     * 
     * @param streamID
     * @param keyStreamOrCcy
     */
    public void addStreamId(String streamID, String keyStreamOrCcy);

    /**
     * @param streamID
     * @return true if streamID was present
     */
    public boolean removeStreamId(String streamID);

    /**
     * @param streamID
     * @return the key the streamID is filed under
     */
    public String getKeyByStreamId(String streamID);
}
