/*
 * Checks that forward price streams survive a rate manager restart only for sessions marked as
 * logged in. The server's configuration is split in two so that the database can be filled before
 * the rate manager starts. The test then checks the restored stream against the
 * FwdStreamRepository and the StreamManager, feeds it forward points, and finally cancels and
 * resubmits subscriptions to see which sessions get stored. The realm, the server and the rate
 * manager are shut down in reverse order of starting.
 */
package com.db.fxit.fxplusimpl.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.sql.Connection;

import org.apache.activemq.broker.BrokerService;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.DefaultConfiguration;
import org.junit.Test;

import com.db.abfx.cash.Main;
import com.db.abfx.cash.server.domain.PriceStream;
import com.db.abfx.cash.server.service.pricestream.PriceStreamRepository;
import com.db.fxit.fxplusimpl.coreserver.rfs.DefaultRFDS;
import com.db.fxplus.coreserver.StreamManager;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.server.jdbc.ConnectionPool;
import com.zalvavio.nirvana.server.Realm;

public class FwdStreamPersistenceTest {

    /**
     * The id the restored EURUSD forward stream is expected to carry, both after the restart and
     * when it is resubmitted.
     */
    static final String STREAM = "rfds-SG1-EURUSD-C-s-F";

    @Test
    public void forwardStreamsOfLoggedInSessionsAreKeptAndRestored() throws Exception {
        // the server up to the rate manager, then the rate manager once the database holds streams
        Configuration[] all = Main.load("server.xml").getChildren();
        DefaultConfiguration before = new DefaultConfiguration("server", "-");
        DefaultConfiguration rest = new DefaultConfiguration("server", "-");
        // Children go to 'before' until the ServerRateManager child appears. From that child on,
        // 'rest' is no longer empty, so it and every later child go to 'rest' and start only after
        // the inserts.
        for (int i = 0; i < all.length; i++) {
            (all[i].getAttribute("name").equals("ServerRateManager") || rest.getChildren().length > 0 ? rest : before).addChild(all[i]);
        }
        BrokerService realm = Realm.start("realm9000", "tcp://localhost:9000");
        Main server = new Main();
        Main rateManager = new Main();
        try {
            server.start(before);
            Connection db = ((ConnectionPool) Registry.getInstance().lookup("FXConnectionPool")).getConnection();
            // Session 101 is flagged 'Y' and session 102 'N'. Each gets one stored stream below,
            // so the restore can be seen to keep only the 'Y' session's stream.
            db.createStatement().execute("INSERT INTO tplus_session VALUES (101, 'user1', 'CLIENT1', 'dbag', 'Y')");
            db.createStatement().execute("INSERT INTO tplus_session VALUES (102, 'system', 'SYSTEM', 'dbag', 'N')");
            db.createStatement().execute("INSERT INTO price_stream VALUES (101, 'EURUSD')");
            db.createStatement().execute("INSERT INTO price_stream VALUES (102, 'USDJPY')");
            db.close();
            // The rate manager reads the stored streams as it starts, which is why it must start
            // after the inserts.
            rateManager.start(rest);
            ServerRateManager rates = (ServerRateManager) Registry.getInstance().lookup("ServerRateManager");
            PriceStreamRepository streams = (PriceStreamRepository) Registry.getInstance().lookup("FwdStreamRepository");
            StreamManager streamManager = (StreamManager) Registry.getInstance().lookup("StreamManager");

            // the logged in session got its stream back, the other one lost its stream
            PriceStream[] kept = streams.findAllPriceStreams();
            assertEquals(1, kept.length);
            assertEquals(101, kept[0].getSessionId());
            // The stream was rebuilt in the StreamManager, not just kept as a database row.
            assertNotNull(streamManager.getStream(STREAM));

            // the restored stream quotes the forward points once they come: the first forwards
            // date its requests, the quote of a later tick holds both
            PricingServer feed = new PricingServer();
            feed.forwards("EURUSD", new String[] {"1M", "3M"}, new long[] {31, 92}, new double[] {21, 60}, new double[] {25, 66});
            QuoteSet quote = PricingServer.quote(STREAM, null);
            // New points for the same tenors make a later quote. PricingServer.quote then waits
            // for a quote other than the first one.
            feed.forwards("EURUSD", new String[] {"1M", "3M"}, new long[] {31, 92}, new double[] {22, 61}, new double[] {26, 67});
            // Both the 1M and 3M forwards appear in the later quote.
            assertEquals(2, PricingServer.quote(STREAM, quote).listFwds().length);

            // cancelling deletes it, subscribing stores it again, but only for a logged in session
            rates.cancelForwardRFDS(new DefaultRFDS("user1", "CLIENT1", "EURUSD", false));
            // The cancel removes the stored row as well as the live stream.
            assertEquals(0, streams.findAllPriceStreams().length);
            assertNull(streamManager.getStream(STREAM));
            assertEquals(STREAM, rates.submitForwardRFDS(new DefaultRFDS("user1", "CLIENT1", "EURUSD", false)));
            // SYSTEM's session 102 is flagged 'N', so this subscription adds no row and the count
            // stays at one.
            rates.submitForwardRFDS(new DefaultRFDS("system", "SYSTEM", "USDJPY", false));
            kept = streams.findAllPriceStreams();
            assertEquals(1, kept.length);
            assertEquals("EURUSD", kept[0].getCcyPair().getCode());
        } finally {
            rateManager.stop();
            server.stop();
            realm.stop();
        }
    }
}
