package com.db.fxit.fxplusimpl.pricing.ratereceiver;

import com.db.fxit.fxplusimpl.pricing.quote.DefaultQuoteSet;
import com.db.fxplus.pricing.QuoteCustomizer;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.pricing.ratereceiver.AdapterCache;
import com.db.fxplus.pricing.ratereceiver.UpdateThread;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.threadpool.QueueProcessor;
import com.db.tradingplus.common.util.Utilities;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

/**
 *
 * Reference per stream quote customizers
 * Manage a queue of messages per stream, passing them one at a time to the reference customizer
 * of the stream.
 *
 */
public class DefaultUpdateThread implements UpdateThread, QueueProcessor.QueuedItemReceiver
{
    private String name;
    
    private QueueProcessor queueProcessor;
    private Thread thread;

    private Hashtable streamsToCustomizers;  // streamId->QuoteCustomizer
    /**
     * SimpleDateFormat keeps mutable state, so every use of this shared instance synchronizes on
     * it.
     */
    private static final DateFormat UPDATE_TIME_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS", Locale.UK);
    private Log log;

    private volatile boolean isSuspended;


    /**
     * Keys are "streamId|quoteKey". An entry exists from queue() until receiveQueuedItem takes the
     * item, so repeated updates to one quote while it waits collapse into a single queued item.
     */
    Hashtable queuedStreamTable = new Hashtable(); // prevents the same quote being queued multiple times
    
    public DefaultUpdateThread(String name)
    {
        this.name = name;

        log = LogFactory.getLog(getClass());

        queueProcessor = new QueueProcessor(this);

        thread = new Thread(queueProcessor, name);

        streamsToCustomizers = new Hashtable();
    }


    public String getName()
    {
        return name;
    }

    /**
     * Thread.start may only be called once. A second call throws IllegalThreadStateException.
     */
    public void start() { thread.start(); }

    public void stopProcessing() { queueProcessor.stopProcessing(); }


    public QuoteCustomizer setStreamToCustomizer(String streamId, QuoteCustomizer customizer)
    {
        return (QuoteCustomizer) streamsToCustomizers.put(streamId, customizer);
    }


    public QuoteCustomizer removeStreamToCustomizer(String streamId)
    {
        return (QuoteCustomizer) streamsToCustomizers.remove(streamId);
    }

    /**
     * Returns true if the quote is already queued. Otherwise it records the flag and returns
     * false. The test and the put share one lock, so two callers cannot both see the key absent
     * and queue the same quote twice.
     */
    private boolean checkQuoteQueuedFlag(String streamId, String quoteKey)
    {
        boolean alreadyQueued = true;
        // For example, stream "S1" and key "EURUSD" give "S1|EURUSD".
        String tableKey = new StringBuffer().append(streamId).append("|").append(quoteKey).toString();
        synchronized (queuedStreamTable) {
            if (  ((Boolean)queuedStreamTable.get(tableKey)) == null) {
                // not queued, set flag
                queuedStreamTable.put(tableKey,new Boolean(true));
                alreadyQueued = false;
            }
        }
        return alreadyQueued;
    }

    private void clearQuoteQueuedFlag(String streamId, String quoteKey)
    {
        String tableKey = new StringBuffer().append(streamId).append("|").append(quoteKey).toString();
        synchronized (queuedStreamTable){
            queuedStreamTable.remove(tableKey);
        }
    }

    /**
     * Flags and queues a stream to be processed. Will not queue if already queued for processing.
     * @param streamId String Stream to be dispatched
     * @param source AdapterCache Backing AdapterCache with the quote data
     * @param parcelKey String The key of the parcel which was updated.
     */
    public void queue(String streamId, AdapterCache source, String parcelKey)
    {
        // Only the first update since the last dequeue is queued. Later ones are dropped, but the
        // queued item still reads the latest quote from the cache when it runs.
        if (!checkQuoteQueuedFlag(streamId,parcelKey)) {
            queueProcessor.queue(streamId, new QueuedUpdateItem(source, parcelKey));
        }
    }

    /**
     * Don't bother with the quoteQueuedFlag, just queue it.
     * @param streamId String StreamID of the quote
     * @param customizer QuoteCustomizer The responsible QuoteCustomizer
     * @param quoteSet QuoteSet which was used to cancel the prices
     */
    public void queueCancellation(String streamId, QuoteCustomizer customizer, QuoteSet quoteSet)
    {
        // Cancellations skip the flag, so each one is queued with its own QuoteSet and none are
        // merged.
        queueProcessor.queue(streamId, new QueuedCancellation(customizer, quoteSet));
    }


