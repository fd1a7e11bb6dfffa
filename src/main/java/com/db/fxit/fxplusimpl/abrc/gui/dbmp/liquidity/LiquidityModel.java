package com.db.fxit.fxplusimpl.abrc.gui.dbmp.liquidity;

import com.db.abfx.cash.client.service.dbmp.MarketplaceProxySubscriber;
import com.db.abfx.cash.client.service.dbmp.MarketplaceReceiver;
import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;
import com.db.abfx.cash.common.domain.dbmp.MarketplacePrice;
import com.db.abfx.cash.common.domain.dbmp.MarketplacePriceLevel;
import com.db.abfx.cash.common.domain.dbmp.OrderNotificationType;
import com.db.abfx.cash.common.domain.dbmp.TimeInForce;
import com.db.abfx.cash.common.service.dbmp.MarketplaceOrderCache;
import com.db.abrc.bus.ReflectionBus;
import com.db.abrc.widgets.AbrcFormat;
import com.db.fxit.fxplusimpl.abrc.FXCashApplication;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.signals.OrderNotificationSignal;
import com.db.fxit.fxplusimpl.abrc.signal.liquidity.veneer.helper.RateComponents;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * Representation of ladder shaped market data for a specific currency pair.
 */
public class LiquidityModel {

    /**
     * Five digits, zero padded: 42 becomes "00042". Values above 99999 print in full.
     */
    private static final DecimalFormat CLIENT_REFERENCE_FORMATTER =
            new DecimalFormat("00000", AbrcFormat.DECIMAL_FORMAT_SYMBOLS);
    /**
     * One counter shared by every model. It is incremented only under the formatter lock in
     * createOrder.
     */
    private static long CR_COUNTER = 1L;

    public static final String PROPERTY_RATE = "NEW_RATE_COMES";
    public static final String PROPERTY_CCYPAIR = "NEW_CCYPAIR_SELECTED";

    /**
     * Four levels per side. The index is the level number carried by the price, and 0 is the best
     * level.
     */
    private static final int STACK_SIZE = 4;
    private StackElement[] bidStack = new StackElement[STACK_SIZE];
    private StackElement[] askStack = new StackElement[STACK_SIZE];
    private CcyPair ccyPair;
    /**
     * One model per pair, shared by all panels on that pair. Access is synchronized on this map.
     * Entries are never removed, so a model lasts as long as the class.
     */
    private static final HashMap models = new HashMap();

    private static final Log log = LogFactory.getLog(LiquidityModel.class);
    private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    private MarketplaceProxySubscriber marketplaceProxy;
    private MarketplaceOrderCache orderCache;


    /**
     * Creates model for the ladder panel of the given currency pair
     *
     * @param ccyPair
     */
    protected LiquidityModel(CcyPair ccyPair) {
        marketplaceProxy = (MarketplaceProxySubscriber) Registry.getInstance().lookup("MarketplaceProxySubscriber");
        orderCache = (MarketplaceOrderCache) Registry.getInstance().lookup("MarketplaceOrderCache");
        // Empty levels all hold the single shared ZERO instance. Loops that mutate elements stop
        // at or skip ZERO so the sentinel is left untouched.
        Arrays.fill(bidStack, StackElement.ZERO);
        Arrays.fill(askStack, StackElement.ZERO);
        this.ccyPair = ccyPair;
    }

    /**
     * Sets a new marketplace price and recalculates user amounts
     *
     * @param newPrice
     */
    public void setPrice(MarketplacePrice newPrice) {
        log.debug("Market data for " + ccyPair + " received.");
        // Populate bid stack
        for (int i = 0; i < newPrice.getBidLevels().length && i < STACK_SIZE; i++) {
            MarketplacePriceLevel bidLevel = newPrice.getBidLevels()[i];
            if (bidLevel.getAmount() == 0) {
                bidStack[bidLevel.getLevel()] = StackElement.ZERO;
            } else {
                // A fresh element replaces the level, which drops its earlier user amount and
                // orders. They are rebuilt by calculateUserAmounts below.
                bidStack[bidLevel.getLevel()] =
                        new StackElement(bidLevel.getRate(),
                                marketplaceProxy.getSpotTickSize(ccyPair),
                                marketplaceProxy.getSpotPriceDecimal(ccyPair),
                                bidLevel.getAmount());
            }
        }
        // Populate ask stack
        for (int i = 0; i < newPrice.getAskLevels().length && i < STACK_SIZE; i++) {
            MarketplacePriceLevel askLevel = newPrice.getAskLevels()[i];
            if (askLevel.getAmount() == 0) {
                askStack[askLevel.getLevel()] = StackElement.ZERO;
            } else {
                askStack[askLevel.getLevel()] =
                        new StackElement(askLevel.getRate(),
                                marketplaceProxy.getSpotTickSize(ccyPair),
                                marketplaceProxy.getSpotPriceDecimal(ccyPair),
                                askLevel.getAmount());
            }
        }

        // Order matters: cumulative amounts, then user amounts, then a single notification.
        cumulateAmounts();
        calculateUserAmounts();
        pcs.firePropertyChange(PROPERTY_RATE, null, Boolean.TRUE);
    }

