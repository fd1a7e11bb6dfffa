/*
 * Drives one request-for-stream through its whole life on an in-process PricingServer. EURUSD spot
 * prices are fed first. A request with no amount is then auto-quoted from the pair's spot stream,
 * and an update with an amount ends that stream and opens a dealer-priced one, which is accepted
 * and cancelled. Last, an RFS by a user who holds the pair's RFDS must drop out of the update
 * manager's cache observer when cancelled. The dealer list records dealer-facing events in order,
 * and the server is stopped in finally whatever the assertions do.
 */
package com.db.fxit.fxplusimpl.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultSpotPR;
import com.db.fxit.fxplusimpl.coreserver.rfs.DefaultRFDS;
import com.db.fxit.fxplusimpl.coreserver.rfs.DefaultRFS;
import com.db.fxit.fxplusimpl.pricing.ratereceiver.DefaultUpdateManager;
import com.db.fxplus.coreserver.StreamManager;
import com.db.fxplus.coreserver.trading.Trade;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.pricing.ratereceiver.RateRequestResult;
import com.db.tradingplus.common.system.Registry;

public class RfsStreamTest {

    @Test
    public void anRfsIsQuotedReplacedAcceptedAndCancelled() throws Exception {
        PricingServer server = new PricingServer();
        ServerRateManager rates = server.start();
        // Looked up only after start(); stream presence is read from this manager, not from the
        // results the rate manager returns.
        StreamManager streams = (StreamManager) Registry.getInstance().lookup("StreamManager");
        // Collects dealer-side messages; the assertion after the cancel expects exactly the
        // request and the accept, in that order.
        List dealer = PricingServer.priceInterventions();
        try {
            // Both feeds get the same EURUSD bid 1.1001 and ask 1.1003 before any request is made.
            server.spot("EURUSD", 1.1001, 1.1003, true);
            server.reflexSpot("EURUSD", 1.1001, 1.1003, true);

            // a request without an amount is quoted automatically from the pair's spot stream
            RateRequestResult auto = rates.submitRFS(spot("r1", 0));
            // Same name as the one submitSpotRFDS returns for a client of group SG1 in the spread
            // test, so the amountless RFS rides that group's spot stream.
            assertEquals("rfds-SG1-EURUSD-C-s-S", auto.getHypotheticalRFDSSpotName());
            QuoteSet quote = PricingServer.quote(auto.getStreamId(), null);
            assertTrue(quote.isRFS());
            // The raw ask 1.1003 comes out as 1.1004, one pip (0.0001) higher, so the group's
            // markup is already applied.
            assertEquals(1.1004, quote.getSpot().getSpotLeg().getAskPrice(), 1e-9);

            // the update for an amount ends that stream and asks a dealer for the new one
            RateRequestResult dealt = rates.updateRFS(spot("r2", 1000000), auto.getStreamId());
            assertTrue(PricingServer.quote(auto.getStreamId(), quote).isTermination());
            assertNull(streams.getStream(auto.getStreamId()));
            // A dealer-priced stream has no hypothetical RFDS name, unlike the automatic one.
            assertNull(dealt.getHypotheticalRFDSSpotName());
            assertNotNull(streams.getStream(dealt.getStreamId()));

            // the dealer hears of the accept; the cancel removes the stream
            rates.acceptSpotRFS(dealt.getStreamId(), (Trade) Proxy.newProxyInstance(Trade.class.getClassLoader(),
                    new Class[] {Trade.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) {
                    return Boolean.FALSE; // isRiskRouted
                }
            }));
            rates.cancelRFS(dealt.getStreamId());
            assertNull(streams.getStream(dealt.getStreamId()));
            // The cancel adds no dealer message; only the "SpotPIPR" request and the accept naming
            // the dealt stream id appear.
            assertEquals(Arrays.asList(new String[] {"price intervention requested: SpotPIPR",
                    "price intervention " + dealt.getStreamId() + " accepted"}), dealer);

            // an RFS of a user who holds the pair's RFDS leaves the pair's prices when cancelled
            rates.submitSpotRFDS(new DefaultRFDS("system", "SYSTEM", "EURUSD", true));
            RateRequestResult held = rates.submitRFS(spot("r3", 0));
            // Cast to the concrete update manager to reach its RFS-to-pair cache observer, which
            // maps stream ids to keys.
            DefaultUpdateManager updates = (DefaultUpdateManager) rates.getLocalRateReceiver().spotUpdateManager;
            assertNotNull(updates.getCacheObserverRFS_CcyPair().getKeyByStreamId(held.getStreamId()));
            rates.cancelRFS(held.getStreamId());
            assertNull(updates.getCacheObserverRFS_CcyPair().getKeyByStreamId(held.getStreamId()));
        } finally {
            server.stop();
        }
    }

    /**
     * Builds a spot RFS for system/SYSTEM on EURUSD with product request id "pr-" plus the id, for
     * example "pr-r1"; an amount of 0 is what makes the request auto-quoted.
     */
    static DefaultRFS spot(String id, double amount) throws Exception {
        return new DefaultRFS(id, "system", "SYSTEM", new DefaultSpotPR("pr-" + id, "EURUSD", 'B', 'L', amount));
    }
}