    public void receiveQueuedItem(String streamId, Object item)
    {

        long timeIn = System.currentTimeMillis();
        String quoteKey = null;

        if (item instanceof QueuedUpdateItem){
            // re-enable flag as soon as possible
            quoteKey = ((QueuedUpdateItem)item).getCacheKey();
            // The flag is cleared before the quote is read from the cache. An update that lands
            // while this item is processed then queues a new item instead of being lost.
            clearQuoteQueuedFlag(streamId, quoteKey);

            // Route it
            QuoteCustomizer customizer = (QuoteCustomizer) streamsToCustomizers.get(streamId);

            // With no customizer on the stream, the update is dropped. Its flag is already
            // cleared.
            if (customizer != null) {
                // only process it if a customizer is currently dealing this quote

                AdapterCache source = ((QueuedUpdateItem) item).getSource();

                // Get the quote.
                QuoteSet quoteSet = source.getQuoteSet(quoteKey);

                if (quoteSet != null) {

                    // The suspended state is applied here, in the update thread,
                    // rather than in the AdapterCache, so the adapter thread does not block.

                    // switch the quoteSet to a cancellation if the adapter is suspended
                    if (isSuspended()) {
                        if (!quoteSet.isCancellation()) {
                            // Relies on the cache returning DefaultQuoteSet. The clone is sent in
                            // place of the cached quote, and the cache itself is left unchanged.
                            quoteSet = ((DefaultQuoteSet)quoteSet).createCancelationClone();
                        }
                    }

                    // Information for end to end performance metric
                    quoteSet.setTimeQueued(((QueuedUpdateItem) item).getTimeQueued());
                    // The worker thread is renamed to show the item in progress, e.g.
                    // "@12:30:05.123|S1|Q7" for queue time, stream and quote id.
                    String threadName = new StringBuffer().append("@").append(((QueuedUpdateItem)item).getQueuedTimeAsString()).append("|").append(streamId).append("|").append(quoteSet.getId()).toString();
                    Thread.currentThread().setName(threadName);

                    customizer.processQuote(quoteSet, streamId);

                    if (log.isDebugEnabled())
                    {
                        long timeOut = Utilities.now();
                        // time from queueing to end of processing
                        long elapsedTime = timeOut - ((QueuedUpdateItem) item).getTimeQueued();

                        if (log.isDebugEnabled())
                            log.debug(hashCode() + " QUOTE_TRACE: time spent " + (timeOut - timeIn) + "| including queue=" + elapsedTime);
                    }
                }
                else {
                    // With no quote, the name carries only the stream, e.g. "|S1|".
                    String threadName = new StringBuffer().append("|").append(streamId).append("|").toString();
                    Thread.currentThread().setName(threadName);


                    if (log.isDebugEnabled())
                        log.debug(hashCode() + " QUOTE_TRACE: UpdateThread received null quoteset " +
                                  "for stream " + streamId + " using cache " + source + " and key " + quoteKey);
                }
            }
        }
        else if (item instanceof QueuedCancellation) {
            // the cancellation carries the time it was queued

            QueuedCancellation cancellation = ((QueuedCancellation)item);
            String threadName = new StringBuffer().append("@").append(cancellation.getQueuedTimeAsString()).append("|").
                    append(streamId).append("|").append(cancellation.getQuoteSet().getId()).toString();
            Thread.currentThread().setName(threadName);

            QuoteSet quoteSet = cancellation.getQuoteSet();
            quoteSet.setTimeQueued(((QueuedCancellation) item).getTimeQueued());
            cancellation.getQuoteCustomizer().processQuote(quoteSet, streamId);
            if (log.isDebugEnabled())
            {
                long timeOut = Utilities.now();
                // time from queueing to end of processing
                long elapsedTime = timeOut - ((QueuedCancellation)item).getTimeQueued();

                if (log.isDebugEnabled())
                    log.debug("QUOTE_TRACE: updated cancel for stream " + streamId + ", time spent " + (timeOut - timeIn) + "| including queue=" + elapsedTime);
            }
        }
        else {
            String threadName = new StringBuffer().append("|").append(streamId).append("|").toString();
            Thread.currentThread().setName(threadName);

            log.warn("Received unknown queued item for streamId " + streamId);
        }

    }




    /**
     * Holds the cache and key rather than the quote, so the quote is read when the item is
     * processed, not when it is queued.
     */
    class QueuedUpdateItem
    {
        private AdapterCache source;
        private String cacheKey;
        private long timeQueued;

        public QueuedUpdateItem(AdapterCache source, String cacheKey)
        {
            this.source = source;
            this.cacheKey = cacheKey;
            timeQueued = Utilities.now();
        }

        public AdapterCache getSource()
        {
            return source;
        }

        public String getCacheKey()
        {
            return cacheKey;
        }

        public long getTimeQueued()
        {
            return timeQueued;
        }

        public String getQueuedTimeAsString()
        {
            synchronized (UPDATE_TIME_FORMAT) {
                return UPDATE_TIME_FORMAT.format(new Date(timeQueued));
            }

        }
    }


    /**
     * Carries its own customizer, so the cancellation reaches it even if the stream's mapping was
     * removed after queueing.
     */
    class QueuedCancellation {
        private QuoteCustomizer quoteCustomizer;
        private QuoteSet quoteSet;
        private long timeQueued;

        public QueuedCancellation(QuoteCustomizer quoteCustomizer, QuoteSet quoteSet) {
            this.quoteCustomizer = quoteCustomizer;
            this.quoteSet = quoteSet;
            this.timeQueued = Utilities.now();
        }

        public QuoteCustomizer getQuoteCustomizer(){
            return quoteCustomizer;
        }

        public QuoteSet getQuoteSet(){
            return quoteSet;
        }

        public long getTimeQueued() {
            return timeQueued;
        }

        public String getQueuedTimeAsString()
        {
            synchronized (UPDATE_TIME_FORMAT) {
                return UPDATE_TIME_FORMAT.format(new Date(timeQueued));
            }

        }
    }

    /**
     * Suspension is checked when an item is processed, so updates queued before suspending are
     * also sent as cancellations.
     */
    public void setSuspended(boolean isSuspended)
    {
        this.isSuspended = isSuspended;
    }

    public boolean isSuspended()
    {
        return isSuspended;
    }
}
