/*
 * Bridges a Nirvana realm channel to a LocalQuoteAdapter. start builds the channel factory,
 * subscribes, and arms a repeating heartbeat timer; each received event restarts that timer, and
 * data events go to processMessage. When the timer fires, checkFeed retries a failed subscription
 * or, if already subscribed, cancels the adapter's quotes. running, subscriber and channelFactory
 * are guarded by the instance lock. configure, setTimerFactory and setLocalQuoteAdapter must be
 * called before start, because start and the callbacks use their values directly.
 */
package com.db.fxit.fxplusimpl.coreserver.quoteadapter;

import com.db.fxplus.coreserver.quoteadapter.LocalQuoteAdapter;
import com.db.fxplus.coreserver.quoteadapter.RateMessage;
import com.db.fxplus.coreserver.quoteadapter.RateSubscriber;
import com.db.tradingplus.common.comms.CommsException;
import com.db.tradingplus.common.comms.nirvana.DefaultChannelFactory;
import com.db.tradingplus.common.comms.nirvana.DefaultTopicSubscriber;
import com.db.tradingplus.common.comms.nirvana.TopicSubscriber;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.StateChangeListener;
import com.db.tradingplus.common.util.timer.Timer;
import com.db.tradingplus.common.util.timer.TimerFactory;
import com.zalvavio.nirvana.client.nConsumeEvent;
import com.zalvavio.nirvana.client.nEventListener;
import com.zalvavio.nirvana.client.nReconnectHandler;
import com.zalvavio.nirvana.client.nSession;

import java.util.Hashtable;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * Passes the Reflex rate messages published on a realm channel (&lt;realm&gt;, &lt;channel&gt;) to
 * its local quote adapter. Events tagged HB are heartbeats; without any event for
 * &lt;heartbeatTimeout&gt; seconds, on a DISCONNECT event or when the realm is lost, the adapter
 * cancels all its quotes. It is started and shut down by its adapter; while the realm cannot be
 * reached it tries again every heartbeatTimeout seconds.
 */
public class NirvanaRateSubscriber implements RateSubscriber, Configurable, nEventListener, nReconnectHandler {

    private static final Log log = LogFactory.getLog(NirvanaRateSubscriber.class);

    private String id;
    private String realm;
    private String channel;
    /**
     * In seconds; multiplied by 1000 for the timer, e.g. 5 gives a 5000 ms delay and period.
     */
    private long heartbeatTimeout;
    private TimerFactory timerFactory;
    private LocalQuoteAdapter localQuoteAdapter;
    private DefaultChannelFactory channelFactory;
    private TopicSubscriber subscriber;
    private Timer heartbeatTimer;
    private boolean running;

    public void configure(Configuration config) throws ConfigurationException {
        realm = config.getChild("realm").getValue();
        channel = config.getChild("channel").getValue();
        heartbeatTimeout = config.getChild("heartbeatTimeout").getValueAsLong();
        id = "RateSubscriber(" + channel + ")";
    }

    public void setTimerFactory(TimerFactory timerFactory) {
        this.timerFactory = timerFactory;
    }

    public void setLocalQuoteAdapter(LocalQuoteAdapter localQuoteAdapter) {
        this.localQuoteAdapter = localQuoteAdapter;
    }

    public String getId() {
        return id;
    }

    /**
     * Nothing to prepare here; all setup happens in start.
     */
    public void init() {
    }

    /**
     * A realm that cannot be reached is tried again every heartbeatTimeout seconds.
     */
    public synchronized void start() throws Exception {
        // A second start while running returns at once, so no second timer or channel factory is
        // made.
        if (running) {
            return;
        }
        // The period is narrowed to int milliseconds, which holds timeouts up to 2147483 s.
        heartbeatTimer = timerFactory.create(heartbeatTimeout * 1000, (int) (heartbeatTimeout * 1000), true, new Runnable() {
            public void run() {
                checkFeed();
            }
        });
        channelFactory = new DefaultChannelFactory(realm);
        channelFactory.addReconnectHandler(this);
        running = true;
        subscribe();
        // The timer starts after the first subscribe attempt; if that attempt failed, subscriber
        // stays null and the first firing retries it.
        heartbeatTimer.start();
    }

