/*
 * Exercises the marketplace liquidity ladder window in a started client and holds the Swing
 * helpers that AmendContainerTest also uses. The first test opens the four-tile window through the
 * panel building service, picks EURUSD in a tile, places and cancels a bid from the ladder,
 * watches the tile react to a lost server heartbeat and restores a saved layout into a fresh
 * window. The second builds a LiquidityModel directly to check how the user's own order is counted
 * on a ladder with an empty level. Swing interaction runs through onSwing, so it completes on the
 * event thread before the next assertion.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.liquidity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.db.abfx.cash.ClientRun;
import com.db.abfx.cash.Main;
import com.db.abfx.cash.client.service.dbmp.MarketplaceControllerTest;
import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;
import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrderNotification;
import com.db.abfx.cash.common.domain.dbmp.MarketplacePrice;
import com.db.abfx.cash.common.domain.dbmp.MarketplacePriceLevel;
import com.db.abfx.cash.common.domain.dbmp.OrderNotificationType;
import com.db.abfx.cash.common.service.dbmp.MarketplaceOrderCache;
import com.db.abrc.menu.PanelBuildingService;
import com.db.abrc.windowmanager.client.DesktopManager;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.signals.OrderNotificationSignal;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;

public class DbmpResizableLiquidityPanelTest {

    static final CcyPair EURUSD = CcyPair.createCcyPair("EURUSD");

    @Test
    public void bidsFromATileCancelsAtTheRateAndRestoresTheLayout() throws Exception {
        Main main = new Main();
        main.start(Main.load("client.xml"));
        try {
            final DbmpResizableLiquidityPanel window = open();
            assertEquals(4, window.getPanelCount());
            assertEquals("Marketplace Liquidity", window.getClientProperty("PanelTitle"));
            final LiquidityPanel tile = window.getLiquidityPanel(0);
            // The pair combo box fills after the tile opens; selection waits until it holds its
            // two items so EURUSD can be chosen.
            ClientRun.await(new ClientRun.Condition() {
                public boolean holds() {
                    return ((JComboBox) find(tile, JComboBox.class, null)).getItemCount() == 2;
                }
            });
            onSwing(new Runnable() {
                public void run() {
                    ((JComboBox) find(tile, JComboBox.class, null)).setSelectedItem("EURUSD");
                    ((AbstractButton) find(tile, AbstractButton.class, "OK")).doClick();
                }
            });
            final LiquidityModel model = tile.getController().getLiquidityModel();
            awaitLadder(model, 2000000);
            assertEquals(1.0852, model.getBestAsk().getRate(), 0);
            assertEquals(17000000, model.getBidStack()[2].getCumulativeAmount());

            // BID at the best bid, 2 million from the rapid entry amounts
            click(tile.bidOperation);
            click(tile.predefAmount2);
            click(tile.operation);
            awaitLadder(model, 4000000);
            assertEquals(2000000, model.getBestBid().getUserAmount());
            final MarketplaceOrderCache cache = (MarketplaceOrderCache) ClientRun.lookup("MarketplaceOrderCache");
            assertEquals(OrderNotificationType.ACKNOWLEDGED, cache.findOrderByClientReference("U1-00001").getStatus());

            // not a multiple of 100,000: nothing is sent
            click(tile.bidOperation);
            onSwing(new Runnable() {
                public void run() {
                    ((JFormattedTextField) tile.operationAmountInput).setValue(new Double(150000));
                }
            });
            click(tile.operation);
            // Still the first order only: the rejected amount put nothing new in the cache.
            assertEquals(1, cache.findAllCachedOrders().length);

            // Clicking the 2.0 label on the best bid level cancels the user's order there, and the
            // level drops back to 2,000,000.
            click(find(tile.bid0, JLabel.class, "2.0"));
            awaitLadder(model, 2000000);
            assertEquals(OrderNotificationType.CANCELLED, cache.findOrderByClientReference("U1-00001").getStatus());

            // An N heartbeat marks the server dead: the ladder shows the ZERO element and the
            // operation button is disabled; the Y heartbeat is sent before the layout part.
            MarketplaceControllerTest.heartbeat("N");
            ClientRun.await(new ClientRun.Condition() {
                public boolean holds() {
                    return !tile.getController().isServerAlive();
                }
            });
            assertSame(LiquidityModel.StackElement.ZERO, model.getBestBid());
            assertFalse(tile.operation.isEnabled());
            MarketplaceControllerTest.heartbeat("Y");

            // The saved layout is restored into a separate window made by the same service; tile 0
            // gets EURUSD back in mode 0 and tile 1 stays without a pair.
            window.save("layout1");
            final DbmpResizableLiquidityPanel restored = (DbmpResizableLiquidityPanel) ((PanelBuildingService) ClientRun
                    .lookup("/dbmp/PanelBuildingService")).createPanel("MarketplaceLiquidityWindow");
            onSwing(new Runnable() {
                public void run() {
                    restored.restore("layout1");
                }
            });
            assertEquals(EURUSD, restored.getLiquidityPanel(0).getController().getCcyPair());
            assertEquals(0, restored.getLiquidityPanel(0).getController().getMode());
            assertEquals(null, restored.getLiquidityPanel(1).getController().getCcyPair());
        } finally {
            main.stop();
        }
    }

    @Test
    public void countsTheUsersOrderBelowAnEmptyLevelOnce() throws Exception {
        Main main = new Main();
        main.start(Main.load("client.xml"));
        try {
            // A bare model with no window; the order goes into the cache before the price arrives,
            // and the asserts show the model picks it up when building the stack.
            LiquidityModel model = new LiquidityModel(EURUSD);
            MarketplaceOrder order = new MarketplaceOrder();
            order.setClientReference("U1-00009");
            order.setUserId("user1");
            order.setCcyPair(EURUSD);
            order.setMarketSide(MarketSide.BID);
            order.setRate(1.0849);
            order.setAmount(1000000);
            order.setStatus(OrderNotificationType.ACKNOWLEDGED);
            ((MarketplaceOrderCache) ClientRun.lookup("MarketplaceOrderCache")).putOrder(order);

            // the middle bid level is empty, the user's order sits on the level below it
            model.setPrice(new MarketplacePrice(false, new MarketplacePriceLevel[] {new MarketplacePriceLevel(0, 1.0851, 2000000),
                    new MarketplacePriceLevel(1, 1.0850, 0), new MarketplacePriceLevel(2, 1.0849, 3000000)},
                    new MarketplacePriceLevel[] {new MarketplacePriceLevel(0, 1.0852, 1000000)}));
            // Level 1 has no amount, yet the order at 1.0849 is counted on level 2 with its
            // 1,000,000.
            assertEquals(1000000, model.getBidStack()[2].getUserAmount());
            MarketplaceOrderNotification ack = new MarketplaceOrderNotification();
            ack.setType(OrderNotificationType.ACKNOWLEDGED);
            ack.setOrder(order);
            // An acknowledgement for the same order must not count it again: the amount stays
            // 1,000,000 and the level holds one order.
            model.channel(new OrderNotificationSignal(ack, order));
            assertEquals(1000000, model.getBidStack()[2].getUserAmount());
            assertEquals(1, model.getBidStack()[2].getOrders().size());
        } finally {
            main.stop();
        }
    }

    /** Opens the ladder window as the desktop's menu does. */
    static DbmpResizableLiquidityPanel open() throws Exception {
        // One-slot array so the Runnable can hand the panel out; invokeAndWait makes sure it is
        // set before the return.
        final JPanel[] panel = new JPanel[1];
        onSwing(new Runnable() {
            public void run() {
                panel[0] = ((PanelBuildingService) ClientRun.lookup("/dbmp/PanelBuildingService")).createPanel("MarketplaceLiquidityWindow");
                ((DesktopManager) ClientRun.lookup("/fxcash/DesktopManager")).addPanel(panel[0]);
            }
        });
        return (DbmpResizableLiquidityPanel) panel[0];
    }

    /**
     * Waits on the best bid amount alone, then also checks the best bid rate stayed at 1.0851.
     */
    static void awaitLadder(final LiquidityModel model, final long bestBidAmount) throws Exception {
        ClientRun.await(new ClientRun.Condition() {
            public boolean holds() {
                return model.getBestBid().getAmount() == bestBidAmount;
            }
        });
        assertEquals(1.0851, model.getBestBid().getRate(), 0);
        assertEquals(bestBidAmount, model.getBestBid().getAmount());
    }

    /**
     * Dispatches a synthetic left click at (2, 2) straight to the component on the Swing thread,
     * which works for labels as well as buttons.
     */
    static void click(final Component component) throws Exception {
        onSwing(new Runnable() {
            public void run() {
                component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1,
                        false, MouseEvent.BUTTON1));
            }
        });
    }

    /** The first component of the type (with the text, when given) inside the container. */
    static Component find(Container container, Class type, String text) {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i]) && (text == null || text.equals(text(children[i])))) {
                return children[i];
            }
            if (children[i] instanceof Container) {
                Component found = find((Container) children[i], type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Component component) {
        // Only reached after the type test passes, so the cast follows from the type find was
        // given.
        return component instanceof JLabel ? ((JLabel) component).getText() : ((AbstractButton) component).getText();
    }

    static void onSwing(Runnable task) throws Exception {
        // Blocks until the task has run on the event thread; a task exception comes back wrapped
        // in InvocationTargetException, and calling this from the event thread itself throws an
        // Error.
        SwingUtilities.invokeAndWait(task);
    }
}
