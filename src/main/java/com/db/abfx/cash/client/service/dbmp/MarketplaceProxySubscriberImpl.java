/*
 * Connects the client to the marketplace server. start loads the user's configuration and active
 * orders, subscribes to heartbeat and price messages and arms a 60-second watchdog. Incoming
 * prices go to per-pair receivers, best-dealt prices and order notifications go to notification
 * listeners, and live/offline changes go to state listeners. Orders are sent one-way through the
 * command executor, while the shared order cache and notification history track their state.
 * configure must run before start and start before stop, because start uses the looked-up
 * collaborators and creates the timer that stop cancels.
 */
package com.db.abfx.cash.client.service.dbmp;

import com.db.abfx.cash.client.command.MarketplaceAcknowledgeOrderCommand;
import com.db.abfx.cash.client.command.MarketplaceCancelAllUserOrdersCommand;
import com.db.abfx.cash.client.command.MarketplaceCancelOrderCommand;
import com.db.abfx.cash.client.command.MarketplaceGetActiveOrdersCommand;
import com.db.abfx.cash.client.command.MarketplaceGetUserConfigCommand;
import com.db.abfx.cash.client.command.MarketplacePublishPriceStackCommand;
import com.db.abfx.cash.client.command.MarketplaceSubmitOrderCommand;
import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;
import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrderNotification;
import com.db.abfx.cash.common.domain.dbmp.MarketplacePrice;
import com.db.abfx.cash.common.domain.dbmp.MarketplacePriceConverter;
import com.db.abfx.cash.common.service.dbmp.MarketplaceOrderCache;
import com.db.abfx.cash.common.service.dbmp.MarketplaceOrderNotificationHistory;
import com.db.fxit.fxplusimpl.abrc.system.liquidity.CurrencyComparator;
import com.db.tradingplus.common.command.ServerCommandException;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.services.commandexecutor.CommandExecutor;
import com.db.tradingplus.common.services.userauthenticator.UserAuthenticator;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.comms.DeprecatedMessageSubscriber;
import com.db.tradingplus.comms.MessageConsumer;
import com.db.tradingplus.comms.MessageReceiver;
import com.db.tradingplus.comms.MessageSubscriber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

public class MarketplaceProxySubscriberImpl implements MarketplaceProxySubscriber, Configurable, Startable, MessageReceiver, MessageConsumer {
    /**
     * Message property keys: the pair code and price group appear in the selector, and the pair
     * code and heartbeat status are read back in onMessage.
     */
    private static final String CCY_PAIR_ATTRIBUTE_NAME = "C";
    private static final String PRICE_GROUP_ATTRIBUTE_NAME = "G";
    private static final String HEARTBEAT_STATUS_ATTRIBUTE_NAME = "H";

    private DeprecatedMessageSubscriber messageSubscriber;
    private MessageSubscriber marketplaceMessageSubscriber;
    /**
     * Maps each CcyPair to a collection of MarketplaceReceiver. A key exists only while it has at
     * least one receiver, and the key set decides which prices the selector lets through; guarded
     * by this.
     */
    private Map subscribersByCcyPair = new HashMap();
    /**
     * Both listener lists are changed only under the lock on this.
     */
    private final List stateListeners = new ArrayList();
    private final List notificationListeners = new ArrayList();
    private MarketplaceOrderCache orderCache;
    private MarketplaceOrderNotificationHistory notificationHistory;
    private CommandExecutor commandExecutor;
    private UserAuthenticator userAuthenticator;
    private String clientReferencePrefix;
    /**
     * Sorted with CurrencyComparator at the end of start and returned as-is by
     * getAvailableCcyPair.
     */
    private CcyPair[] availableCcyPair;
    /**
     * Both maps are keyed by CcyPair and filled in start from arrays that run parallel to the
     * unsorted pair array.
     */
    private Map spotTickSize;
    private Map spotPriceDecimal;
    private int priceGroup;
    /**
     * Written under the lock in start and changeState and read through the synchronized
     * isServerAlive.
     */
    private boolean dbmpAlive;
    private Timer waitingTimer;
    /**
     * The single pending watchdog task; scheduleWaitingTimer cancels the previous one before
     * arming a new one.
     */
    private TimerTask waitingTask;

    private static final Log log = LogFactory.getLog(MarketplaceProxySubscriber.class);

