package com.db.fxit.fxplusimpl.pricing;

import com.db.fxit.fxplusimpl.pricing.productizer.DefaultProductizer;
import com.db.fxit.fxplusimpl.util.EventHelper;
import com.db.fxplus.coreserver.QuoteListener;
import com.db.fxplus.coreserver.productrequest.PRSet;
import com.db.fxplus.pricing.QuoteCustomizer;
import com.db.fxplus.pricing.StreamTerminationListener;
import com.db.fxplus.pricing.productizer.Productizer;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.util.uid.DefaultUIDFactory;
import com.db.tradingplus.common.util.uid.UIDFactory;

import java.util.Hashtable;

/**
 * A skeleton implementation of QuoteCustomizer offering helper methods.
 * <p>
 * It keeps a map of stream keys to the {@link PRSet} details of each stream and fires
 * {@link QuoteSet} objects to the registered quote listeners and stream termination listeners
 * using EventHelper subclasses.
 */
public abstract class DefaultQuoteCustomizer implements QuoteCustomizer {

    /**
     * Event codes passed to EventHelper.fireEvent. The quote helper accepts 1 and 2. The
     * termination helper accepts only 3. Any other code throws RuntimeException.
     */
    public final static int PROCESS_QUOTE_METHOD = 1;
    public final static int CANCELL_ALL_METHOD = 2;
    public final static int STREAM_TERMINATION_METHOD = 3;
    protected final EventHelper quoteHelper;
    public final EventHelper streamTerminationHelper;

    Log log;
    Productizer productizer;
    UIDFactory uidFactory;
    protected Hashtable streamMap;

    public DefaultQuoteCustomizer(final String logSuffix) {
        // The suffix separates the log output of different customizer instances of the same class.
        log = LogFactory.getLog(this.getClass().getName() + "." + logSuffix);
        productizer = new DefaultProductizer();
        // Stream UIDs from this factory carry the "CQR" prefix.
        uidFactory = new DefaultUIDFactory("CQR");
        // 89 is only the initial capacity; the table grows as needed.
        streamMap = new Hashtable(89);
        quoteHelper = new QuoteCustomizerEventHelper();
        streamTerminationHelper = new StreamTerminatedEventHelper();

    }

    /**
     * Return the PRSet from streams map for the supplied key.
     * 
     * @param key the stream key.
     * @return the PRSet from streams map for the supplied key.
     */
    protected PRSet getPRSet(final String key) {
        if (log.isDebugEnabled()) log.debug("getPRSet " + key);
        // Throws NullPointerException for an unknown key. Use getPRSetDetails, which returns null,
        // to test for presence.
        return ((PRSetDetails) streamMap.get(key)).prSet;
    }

    /**
     * Return the PRSetDetails from streams map for the supplied key.
     * 
     * @param key the stream key.
     * @return the PRSetDetails from streams map for the supplied key.
     */
    protected PRSetDetails getPRSetDetails(final String key) {
        if (log.isDebugEnabled()) log.debug("getPRSetDetails " + key);
        return ((PRSetDetails) streamMap.get(key));
    }

    /**
     * Add the PRSet to streams map for the supplied key.
     * 
     * @param detail the new PRSet
     * @param key the stream key.
     * @param isRFDS the RFDS flag kept with the PRSet.
     */
    public void addStream(final PRSet detail, final String key, boolean isRFDS) {
        if (log.isDebugEnabled()) log.debug("addStream " + key);
        PRSetDetails prSetDetails = new PRSetDetails(detail, isRFDS);
        // A second stream under the same key replaces the first.
        streamMap.put(key, prSetDetails);
    }

    /**
     * Remove the PRSet from streams map for the supplied key.
     * 
     * @param key the stream key.
     */
    public void removeStream(final String key) {
        if (log.isDebugEnabled()) log.debug("removeStream " + key);
        streamMap.remove(key);
    }

    /**
     * Send the quote set to the quote and stream termination listeners and remove the stream.
     * @param quoteSet the quote set to carry the termination.
     * @param dummyStreamId the key of the stream to remove.
     */
    protected boolean doTermination(final QuoteSet quoteSet, final String dummyStreamId) {
        if (log.isDebugEnabled()) log.debug("doTermination " + dummyStreamId);
        // Quote listeners receive the final quote set before termination listeners are told, and
        // the stream is removed only after both have been notified.
        quoteHelper.fireEvent(quoteSet, DefaultQuoteCustomizer.PROCESS_QUOTE_METHOD);
        streamTerminationHelper.fireEvent(quoteSet, DefaultQuoteCustomizer.STREAM_TERMINATION_METHOD);
        streamMap.remove(dummyStreamId);
        // Always returns true.
        return true;
    }

