/*
 * Checks the marketplace affirmation window from incoming trades to closing. The client is started
 * with a handler that records the trade id of each acknowledge command, and trades are published
 * on the client bus. awaitSettled then polls the affirmation cache until the expected
 * acknowledgements and ticket count show. One panel for order MP7 carries both fills, shows fill
 * state, amount and average rate, expands its ticket table, and leaves the cache when its window
 * closes. The second test checks that TicketsModel merges tickets by trade id.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.liquidity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Test;

import com.db.abfx.cash.ClientRun;
import com.db.abfx.cash.Main;
import com.db.abfx.cash.client.command.MarketplaceAcknowledgeOrderCommand;
import com.db.abfx.cash.client.service.dbmp.MarketplaceAffirmationCache;
import com.db.abrc.windowmanager.client.AutobahnFrame;
import com.db.abrc.windowmanager.client.DesktopManager;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.widgets.expandablepanel.Ticket;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.widgets.expandablepanel.TicketsModel;
import com.db.fxit.fxplusimpl.abrc.gui.trading.TradeLiteTest;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.services.commandexecutor.CommandHandler;

public class OrderAffirmationPanelTest {

    @Test
    public void affirmsTheUsersFillsOfAnOrderInOneWindowUntilClosed() throws Exception {
        // A Vector, whose methods are synchronized, because the test reads it while the handler
        // adds to it.
        final List acknowledged = new Vector();
        // the FX server stand-in answers the price configs of the marketplace pairs client.xml names
        Main main = ClientRun.start(new Object[] {MarketplaceAcknowledgeOrderCommand.class, new CommandHandler() {
            public AbstractServerCommand handle(ProductType productType, AbstractServerCommand command) {
                // Ids are kept in acknowledgement order, so the later "[101, 103]" also shows that
                // user2's trade 102 was never acknowledged.
                acknowledged.add(((MarketplaceAcknowledgeOrderCommand) command).getTradeId());
                return command;
            }
        }});
        try {
            final MarketplaceAffirmationCache affirmations = (MarketplaceAffirmationCache) ClientRun.lookup("MarketplaceAffirmationCache");
            // Trade 101 fills 1,000,000 of a 3,000,000 order with 2,000,000 remaining, so MP7 is
            // partially filled.
            ClientRun.bus().publishClientMessage("TRADE", TradeLiteTest.trade(101, "user1", "MP7", 1000000, 1.0851, 3000000, 2000000));
            // Trade 102 belongs to user2 on MP8 with nothing remaining, and only user1's orders
            // are expected to get a window.
            ClientRun.bus().publishClientMessage("TRADE", TradeLiteTest.trade(102, "user2", "MP8", 1000000, 1.0851, 1000000, 0));
            final OrderAffirmationPanel panel = awaitSettled(affirmations, "MP7", acknowledged, 1);
            assertEquals("Show Tickets : 1", panel.ticketsPanel.getModel().getValueAt(0, 0));
            assertNotNull(label(panel, "Partially Filled"));
            assertNotNull(label(panel, "1,000,000.00"));
            assertNull(affirmations.getAffirmation("MP8"));

            // Trade 103 fills the remaining 2,000,000 and leaves 0, so MP7 becomes fully filled.
            ClientRun.bus().publishClientMessage("TRADE", TradeLiteTest.trade(103, "user1", "MP7", 2000000, 1.0853, 3000000, 0));
            // The same panel object must come back, which shows the second fill updates the window
            // instead of opening another.
            assertSame(panel, awaitSettled(affirmations, "MP7", acknowledged, 2));
            assertEquals("[101, 103]", acknowledged.toString());
            assertNotNull(label(panel, "Filled"));
            // amount-weighted 1.08523333.., 2 decimals past the spot's 5, rounded up for a buy
            assertNotNull(label(panel, "1.0852334"));
            // Once the order is fully filled, the filled-amount label is hidden.
            assertFalse(label(panel, "Filled Amount").isVisible());

            // "Show Tickets": the window grows to show both ticket rows
            final JTable tickets = (JTable) DbmpResizableLiquidityPanelTest.find(panel.ticketsPanel, JTable.class, null);
            DbmpResizableLiquidityPanelTest.onSwing(new Runnable() {
                public void run() {
                    // A mouse press at (5,5) starts editing the header cell at row 0, column 0,
                    // and clicking the editor's button toggles the tickets open.
                    tickets.editCellAt(0, 0, new MouseEvent(tickets, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
                    ((AbstractButton) tickets.getEditorComponent()).doClick();
                }
            });
            // An array, so the Runnable can hand both heights back to the test thread.
            final int[] shown = new int[2];
            // after the window's relayout, which the click queued
            DbmpResizableLiquidityPanelTest.onSwing(new Runnable() {
                public void run() {
                    shown[0] = tickets.getPreferredSize().height;
                    shown[1] = tickets.getVisibleRect().height;
                }
            });
            assertEquals("Hide Tickets : 2", tickets.getValueAt(0, 0));
            // Equal preferred and visible heights mean every ticket row fits without scrolling.
            assertEquals(shown[0], shown[1]);

            DbmpResizableLiquidityPanelTest.onSwing(new Runnable() {
                public void run() {
                    // The desktop's active windows are searched for the one holding this panel,
                    // and only that window is closed.
                    AutobahnFrame[] windows = ((DesktopManager) ClientRun.lookup("/fxcash/DesktopManager")).getActiveWindows();
                    for (int i = 0; i < windows.length; i++) {
                        if (windows[i].getPanel() == panel) {
                            ((JInternalFrame) windows[i]).doDefaultCloseAction();
                        }
                    }
                }
            });
            // Closing the window removes MP7's affirmation from the cache.
            assertNull(affirmations.getAffirmation("MP7"));
        } finally {
            main.stop();
        }
    }

    @Test
    public void aTicketAlreadyShownIsReplacedNotAddedAgain() {
        TicketsModel model = new TicketsModel("Show Tickets", "Hide Tickets", true, true);
        model.populate(new Ticket[] {ticket(105, 1.0851)});
        // Trade 105 arrives again with the same rate, so the header counts 3 tickets rather than
        // 4.
        model.populate(new Ticket[] {ticket(101, 1.0852), ticket(102, 1.0853), ticket(105, 1.0851)});
        assertEquals("Hide Tickets : 3", model.getValueAt(0, 0));
        // Row 0 is the header text and rows 1 to 3 are tickets in trade order: 101 comes first and
        // 105 last.
        assertEquals(new Long(101), ((Ticket) model.getValueAt(1, 0)).getTradeId());
        assertEquals(new Long(105), ((Ticket) model.getValueAt(3, 0)).getTradeId());
        // With equal amounts, the average is (1.0852 + 1.0853 + 1.0851) / 3 = 1.0852.
        assertEquals(1.0852, model.getAvgRate(), 1e-9);
    }

    static Ticket ticket(long tradeId, double rate) {
        Ticket ticket = new Ticket();
        ticket.setTradeId(new Long(tradeId));
        // The trade time is derived from the trade id, so ordering by time and ordering by id
        // agree.
        ticket.setTradeTime(new Date(tradeId));
        ticket.setRate(rate);
        ticket.setAmount(1000000);
        return ticket;
    }

    /** The order's affirmation once the given number of its trades are acknowledged and shown. */
    static OrderAffirmationPanel awaitSettled(final MarketplaceAffirmationCache affirmations, final String orderId,
            final List acknowledged, final int count) throws Exception {
        ClientRun.await(new ClientRun.Condition() {
            public boolean holds() {
                OrderAffirmationPanel panel = affirmations.getAffirmation(orderId);
                // All four must hold together: the expected number of acknowledgements, a panel in
                // the cache, a header ending in ": count", and no update in progress.
                return acknowledged.size() == count && panel != null && panel.ticketsPanel.getModel().getValueAt(0, 0).toString().endsWith(": " + count)
                        && !panel.isUpdating();
            }
        });
        // An empty task on the Swing thread lets any events already queued run before the panel is
        // returned.
        DbmpResizableLiquidityPanelTest.onSwing(new Runnable() {
            public void run() {
            }
        });
        return affirmations.getAffirmation(orderId);
    }

    static JLabel label(OrderAffirmationPanel panel, String text) {
        return (JLabel) DbmpResizableLiquidityPanelTest.find(panel, JLabel.class, text);
    }
}
