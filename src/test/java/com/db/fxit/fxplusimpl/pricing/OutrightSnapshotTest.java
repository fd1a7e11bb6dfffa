/*
 * Checks the per-tenor outright snapshot that the server's rate manager builds from Reflex spot
 * and local forward points. The test publishes a forward message and then a spot message on the
 * realm's Reflex rate channels. It polls the registry services until the forwards are stored and a
 * SPOT maturity date exists. Then it asks for snapshots, checks prices and routing, and finally
 * calls the same snapshot through the platform MBean server. The server is stopped in finally.
 */
package com.db.fxit.fxplusimpl.pricing;

import static org.junit.Assert.assertEquals;

import java.lang.management.ManagementFactory;

import javax.management.ObjectName;

import org.junit.Test;

import com.db.abfx.cash.common.service.fwdcomponentsrepository.FwdComponentsRepository;
import com.db.fxit.fxplusimpl.coreserver.quoteadapter.LocalQuoteAdapterTest;
import com.db.fxplus.context.Context;
import com.db.fxplus.pricing.quote.FwdQuote;
import com.db.fxplus.pricing.quote.OutrightQuote;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.system.Registry;
import com.zalvavio.nirvana.client.nConsumeEvent;
import com.zalvavio.nirvana.client.nEventProperties;
import com.zalvavio.nirvana.client.nSession;
import com.zalvavio.nirvana.client.nSessionAttributes;
import com.zalvavio.nirvana.client.nSessionFactory;

public class OutrightSnapshotTest {

    @Test
    public void snapshotPricesAnOutrightPerForwardTenor() throws Exception {
        PricingServer server = new PricingServer();
        ServerRateManager rates = server.start();
        try {
            // a Reflex spot price of the RMS configured EURUSD; the local forward points (TN, 1M)
            // and then a local spot rate, as Reflex rate messages on the realm
            server.reflexSpot("EURUSD", 1.1001, 1.1003, true);
            // A separate realm session that publishes the rate messages, and it must be
            // initialised before channels are opened on it.
            nSession session = nSessionFactory.create(new nSessionAttributes("nsp://localhost:9000"), null, "test");
            session.init();
            LocalQuoteAdapterTest.channel(session, "/reflex/rates/fwd").publish(
                    new nConsumeEvent("RATE", new nEventProperties(), LocalQuoteAdapterTest.forwardMessage()));
            FwdComponentsRepository forwards = (FwdComponentsRepository) Registry.getInstance().lookup("FwdComponentsRepository");
            // Polls for up to 100 × 50 ms = 5 s without failing, so a message that never arrives
            // shows up as a failed assertion further down.
            for (int i = 0; i < 100 && !forwards.hasQuoteSet(CcyPair.createCcyPair("EURUSD")); i++) {
                Thread.sleep(50);
            }
            // The spot message goes out only after the forwards are stored.
            LocalQuoteAdapterTest.channel(session, "/reflex/rates/spot").publish(
                    new nConsumeEvent("RATE", new nEventProperties(), LocalQuoteAdapterTest.spotMessage("EURUSD", 1.1001, 1.1003)));
            Context context = (Context) Registry.getInstance().lookup("Context");
            // Waits, in the same way, for the tenor manager to have a SPOT date for EURUSD, which
            // the outright dates are taken from.
            for (int i = 0; i < 100 && context.getTenorManager().getMaturityDate("EURUSD", "SPOT") == null; i++) {
                Thread.sleep(50);
            }

            // TN has no outright; GBPUSD has no forwards and no permission
            assertEquals(0, rates.getOutrightSnapshot("user1", new String[0]).length);
            QuoteSet[] snapshot = rates.getOutrightSnapshot("user1", new String[] {"EURUSD", "GBPUSD"});
            // Of the two pairs, only EURUSD gets a quote set, and an empty pair list gives an
            // empty snapshot.
            assertEquals(1, snapshot.length);
            FwdQuote[] outrights = snapshot[0].listFwds();
            // One outright only, because TN gets none.
            assertEquals(1, outrights.length);
            // the client's group marks the 1M points up by a fifth
            FwdQuote oneMonth = snapshot[0].getFwdByTenor("1M");
            assertEquals(20.6, oneMonth.getPointsLeg().getBidPoints(), 1e-9);
            // Outright bid = spot bid 1.1001 + 20.6 points × 0.0001 = 1.10216.
            assertEquals(1.10216, ((OutrightQuote) oneMonth).getBidSidePrice(), 1e-9);
            // The spot ask is the 1.1003 from the Reflex spot price.
            assertEquals(1.1003, snapshot[0].getSpot().getSpotLeg().getAskPrice(), 1e-9);
            // routed to the dealer, area and portfolio of the Reflex book and of the forward
            assertEquals("local.reflex.DEALER1.LDN.SPOTFX", snapshot[0].getSpot().getSpotLeg().getRoutingInfo());
            // The spot leg and the forward leg carry different routing strings, one for the Reflex
            // book and one for the forward.
            assertEquals("local.reflex.DEALER1.LDN.BOOK1", oneMonth.getPointsLeg().getRoutingInfo());

            // the admin call lists the outrights
            String text = (String) ManagementFactory.getPlatformMBeanServer().invoke(new ObjectName("MBeans", "name", "ServerRateManager"),
                    "getOutrightSnapshotByUserIdCcyPair", new Object[] {"user1", "EURUSD"},
                    new String[] {String.class.getName(), String.class.getName()});
            // The MBean operation returns text with one line per outright, and the text is also
            // the assertion message.
            assertEquals(text, 1, text.split("\n").length);
        } finally {
            server.stop();
        }
    }
}
