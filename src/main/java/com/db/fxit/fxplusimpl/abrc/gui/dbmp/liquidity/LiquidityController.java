package com.db.fxit.fxplusimpl.abrc.gui.dbmp.liquidity;

import com.db.abfx.cash.client.service.dbmp.MarketplaceController;
import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;
import com.db.abrc.bus.ReflectionBus;
import com.db.abrc.signals.RequestServerStateSignal;
import com.db.abrc.system.connectivitymeter.ProductConnectionChangedSignal;
import com.db.abrc.usermessage.ExceptionSignal;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.system.Registry;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Iterator;
import java.util.Set;

/**
 * The marketplace controller. The controller is assigned to a
 * LiquidityPanel and holds the necessary logic to operate the widget
 */
public class LiquidityController {

    private LiquidityPanel panel;
    private MarketplaceController marketplaceController;
    /**
     * Starts at 0. setMode only forwards a value that differs from this field, so setting 0 before
     * any other mode never reaches the panel.
     */
    private int mode = 0;
    public static final String PROPERTY_STATUS = "STATUS_CHANGED";
    private ScreenModel screenModel;
    private CcyPair ccyPair;

    private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    /**
     * Starts true, and channel() ignores signals that match the current state. A first "connected"
     * signal therefore fires nothing; only a disconnect changes this value.
     */
    private boolean serverAlive = true;

    /**
     * Constructor is initializing marketplace controller and the Liquidity Panel
     * associated with this controller
     */
    public LiquidityController(LiquidityPanel panel) {
        marketplaceController = (MarketplaceController) Registry.getInstance().lookup("MarketplaceController");
        this.panel = panel;
        this.screenModel = new ScreenModel();
        ReflectionBus.plug(this.panel);
        ReflectionBus.plug(this);
        serverAlive = true;
        // The panel and this controller are plugged before this request is broadcast, so signals
        // that follow it on the bus reach their channel methods.
        ReflectionBus.broadcast(new RequestServerStateSignal(ProductType.DBMP));
    }

    /**
     * Gets the currency pair of the panel
     *
     * @return CcyPair
     */
    public CcyPair getCcyPair() {
        return ccyPair;
    }

    /**
     * Sets the currency pair of the panel
     *
     * @param pair CcyPair
     */
    public void setCcyPair(CcyPair pair) {
        // unbind runs while ccyPair still holds the old pair, and bind runs after it holds the new
        // one. With no previous pair there is nothing to unbind.
        if (getCcyPair() != null) {
            panel.unbind();
        }
        ccyPair = pair;
        panel.bind();
        // Requires that LiquidityModel.createFor has already run for this pair, because
        // getLiquidityModel returns null otherwise.
        getLiquidityModel().updatePanels();
    }

    /**
     * Disposes all resources of the controller if any the widget
     * stopped working or if it is going to be closed
     */
    public void dispose() {
        if (ccyPair != null) {
            panel.unbind();
            ccyPair = null;
        }
        // Unplugging happens even when no pair was ever bound, so dispose ends all bus delivery to
        // the panel and this controller.
        ReflectionBus.unplug(panel);
        ReflectionBus.unplug(this);
    }

    /**
     * Returns a screen model
     *
     * @return ScreenModel
     */
    public ScreenModel getScreenModel() {
        return screenModel;
    }

    /**
     * Returns model (MarketData) specific for concrete panel
     *
     * @return LiquidityModel
     */
    public LiquidityModel getLiquidityModel() {
        // Null when no pair is set, or when no model was created for it. getFor only looks models
        // up and never creates one.
        return getCcyPair() == null ? null : LiquidityModel.getFor(getCcyPair());
    }

    /**
     * Returns the current widget' state
     *
     * @return mode
     */
    public int getMode() {
        // Mode is guarded by the panel's AWT tree lock, so reads and writes are serialised with
        // anything else holding that lock.
        synchronized (panel.getTreeLock()) {
            return mode;
        }
    }

