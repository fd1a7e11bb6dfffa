/*
 * Receives raw rate messages, converts them into RateMessage objects and passes each one to the
 * subclass's processRateMessage. The last message per currency pair is kept in a map guarded by
 * lock, and getChangeType compares each new rate against it. configure must run before start,
 * because start uses the thread pool settings, the timeout and the subscriber service name. start
 * builds the thread pool, the timer factory and the converter, and then starts the rate
 * subscriber. shutdown stops the subscriber, cancels every cached quote and releases the timers.
 * processQuoteSet publishes a quote set to the registry services, the cache and the listeners.
 */
package com.db.fxit.fxplusimpl.coreserver.quoteadapter;

import com.db.abfx.cash.common.service.fwdcomponentsrepository.FwdComponentsRepository;
import com.db.abfx.cash.common.service.quote.RateConsumer;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultQuoteSet;
import com.db.fxit.fxplusimpl.reflex.ratemessage.ReflexRateMessageConverter;
import com.db.fxit.fxplusimpl.util.EventHelper;
import com.db.fxplus.context.Context;
import com.db.fxplus.coreserver.QuoteListener;
import com.db.fxplus.coreserver.TenorAdapter;
import com.db.fxplus.coreserver.TenorListener;
import com.db.fxplus.coreserver.quoteadapter.LocalQuoteAdapter;
import com.db.fxplus.coreserver.quoteadapter.RateMessage;
import com.db.fxplus.coreserver.quoteadapter.RateMessageConverter;
import com.db.fxplus.coreserver.quoteadapter.RateSubscriber;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.pricing.ratereceiver.AdapterCache;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.threadpool.DefaultThreadPool;
import com.db.tradingplus.common.threadpool.ThreadPool;
import com.db.tradingplus.common.util.Utilities;
import com.db.tradingplus.common.util.timer.DefaultTimerFactory;
import com.db.tradingplus.common.util.timer.Timer;
import com.db.tradingplus.common.util.timer.TimerFactory;
import com.db.tradingplus.server.services.profiler.Profiler;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

public abstract class DefaultLocalQuoteAdapter extends DefaultQuoteAdapter implements LocalQuoteAdapter, TenorAdapter, Configurable {

    private final Context context;
    private final EventHelper tenorEventHelper;
    /**
     * Guards rateMessageMap only; the timer map and the timestamps are not taken under it.
     */
    private final Object lock = new Object();
    private final Map rateMessageMap;
    private ThreadPool threadPool;
    /**
     * inactiveTTL and noResourceTimeout are configured in seconds and multiplied by 1000 when the
     * pool is built.
     */
    private long inactiveTTL;
    private int maxCount;
    private int maxQueueSize;
    private long noResourceTimeout;
    private TimerFactory timerFactory;
    /**
     * Holds one no-rate timer per currency pair, created on the first "NIRVANA" message for that
     * pair.
     */
    private final Map rateTimerMap;
    /**
     * Given in seconds; for example, 30 becomes 30,000 ms when a timer is created.
     */
    private long noRateTimeout;
    private String adapterType; //for generating tenor registration
    private AdapterCache adapterCache;

    //for nirvana rate component
    private String rateSubscriberService;
    private RateSubscriber rateSubscriber;

    private RateMessageConverter converter;

	/**
	 * -1 means no message has arrived yet, so the first message never logs a gap.
	 */
	private long lastMessageTimestamp = -1;
	private long allowedMessageGapInMillis = 10000;
	private boolean notifyPriceUpdateDistributor;
	
    public DefaultLocalQuoteAdapter(Context context, String id, String adapterType) {
        super(id);
        this.context = context;
        this.adapterType = adapterType;
        rateMessageMap = new HashMap(89);
        rateTimerMap = new HashMap(89);
        tenorEventHelper = new TenorEventHelper();
    }

    public void setAdapterCache (AdapterCache cache) {
    	this.adapterCache = cache;
    }
    
    public void init() throws  Exception{
    	// do nothing
    }
    