    /**
     * Fetches every collaborator by name from the Registry; a registered object of the wrong type
     * fails here with ClassCastException.
     */
    public void configure(Configuration configuration) throws ConfigurationException {
        messageSubscriber = (DeprecatedMessageSubscriber) Registry.getInstance().lookup("DeprecatedMessageSubscriber");
        marketplaceMessageSubscriber = (MessageSubscriber) Registry.getInstance().lookup("MarketplaceMessageSubscriber");
        orderCache = (MarketplaceOrderCache) Registry.getInstance().lookup("MarketplaceOrderCache");
        notificationHistory = (MarketplaceOrderNotificationHistory) Registry.getInstance().lookup("MarketplaceOrderNotificationHistory");
        userAuthenticator = (UserAuthenticator) Registry.getInstance().lookup("UserAuthenticator");
        commandExecutor = (CommandExecutor) Registry.getInstance().lookup("CommandExecutor");
    }

    public void start() throws Exception {
        // An empty map makes the first selector match heartbeats only.
        subscribersByCcyPair.clear();
        // The timer must exist before subscribing, because a heartbeat can arrive at once and
        // scheduleWaitingTimer uses it.
        waitingTimer = new Timer();
        marketplaceMessageSubscriber.subscribe(userAuthenticator.getChannelFactory(), this, createSelector());
        messageSubscriber.subscribeForClientMessages(this);

        MarketplaceGetUserConfigCommand getConfigCommand = new MarketplaceGetUserConfigCommand();
        MarketplaceGetUserConfigCommand response;
        // History recording covers the whole config round trip and its processing, and the finally
        // block stops and evicts it even if execute throws.
        notificationHistory.startRecord();
        try {
            response = (MarketplaceGetUserConfigCommand) this.commandExecutor.execute(ProductType.DBMP, getConfigCommand);
            // Holding the lock keeps onOrderNotification, which is synchronized, from interleaving
            // with loading the snapshot into the cache.
            synchronized (this) {
                MarketplaceOrder[] activeOrders = notificationHistory.processOrders(response.getActiveOrders());
                for (int i = 0; i < activeOrders.length; i++) {
                    orderCache.putOrder(activeOrders[i]);
                }
            }
        } finally {
            notificationHistory.stopRecord();
            notificationHistory.evictHistory();
        }

        // This is only reached if execute succeeded; otherwise start throws and these fields stay
        // unset.
        this.clientReferencePrefix = response.getClientReferencePrefix();
        this.availableCcyPair = response.getAvailableCcyPair();
        spotTickSize = new HashMap();
        spotPriceDecimal = new HashMap();
        // Entry i of the tick-size and decimal arrays belongs to availableCcyPair[i], so the maps
        // must be filled before the sort below reorders the pairs.
        for (int i = 0; i < availableCcyPair.length; i++) {
            CcyPair ccyPair = availableCcyPair[i];
            spotTickSize.put(ccyPair, new Integer(response.getSpotTickSize()[i]));
            spotPriceDecimal.put(ccyPair, new Integer(response.getSpotPriceDecimal()[i]));
        }
        Arrays.sort(availableCcyPair, new CurrencyComparator());
        this.priceGroup = response.getPriceGroup();
        // Marks the server live without notifying state listeners; the watchdog then takes it
        // offline unless a healthy heartbeat arrives within 60 seconds.
        this.dbmpAlive = true;
        scheduleWaitingTimer();
    }

    public void stop() throws Exception {
        // Sends cancel-all first, while the executor is still usable; state listeners are kept,
        // but notification listeners are cleared.
        cancelAllOrders();

        subscribersByCcyPair.clear();
        marketplaceMessageSubscriber.unsubscribe();
        messageSubscriber.unsubscribeFromClientMessages(this);
        notificationListeners.clear();
        waitingTimer.cancel();
    }

    /**
     * Stamps the client and user ids and caches the order before sending, so a notification
     * arriving for it can be resolved in onOrderNotification. No response is awaited; the outcome
     * comes back as notifications.
     */
    public synchronized void submitOrder(MarketplaceOrder order) {
        order.setClientId(userAuthenticator.getClientId());
        order.setUserId(userAuthenticator.getUserId());
        orderCache.putOrder(order);

        MarketplaceSubmitOrderCommand command = new MarketplaceSubmitOrderCommand();
        command.setOrder(order);
        commandExecutor.executeOneWay(ProductType.DBMP, command);
    }

