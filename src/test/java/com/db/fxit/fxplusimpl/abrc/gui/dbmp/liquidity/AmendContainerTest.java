/*
 * Starts a client and runs the amend flow for a partly filled marketplace order: submit a bid,
 * wait for its acknowledgement, publish a fill, open the amend window and submit from it. Orders
 * are found in the cache by client reference, U1-00001 for the first order and U1-00002 for the
 * amended one, following submission order. Swing work goes through the onSwing and click helpers
 * of DbmpResizableLiquidityPanelTest.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.liquidity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JFormattedTextField;

import org.junit.Test;

import com.db.abfx.cash.ClientRun;
import com.db.abfx.cash.Main;
import com.db.abfx.cash.client.service.dbmp.MarketplaceController;
import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;
import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrderNotification;
import com.db.abfx.cash.common.domain.dbmp.OrderNotificationType;
import com.db.abfx.cash.common.domain.dbmp.TimeInForce;
import com.db.abfx.cash.common.service.dbmp.MarketplaceOrderCache;
import com.db.abrc.windowmanager.client.AutobahnFrame;
import com.db.abrc.windowmanager.client.DesktopManager;
import com.db.tradingplus.common.domain.MarketSide;

public class AmendContainerTest {

    @Test
    public void amendsTheRemainingAmountOfAnOrderInOneWindow() throws Exception {
        Main main = new Main();
        main.start(Main.load("client.xml"));
        try {
            final MarketplaceController controller = (MarketplaceController) ClientRun.lookup("MarketplaceController");
            final MarketplaceOrderCache cache = (MarketplaceOrderCache) ClientRun.lookup("MarketplaceOrderCache");
            controller.submitOrder(LiquidityModel.createFor(DbmpResizableLiquidityPanelTest.EURUSD)
                    .createOrder(1.0851, 1000000, TimeInForce.GOOD_TILL_WEEK, MarketSide.BID));
            awaitStatus(cache, "U1-00001", OrderNotificationType.ACKNOWLEDGED);
            // A DEALT notification on the client bus for 400,000 of the 1,000,000, leaving 600,000
            // to amend.
            MarketplaceOrderNotification fill = new MarketplaceOrderNotification();
            fill.setType(OrderNotificationType.DEALT);
            fill.setOrder(cache.findOrderByClientReference("U1-00001"));
            fill.setUserId("user1");
            fill.setTotalDealtAmount(400000);
            ClientRun.bus().publishClientMessage("MP_NOTIFY", fill);
            awaitStatus(cache, "U1-00001", OrderNotificationType.DEALT);

            final MarketplaceOrder order = cache.findOrderByClientReference("U1-00001");
            final boolean[] created = new boolean[2];
            DbmpResizableLiquidityPanelTest.onSwing(new Runnable() {
                public void run() {
                    // Run on the Swing thread since it opens a window; the first call creates the
                    // amend window and the second returns false without a new one.
                    created[0] = controller.prepareAmend(order, false, null);
                    created[1] = controller.prepareAmend(order, true, null);
                }
            });
            assertTrue(created[0]);
            assertFalse(created[1]);
            final AmendContainer amend = amendWindow();
            assertEquals("Amend Marketplace Order", amend.getClientProperty("PanelTitle"));
            AmendPanel panel = (AmendPanel) amend.getLiquidityPanel(0);
            // The amend panel is prefilled with the order's rate and the remaining 600,000, that
            // is 1,000,000 ordered minus 400,000 dealt.
            assertEquals(3, panel.getController().getScreenModel().getOperation());
            assertEquals(new Double(1.0851), panel.rateSpinner.getValue());
            assertEquals(new Double(600000), ((JFormattedTextField) panel.operationAmountInput).getValue());

            // Submitting sends a new order under the next reference with the remaining amount at
            // the same rate, and the amend window then closes.
            DbmpResizableLiquidityPanelTest.click(panel.operation);
            awaitStatus(cache, "U1-00002", OrderNotificationType.ACKNOWLEDGED);
            MarketplaceOrder amended = cache.findOrderByClientReference("U1-00002");
            assertEquals("BID 600000@1.0851", amended.getMarketSide() + " " + amended.getAmount() + "@" + amended.getRate());
            ClientRun.await(new ClientRun.Condition() {
                public boolean holds() {
                    return amendWindow() == null;
                }
            });
            assertEquals(null, amendWindow());
        } finally {
            main.stop();
        }
    }

    static AmendContainer amendWindow() {
        // Scans the desktop's active windows for one whose panel is an AmendContainer; null when
        // none is open.
        AutobahnFrame[] windows = ((DesktopManager) ClientRun.lookup("/fxcash/DesktopManager")).getActiveWindows();
        for (int i = 0; i < windows.length; i++) {
            if (windows[i].getPanel() instanceof AmendContainer) {
                return (AmendContainer) windows[i].getPanel();
            }
        }
        return null;
    }

    static void awaitStatus(final MarketplaceOrderCache cache, final String reference, final OrderNotificationType status) throws Exception {
        // Polls until the order exists with that status, then re-reads it so a mismatch fails
        // showing the actual status.
        ClientRun.await(new ClientRun.Condition() {
            public boolean holds() {
                MarketplaceOrder order = cache.findOrderByClientReference(reference);
                return order != null && order.getStatus() == status;
            }
        });
        assertEquals(status, cache.findOrderByClientReference(reference).getStatus());
    }
}
