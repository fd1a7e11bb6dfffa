/*
 * Base class for Price Intervention adapters, which answer PIPRs instead of requesting currency
 * pairs. requestPI records each PIPR's stream id in a lock-guarded set. acceptPI, cancelPI and
 * incoming cancellation quotes remove the id and act on the handler or stream manager only if the
 * removal succeeded, so a repeated call for the same request is only logged. The constructor picks
 * a provider strategy: the four-argument form looks up "ReflexIIPINegotiator" in the registry, and
 * the three-argument form builds a LocalPIHandler. init() must run before start(), which obtains
 * the stream manager and handler. PI calls are ignored until then, while incoming quotes are fired
 * and cached whether or not the adapter is running.
 */
package com.db.fxit.fxplusimpl.coreserver;

import com.db.fxit.fxplusimpl.coreserver.quoteadapter.DefaultQuoteAdapter;
import com.db.fxit.fxplusimpl.pi.LocalPIHandler;
import com.db.fxplus.context.Context;
import com.db.fxplus.coreserver.PIQuoteAdapter;
import com.db.fxplus.coreserver.QuoteListener;
import com.db.fxplus.coreserver.RemoteQuoteListener;
import com.db.fxplus.coreserver.StreamManager;
import com.db.fxplus.coreserver.productrequest.PIPR;
import com.db.fxplus.coreserver.trading.Trade;
import com.db.fxplus.pi.PIHandler;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.system.Registry;
import com.db.fxplus.pricing.ratereceiver.AdapterCache;

import java.util.HashSet;
import java.util.Iterator;

/**
 * The DefaultPIQuoteAdapter is a QuoteAdapter that serves Price Intervention
 * requests (PIPRs). Requests are passed to a PIHandler, either the local one
 * or the one registered as "ReflexIIPINegotiator", and the streams opened
 * for them are tracked so they can be cancelled.
 *
 * @see    DefaultSpotPIQuoteAdapter
 * @see    DefaultFwdPIQuoteAdapter
 */