    private synchronized void subscribe() {
        Hashtable properties = new Hashtable();
        properties.put("NIRVANA_CHANNEL_FACTORY", channelFactory);
        properties.put("NIRVANA_CHANNEL_NAME", channel);
        // subscriber is replaced only after the listener is attached, so a failed attempt leaves
        // the field unchanged for checkFeed to retry; a subscriber built before the failure is
        // disposed.
        TopicSubscriber newSubscriber = null;
        try {
            newSubscriber = new DefaultTopicSubscriber(properties);
            newSubscriber.addnEventListener(this, null);
            subscriber = newSubscriber;
            log.info("subscribed to rates on " + realm + channel);
        } catch (CommsException e) {
            log.warn("cannot subscribe to rates on " + realm + channel + ", trying again in " + heartbeatTimeout + " s: " + e.getMessage());
            if (newSubscriber != null) {
                newSubscriber.dispose();
            }
        }
    }

    /**
     * Called only by the heartbeat timer, which every event restarts, so reaching the warning
     * means a full period passed with no event while subscribed.
     */
    private void checkFeed() {
        synchronized (this) {
            if (!running) {
                return;
            }
            if (subscriber == null) {
                subscribe();
                return;
            }
        }
        // The warning and the cancel run after the lock is released, so cancelAllQuotes is never
        // called while holding this subscriber's lock.
        log.warn("no rates or heartbeats on " + channel + " for " + heartbeatTimeout + " s");
        localQuoteAdapter.cancelAllQuotes(RateMessage.RECEIVED_FROM_NIRVANA);
    }

    /**
     * The subscription and the realm session end outside the lock: the realm's transport thread,
     * when the realm drops meanwhile, waits on it in disconnected() while they wait on that thread.
     */
    public void shutdown() {
        TopicSubscriber disposed;
        DefaultChannelFactory closed;
        synchronized (this) {
            // The heartbeat timer is not stopped here; its later firings and any late callbacks
            // return early because running is now false.
            running = false;
            disposed = subscriber;
            closed = channelFactory;
            subscriber = null;
            channelFactory = null;
        }
        if (disposed != null) {
            disposed.dispose();
        }
        if (closed != null) {
            closed.close();
        }
    }

    public synchronized boolean isRunning() {
        return running;
    }

    /**
     * State change listeners are accepted and ignored; no state events are sent.
     */
    public void addStateChangeListener(StateChangeListener listener) {
    }

    public void removeStateChangeListener(StateChangeListener listener) {
    }

    public void go(nConsumeEvent event) {
        if (!isRunning()) {
            return;
        }
        // Every event, data or tagged, restarts the timer before its tag is checked, so data
        // messages count as heartbeats too.
        heartbeatTimer.restart();
        String tag = event.getEventTag();
        if (TAG_HEARTBEAT.equals(tag)) {
            return;
        }
        if (TAG_CONNECT.equals(tag)) {
            log.info("rate source connected on " + channel);
        } else if (TAG_DISCONNECT.equals(tag)) {
            log.warn("rate source disconnected on " + channel);
            localQuoteAdapter.cancelAllQuotes(RateMessage.RECEIVED_FROM_NIRVANA);
        } else {
            // A failure on one message is logged and the subscriber keeps receiving the next ones.
            try {
                localQuoteAdapter.processMessage(event.getEventData());
            } catch (Exception e) {
                log.error("cannot process the rates received on " + channel, e);
            }
        }
    }

    /**
     * Only isRunning takes the lock, and only briefly, so this callback does not hold it while
     * cancelling quotes.
     */
    public void disconnected(nSession session) {
        if (!isRunning()) {
            return;
        }
        log.warn("realm " + realm + " lost, cancelling the quotes of " + channel);
        localQuoteAdapter.cancelAllQuotes(RateMessage.RECEIVED_FROM_NIRVANA);
    }

    public void reconnected(nSession session) {
        log.info("realm " + realm + " back for " + channel);
    }

    /**
     * Always asks the session to keep reconnecting; reconnected only logs and does not replace the
     * subscriber.
     */
    public boolean tryAgain(nSession session) {
        return true;
    }
}
