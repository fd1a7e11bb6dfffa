/*
 * Coordinates the client side of a marketplace order book: it submits, cancels, withdraws and
 * resubmits orders through a proxy, and turns server notifications and incoming trades into bus
 * signals for blotters, price panels and popups. Each submit or cancel sent to the server is
 * tracked as a waiting wrapper keyed by client reference. A pooled thread sweeps these wrappers
 * every five seconds and reports any left unanswered past its timeout, while notifications settle
 * the matching wrapper. Withdrawn orders live only in a local cache and are appended after the
 * live orders whenever blotter contents are built. configure must run before start, which launches
 * the sweep and registers the listeners that stop later removes; cacheLock is taken around the
 * waiting set, the withdrawn cache and the orders-blotter count.
 */
package com.db.abfx.cash.client.service.dbmp;

import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;
import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrderNotification;
import com.db.abfx.cash.common.domain.dbmp.OrderNotificationType;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.abfx.cash.common.domain.trade.TradeSource;
import com.db.abfx.cash.common.service.dbmp.MarketplaceOrderCache;
import com.db.abrc.bus.ReflectionBus;
import com.db.abrc.localisation.SkinningService;
import com.db.abrc.menu.PanelBuildingService;
import com.db.abrc.usermessage.ExceptionSignal;
import com.db.abrc.windowmanager.client.ApplicationCloseListener;
import com.db.abrc.windowmanager.client.AutobahnFrame;
import com.db.abrc.windowmanager.client.WindowRendering;
import com.db.fxit.fxplusimpl.abrc.FXCashApplication;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.liquidity.AmendContainer;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.liquidity.LiquidityModel;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.signals.BestPriceSignal;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.signals.BlotterUpdateSignal;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.signals.CcyListRequestSignal;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.signals.CcyPairListRequestSignal;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.signals.MarketplaceTradeReceivedSignal;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.signals.OrderNotificationSignal;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.signals.OrderStatusUnknownSignal;
import com.db.fxit.fxplusimpl.abrc.gui.trading.TradeLite;
import com.db.fxit.fxplusimpl.coreserver.trading.DefaultTradeSortBy;
import com.db.fxplus.coreserver.trading.TradeFilter;
import com.db.fxplus.coreserver.trading.TradeSortBy;
import com.db.fxplus.permissioning.OperationsList;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.server.services.thread.ThreadPoolService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;

import ratesapi.fx.FxApiException;
import ratesapi.fx.common.services.tradereceiver.TradeReceiver;
import ratesapi.fx.common.services.tradereceiver.TradeReceiverListener;

/**
 * Loads initial data to marketplace related components and execute actions based on received
 * messages from client and server to update data in the marketplace
 */