public abstract class DefaultPIQuoteAdapter extends DefaultQuoteAdapter
       implements RemoteQuoteListener, PIQuoteAdapter
{
    /**
     * Supplies the stream manager, the local PI handler and the local service used by canService.
     */
    private Context context;
    private AdapterCache adapterCache;
    /**
     * Guards every read and write of streamIds; handler and stream manager calls are made outside
     * it.
     */
    private final Object lock = new Object();
    /**
     * Stream ids of requested PIPRs that have not yet been accepted, cancelled or ended by a
     * cancellation quote.
     */
    private HashSet streamIds;
    /**
     * Null until start(); cancelStream depends on it.
     */
    private StreamManager streamManager;
    /**
     * Null until start() asks the provider for it.
     */
    private PIHandler piHandler;
    /**
     * Set by init() and used only in log messages.
     */
    private String piHandlerName;
    private PIConfigProvider pIConfigProvider;

    /**
     * Creates a new DefaultPIQuoteAdapter
     * @param id   String the unique name for the adapter.
     * @throws Exception as this is abstract there should be no
     *                   reason for this to happen.
     */
    public DefaultPIQuoteAdapter(Context fxcontext, String name, String id, AdapterCache adaptercache) throws Exception {
        super(id);
        this.context = fxcontext;
        this.streamIds = new HashSet();
        this.adapterCache = adaptercache;
        this.pIConfigProvider = new ReflexPIConfigProvider();
    }

    public DefaultPIQuoteAdapter(Context fxcontext, String id, AdapterCache adaptercache) throws Exception {
        super(id);
        this.context = fxcontext;
        this.streamIds = new HashSet();
        this.adapterCache = adaptercache;
        log.info("The LocalPriceInterventionService is present - it will be used to supply quotes for Price Intervention");
        // The local provider makes canService defer to the context's local Price Intervention
        // service.
        this.pIConfigProvider = new LocalPIConfigProvider();
    }
    
    public void init() throws Exception {
      this.pIConfigProvider.configureMe();
    }

    public void start() throws Exception {
        // Calling start() again while running only logs.
        if (!isRunning()) {
            log.debug(new StringBuffer().append("starting PIQuoteAdapter(").append(getId()).append(")...").toString());
            // The stream manager is fetched only here, so stream cancellation needs start() to
            // have run.
            this.streamManager = this.context.getStreamManager();
            this.pIConfigProvider.initPIHandler();
            // Running is set only after the handler is obtained, so if initPIHandler throws the
            // adapter stays stopped.
            this.running = true;
            log.info(new StringBuffer().append("PIQuoteAdapter(").append(getId()).append(") started").toString());
        } else {
            log.info("already running");
        }
    }

    public void shutdown() {
        if (isRunning()) {
            log.info(new StringBuffer().append("shutting down PIQuoteAdapter(").append(getId()).append(")...").toString());
            try {
                // Clears the cache, notifies listeners and cancels each tracked stream; a failure
                // is logged and the adapter is still marked stopped.
                cancelAllRemoteQuotes("PIQuoteAdapter SHUTDOWN");
            } catch (Exception ex) {
                log.warn("could not cancel all quotes cleanly", ex);
            }
            this.running = false;
            log.info(new StringBuffer().append("PIQuoteAdapter(").append(getId()).append(") stopped").toString());
        } else {
            log.info("already stopped");
        }
    }

    /**
     * Does nothing as this Adapter does not request any streams it just
     * responds to PIPR's.
     * @param ccyPair String
     */
    public boolean requestCcyPair(String ccyPair) {
        return false;
    }

    /**
     * Does nothing as this Adapter does not request any streams it just
     * responds PIPR and there no requested streams that are longer present
     * once a PIPR has been closed. The tradestreams are cancelled via the
     * acceptPI(String, Trade) and cancelPI(String) methods.
     * @param ccyPair String
     * @return boolean false as it should always not cancel any CCY pair.
     */
    public boolean cancelCcyPair(String ccyPair) {
        return false;
    }

    /**
     * As this always returns and empty String[] as it never actively
     * requests a stream.
     * @return String[]
     */
    public String[] getRequestedCcyPairs() {
        return new String[0];
    }

    /**
     * As this always returns true as it should cache any quotes it
     * receives that should be Price Intervention aware only.
     * @param ccyPair String
     * @return boolean
     */
    public boolean isRequested(String ccyPair) {
        return true;
    }

    public void addQuoteListener(QuoteListener quoteListener) {
        // Listeners receive the events fired by processRemoteQuote and cancelAllRemoteQuotes.
        this.quoteEventHelper.addListener(quoteListener);
    }

    public void removeQuoteListener(QuoteListener quoteListener) {
        this.quoteEventHelper.removeListener(quoteListener);
    }

    public boolean canService(PIPR pipr) {
        // The registry provider accepts every PIPR; the local provider asks the context's local
        // service.
        return this.pIConfigProvider.canService(pipr);
    }

    public void requestPI(PIPR pipr) throws Exception {
        // When not running the request is dropped without an exception and nothing is tracked.
        if (isRunning()) {
            log.debug(new StringBuffer().append("requesting PI with PIHandler(").append(this.piHandlerName).append(") for streamId(").append(pipr.getStreamId()).append(")").toString());
            Object object = this.lock;
            synchronized ( object ) {
                // The id is recorded before the handler is called, so a cancellation quote
                // arriving during that call can find it.
                this.streamIds.add(pipr.getStreamId());
            }
            this.piHandler.requestPI(this,pipr);
        }
    }

    public void acceptPI(String streamId, Trade trade) throws Exception {
        if (isRunning()) {
            log.debug(new StringBuffer().append("accepting PI with PIHandler(").append(this.piHandlerName).append(") for streamId(").append(streamId).append(")").toString());
            int numRequested = 0;
            boolean removed = false;
            Object object = this.lock;
            synchronized ( object ) {
                // remove returns false when the id was never requested or was already removed,
                // which turns a second accept into a logged no-op.
                removed = this.streamIds.remove(streamId);
                numRequested = this.streamIds.size();
                log.debug(
                    new StringBuffer().
                    append("number of PIs is (").
                    append(numRequested).
                    append(")").
                    toString());
            }

            if (removed) {
                // The handler is called outside the lock, so it does not block other threads
                // updating the set.
                this.piHandler.acceptPI(this, streamId, trade);
            } else {
                log.debug(new StringBuffer().append("cannot accept PI, no streamId(").append(streamId).append(")").toString());
            }
        }
    }

    public void cancelPI(String streamId) throws Exception {
        if (isRunning()) {
            log.debug(new StringBuffer().append("cancelling PI with PIHandler(").append(this.piHandlerName).append(") for streamId(").append(streamId).append(")").toString());
            int numRequested = 0;
            boolean removed = false;
            Object object = this.lock;
            synchronized ( object ) {
                // As in acceptPI, only the first removal of an id reaches the handler.
                removed = this.streamIds.remove(streamId);
                numRequested = this.streamIds.size();
                log.debug(
                        new StringBuffer().
                        append("number of PIs is (").
                        append(numRequested).
                        append(")").
                        toString());
             }

            if (removed) {
                this.piHandler.cancelPI(this,streamId);
            } else {
                log.debug(new StringBuffer().append("cannot cancel PI, no streamId(").append(streamId).append(")").toString());
            }
        }
    }

    public void processRemoteQuote(String sourceId, QuoteSet quoteSet) {
        log.info(new StringBuffer().append("ROBOT_TRACE: source id is ").append(sourceId).append(" and quoteset ccy is ").append(quoteSet.getCcyPair()).toString());
        // Every quote set goes to listeners as event type 1 before caching and the cancellation
        // check, whatever the running state; cancelAllRemoteQuotes uses type 2.
        this.quoteEventHelper.fireEvent(quoteSet, 1);
        if (this.adapterCache != null) {
            // The cache is keyed by stream id and is updated for cancellation sets too.
            this.adapterCache.updateCache(quoteSet.getStreamId(), quoteSet);
        }

        if (quoteSet.isCancellation()) {
            log.debug("remote quote event is cancellation");
            String streamId = quoteSet.getStreamId();
            int numRequested = 0;
            boolean removed = false;
            Object object = this.lock;
            synchronized ( object ) {
                removed =  this.streamIds.remove(streamId);
                numRequested = this.streamIds.size();
                log.debug(
                        new StringBuffer().
                        append("number of PIs is (").
                        append(numRequested).
                        append(")").
                        toString());
            }

            if (removed) {
                // The cancel reason's message is passed on when present; otherwise the stream is
                // cancelled with a null reason.
                cancelStream(streamId, (quoteSet.getCancelReason() != null ? quoteSet.getCancelReason().getMessage() : null));
            } else {
                log.debug(new StringBuffer().append("cannot cancel stream, no streamId(").append(streamId).append(")").toString());
            }
        }
    }

    public void cancelAllRemoteQuotes(String sourceId) {
        log.debug(new StringBuffer().append("received cancel all event from sourceId(").append(sourceId).append(")").toString());
        if (this.adapterCache != null) {
            this.adapterCache.cancelCache();
        }
        // Listeners get a null quote set with event type 2 to signal that all quotes are
        // cancelled.
        this.quoteEventHelper.fireEvent(null, 2);
        // Each stream id still tracked is cancelled; the set itself is not emptied here.
        cancelAllStreams();
    }

    void setAdapterType(String adapterType) {}

    public Context getContext() {
        return this.context;
    }

    private void cancelStream(String streamId, String cancellationReason) {
        // Exceptions are logged rather than thrown, so one failed cancellation does not stop the
        // loop in cancelAllStreams.
        try {
            log.debug(new StringBuffer().append("cancelling stream(").append(streamId).append(")").toString());
            this.streamManager.cancelRFS(streamId, cancellationReason);
        } catch (Exception ex) {
            log.warn(new StringBuffer().append("problem cancelling streamId(").append(streamId).append(")").toString(), ex);
        }
    }

    private void cancelAllStreams() {
      HashSet oldStreams = new HashSet();
      Object object = this.lock;
      synchronized ( object ) {
        // The snapshot is taken under the lock so the cancellation calls below run outside it and
        // are not disturbed by concurrent changes to the set.
        oldStreams = (HashSet)this.streamIds.clone();
      }
      for (Iterator itr = oldStreams.iterator(); itr.hasNext(); ) {
        String streamId = (String)itr.next();
        cancelStream(streamId, null);
      }
    }

  /**
   * Strategy chosen by the constructor: configureMe runs from init(), initPIHandler from start(),
   * and canService from the adapter's canService.
   */
  private interface PIConfigProvider {
    public void configureMe() throws Exception;
    public void initPIHandler() throws Exception;
    public boolean canService(PIPR pipr);
  }

  private class ReflexPIConfigProvider implements PIConfigProvider {
    public void configureMe() throws Exception {
      piHandlerName = "ReflexIIPINegotiator";
    }

    public void initPIHandler() throws Exception {
      // A registry entry of the wrong type fails here with a ClassCastException, leaving the
      // adapter stopped.
      piHandler = (PIHandler)Registry.getInstance().lookup("ReflexIIPINegotiator");
    }

    public boolean canService(PIPR pipr) {
      return true;
    }
  }

  private class LocalPIConfigProvider implements PIConfigProvider {
    public void configureMe() {
      log.debug("Configuring LocalPIConfigProvider");
      piHandlerName = LocalPIHandler.class.getName();
    }

    public void initPIHandler() {
      log.debug("Initialising LocalPIConfigProvider");
      // A new local handler is built on each start() from the adapter's context.
      piHandler = new LocalPIHandler(context);
    }

    public boolean canService(PIPR pipr) {
      return context.getLocalPriceInterventionService().canProvideQuote(pipr);
    }
  }

}