    /**
     * Builds the message filter. With price group 3 and pairs coded A and B it gives msg='HB' or
     * (msg='MD' and G='3' and C in ('A','B')), with the pairs in HashMap iteration order.
     */
    private synchronized String createSelector() {
        StringBuffer result = new StringBuffer();

        result.append("msg").append("='").append("HB").append("'");

        Set ccyPairs = subscribersByCcyPair.keySet();
        // With no subscriptions only heartbeats pass, so no market data is delivered.
        if (ccyPairs.size() > 0) {
            StringBuffer ccyPairsStr = new StringBuffer();
            for (Iterator i = ccyPairs.iterator(); i.hasNext();) {
                CcyPair ccyPair = (CcyPair) i.next();
                if (ccyPairsStr.length() > 0) {
                    ccyPairsStr.append(",");
                }
                ccyPairsStr.append("'").append(ccyPair.getCode()).append("'");
            }
            result.append(" or (")
                    .append("msg").append("='").append("MD").append("' and ")
                    .append(PRICE_GROUP_ATTRIBUTE_NAME).append("='").append(priceGroup).append("' and ")
                    .append(CCY_PAIR_ATTRIBUTE_NAME).append(" in (").append(ccyPairsStr).append(")")
                    .append(")");
        }

        return result.toString();
    }

    /**
     * Duplicates are allowed: a receiver subscribed twice is stored twice and gets each price
     * twice. The selector is rebuilt, then a one-way price-stack publish command for the pair is
     * sent.
     */
    public synchronized void subscribe(CcyPair ccyPair, MarketplaceReceiver receiver) {
        log.info("Subcribing for " + ccyPair);
        Collection subscribersOfCcyPair = (Collection) subscribersByCcyPair.get(ccyPair);
        if (subscribersOfCcyPair == null) {
            subscribersOfCcyPair = new ArrayList();
            subscribersByCcyPair.put(ccyPair, subscribersOfCcyPair);
        }
        subscribersOfCcyPair.add(receiver);
        marketplaceMessageSubscriber.changeSelector(createSelector());

        MarketplacePublishPriceStackCommand priceStackCommand = new MarketplacePublishPriceStackCommand();
        priceStackCommand.setCcyPair(ccyPair);
        this.commandExecutor.executeOneWay(ProductType.DBMP, priceStackCommand);
    }

    /**
     * Matches by identity and removes only the first occurrence. When the last receiver goes, the
     * key is dropped so the pair leaves the selector. The selector is rebuilt even when nothing
     * changed.
     */
    public synchronized void unsubscribe(CcyPair ccyPair, MarketplaceReceiver receiver) {
        log.info("Unsubscribing from " + ccyPair);
        Collection subscribersOfCcyPair = (Collection) subscribersByCcyPair.get(ccyPair);
        if (subscribersOfCcyPair != null) {
            boolean receiverFound = false;
            for (Iterator subs = subscribersOfCcyPair.iterator(); subs.hasNext();) {
                if (subs.next() == receiver) {
                    subs.remove();
                    receiverFound = true;
                    break;
                }
            }
            if (!receiverFound) {
                log.info("Listener is not subscribed for " + ccyPair);
            }

            if (subscribersOfCcyPair.size() == 0) {
                subscribersByCcyPair.remove(ccyPair);
            }
        } else {
            log.info("There is no subscribers for " + ccyPair);
        }
        marketplaceMessageSubscriber.changeSelector(createSelector());
    }

    public synchronized void addStateListener(MarketplaceStateListener listener) {
        if (listener == null) throw new IllegalArgumentException("listener == null");

        log.info("Adding marketplace state change listener");
        stateListeners.add(listener);
    }

    public synchronized void removeStateListener(MarketplaceStateListener listener) {
        // Matches by identity and removes every occurrence, because the loop does not break.
        for (Iterator it = stateListeners.iterator(); it.hasNext();) {
            MarketplaceStateListener list = (MarketplaceStateListener) it.next();
            if (listener == list) {
                log.info("Removing marketplace state change listener");
                it.remove();
            }
        }
    }

    public synchronized void addNotificationListener(MarketplaceNotificationListener listener) {
        if (listener == null) throw new IllegalArgumentException("listener == null");

        log.info("Adding marketplace notification listener");
        notificationListeners.add(listener);
    }

    public synchronized void removeNotificationListener(MarketplaceNotificationListener listener) {
        // removeAll compares with equals and removes every occurrence; a null listener is accepted
        // here, unlike in addNotificationListener.
        boolean isListenerWasDeleted = notificationListeners.removeAll(Arrays.asList(new MarketplaceNotificationListener[] {listener}));

        if (isListenerWasDeleted) {
            log.info("Removing marketplace notification listener");
        }
    }

    public synchronized boolean isServerAlive() {
        return dbmpAlive;
    }