    /**
     * Sets specific mode to the widget
     *
     * @param mode
     */
    public void setMode(int mode) {
        synchronized (panel.getTreeLock()) {
            // The panel is told only about a real change. panel.setMode runs before the field is
            // updated, and both happen inside the lock.
            if (this.mode != mode) {
                panel.setMode(mode);
                this.mode = mode;
            }
        }
    }

    /**
     * Submit order to marketplace
     *
     * @param order
     */
    public void submitOrder(MarketplaceOrder order) {
        marketplaceController.submitOrder(order);
    }

    /**
     * Creates an order for the default operation (0)
     *
     * @param spotRate
     * @param quantity
     * @return
     */
    public MarketplaceOrder createOrder(double spotRate, double quantity) {
        // Uses ScreenModel operation 0 to look up time in force and market side.
        return createOrder(spotRate, quantity, 0);
    }

    /**
     * Creates an order for the given operation of the ScreenModel
     *
     * @param spotRate
     * @param quantity
     * @return
     */
    public MarketplaceOrder createOrder(double spotRate, double quantity, int orderSide) {
        // The model for the current pair must exist. Time in force and market side both come from
        // the ScreenModel entry for orderSide.
        return getLiquidityModel().createOrder(spotRate, quantity,
                getScreenModel().getOperationTimeInForce(orderSide),
                getScreenModel().getOperationMarketSide(orderSide));
    }

    /**
     * Set the operation as one of given in ScreenModel
     * Checks if the new operation is available for execution based on current
     * accessible prices and ignores it if it is not the case
     *
     * @param newOperation
     */
    public void setOperation(int newOperation) {
        // 2 is the sell operation
        if (newOperation == 2 && !getLiquidityModel().isSellAvailable())
            return;
        // 1 is the buy operation
        if (newOperation == 1 && !getLiquidityModel().isBuyAvailable())
            return;
        // Operations other than 1 and 2 are passed through without a price check. For 1 and 2 a
        // model must exist for the current pair.
        getScreenModel().setOperation(newOperation);
    }

    /**
     * Receiver of ProductConnectionChangedSignal
     *
     * @param signal
     */
    public void channel(ProductConnectionChangedSignal signal) {
        if (signal.getProductType().equals(ProductType.DBMP)) {
            // Only transitions pass this point; repeated signals with the same state fire no
            // event.
            if (signal.isConnected() == serverAlive) {
                return;
            }
            serverAlive = signal.isConnected();
            // Stacks are cleared only on a transition to disconnected, and only when a model
            // exists for the bound pair.
            if (!signal.isConnected() && getLiquidityModel() != null) {  // reseting stack in case of disconnection only
                getLiquidityModel().resetStacks();
            }
            // An old value of null makes PropertyChangeSupport fire even though the new value is a
            // Boolean.
            pcs.firePropertyChange(PROPERTY_STATUS, null, serverAlive);
        }
    }


    /**
     * Plugs status changed listeners
     *
     * @param listener
     */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        // Listeners are keyed by property name; this class only fires PROPERTY_STATUS.
        pcs.addPropertyChangeListener(propertyName, listener);
    }

    /**
     * Return LP status
     *
     * @return
     */
    public boolean isServerAlive() {
        return serverAlive;
    }

    /**
     * Shows the exception occurred in a message pop-up
     *
     * @param message
     * @param exception
     */
    public void showError(String message, Exception exception) {
        ReflectionBus.broadcast(new ExceptionSignal(message, exception));
    }

    /**
     * Cancel a particular rung by cancelling all given orders of the rung
     * (corresponding to orders from widget rung)
     */
    public void cancelRung(Set orders) {
        // Every element must be a MarketplaceOrder, otherwise the cast throws. Each order is
        // cancelled separately, and an empty set does nothing.
        for (Iterator iterator = orders.iterator(); iterator.hasNext(); ) {
            MarketplaceOrder order = (MarketplaceOrder) iterator.next();
            marketplaceController.cancelOrder(order);
        }
    }

}