    public void configure(Configuration conf) throws ConfigurationException {
        // Every value read here is used later by start or by the timers, so configure must run
        // first.
        inactiveTTL = conf.getChild("threadpool_inactiveTTL").getValueAsLong();
        maxCount = conf.getChild("threadpool_maxCount").getValueAsInteger();
        maxQueueSize = conf.getChild("threadpool_maxQueueSize").getValueAsInteger();
        noResourceTimeout = conf.getChild("threadpool_noResourceTimeout").getValueAsLong();
        rateSubscriberService = conf.getChild("rate_subscriber").getValue();
        noRateTimeout = conf.getChild("rate_timeout").getValueAsLong();
        notifyPriceUpdateDistributor = conf.getChild("notifyPriceUpdateDistributor").getValueAsBoolean();
    }

    /**
     * Subclasses can return false to start without looking up a rate subscriber. The timers and
     * the converter are still built.
     */
    protected boolean subscribeToNirvana() {
        return true;
    }
    
    /**
     * Calling start again while running only logs. Registration with the tenor manager happens
     * first, and is skipped when the context has no tenor manager.
     */
    public synchronized void start() throws Exception {
        if (!isRunning()) {
            if (context.getTenorManager() != null) {
                context.getTenorManager().setTenorAdapter(adapterType, this);
            }
            // timers from an earlier factory are dead, so each start begins with none
            rateTimerMap.clear();
            // Example: an inactiveTTL of 60 gives a 60,000 ms pool timeout.
            threadPool = new DefaultThreadPool(getId() + "TimerTP", inactiveTTL * 1000, maxCount, maxQueueSize, noResourceTimeout*1000);
            // create a common timer factory for all the ccy pairs so the timers
            // share the same pool of threads
            timerFactory = new DefaultTimerFactory(threadPool);

            converter = new ReflexRateMessageConverter("NIRVANA");

            if (subscribeToNirvana()) {
                try {
                // look up, init and start the RateSubscriber
                rateSubscriber = (RateSubscriber) Registry.getInstance().lookup(rateSubscriberService);
	            rateSubscriber.setTimerFactory(timerFactory);
	            rateSubscriber.setLocalQuoteAdapter(this);
	            rateSubscriber.init();
	            rateSubscriber.start();
                } catch (Exception e) {
                    try {
                        timerFactory.shutdown();
                    } finally {
                        threadPool.shutdown();
                    }
                    throw e;
                }
			}

            // running is set only after the subscriber has started, so a failed start can be tried
            // again.
            running = true;
        } else {
            log.info("already started");
        }
    }

    /**
     * Each step has its own try, so one failure does not stop the rest. The subscriber is stopped
     * before the quotes are cancelled, so no new rates arrive while the map is being cleared.
     */
    public synchronized void shutdown() {
        if (isRunning()) {
            try {
                if (rateSubscriber != null) {
                    rateSubscriber.shutdown();
                }
            } catch (Exception e) {
                log.warn("could not shutdown rate subscirber cleanly", e);
            }

            cancelAllQuotes("NIRVANA");

            try {
                timerFactory.shutdown();
            } catch (Exception e) {
                log.warn("could not shutdown TimerFactory cleanly", e);
            }

            try {
                threadPool.shutdown();
            } catch (Exception e) {
                log.warn("could not shutdown timer ThreadPool cleanly", e);
            }
            
            if (context.getTenorManager() != null) {
                context.getTenorManager().deregisterTenorAdapter(this);
            }
            
            running = false;
        } else {
            log.info("already stopped");
        }
    }

    /**
     * This adapter does not subscribe per pair: requests and cancels report false, and every pair
     * counts as requested.
     */
    public boolean requestCcyPair(String ccyPair) {
        return false;
    }

    public boolean cancelCcyPair(String ccyPair) {
        return false;
    }

    public String[] getRequestedCcyPairs() {
        return new String[0];
    }

    public boolean isRequested(String ccyPair) {
        return true;
    }

    public void addQuoteListener(QuoteListener listener) {
        quoteEventHelper.addListener(listener);
    }

    public void removeQuoteListener(QuoteListener listener) {
        quoteEventHelper.removeListener(listener);
    }

    public void addTenorListener(TenorListener listener) {
        tenorEventHelper.addListener(listener);
    }

    public void removeTenorListener(TenorListener listener) {
        tenorEventHelper.removeListener(listener);
    }