    /**
     * The server call runs outside the lock. Inside the lock the whole cache is evicted and
     * replaced with the processed snapshot, which is also returned. If execute throws, the cache
     * is untouched and the exception propagates after the history is stopped.
     */
    public MarketplaceOrder[] loadActiveOrders(boolean currentUserOnly) throws ServerCommandException {
        MarketplaceOrder[] result;
        this.notificationHistory.startRecord();
        try {
            MarketplaceGetActiveOrdersCommand activeOrdersCommand = new MarketplaceGetActiveOrdersCommand();
            activeOrdersCommand.setLoadOnlyCurrentUserOrders(currentUserOnly);
            MarketplaceGetActiveOrdersCommand response = (MarketplaceGetActiveOrdersCommand) commandExecutor.execute(ProductType.DBMP, activeOrdersCommand);
            synchronized (this) {
                orderCache.evictAllOrders();
                result = this.notificationHistory.processOrders(response.getOrders());
                for (int i = 0; i < result.length; i++) {
                    orderCache.putOrder(result[i]);
                }
            }
        } finally {
            this.notificationHistory.stopRecord();
            this.notificationHistory.evictHistory();
        }
        return result;
    }

    public String getClientReferencePrefix() {
        return clientReferencePrefix;
    }

    public CcyPair[] getAvailableCcyPair() {
        return availableCcyPair;
    }

    public int getSpotPriceDecimal(CcyPair ccyPair) {
        // Unboxing a missing entry throws NullPointerException, both for a pair not returned by
        // the server and before start has run.
        return ((Integer) spotPriceDecimal.get(ccyPair)).intValue();
    }

    public int getSpotTickSize(CcyPair ccyPair) {
        return ((Integer) spotTickSize.get(ccyPair)).intValue();
    }

    /**
     * MD carries a price whose body is parsed and whose pair comes from the C property. HB must
     * carry Y or N in H, any other value throws, and other message types are ignored.
     */
    public void onMessage(String type, Map properties, byte[] body) {
        if (type.equals("MD")) {
            MarketplacePrice price = MarketplacePriceConverter.parsePrice(body);
            price.setCcyPair(CcyPair.createCcyPair((String) properties.get(CCY_PAIR_ATTRIBUTE_NAME)));
            this.onPrice(price);
        } else if (type.equals("HB")) {
            String healthyStr = (String) properties.get(HEARTBEAT_STATUS_ATTRIBUTE_NAME);
            if (healthyStr.equals("Y")) {
                this.onMarketplaceHeartbeat(true);
            } else if (healthyStr.equals("N")) {
                this.onMarketplaceHeartbeat(false);
            } else {
                throw new RuntimeException("Can not parse heartbeat healthy status: " + healthyStr);
            }
        }
    }

    /**
     * Called for client messages; only MP_NOTIFY is handled, and its payload is cast to an order
     * notification.
     */
    public void receive(String type, Serializable serializable) {
        if (type.equals("MP_NOTIFY")) {
            this.onOrderNotification((MarketplaceOrderNotification) serializable);
        }
    }

    /**
     * A healthy beat always re-arms the 60-second watchdog but reports a change only if the server
     * was offline. An unhealthy beat while live cancels the watchdog and goes offline; one while
     * already offline does nothing.
     */
    private void onMarketplaceHeartbeat(boolean healthy) {
        if (log.isDebugEnabled()) {
            log.debug("heartbeat received: " + healthy);
        }
        boolean stateChanged = false;
        if (healthy) {
            if (!this.isServerAlive()) {
                stateChanged = true;
            }
            this.scheduleWaitingTimer();
        } else {
            if (this.isServerAlive()) {
                stateChanged = true;
                if (waitingTask != null) {
                    waitingTask.cancel();
                }
            }
        }
        if (stateChanged) {
            this.changeState(healthy);
        }
    }

    /**
     * Each call pushes the deadline back. For example, with beats every 10 seconds the task never
     * fires; if the last beat comes at time t, the Timer thread sets the state offline at t+60s.
     */
    private synchronized void scheduleWaitingTimer() {
        if (waitingTask != null) {
            waitingTask.cancel();
        }
        this.waitingTask = new TimerTask() {
            public void run() {
                changeState(false);
            }
        };
        this.waitingTimer.schedule(waitingTask, 60000);
    }

    /**
     * The flag is set and the listener list copied under the lock, and listeners are called
     * outside it. A listener can therefore add or remove listeners during the callback without a
     * ConcurrentModificationException.
     */
    private void changeState(boolean healthy) {
        log.info("State changed to: " + (healthy ? "LIVE" : "OFFLINE"));
        List listenersCopy;
        synchronized (this) {
            this.dbmpAlive = healthy;
            listenersCopy = new ArrayList(stateListeners);
        }
        for (Iterator it = listenersCopy.iterator(); it.hasNext();) {
            ((MarketplaceStateListener) it.next()).onStateChange(healthy);
        }
    }

