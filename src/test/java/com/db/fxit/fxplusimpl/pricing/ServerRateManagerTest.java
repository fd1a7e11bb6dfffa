/*
 * Checks that RFDS subscriptions share one stream. Two users of the same spread group subscribing
 * to EURUSD spot get the same stream id, with a user count of 2. After one cancels, the count
 * drops to 1 and new prices still reach the stream. The last cancel removes it from the stream
 * manager, and its next quote is a termination.
 */
package com.db.fxit.fxplusimpl.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.db.fxit.fxplusimpl.coreserver.rfs.DefaultRFDS;
import com.db.fxplus.coreserver.StreamManager;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.system.Registry;

public class ServerRateManagerTest {

    @Test
    public void usersShareAPriceStreamUntilTheLastOneLeaves() throws Exception {
        PricingServer server = new PricingServer();
        ServerRateManager rates = server.start();
        StreamManager streams = (StreamManager) Registry.getInstance().lookup("StreamManager");
        try {
            server.spot("EURUSD", 1.1001, 1.1003, true);

            // users of the same spread group share one default stream
            String stream = rates.submitSpotRFDS(new DefaultRFDS("user1", "CLIENT1", "EURUSD", true));
            assertEquals(stream, rates.submitSpotRFDS(new DefaultRFDS("system", "SYSTEM", "EURUSD", true)));
            assertEquals(2, streams.getStream(stream).getUserCount());
            QuoteSet quote = PricingServer.quote(stream, null);

            // one leaving keeps the stream priced for the other
            rates.cancelSpotRFDS(new DefaultRFDS("user1", "CLIENT1", "EURUSD", true));
            assertEquals(1, streams.getStream(stream).getUserCount());
            // A new price after the first user has left, to show the stream is still fed.
            server.spot("EURUSD", 1.1002, 1.1004, true);
            // Reads quotes until one carries the new bid, skipping any still holding the old
            // price; the match is on the exact double 1.1002.
            do {
                quote = PricingServer.quote(stream, quote);
            } while (quote.getSpot().getSpotLeg().getBidPrice() != 1.1002);

            // the last one ends it
            rates.cancelSpotRFDS(new DefaultRFDS("system", "SYSTEM", "EURUSD", true));
            assertNull(streams.getStream(stream));
            assertTrue(PricingServer.quote(stream, quote).isTermination());
        } finally {
            server.stop();
        }
    }
}