public class MarketplaceController implements Configurable, Startable, MarketplaceNotificationListener, TradeReceiverListener,
        ApplicationCloseListener {
    
    private SkinningService skinningService;
    private PanelBuildingService panelBuildingService;

    private MarketplaceProxySubscriber marketplaceProxy;
    private MarketplaceOrderCache orderCache; //all orders data received from server
    private MarketplaceWithdrawnOrderCache withdrawnOrderCache; //cache for withdrawn orders 
    private MarketplaceAffirmationCache affirmationCache; //cache for affirmations 
    private final Object cacheLock = new Object(); //controls access to orderCache and withdrawnOrderCache
    
    /**
     * Maps a currency pair code to an Integer count of open best-price monitors; the map object
     * itself is the lock for every read and change, and a pair is broadcast only while it has an
     * entry.
     */
    private final HashMap bestDealtMonitorsByCcyPair = new HashMap();
    private final Object tradeMonitorsLock = new Object(); //controls access to todayFillBlotters

    private int todayFillBlotters = 0; //count of open "today's fills" blotters
    /**
     * Guarded by cacheLock; notifications rebuild and broadcast blotter contents only while this
     * is above zero.
     */
    private int orderBlotters = 0; //count of open orders blotters

    private ThreadPoolService threadPool;
    private TradeReceiver tradeReceiver;
   
    // Controls running state of waitings processor
    private boolean running;
    
    // This set is created for extending order object with methodic data like timeout and wrapped orders
    private Set waitings = new HashSet();

    /**
     * Set by processOption when the second close option is chosen, and read by stop.
     */
    private boolean onStopCancelAll = false;

    
    private static final Log log = LogFactory.getLog(MarketplaceController.class);

    
    /**
     * Builds a fresh withdrawn-order cache and looks the other collaborators up from the registry;
     * start and every order method depend on these, so this has to run first.
     */
    public void configure (Configuration configuration) {
        withdrawnOrderCache = new MarketplaceWithdrawnOrderCache();
        
        affirmationCache = (MarketplaceAffirmationCache) Registry.getInstance().lookup("MarketplaceAffirmationCache");
        skinningService = FXCashApplication.getInstance().getSkinningService();

        panelBuildingService = (PanelBuildingService) Registry.getInstance().lookup("/dbmp/PanelBuildingService");
        marketplaceProxy = (MarketplaceProxySubscriber) Registry.getInstance().lookup("MarketplaceProxySubscriber");
        orderCache = (MarketplaceOrderCache) Registry.getInstance().lookup("MarketplaceOrderCache");
        tradeReceiver = (TradeReceiver) Registry.getInstance().lookup("fxapi/TradeReceiver");
        threadPool = (ThreadPoolService) Registry.getInstance().lookup("DefaultThreadPool");
    }


    public void start() {
        //start executing waitings every 5 seconds
        running = true;
        // The loop holds cacheLock for the whole sweep and releases it only inside wait, so
        // submit, cancel and notification handling run between sweeps.
        threadPool.invoke(new Runnable() {
            public void run() {
                synchronized (cacheLock) {
                    while (running && !Thread.currentThread().isInterrupted()) {
                        processWaitings();
                        try {
                            // wait releases cacheLock while idle; the notifyAll in stop wakes it
                            // early, so shutdown does not have to wait out the full five seconds.
                            cacheLock.wait(5000);
                        } catch (InterruptedException e) {
                            log.error("Marketplace scheduler thread was interrupted", e);
                            return;
                        }
                    }
                }
            }
        });

        // Registers the close listener, notification listener, trade listener and bus channels
        // after the sweep has been handed to the pool; stop removes the same four.
        FXCashApplication.getInstance().getWindowManager().addApplicationCloseListener(this);
        marketplaceProxy.addNotificationListener(this);
        tradeReceiver.addTradeRecieverListener(this);
        ReflectionBus.plug(this);
    }

    
    public void stop() {
        if (onStopCancelAll) {
            //TODO: add all Marketplace orders cancelation here as may it be
            log.info("All user marketplace orders should be canceled due to user's exit decision");
        }
    
        // Listeners are removed before the sweep is ended, so no new notification adds work while
        // shutdown is under way.
        ReflectionBus.unplug(this);
        tradeReceiver.removeTradeRecieverListener(this);
        marketplaceProxy.removeNotificationListener(this);
        
        //stop processing waitings
        synchronized (cacheLock) {
            // running is read by the sweep thread while it holds cacheLock, so changing it under
            // the same lock makes the change visible; notifyAll cuts the current wait short.
            running = false;
            cacheLock.notifyAll();
        }

        FXCashApplication.getInstance().getWindowManager().removeApplicationCloseListener(this);

        // Logs whatever was still waiting or withdrawn at shutdown.
        printCacheStatus();
    }

    
    /**
     * Toggles an order between live and withdrawn. A WITHDRAWN order is taken out of the withdrawn
     * cache and sent again as a new order built from its rate, remaining amount, time in force and
     * side, using the pair's liquidity model. Any status other than WITHDRAWN and NONE records the
     * order in the withdrawn cache if it is not there yet, then asks for cancellation. Orders with
     * status NONE are left untouched.
     */
    public void withdrawOrder(MarketplaceOrder order) {
        //resubmit an order taken back from withdrawnOrderCache
        if (order.getStatus() == OrderNotificationType.WITHDRAWN) {
            MarketplaceOrder withdrawn;
            synchronized (cacheLock) {
                withdrawn = withdrawnOrderCache.evict(order.getClientReference());
            }
            // Reuses the model that getFor finds for the pair; createFor builds one only when none
            // exists.
            LiquidityModel model = LiquidityModel.getFor(withdrawn.getCcyPair()) != null ? 
                    LiquidityModel.getFor(withdrawn.getCcyPair()) : 
                    LiquidityModel.createFor(withdrawn.getCcyPair());
            submitOrder(model.createOrder(withdrawn.getRate(), 
                    withdrawn.getRemainingAmount(), 
                    withdrawn.getTimeInForce(), 
                    withdrawn.getMarketSide()));
        }
        else if (order.getStatus() != OrderNotificationType.NONE) {
            synchronized (cacheLock) {
                if (!withdrawnOrderCache.isCached(order)) {
                    withdrawnOrderCache.put(order);
                }
            }
            cancelOrder(order);
        }
    }

    
    /**
     * Acts on all of the current user's orders at once. While any of them is active on the server,
     * each goes through withdrawOrder; when none is, every cached withdrawn order goes through it
     * instead. cacheLock is held across the server load and all nested calls. Java monitors are
     * reentrant, so the locks taken again inside withdrawOrder, submitOrder and cancelOrder do not
     * block this thread, but the sweep and notification handling wait until this returns.
     */
    public void withdrawAllOrders() throws Exception {
        synchronized (cacheLock) {
            ArrayList activeGlobalOrders = new ArrayList(Arrays.asList(marketplaceProxy.loadActiveOrders(!FXCashApplication.getInstance().getGuiUser().getClient().isAllowed(OperationsList.MARKETPLACE_CAN_VIEW_ALL_ORDRS)))); 
            
            //remove global orders which placed by another dealers
            for (Iterator it = activeGlobalOrders.iterator(); it.hasNext();) {            
                // Users who may view all orders also receive other dealers' orders from the load,
                // so only orders whose user ID equals the logged-in user's are kept.
                if(!((MarketplaceOrder)it.next()).getUserId().equals(FXCashApplication.getInstance().getGuiUser().getUserId()))
                    it.remove();
            }
            
            //no active orders of this user: fall back to the withdrawn orders
            if (activeGlobalOrders.size() == 0) {
                activeGlobalOrders = new ArrayList(Arrays.asList(withdrawnOrderCache.getWithdrawnOrders()));
            }
            for (Iterator it = activeGlobalOrders.iterator(); it.hasNext();) {
                withdrawOrder((MarketplaceOrder)it.next());
            }
        }
    }

    
    /**
     * The wrapper's clock starts before the server call. It joins waitings before
     * marketplaceProxy.submitOrder, so an acknowledgement that comes back at once finds it.
     */
    public void submitOrder(MarketplaceOrder order) {
        // The wrapper copies the order ID, client reference and pair; setWaitingFor stamps the
        // start time that isTimedOut measures from.
        OrderWrapper orderWrapper = new OrderWrapper(order);
        orderWrapper.setWaitingFor(OrderWrapper.WAITING_FOR_ACKNOWLEDGED);

        synchronized (cacheLock) {
            // Because wrappers compare by client reference, add leaves an existing wrapper with
            // the same reference in place and returns false.
            waitings.add(orderWrapper);
        }
        
        marketplaceProxy.submitOrder(order);
        
        // A NONE notification with a zero dealt amount is broadcast at once, so the order's UI
        // shows it as sent before any server reply arrives.
        MarketplaceOrderNotification notification = new MarketplaceOrderNotification();
        notification.setTotalDealtAmount(0L);
        notification.setType(OrderNotificationType.NONE);
        notification.setOrder(order);

        ReflectionBus.broadcast(new OrderNotificationSignal(notification, order));
        
        log.info(new StringBuffer().append("New order submitted [").append(order).append("], waiting for acknowledgment").toString());
    }

    
    /**
     * Cancels an order either locally or on the server. An order the withdrawn cache reports as
     * withdrawn is evicted and the blotter refreshed, with no server call. Otherwise a
     * cancellation wrapper is added to waitings, and the proxy is called only if add returned
     * true. A second cancel for a client reference already waiting, for acknowledgement or for
     * cancellation, therefore sends nothing.
     */
    public void cancelOrder(MarketplaceOrder order) {
        boolean added = false; 

        OrderWrapper orderWrapper = new OrderWrapper(order);
        orderWrapper.setWaitingFor(OrderWrapper.WAITING_FOR_CANCELLED);
        
        synchronized (cacheLock) {
            //a withdrawn order is only removed locally
            if (withdrawnOrderCache.isWithdrawn(order)) {
                withdrawnOrderCache.evict(order.getClientReference());
                MarketplaceOrder[] blotterOrders = getBlotterOrders();
                // This broadcast happens while cacheLock is held; getBlotterOrders takes the same
                // lock again, which the reentrant monitor allows.
                ReflectionBus.broadcast(new BlotterUpdateSignal(blotterOrders));
            }
            else {
                added = waitings.add(orderWrapper);
            }
        }

        if (added) {
            marketplaceProxy.cancelOrder(order);
            log.info(new StringBuffer().append("Order [").append(order).append("] has been cancelled, waiting for ack").toString());
        }
    }

    
    /**
     * Drops every withdrawn order first, then looks at the user's unfinished orders in the local
     * order cache. If there are some, one proxy call asks the server to cancel all of them. If
     * there are none, the blotter is refreshed instead: to an empty list for users limited to
     * their own orders, or to the client-wide view for users allowed to see all orders, whose
     * blotter can still hold other dealers' orders.
     */
    public void cancelAllOrders() {
        synchronized (cacheLock) {
            withdrawnOrderCache.evictAllWithdrawn();
        }
        
        ArrayList activeGlobalOrders = new ArrayList(Arrays.asList(orderCache.findOrdersByUserId(FXCashApplication.getInstance().getGuiUser().getUserId())));
        
        //remove not outstanding orders from list
        for (Iterator it = activeGlobalOrders.iterator(); it.hasNext();) {
            if(((MarketplaceOrder) it.next()).isFinished())
                it.remove();
        }
        
        if (activeGlobalOrders.size() == 0 && !FXCashApplication.getInstance().getGuiUser().getClient().isAllowed(OperationsList.MARKETPLACE_CAN_VIEW_ALL_ORDRS)) {
            ReflectionBus.broadcast(new BlotterUpdateSignal(new MarketplaceOrder[0]));
        }
        else if (activeGlobalOrders.size() == 0) {
            ReflectionBus.broadcast(new BlotterUpdateSignal(getBlotterOrders()));
        }
        else {
            marketplaceProxy.cancelAllOrders();
        }
    }
    
    
    /**
     * Opens or brings forward an amend panel for the order. An open amend container whose order
     * has the same client reference is popped out or in to match poppedOut, then activated, and
     * false is returned. Otherwise a new container is built with this controller, given the
     * pop-out and place-near hints, added, activated, and true is returned.
     */
    public boolean prepareAmend(MarketplaceOrder order, boolean poppedOut, JPanel centerNear) {

        //find existing panel with original order ID (if any)
        AutobahnFrame[] frames = FXCashApplication.getInstance().getWindowManager().getActiveWindows();
        for (int i = 0; i < frames.length; i++) {
            JPanel panel = frames[i].getPanel();
            if (panel instanceof AmendContainer) {
                if (order.getClientReference().equals(((AmendContainer)panel).getAmendOrder().getClientReference())) {
                    if (poppedOut) {
                        FXCashApplication.getInstance().getWindowManager().tryPopOut(panel);
                    }
                    else {
                        FXCashApplication.getInstance().getWindowManager().tryPopIn(panel);
                    }
                    FXCashApplication.getInstance().getWindowManager().activate(panel);
                    return false;
                }
            }
        }
        
        // The panel name must be bound to an AmendContainer in the panel building service, or the
        // cast throws ClassCastException.
        AmendContainer amend = (AmendContainer) panelBuildingService.createPanel("MarketplaceAmendContainer");
        amend.setAmendOrder(order);
        amend.setController(this);

        if (poppedOut) {
            WindowRendering.getInstance().addHint(amend, "PoppedOut", Boolean.TRUE);
        }
        if (centerNear != null) {
            WindowRendering.getInstance().addHint(amend, "PLACE_NEAR_PARENT", centerNear);
        }

        FXCashApplication instance = FXCashApplication.getInstance();
        instance.getWindowManager().addPanel(amend);
        instance.getWindowManager().activate(amend);
        
        log.info(new StringBuffer().append("Create amend panel for old order [").append(order).append("]").toString());

        return true;
    }


    
    /**
     * Runs only from the sweep thread while it holds cacheLock. An acknowledgement timeout
     * produces a status-unknown signal for the client reference. A cancellation timeout produces a
     * message naming the order ID when known, else the client reference. Either way the error is
     * logged and broadcast, any withdrawn entry for that reference is evicted, and the wrapper is
     * dropped so each timeout is reported once.
     */
    private void processWaitings() {
        long now = System.currentTimeMillis();
        for (Iterator it = waitings.iterator(); it.hasNext();) {
            OrderWrapper orderWrapper = (OrderWrapper)it.next();
            // With the 15000 ms timeout and a 5000 ms sweep, a wrapper stamped at 1000 is not yet
            // timed out at 16000 (15000 is not greater than 15000). It is reported on the first
            // sweep after that, so reports come between 15 and about 20 seconds after sending.
            if (orderWrapper.isTimedOut(now)) {
                String errMessage;
                if (orderWrapper.getWaitingFor() == OrderWrapper.WAITING_FOR_ACKNOWLEDGED) {
                    errMessage = skinningService.getLocalisedString(
                            "marketplace.order.statusUnknown",
                            new String[] {
                                    orderWrapper.getClientReference()
                            });
                    ReflectionBus.broadcast(new OrderStatusUnknownSignal(orderWrapper.getClientReference()));
                }
                else {
                    errMessage = skinningService.getLocalisedString(
                            "marketplace.order.cancelation.timeout", 
                            new String[] {
                                    orderWrapper.getOrderId() != null ? "ID: " + orderWrapper.getOrderId() : "referenced as " + orderWrapper.getClientReference()
                            });
                }
                log.error(errMessage);
                ReflectionBus.broadcast(new ExceptionSignal(errMessage, null));
                withdrawnOrderCache.evict(orderWrapper.getClientReference());
                it.remove();
            }
        }
    }


    /**
     * Called under cacheLock for each notification that passes the user filter. Any notification
     * for the client reference ends an acknowledgement wait. A cancellation wait ends only once
     * the order is finished, and the withdrawn cache is updated first if it holds the order. An
     * unfinished order keeps its cancellation wrapper, so the sweep can still time it out.
     */
    private void processWaitings(MarketplaceOrder order) {
        for (Iterator it = waitings.iterator(); it.hasNext();) {
            OrderWrapper orderWrapper = (OrderWrapper)it.next();
            if (order.getClientReference().equals(orderWrapper.getClientReference())) {
                if (orderWrapper.getWaitingFor() == OrderWrapper.WAITING_FOR_ACKNOWLEDGED) {
                    it.remove();
                }
                else if (order.isFinished()) {
                    if (withdrawnOrderCache.isCached(order)) {
                        withdrawnOrderCache.processNotification(order); //updates the order in withdrawn orders cache
                    }
                    it.remove();
                }
            }
        }
    }
    
    
    /**
     * Reads the pair list on the calling thread and hands the codes to the signal on the Swing
     * event thread.
     */
    public void channel(final CcyPairListRequestSignal signal) {
        CcyPair[] ccyPairs = marketplaceProxy.getAvailableCcyPair();
        final String[] ccypairStr = new String[ccyPairs.length]; 
        for (int i = 0; i < ccyPairs.length; i++) {
            ccypairStr[i] = ccyPairs[i].getCode();
        }
        
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                signal.setCurrencyList(ccypairStr);
            }
        });
    }
    
    
    /**
     * This method used by GUI model to receive list of CCY to be shown in dropdowns 
     */
    public void channel(final CcyListRequestSignal signal) {
        CcyPair[] ccyPairs = marketplaceProxy.getAvailableCcyPair();
        ArrayList tmp = new ArrayList();
        for(int i=0; i< ccyPairs.length; i++) {
            // Splits each code after its third character: "EURUSD" gives "EUR" and "USD". A code
            // shorter than three characters makes substring throw StringIndexOutOfBoundsException.
            String ccy1 = ccyPairs[i].getCode().substring(0,3);
            String ccy2 = ccyPairs[i].getCode().substring(3);
            // The contains checks keep each currency once, in first-seen order, so EURUSD then
            // USDJPY yield EUR, USD, JPY.
            if(!tmp.contains(ccy1)) {
                tmp.add(ccy1);
            }
            if(!tmp.contains(ccy2)) {
                tmp.add(ccy2);
            }
        }
        final String[] ccyStr = (String[])tmp.toArray(new String[0]);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                signal.setCurrencyList(ccyStr);
            }
        });
    }



    /**
     * Counts open order blotters under cacheLock; each open is expected to be matched by one
     * removeMarketplaceOrderMonitor.
     */
    public void addMarketplaceOrderMonitor() {
        synchronized (cacheLock) {
            orderBlotters++;
            log.info(new StringBuffer().append("Added \"orders blotter\", count of blotters now: ").append(orderBlotters).toString());
        }
    }


    public void removeMarketplaceOrderMonitor() {
        synchronized (cacheLock) {
            // The count never goes below zero; an extra removal is only logged.
            if (orderBlotters > 0) {
                orderBlotters--;
                log.info(new StringBuffer().append("Removed \"orders Blotter\", count of blotters now: ").append(orderBlotters).toString());
            }
            else {
                log.error("All \"order blotters\" was already removed");
            }
        }
    }


    /**
     * Hands the work to the thread pool so the notifying thread returns at once. A notification is
     * handled only if it belongs to the logged-in user or the user may view all orders. Waits for
     * the order are settled and, while an orders blotter is open, the blotter contents are
     * rebuilt, all under cacheLock. The order notification signal and any rejection message go out
     * only for the user's own orders.
     */
    public void onNotification(final MarketplaceOrderNotification notification, final MarketplaceOrder order) {
        
        //process the notification on the thread pool so the caller is not blocked
        threadPool.invoke(new Runnable() {
            public void run() {
                if (FXCashApplication.getInstance().getGuiUser().getUserId().equals(notification.getUserId()) || 
                    FXCashApplication.getInstance().getGuiUser().getClient().isAllowed(OperationsList.MARKETPLACE_CAN_VIEW_ALL_ORDRS)) {

                    log.info(new StringBuffer().append("Notification received. Type: ").append(notification.getType()).append(
                    ", Order ID: ").append(notification.getOrderId()).append(
                    ", ClientReference: ").append(notification.getClientReference()).append(
                    ", UserID: ").append(notification.getUserId()).toString());
        
                    synchronized (cacheLock) {
                        //process notification for this order if any
                        processWaitings(order);
                        if (orderBlotters > 0) {
                            MarketplaceOrder[] blotterOrders = getBlotterOrders();
                            ReflectionBus.broadcast(new BlotterUpdateSignal(blotterOrders));
                        }
                    }
                    //send notification to specific UI
                    if (FXCashApplication.getInstance().getGuiUser().getUserId().equals(notification.getUserId())) {
                        ReflectionBus.broadcast(new OrderNotificationSignal(notification, order));
             
                        if (notification.getType() == OrderNotificationType.REJECTED) {
                            String errMessage;
                            // The rejection text names the order ID when the server has assigned
                            // one; otherwise the two-argument message with only the client
                            // reference and reason is used.
                            if(order.getOrderId()!=null)
                                errMessage = skinningService.getLocalisedString("marketplace.order.rejected", new String[] {order.getOrderId(), order.getClientReference(), notification.getRejectReason()} );
                            else
                                errMessage = skinningService.getLocalisedString("marketplace.order.rejected2", new String[] { order.getClientReference(), notification.getRejectReason()} );                                
                            ReflectionBus.broadcast(new ExceptionSignal(errMessage, null));
                        }
                    }
                }
            }
        });
    }


    /**
     * Builds blotter contents from a fresh server load, limited to the user unless all orders may
     * be viewed. A server order that is unfinished but also in the withdrawn cache is treated as
     * live again and evicted. The result is the server orders followed by the remaining withdrawn
     * ones: 3 server orders and 2 withdrawn give 5 entries, with the withdrawn at indexes 3 and 4.
     */
    public MarketplaceOrder[] loadBlotterOrders() throws Exception {
        boolean userWise = !FXCashApplication.getInstance().getGuiUser().getClient().isAllowed(OperationsList.MARKETPLACE_CAN_VIEW_ALL_ORDRS);

        synchronized (cacheLock) {
            MarketplaceOrder[] dbOrders = marketplaceProxy.loadActiveOrders(userWise);
            for (int i = 0; i < dbOrders.length; i++) {
                if (!dbOrders[i].isFinished() && withdrawnOrderCache.isWithdrawn(dbOrders[i])) {
                    withdrawnOrderCache.evict(dbOrders[i].getClientReference());
                }
            }
            MarketplaceOrder[] withdrownOrders = withdrawnOrderCache.getWithdrawnOrders();
            
            MarketplaceOrder[] orders = new MarketplaceOrder[dbOrders.length + withdrownOrders.length];
            
            System.arraycopy(dbOrders, 0, orders, 0, dbOrders.length);            
            System.arraycopy(withdrownOrders, 0, orders, dbOrders.length, withdrownOrders.length);            
    
            return orders;
        }
    }


    /**
     * Does the same merge as loadBlotterOrders but reads the local order cache, so no server call
     * is made: the user's own orders, or the whole client's when all may be viewed. Only
     * unfinished cached orders are kept, and each of those is evicted from the withdrawn cache if
     * held there, so no order appears twice.
     */
    public MarketplaceOrder[] getBlotterOrders() {
        boolean userWise = !FXCashApplication.getInstance().getGuiUser().getClient().isAllowed(OperationsList.MARKETPLACE_CAN_VIEW_ALL_ORDRS);

        synchronized (cacheLock) {
            ArrayList activeOrders = new ArrayList(); 
            MarketplaceOrder[] cachedOrders = userWise ? orderCache.findOrdersByUserId(FXCashApplication.getInstance().getGuiUser().getUserId()) : 
                orderCache.findOrdersByClientId(FXCashApplication.getInstance().getGuiUser().getClient().getClientId());
            for (int i = 0; i < cachedOrders.length; i++) {
                if (!cachedOrders[i].isFinished()) {
                    activeOrders.add(cachedOrders[i]);
                    if (withdrawnOrderCache.isWithdrawn(cachedOrders[i])) {
                        withdrawnOrderCache.evict(cachedOrders[i].getClientReference());
                    }
                }
            }
            MarketplaceOrder[] orders1 = (MarketplaceOrder[]) activeOrders.toArray(new MarketplaceOrder[0]);
            MarketplaceOrder[] withdrownOrders = withdrawnOrderCache.getWithdrawnOrders();
       
            MarketplaceOrder[] orders = new MarketplaceOrder[orders1.length+withdrownOrders.length];
            
            System.arraycopy(orders1, 0, orders, 0, orders1.length);            
            System.arraycopy(withdrownOrders, 0, orders, orders1.length, withdrownOrders.length);            
    
            return orders;
        }
    }


    /**
     * Broadcasts a received "best price" to the GUI if the CCY pair is monitored
     */
    public void onBestDealt(CcyPair ccyPair, double bidPrice, double askPrice) {
        // Only the lookup is inside the map lock; the broadcast and the spot-decimal call run
        // outside it.
        boolean found;
        synchronized (this.bestDealtMonitorsByCcyPair) {
            Object o = this.bestDealtMonitorsByCcyPair.get(ccyPair.getCode()); 
            found = o != null;
        }
        if (found) { 
            ReflectionBus.broadcast(new BestPriceSignal(ccyPair.getCode(), bidPrice, askPrice, 
                    marketplaceProxy.getSpotPriceDecimal(ccyPair))); 
        }
        log.debug(new StringBuffer().append("\"Best Price\" received for CCY pair: ").append(ccyPair.getCode()).toString());
    }
    

    /**
     * Add monitoring of "best price" for the specified currency
     * @param ccyPair -- for example: EURUSD
     */
    public void addBestDealtMonitor(String ccyPair) {
        // Reference-counts monitors per pair: two panels on EURUSD leave a count of 2, and the
        // pair stays broadcast until both have called removeBestDealtMonitor.
        synchronized (this.bestDealtMonitorsByCcyPair) {
            Integer count = (Integer) bestDealtMonitorsByCcyPair.get(ccyPair); 
            Integer updatedCount;
            if (count == null) {
                updatedCount = new Integer(1);
                bestDealtMonitorsByCcyPair.put(ccyPair, updatedCount);
            }
            else {
                updatedCount = new Integer(count.intValue() + 1);
                bestDealtMonitorsByCcyPair.put(ccyPair, updatedCount);
            }
            log.info(new StringBuffer().append("Added \"Best Price Monitor\" for CCY pair: ").append(ccyPair).append(", count of monitors: ").append(updatedCount).toString());
        }
    }


    public void removeBestDealtMonitor(String ccyPair) {
        synchronized (this.bestDealtMonitorsByCcyPair) {
            Integer count = (Integer) bestDealtMonitorsByCcyPair.get(ccyPair);
            if (count != null) {
                int updatedCount = count.intValue() - 1;
                // Removing the entry at zero is what stops onBestDealt from broadcasting for the
                // pair; a removal with no entry is only logged.
                if (updatedCount <= 0) { 
                    bestDealtMonitorsByCcyPair.remove(ccyPair);
                }
                else {
                    bestDealtMonitorsByCcyPair.put(ccyPair, new Integer(updatedCount));
                }
                log.info(new StringBuffer().append("Removed \"Best Price Monitor\" for CCY pair: ").append(ccyPair).append(", count of monitors: ").append(updatedCount).toString());
            }
            else {
                log.error(new StringBuffer().append("All \"Best Price Monitor's\" for CCY pair: ").append(ccyPair).append(" was already removed").toString());
            }
        }
    }


    /**
     * Guarded by tradeMonitorsLock rather than cacheLock; onTrade reads the count under this same
     * lock and takes no other lock.
     */
    public void addMarketplaceTradesMonitor() {
        synchronized (tradeMonitorsLock) {
            todayFillBlotters++;
            log.info(new StringBuffer().append("Added \"today's fills blotter\", count of blotters now: ").append(todayFillBlotters).toString());
        }
    }


    public void removeMarketplaceTradesMonitor() {
        synchronized (this.tradeMonitorsLock) {
            if (todayFillBlotters > 0) {
                todayFillBlotters--;
                log.info(new StringBuffer().append("Removed \"today's fills blotter\", count of monitors now: ").append(todayFillBlotters).toString());
            }
            else {
                log.error("All \"today's fills blotters\" was already removed");
            }
            
        }
    }


    /**
     * Implementation for {@link TradeReceiverListener} interface - 
     * receives incoming trades; Marketplace trades of the user are affirmed and shown 
     * in an affirmation popup window, 
     * and if there are fills blotters opened the Marketplace trades are broadcast to them 
     */
    public void onTrade(final Trade trade) {
        boolean monitorAttached = false; 
        boolean regardedSource = false; 
        
        // The count is read once; a fills blotter opened or closed after this read does not change
        // the broadcast decision below.
        synchronized (tradeMonitorsLock) {
            monitorAttached = todayFillBlotters > 0;
        }
        
        if (trade.getSource().equals(TradeSource.DBMP)) {
            regardedSource = true;
        }
        
        // Only marketplace trades dealt by the logged-in user are affirmed. The work runs on the
        // pool because invokeAndWait blocks its caller until the popup code has run on the Swing
        // thread.
        if (regardedSource && trade.getDealerUserId().equals(FXCashApplication.getInstance().getGuiUser().getUserId())) { 
            threadPool.invoke(new Runnable() {
                public void run() {
                    marketplaceProxy.tradeAffirmationReceived(trade.getTradeId().toString());
                    try {
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                                affirmationCache.showAffirmation(trade.getOrderLegId(), TradeLite.convert(trade));
                            }
                        });
                        log.info(new StringBuffer().append("Trade affirmation received for trade ID: ").append(trade.getTradeId()).append(", marketplace order ID: ").append(trade.getOrderLegId()).toString());
                    } catch (Exception e) {
                        // Covers interruption and errors thrown by showAffirmation, which
                        // invokeAndWait wraps in InvocationTargetException; both are reported
                        // through an exception signal rather than thrown.
                        ReflectionBus.broadcast(new ExceptionSignal(new StringBuffer().append("Error displaying affirmation for marketplace order with ID:").append(trade.getOrderLegId()).append(", received trade ID: ").append(trade.getTradeId()).toString(), e));
                    }
                }
            });
        }

        // Fills blotters receive every marketplace trade, whoever dealt it.
        if (regardedSource && monitorAttached) {
            ReflectionBus.broadcast(new MarketplaceTradeReceivedSignal(trade));
        }
    }

    
    /**
     * 
     * @param orderLegId Marketplace order ID.
     *    If <b>null</b> -- trades for ALL dealer's orders, 
     *    or if specified -- only trades for specified order  
     * @return trades that match criterias above
     * @throws FxApiException 
     */
    public Trade[] getMarketplaceTrades(String orderLegId) throws FxApiException {
        TradeSortBy sortBy = new DefaultTradeSortBy();
        sortBy.addOrderBy((byte) 0, false);

        // The internal view is used only for internal users asking for all trades; a request for a
        // specific order leg always uses the external view.
        String view = FXCashApplication.getInstance().getGuiUser().isInternal() && orderLegId == null ?
        			  "INTERNAL_BLOTTER_VIEW" : "EXTERNAL_BLOTTER_VIEW";

        Trade[] trades = tradeReceiver.getTrades("", view, createFilter(orderLegId), sortBy); 

        log.info(new StringBuffer().append("Marketplace trades loaded: ").append(trades.length).toString());
        return trades;
    }
    

	/**
	 * Limits trades to those from the start of the current GMT day, a fixed one-character source
	 * code and, when given, a single order leg.
	 */
	private TradeFilter createFilter(String orderLegId) 
	{
		TradeFilter filter = new TradeFilter();
		
        //get trades only for TODAY
        filter.setStartTradeDate(getTodayDate());
        FXCashApplication.getInstance().getGuiUser().getClient().getClientType();
        filter.setSource(String.valueOf('D'));
		if(orderLegId!=null)
			filter.setOrderLegId(orderLegId);

		return filter;
	}

        
    /**
     * Calculate and return current date in GMT+0 timezone
     */
    private Date getTodayDate() {
        // Starts from the current instant in GMT and zeroes the time fields, giving midnight of
        // the GMT day. At 01:30 local time in a zone three hours ahead of GMT, it is still 22:30
        // of the previous day in GMT, so the previous day's midnight is returned.
        GregorianCalendar todayDate = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        todayDate.set(Calendar.HOUR_OF_DAY, 0); //set hours to zero, so time of day will be 00:00:00
        todayDate.set(Calendar.MINUTE, 0);
        todayDate.set(Calendar.SECOND, 0);
        todayDate.set(Calendar.MILLISECOND, 0);
        return todayDate.getTime();
    }

    
    /**
     * Returns true as soon as one of the user's cached orders is ACKNOWLEDGED, DEALT or NONE,
     * which includes orders sent but not yet answered; no cached orders gives false.
     */
    public boolean isActionNeeded() {
        MarketplaceOrder[] userOrders = orderCache.findOrdersByUserId(FXCashApplication.getInstance().getGuiUser().getUserId());
        for (int i = 0; i < userOrders.length; i++) {
            if (userOrders[i].getStatus() == OrderNotificationType.ACKNOWLEDGED ||
                userOrders[i].getStatus() == OrderNotificationType.DEALT ||
                userOrders[i].getStatus() == OrderNotificationType.NONE) 
            {
                return true;
            }
        }
        return false;
    }
    
    // -------------------------------------------
    // Implements ApplicationCloseListener interface
	// -------------------------------------------

    public boolean isOption() {
        return true;
    }


    public String getTitle() {
        return skinningService.getLocalisedString("marketplace.appclose.title");
    }


    public String getMessage() {
        return skinningService.getLocalisedString("marketplace.appclose.warning");
    }


    /**
     * The array order matters: processOption receives the index of the chosen entry.
     */
    public String[] getOptions() {
        return new String [] {
                skinningService.getLocalisedString("marketplace.appclose.button.yes"),
                skinningService.getLocalisedString("marketplace.appclose.button.no")
        };
    }


    /**
     * Index 0 returns false and leaves the flag alone; index 1 sets onStopCancelAll for stop and
     * returns true; any other index returns false.
     */
    public boolean processOption(int selectedOption) {
        switch (selectedOption) {
        case 0: return false;
        case 1: {
            onStopCancelAll = true;
            return true;
        }
        }
        return false;
    }

    
	/**
	 * Prints out cache status to the logs, used on stop.
	 * OrderWrapper overrides toString for the waitings output 
	 */
	private void printCacheStatus() {
	    log.info("Begin of Marketplace caches status");
        log.info(new StringBuffer().append("Waitings:\n").append(waitings.toString()).toString());
        log.info(new StringBuffer().append("Withdrawn:\n").append(withdrawnOrderCache.toString()).toString());
	    log.info("End of Marketplace caches status");
	}

	
    //--------------------------------------------------------------------------------------------------------------------
    // Order data enriched with waiting state and timeout, stored in waitings
    //--------------------------------------------------------------------------------------------------------------------
    private static class OrderWrapper implements Comparable {
        /**
         * getWaitingFor returns one of these two values; toString prints the acknowledgement text
         * for 0 and the cancellation text for any other value.
         */
        private static final int WAITING_FOR_ACKNOWLEDGED = 0; 
        private static final int WAITING_FOR_CANCELLED = 1;
        /**
         * In milliseconds; every wrapper starts with this timeout.
         */
        private static final int TIMEOUT = 15000;
        
        private String orderId;
        private String clientReference;

        private CcyPair ccyPair;
        
        private int waitingFor;
        /**
         * Set by setWaitingFor, so changing the waiting kind also restarts the timeout.
         */
        private long initialValue;
        private long timeout = TIMEOUT;
        
        public OrderWrapper(MarketplaceOrder order) {
            this.orderId = order.getOrderId();
            this.clientReference = order.getClientReference();
            this.ccyPair = order.getCcyPair();
        }

        
        public String getOrderId() {
            return orderId;
        }

        public String getClientReference() {
            return clientReference;
        }

        public CcyPair getCcyPair() {
            return ccyPair;
        }
        
        
        public int getWaitingFor() {
            return waitingFor;
        }


        public void setWaitingFor(int waitingFor) {
            this.waitingFor = waitingFor;
            initialValue = System.currentTimeMillis();
        }
        
        
        public void setTimeout(long timeout) {
            this.timeout = timeout;
        }
        
        
        public boolean isTimedOut(long now) {
            return now - initialValue > timeout;
        }
        
        
        /**
         * Orders by client reference, consistent with equals.
         */
        public int compareTo(Object o) {
            OrderWrapper ow = (OrderWrapper)o;
            return this.getClientReference().compareTo(ow.getClientReference());
        }
        
        
        /**
         * Identity in waitings is the client reference alone, so an acknowledgement wait and a
         * cancellation wait for the same order cannot both be held.
         */
        public boolean equals(Object obj) {
            if(obj instanceof OrderWrapper) {
                return this.getClientReference().equals(((OrderWrapper)obj).getClientReference());
            }
            else {
                return false;
            }
        }
        
        
        /**
         * Equal wrappers must hash alike. A constant meets that for any client reference, and the
         * set then finds matches by comparing client references with equals.
         */
        public int hashCode() {
            return 0;
        }


        public String toString() {
            return new StringBuffer().append("\nMarketplace order ID: ").append(orderId).append(
                    ", ClientReference: ").append(clientReference).append(
                        ", waitingFor: ").append(waitingFor == 0 ? "acknomlegment" : "cancellation").toString();
        }
    }
}