    private void onPrice(MarketplacePrice newPrice) {
        if (log.isDebugEnabled()) {
            log.debug("Received market data: " + newPrice);
        }
        // Prices arriving while offline are dropped.
        if (!this.isServerAlive()) {
            return;
        }
        if (newPrice.isBestDealt()) {
            // Uses the first level's rate as the best rate, or 0 for an empty side; for example, a
            // price with bids but no asks reports bestOffer 0.
            double bestBid = (newPrice.getBidLevels().length == 0 ? 0 : newPrice.getBidLevels()[0].getRate());
            double bestOffer = (newPrice.getAskLevels().length == 0 ? 0 : newPrice.getAskLevels()[0].getRate());

            // Unlike price receivers, notification listeners are called while the lock is held,
            // iterating the live list.
            synchronized (this) {
                for (Iterator it = notificationListeners.iterator(); it.hasNext();) {
                    MarketplaceNotificationListener listener = (MarketplaceNotificationListener) it.next();
                    listener.onBestDealt(newPrice.getCcyPair(), bestBid, bestOffer);
                }
            }
        } else {
            CcyPair ccyPair = newPrice.getCcyPair();
            Collection subscribersOfCcyPair;
            // Only the lookup and copy are locked. Receivers are called outside it.
            synchronized (this) {
                subscribersOfCcyPair = (Collection) subscribersByCcyPair.get(ccyPair);
                if (subscribersOfCcyPair != null) {
                    subscribersOfCcyPair = new ArrayList(subscribersOfCcyPair);
                }
            }
            if (subscribersOfCcyPair != null) {
                for (Iterator it = subscribersOfCcyPair.iterator(); it.hasNext();) {
                    MarketplaceReceiver subscriber = (MarketplaceReceiver) it.next();
                    subscriber.onPrice(newPrice);
                }
            }
        }
    }

    /**
     * Finds the order in priority order: a full order in the notification, which is also cached,
     * then a lookup by client reference, then by order id. A notification for an unknown order is
     * ignored and no listener hears of it.
     */
    private synchronized void onOrderNotification(MarketplaceOrderNotification notification) {
        if (log.isDebugEnabled()) {
            log.debug("Received order notification: " + notification);
        }
        MarketplaceOrder subjectOrder = null;
        if (notification.getOrder() != null) {
            subjectOrder = notification.getOrder();
            orderCache.putOrder(notification.getOrder());
        } else if (notification.getClientReference() != null) {
            subjectOrder = orderCache.findOrderByClientReference(notification.getClientReference());
        } else if (notification.getOrderId() != null) {
            subjectOrder = orderCache.findOrderByOrderId(notification.getOrderId());
        }
        if (subjectOrder != null) {
            MarketplaceOrder modifiedOrder = this.notificationHistory.applyOrderNotification(notification, subjectOrder);
            orderCache.putOrder(modifiedOrder);
            // Finished orders are not removed at once; the cache is asked to evict them by client
            // reference later.
            if (modifiedOrder.isFinished()) {
                orderCache.scheduleEvictOrderByClientReference(modifiedOrder.getClientReference());
            }
            for (Iterator it = notificationListeners.iterator(); it.hasNext();) {
                MarketplaceNotificationListener listener = (MarketplaceNotificationListener) it.next();
                listener.onNotification(notification, modifiedOrder);
            }
        }
    }

    public void cancelAllOrders() {
        // One-way and covers the user's orders; stop also calls it.
        this.commandExecutor.executeOneWay(ProductType.DBMP, new MarketplaceCancelAllUserOrdersCommand());
    }

    public void cancelOrder(MarketplaceOrder order) {
        // Sets whichever identifiers the order has, either or both; an order with neither still
        // sends an empty cancel command.
        MarketplaceCancelOrderCommand command = new MarketplaceCancelOrderCommand();
        if (order.getOrderId() != null) {
            command.setOrderId(order.getOrderId());
        }
        if (order.getClientReference() != null) {
            command.setClientReference(order.getClientReference());
        }
        this.commandExecutor.executeOneWay(ProductType.DBMP, command);
    }

    public void tradeAffirmationReceived(String tradeId) {
        // Sends a one-way acknowledge command carrying only the trade id.
        MarketplaceAcknowledgeOrderCommand command = new MarketplaceAcknowledgeOrderCommand();
        command.setTradeId(tradeId);
        this.commandExecutor.executeOneWay(ProductType.DBMP, command);
    }

}