    /**
     * Returns true if there is at least one bid price available.
     * It is impossible to sell otherwise
     *
     * @return
     */
    public boolean isSellAvailable() {
        // Equality is by rate only, so a best bid with rate 0 also counts as no bid.
        return !bidStack[0].equals(StackElement.ZERO);
    }

    /**
     * Returns true if there is at least one ask price available.
     * It is impossible to buy otherwise
     *
     * @return
     */
    public boolean isBuyAvailable() {
        return !askStack[0].equals(StackElement.ZERO);
    }

    /**
     * Getter for bid prices array
     *
     * @return bid prices
     */
    public StackElement[] getBidStack() {
        return bidStack;
    }

    /**
     * Getter for ask prices array
     *
     * @return ask prices
     */
    public StackElement[] getAskStack() {
        return askStack;
    }

    /**
     * Index 0 is the best level on either side.
     */
    public StackElement getBestBid() {
        return getBidStack()[0];
    }

    public StackElement getBestAsk() {
        return getAskStack()[0];
    }

    /**
     * Register for changes of the market data. Invoked from the LiquidityPanel instances
     *
     * @param listener
     */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        //If there are no listeners, it means that it is not yet plugged, because
        //empty listeners array is an indicator that model is not used.
        if (pcs.getPropertyChangeListeners().length == 0) {
            // The first listener under any property name subscribes to prices and plugs into the
            // bus; later listeners only register.
            marketplaceProxy.subscribe(ccyPair, priceListener);
            ReflectionBus.plug(this);  // plug to get channel OrderNotificationSignal
        }