    /**
     * The cached message is removed only when it came from the same source. For example, a pair
     * cached from "NIRVANA" is untouched by a cancel from another source, and no events fire.
     */
    public void cancelQuote(final String receivedFrom, final String ccyPair, boolean forward) {
        log.warn("quote adapter(" + getId() + ") cancelling quotes for ccy pair("
                + ccyPair + ") received from (" + receivedFrom + ")");

		QuoteSet quoteSet = new DefaultQuoteSet(getId(), null, ccyPair, null, 0, true, 
				forward ? QuoteSet.FWD_CANCEL_TYPE : QuoteSet.SPOT_CANCEL_TYPE);
        
        // Despite its name, this flag is set true when an entry was removed. Events are fired
        // after the lock is released.
        boolean isEmpty = false;
        synchronized (lock) {
            if (rateMessageMap.containsKey(ccyPair) && ((RateMessage)rateMessageMap.get(ccyPair)).getReceivedFrom().equals(receivedFrom)) {
                rateMessageMap.remove(ccyPair);
                isEmpty = true;
            }
        }
        
        if (isEmpty) {
            
            if (adapterCache != null) adapterCache.updateCache(quoteSet.getCcyPair(), quoteSet);
            fireProcessQuoteEvent(quoteSet);
            fireProcessTenorEvent(quoteSet);
        } else {
            log.debug("no ccyPair(" + ccyPair + ") quotes to cancel");
        }
    }

    
    /**
     * Listeners are told only when the map held entries. The event carries the adapter id with
     * change type 2 rather than a quote set.
     */
    public void cancelAllQuotes(String source) {
        log.warn("quote adapter(" + getId() + ") cancelling all quotes");

        boolean isEmpty = false;
        synchronized (lock) {
            if (!rateMessageMap.isEmpty()) {
                rateMessageMap.clear();
            } else {
                isEmpty = true;
            }
        }
        
        if (!isEmpty) {
            if (adapterCache != null) adapterCache.cancelCache();
            quoteEventHelper.fireEvent(getId(), 2);
            tenorEventHelper.fireEvent(getId(), 2);
        } else {
            log.debug("no quotes to cancel");
        }
    }
    
    void fireProcessQuoteEvent (QuoteSet quoteSet) {
        Date start = Profiler.getInstance().startTimer();
		try {
	    	quoteEventHelper.fireEvent(quoteSet, 1);
		} finally {
			Profiler.getInstance().stopTimer(
					"Rates", "Notify of quote update", start);
		}	    
    }
    
    
    void fireProcessTenorEvent (QuoteSet quoteSet) {
        Date start = Profiler.getInstance().startTimer();
		try {
	    	tenorEventHelper.fireEvent(quoteSet, 1);
		} finally {
			Profiler.getInstance().stopTimer(
					"Rates", "Notify of tenor update", start);
		}        
    }
    
    
    /**
     * The timestamp is updated before conversion, so a message that fails to convert still resets
     * the gap check. Example: a previous message at 1,000 ms and this one at 12,500 ms gives a
     * 11,500 ms gap, which is over 10,000 and is logged as an error.
     */
    public void processMessage(final byte[] message) throws Exception {
        Date start = Profiler.getInstance().startTimer();
        try {
            long startTime = Utilities.now();
            if(lastMessageTimestamp != -1 && (startTime - lastMessageTimestamp) > allowedMessageGapInMillis) {
                log.error("Gap between Reflex rates messages in "+(startTime - lastMessageTimestamp)+"ms");    	
            }
            lastMessageTimestamp = startTime;
            Iterator rateMessageIt = converter.convertToRateMessage(message);
            long delta = Utilities.now()-startTime;
            if(log.isDebugEnabled() && delta>100){
                log.debug("RATE_TRACE: time to convert nirvana rate data="+delta+"ms");
            }
            String routingInfo = null;
            
            while(rateMessageIt.hasNext()) {
                RateMessage rateMessage = (RateMessage)rateMessageIt.next();
                if(rateMessage != null) {
                    // Routing info is taken from the first non-null message and reused for the
                    // rest of the batch. A missing value on that first message aborts the batch.
                    if(routingInfo == null) {
                        routingInfo = rateMessage.getRoutingInfo();

                        // Check RoutingInfo is present
                        if (routingInfo == null) {
                            throw new IllegalStateException("Fwd Quote from LocalFwdQuoteAdapter does not contain RoutingInfo");
                        }
                    }
                    // A false result drops the rest of the messages in this batch.
                    if(!processRateMessage(rateMessage, routingInfo)){
                        return;
                    }
                }

                
                // This is the time since the batch started, not per message, so later messages are
                // more likely to pass 100 ms.
                delta = Utilities.now()-startTime;
                if(rateMessage != null && log.isDebugEnabled()&&delta>100){
                    log.debug("RATE_TRACE: time to process/cache converted rate "+rateMessage.getCcyPair()+"="+delta+"ms("+rateMessage.getRateSource()+")");
                }
            }
        } finally {
            Profiler.getInstance().stopTimer("Rates", "Process Reflex message", start);
        }
    }

