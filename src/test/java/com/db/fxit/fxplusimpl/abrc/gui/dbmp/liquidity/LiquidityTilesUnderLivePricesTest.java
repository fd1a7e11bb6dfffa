/*
 * Drives the running client through five rounds of the same steps while a background thread
 * publishes heartbeat events on the in-VM messages channel as fast as it can. Each round opens the
 * resizable liquidity window and points every tile at EURUSD or USDJPY. It then waits for a ladder
 * on the first tile and closes the window. The one-element flag array is shared by the test thread
 * and the publisher, and the finally block clears it before stopping the client. The 30-second
 * timeout fails the test if any step stalls.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.liquidity;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.db.abfx.cash.ClientRun;
import com.db.abfx.cash.Main;
import com.db.tradingplus.common.comms.nirvana.DefaultChannelFactory;
import com.zalvavio.nirvana.client.nChannel;
import com.zalvavio.nirvana.client.nConsumeEvent;
import com.zalvavio.nirvana.client.nEventProperties;

/**
 * Tiles open and close, and their window closes, while the marketplace stand-in's prices and a
 * stream of heartbeats are delivered. A class of its own: a frozen event thread would hold up
 * every later test of its JVM.
 */
public class LiquidityTilesUnderLivePricesTest {

    @Test(timeout = 30000)
    public void tilesOpenAndCloseWhilePricesAndHeartbeatsFlow() throws Exception {
        Main main = new Main();
        main.start(Main.load("client.xml"));
        // An array rather than a plain boolean, so the anonymous publisher can read a value that
        // the test thread later changes.
        final boolean[] flowing = {true};
        final nChannel channel = new DefaultChannelFactory("vm://fxcash").getChannel("/fxplus/messages/");
        final nEventProperties healthy = new nEventProperties();
        healthy.put("msg", "HB");
        healthy.put("H", "Y");
        new Thread() {
            public void run() {
                try {
                    while (flowing[0]) {
                        channel.publish(new nConsumeEvent("HB", healthy, null));
                    }
                } catch (Exception e) {
                    // A publish failure ends only the publisher thread, and the test goes on
                    // without it.
                    throw new RuntimeException(e);
                }
            }
        }.start();
        try {
            for (int run = 0; run < 5; run++) {
                final DbmpResizableLiquidityPanel window = DbmpResizableLiquidityPanelTest.open();
                for (int i = 0; i < window.getPanelCount(); i++) {
                    final LiquidityPanel tile = window.getLiquidityPanel(i);
                    // Even-numbered tiles get EURUSD and odd-numbered tiles get USDJPY: tiles 0
                    // and 2 get EURUSD, tile 1 gets USDJPY.
                    final String pair = i % 2 == 0 ? "EURUSD" : "USDJPY";
                    // The pair is selected only once the tile's combo box holds exactly two items,
                    // so the choice is not made on a list that is still loading.
                    ClientRun.await(new ClientRun.Condition() {
                        public boolean holds() {
                            return ((JComboBox) DbmpResizableLiquidityPanelTest.find(tile, JComboBox.class, null)).getItemCount() == 2;
                        }
                    });
                    DbmpResizableLiquidityPanelTest.onSwing(new Runnable() {
                        public void run() {
                            ((JComboBox) DbmpResizableLiquidityPanelTest.find(tile, JComboBox.class, null)).setSelectedItem(pair);
                            ((AbstractButton) DbmpResizableLiquidityPanelTest.find(tile, AbstractButton.class, "OK")).doClick();
                        }
                    });
                }
                // Only tile 0, which chose EURUSD, is waited on for its ladder, and 2000000 is
                // passed to awaitLadder as it stands.
                DbmpResizableLiquidityPanelTest.awaitLadder(window.getLiquidityPanel(0).getController().getLiquidityModel(), 2000000);
                // The window is closed through its enclosing JInternalFrame's default close
                // action, on the Swing thread.
                DbmpResizableLiquidityPanelTest.onSwing(new Runnable() {
                    public void run() {
                        ((JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, window)).doDefaultCloseAction();
                    }
                });
            }
        } finally {
            // The flag is cleared before the client stops, so the publisher loop ends even when a
            // round has failed.
            flowing[0] = false;
            main.stop();
        }
    }
}