        pcs.addPropertyChangeListener(propertyName, listener);
    }

    /**
     * Removes listeners from pcs and unplugs from reflection bus
     * in case if there is no more listeners
     * @param listener
     */
    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(propertyName, listener);

        // If there are no more listeners, it means that the model is not used, try to unplug it.
        if (pcs.getPropertyChangeListeners().length == 0) {
            // When the last listener goes, the model unsubscribes, unplugs and clears its stacks.
            // The model itself stays in the map for reuse.
            ReflectionBus.unplug(this);
            marketplaceProxy.unsubscribe(ccyPair, priceListener);
            resetStacks();
        }
    }

    /**
     * Notifies listeners that a new ccyPair was selected
     */
    public void updatePanels() {
        // Old and new values differ, so the event always fires.
        pcs.firePropertyChange(PROPERTY_CCYPAIR, false, true);
    }

    /**
     * Accumulates amounts in the bid/ask stacks
     */
    private void cumulateAmounts() {
        long amount = 0L;
        // Running totals stop at the first empty level. Amounts 1M, 2M, 5M give 1M, 3M, 8M.
        for (int i = 0; i < STACK_SIZE && !bidStack[i].equals(StackElement.ZERO); i++) {
            amount += bidStack[i].getAmount();
            bidStack[i].setCumulativeAmount(amount);
        }
        amount = 0L;
        for (int i = 0; i < STACK_SIZE && !askStack[i].equals(StackElement.ZERO); i++) {
            amount += askStack[i].getAmount();
            askStack[i].setCumulativeAmount(amount);
        }
    }

    /**
     * Sums up remaining quantities of all marketplace orders of the user logged in
     * to the system, which are in the NONE, DEALT or ACKNOWLEDGED state, and sets new
     * accumulated values for each #StackElement of ask/bid stack.
     */
    private void calculateUserAmounts() {
        // Clears user amounts and orders of every non-empty level.
        resetUserAmounts();
        MarketplaceOrder[] orders = orderCache.findAllCachedOrders();
        for (int i = 0; i < orders.length; i++) {
            // While true, the order has not been placed on the bid side; the ask loop runs only
            // then. Rates are compared with exact double equality, so an order whose rate is not
            // exactly a ladder rate is not counted.
            boolean matched = true;
            for (int j = 0; j < bidStack.length; j++) {
                if (FXCashApplication.getInstance().getGuiUser().getUserId().equals(orders[i].getUserId())
                        && orders[i].getCcyPair().equals(ccyPair)
                        && orders[i].getMarketSide() == MarketSide.BID
                        && (orders[i].getStatus() == OrderNotificationType.NONE
                        || orders[i].getStatus() == OrderNotificationType.DEALT
                        || orders[i].getStatus() == OrderNotificationType.ACKNOWLEDGED)
                        && orders[i].getRate() == bidStack[j].getRate()) {
                    // The remaining amount is used, so part-filled orders count only what is still
                    // open.
                    bidStack[j].increaseUserAmount(orders[i].getRemainingAmount());
                    bidStack[j].addOrder(orders[i]);
                    matched = false;
                    break;
                }
            }
            for (int j = 0; j < askStack.length && matched; j++) {
                if (FXCashApplication.getInstance().getGuiUser().getUserId().equals(orders[i].getUserId())
                        && orders[i].getCcyPair().equals(ccyPair)
                        && orders[i].getMarketSide() == MarketSide.ASK
                        && (orders[i].getStatus() == OrderNotificationType.NONE
                        || orders[i].getStatus() == OrderNotificationType.DEALT
                        || orders[i].getStatus() == OrderNotificationType.ACKNOWLEDGED)
                        && orders[i].getRate() == askStack[j].getRate()) {
                    askStack[j].increaseUserAmount(orders[i].getRemainingAmount());
                    askStack[j].addOrder(orders[i]);
                    break;
                }
            }
        }
    }

    /**
     * Notifies listeners so that panels redraw the emptied ladder.
     */
    protected void resetStacks() {
        Arrays.fill(bidStack, StackElement.ZERO);
        Arrays.fill(askStack, StackElement.ZERO);
        pcs.firePropertyChange(PROPERTY_RATE, null, Boolean.TRUE);
    }

    /**
     * Reset user amounts for bid and ask stacks
     */
    private void resetUserAmounts() {
        for (int i = 0; i < bidStack.length; i++) {
            if (!bidStack[i].equals(StackElement.ZERO)) {
                bidStack[i].setUserAmount(0);
                bidStack[i].getOrders().clear();
            }
        }
        for (int i = 0; i < askStack.length; i++) {
            if (!askStack[i].equals(StackElement.ZERO)) {
                askStack[i].setUserAmount(0);
                askStack[i].getOrders().clear();
            }
        }
    }

    /**
     * Returns tick size for the rate calculation
     *
     * @return
     */
    public int getTickSize() {
        return marketplaceProxy.getSpotTickSize(ccyPair);
    }

    /**
     * Returns rate decimals
     *
     * @return number of decimals in rate
     */
    public int getDecimals() {
        return marketplaceProxy.getSpotPriceDecimal(ccyPair);
    }

    /**
     * Creates an order for the market data.
     *
     * @param rate   order rate
     * @param amount order amount
     * @param side   bid/ask
     * @return order
     */
    public MarketplaceOrder createOrder(double rate, double amount, TimeInForce timeInForce, MarketSide side) {
        MarketplaceOrder order = new MarketplaceOrder();
        order.setMarketSide(side);
        order.setCcyPair(ccyPair);
        order.setRate(rate);
        // Truncated toward zero: 1500.9 becomes 1500.
        order.setAmount((long) amount);
        String cr;
        synchronized (CLIENT_REFERENCE_FORMATTER) {  // DecimalFormat is not thread-safe
            // The same lock also makes the read-and-increment of CR_COUNTER atomic across all
            // models.
            cr = CLIENT_REFERENCE_FORMATTER.format(CR_COUNTER++);
        }
        // Client reference is the proxy prefix followed by five or more digits, for example prefix
        // + "00042".
        order.setClientReference(marketplaceProxy.getClientReferencePrefix() + cr);
        order.setTimeInForce(timeInForce);
        return order;
    }

    /**
     * Receiver for #MarketplacePrices
     */
    private MarketplaceReceiver priceListener = new MarketplaceReceiver() {
        public void onPrice(final MarketplacePrice newPrice) {
            // Prices arrive on the proxy's thread. setPrice is deferred to the Swing event thread
            // so stack updates and listener events happen there.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setPrice(newPrice);
                }
            });
        }
    };

    /**
     * Returns concrete LiquidityModel object, which  corresponds to given
     * current pair as constructor parameter. If such object is not created yet return null
     *
     * @param ccyPair
     * @return concrete object or null
     */
    public static LiquidityModel getFor(CcyPair ccyPair) {
        synchronized (models) {
            // Returns null for a pair with no model; nothing is created here.
            return (LiquidityModel) models.get(ccyPair);
        }
    }

    /**
     * Returns concrete LiquidityModel object, which corresponds to given
     * current pair as constructor parameter.
     * If such object is created yet then just getting it from models HashMap,
     * otherwise newly initialized
     *
     * @param ccyPair
     * @return concrete object
     */
    public static LiquidityModel createFor(CcyPair ccyPair) {
        synchronized (models) {
            // Lookup and insert share one lock, so concurrent callers for a pair get the same
            // instance.
            LiquidityModel model = getFor(ccyPair);
            if (model == null) {
                model = new LiquidityModel(ccyPair);
                models.put(ccyPair, model);
            }
            return model;
        }
    }

    public void channel(OrderNotificationSignal signal) {
        // NONE notifications are ignored. Only the logged-in user's orders for this model's pair
        // trigger a recount.
        if (signal.getStatus() != OrderNotificationType.NONE
                && FXCashApplication.getInstance().getGuiUser().getUserId().equals(signal.getOrder().getUserId())
                && signal.getOrder().getCcyPair().equals(this.ccyPair)) {
            calculateUserAmounts();
            pcs.firePropertyChange(LiquidityModel.PROPERTY_RATE, null, Boolean.TRUE);
        }
    }

    /**
     * Representation of an element ass well for ask as for bid stack.
     */
    public static class StackElement implements Comparable {
        /**
         * Rate
         */
        private double rate;
        /**
         * Amount of the rate
         */
        private long amount;
        /**
         * Represents summary quantity of different orders of an user logged in
         * to the system, which are not in the *done* or *cancelled* state for
         * this particular rate
         */
        private long userAmount;
        /**
         * Cumulative quantity of all previous elements +this one
         */
        private long cumulativeAmount;
        private RateComponents rateComponents;

        private Set orders = new HashSet();

        /**
         * Shared empty marker with rate 0. Because equals compares rates, any element with rate 0
         * equals it.
         */
        public static final StackElement ZERO = new StackElement(0, 0, 0, 0);

        /**
         * Creates an object for single ask/bid price
         *
         * @param rate
         * @param amount
         */
        public StackElement(double rate, int tickSize, int decimals, long amount) {
            this.rate = rate;
            this.amount = amount;
            this.rateComponents = new RateComponents(rate, tickSize, decimals);
        }

        /**
         * Returns price
         *
         * @return double value
         */
        public double getRate() {
            return rate;
        }

        /**
         * Returns rate as components object
         *
         * @return RateComponents object
         */
        public RateComponents getRateComponents() {
            return rateComponents;
        }


        /**
         * Returns the amount
         *
         * @return long
         */
        public long getAmount() {
            return amount;
        }

        /**
         * Returns summary amount of an user logged in to the system
         * which is not cancelled or done for this rate
         *
         * @return long
         */
        public long getUserAmount() {
            return userAmount;
        }

        /**
         * Indicates that amount for the given element is not valid, which means the ladder was not
         * updated yet
         *
         * @return
         */
        public boolean isUserAmountStale() {
            // Stale when the user's amount exceeds the level amount, or the level is empty. Level
            // 1M with user 2M is stale.
            return userAmount > amount || amount == 0;
        }

        /**
         * Sets new amount of an user logged in to the system
         * for the current rate
         *
         * @param userAmount
         */
        public void setUserAmount(int userAmount) {
            this.userAmount = userAmount;
        }

        /**
         * Increases current user amount by increment
         *
         * @param increment
         */
        public void increaseUserAmount(long increment) {
            this.userAmount += increment;
        }

        /**
         * Stores an order having this element's rate in a Set,
         * in order to have a view on all partial orders that should be
         * removed
         *
         * @param order
         */
        public void addOrder(MarketplaceOrder order) {
            orders.add(order);
        }

        /**
         * Returns a cached view on all partial orders
         *
         * @return orders
         */
        public Set getOrders() {
            return orders;
        }

        /**
         * Returns accumulated amount by stack including all previous elements
         *
         * @return long
         */
        public long getCumulativeAmount() {
            return cumulativeAmount;
        }

        /**
         * Sets new accumulated amount for this element
         *
         * @param cumulativeAmount
         */
        public void setCumulativeAmount(long cumulativeAmount) {
            this.cumulativeAmount = cumulativeAmount;
        }

        public boolean equals(Object o) {
            // Only the rate counts; amounts and orders are ignored.
            return o instanceof StackElement && (this.rate == ((StackElement) o).getRate());
        }

        public int hashCode() {
            // A constant hash keeps hashCode consistent with rate-only equals, at the cost of one
            // hash bucket for all elements.
            return 0;
        }

        /**
         * Ascending by rate, consistent with equals.
         */
        public int compareTo(Object o) {
            StackElement that = (StackElement) o;
            if (this.getRate() < that.getRate()) {
                return -1;
            }
            if (this.getRate() > that.getRate()) {
                return +1;
            }
            return 0;
        }

        public String toString() {
            // Rate/amount/cumulative, for example "1.2345/1000000/3000000".
            return Double.toString(rate) + "/" + amount + "/" + cumulativeAmount;
        }
    }
}