    public abstract boolean processRateMessage(RateMessage rateMessage, String routingInfo) throws Exception;
    
    /**
     * The forward components repository and the price history are updated before the cache and the
     * listeners are notified. Tenor listeners hear only change types 2 and 3. The distributor is
     * told only when configured to be.
     */
    public void processQuoteSet(QuoteSet quoteSet, int changeType) throws Exception {
    	
    	CcyPair ccyPair = CcyPair.createCcyPair(quoteSet.getCcyPair());
    	
        ((FwdComponentsRepository) Registry.getInstance().lookup("FwdComponentsRepository")).putQuoteSet(ccyPair, quoteSet);
        ((RateConsumer) Registry.getInstance().lookup("PriceUpdateHistory")).swapPointsUpdated(ccyPair);
        
        if (adapterCache != null) adapterCache.updateCache(quoteSet.getCcyPair(), quoteSet);
        fireProcessQuoteEvent(quoteSet);
        if (changeType == 2 || changeType == 3) {
        	if (log.isDebugEnabled()) {
        		log.debug("Tenor update, ccy pair(" + quoteSet.getCcyPair() + ")");
        	}
        	fireProcessTenorEvent(quoteSet);
            
        }

        if (notifyPriceUpdateDistributor) {
        	((RateConsumer) Registry.getInstance().lookup("PriceUpdateDistributor")).swapPointsUpdated(ccyPair);
        }
    }

    /**
     * Replaces any earlier message for the same pair. getChangeType does not store the rate, so
     * the caller has to call this to update the comparison base.
     */
    public void setRateMessage(RateMessage rateMessage) {
        synchronized(lock) {
            rateMessageMap.put(rateMessage.getCcyPair(), rateMessage);
        }
    }

    public RateMessage getRateMessage(String ccyPair) {
        synchronized(lock) {
            return (RateMessage)rateMessageMap.get(ccyPair);

        }
    }

    protected synchronized String getNextQuoteSetId() {
        return context.getUIDFactory().create();
    }

    /**
     * "NIRVANA" rates arm or restart the pair's no-rate timer. When it expires, the pair's quotes
     * are cancelled with the spot cancel type.
     */
    public int getChangeType(final RateMessage rate) {
        final String ccyPair = rate.getCcyPair();
        if (rate.getReceivedFrom().equals("NIRVANA")) {
            // if nirvana, cancel the quotes for the ccy pair when there has
            // not been an update for the no rate timeout period
            Timer timer = (Timer)rateTimerMap.get(ccyPair);
            if (timer == null) {
                // Before start there is no factory, so no timer is stored and the next message for
                // the pair tries again.
                if (timerFactory != null) {
                    Timer newTimer = timerFactory.create(noRateTimeout*1000, 0, false, new Runnable() {
                        public void run() {
                            log.warn("no rates for ccy pair(" + ccyPair + ") received from adapter("
                                    + getId() + ") for (" + noRateTimeout + ") second(s)");
                            cancelQuote(rate.getReceivedFrom(), ccyPair, false);
                        }
                    });
                    newTimer.start();
                    rateTimerMap.put(ccyPair, newTimer);
                } else {
                    log.error("TimerFactory is null");
                }
            } else {
                timer.restart();
            }

        }

        // compare rate with cache
        RateMessage compareTo = getRateMessage(ccyPair);

        int changeType = 0;
        // A pair with no cached message counts as change type 2. Otherwise the rate itself
        // compares against the cached one.
        if (compareTo == null) {
            changeType = 2;
        } else {
            changeType = rate.getChangeType(compareTo);
        }
        return changeType;
    }

    public String getAdapterType() {
        return adapterType;
    }
}