    /**
     * Add the supplied listener to the event handler
     * 
     * @param listener the <CODE>QuoteListener</CODE> to add.
     */
    public void addQuoteListener(final QuoteListener listener) {
        if (log.isDebugEnabled()) log.debug("addQuoteListener " + listener);
        quoteHelper.addListener(listener);
    }

    /**
     * Remove the supplied listener from the event handler
     * 
     * @param listener the <CODE>QuoteListener</CODE> to remove.
     */
    public void removeQuoteListener(final QuoteListener listener) {
        quoteHelper.removeListener(listener);
    }

    /** Add the supplied listener to the event handler
    @param listener the <CODE>StreamTerminationListener</CODE> to add.
     */
    public void addStreamTerminationListener(final com.db.fxplus.pricing.StreamTerminationListener listener) {
        if (log.isDebugEnabled()) log.debug("addStreamTerminationListener " + listener);
        streamTerminationHelper.addListener(listener);
    }

    /**
     * Remove the supplied listener from the event handler
     * 
     * @param listener the <CODE>StreamTerminationListener</CODE> to remove.
     */
    public void removeStreamTerminationListener(final com.db.fxplus.pricing.StreamTerminationListener listener) {
        streamTerminationHelper.removeListener(listener);
    }

    /**
     * This subclass of <CODE>EventHelper</CODE> knows the different events associated
     * with a <CODE>QuoteCustomizer</CODE> and how to fire this event to the listeners of
     * the <CODE>QuoteCustomizer</CODE>.
     * 
     * @see EventHelper
     */
    private static class QuoteCustomizerEventHelper extends EventHelper {

        /**
         * Send the event to the listener.
         * 
         * @param listener the listener to send the event to.
         * @param changedObject the object carrying the quoteset to send.
         * @param eventType the type of the event sending.
         */
        public void processEvent(final Object listener, final Object changedObject, final int eventType) {
            QuoteListener typedListener = (QuoteListener) listener;
            QuoteSet quoteSet = (QuoteSet) changedObject;
            switch (eventType) {
            case PROCESS_QUOTE_METHOD:
                // Every quote is delivered with the source name "QuoteCustomizer".
                typedListener.processQuote("QuoteCustomizer", quoteSet);
                break;
            case CANCELL_ALL_METHOD:
                typedListener.cancelAllQuotes("QuoteCustomizer");
                break;
            default:
                // The quote helper accepts only PROCESS_QUOTE_METHOD and CANCELL_ALL_METHOD.
                throw new RuntimeException("Unknown methodSwitch value " + eventType);
            }
        }
    }

    /**
     * This subclass of <CODE>EventHelper</CODE> fires stream termination events to the
     * <CODE>StreamTerminationListener</CODE>s of the <CODE>QuoteCustomizer</CODE>.
     * 
     * @see EventHelper
     */
    private static class StreamTerminatedEventHelper extends EventHelper {

        /**
         * Send the event to the listener.
         * 
         * @param listener the listener to send the event to.
         * @param changedObject the object carrying the quoteset to send.
         * @param eventType the type of the event sending.
         */
        public void processEvent(final Object listener, final Object changedObject, final int eventType) {

            StreamTerminationListener typedListener = (StreamTerminationListener) listener;
            QuoteSet quoteSet = (QuoteSet) changedObject;
            switch (eventType) {
            case STREAM_TERMINATION_METHOD:
                // The stream id and default-stream flag come from the quote set, so it must carry
                // them.
                typedListener.streamTerminatedByLayerAbove(quoteSet.getStreamId(), quoteSet.isDefaultStream());
                break;
            default:
                throw new RuntimeException("Unknown methodSwitch value " + eventType);
            }
        }
    }

    /**
     * keep this prSet around for streaming purposes.
     */
    public class PRSetDetails {
        protected PRSet prSet;
        protected boolean isRFDS;

        public PRSetDetails(final PRSet prSet, final boolean isRFDS) {
            this.isRFDS = isRFDS;
            this.prSet = prSet;
        }
    }
}
