/*
 * Runs a price-intervention round trip against a pricing server started from its XML
 * configuration. A client RFS for 6 million EURUSD goes past the automatic limit, so the server
 * publishes it on the intervention channel. A price maker found through the remote management
 * service picks it up, and its quote reaches the client's stream with the client's markup. Each
 * state change arrives as one more event on the subscribed channel, so the test reads them in
 * order through waitFor(n). The second request shows that a stream the client has already
 * cancelled can't be picked up.
 */
package com.db.fxit.fxplusimpl.coreserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultSpotPR;
import com.db.fxit.fxplusimpl.coreserver.rfs.DefaultRFS;
import com.db.fxit.fxplusimpl.pricing.DefaultMaturityDate;
import com.db.fxit.fxplusimpl.pricing.PricingServer;
import com.db.fxit.fxplusimpl.pricing.ServerRateManager;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultCcyPairData;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultPriceLeg;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultQuoteSet;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultSpotQuote;
import com.db.fxplus.coreserver.RemoteQuoteListener;
import com.db.fxplus.coreserver.productrequest.SpotPIPR;
import com.db.fxplus.pi.PriceInterventionService;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.pricing.ratereceiver.RateRequestResult;
import com.db.tradingplus.common.comms.callwrapper.DefaultManager;
import com.db.tradingplus.common.comms.callwrapper.RemoteReference;
import com.db.tradingplus.common.comms.nirvana.DefaultChannelFactory;
import com.db.tradingplus.common.util.uid.DefaultGUIDFactory;
import com.zalvavio.nirvana.client.nConsumeEvent;
import com.zalvavio.nirvana.client.nEventListener;

public class PriceInterventionTest {

    /**
     * Synchronized because the channel listener adds events on the messaging thread while waitFor
     * reads the size and the entries on the test thread. Each index stands for one step of the
     * scenario.
     */
    final List events = Collections.synchronizedList(new ArrayList());

    @Test
    public void aPriceMakerOfTheWlcServerPicksUpAnAmountStreamAndPricesIt() throws Exception {
        PricingServer server = new PricingServer();
        ServerRateManager rates = server.start("wlc-server.xml");
        try {
            // the local spot rate dates the request's spot
            server.spot("EURUSD", 1.1001, 1.1003, true);
            // a price maker registers for EURUSD spot requests with the server's bound service
            DefaultChannelFactory channels = new DefaultChannelFactory("nsp://localhost:9000");
            // The lookup goes through the server's management channel, with 30000 as the call
            // timeout argument. The returned proxy is typed to PriceInterventionService, so each
            // call on it is a remote call.
            PriceInterventionService service = (PriceInterventionService) new DefaultManager(new DefaultGUIDFactory("pi", "maker"),
                    null, channels, "/fxplus/servers/wlc1/management", 30000).lookup(
                    new RemoteReference(PriceInterventionService.PRICE_INTERVENTION_SERVICE_BIND_NAME), PriceInterventionService.class);
            service.registerForPriceRequests(new String[] {"EURUSD"}, true);
            // The subscription is made after registering, so the first event counted is the first
            // request, which waitFor(1) reads.
            channels.getChannel("/fxplus/servers/wlc1/pi/spot").addSubscriber(new nEventListener() {
                public void go(nConsumeEvent event) {
                    events.add(event);
                }
            });

            // above the 5 millions its spread group quotes automatically
            RateRequestResult result = rates.submitRFS(new DefaultRFS("r1", "system", "SYSTEM",
                    new DefaultSpotPR("pr-r1", "EURUSD", 'B', 'L', 6000000)));
            // The client's stream id, used below to match the request, the pickup and the cancel.
            String stream = result.getStreamId();
            nConsumeEvent request = waitFor(1);
            assertEquals("new", request.getProperties().getString("state"));
            // The event body is a Java-serialized SpotPIPR. Its stream id ties the published
            // request to the client's RFS.
            assertEquals(stream, ((SpotPIPR) new ObjectInputStream(new ByteArrayInputStream(request.getEventData())).readObject()).getStreamId());

            // first come: the maker picks it up, a second pickup gets nothing
            RemoteQuoteListener listener = service.pickup(stream, true);
            // The pickup is announced on the same channel as event 2, with state "pickedup".
            assertEquals("pickedup", waitFor(2).getProperties().getString("state"));
            // The first pickup returned a listener, so this second one for the same stream returns
            // null.
            assertNull(service.pickup(stream, true));

            // A spot quote from the maker: bid 1.1001 and ask 1.1004 for 5,000,000, routed to a
            // local intervention book.
            DefaultQuoteSet quote = new DefaultQuoteSet("PIClient", stream, "EURUSD",
                    new DefaultCcyPairData("EURUSD", (byte) 4, (byte) 5, true), 10000, false, QuoteSet.SPOT_TYPE);
            quote.setSpot(new DefaultSpotQuote("SPOT", new DefaultPriceLeg(new DefaultMaturityDate(PricingServer.SPOT, false, true),
                    "SPOT", 'L', Double.NaN, 0, 5000000, true, true, 1.1001, 1.1004, "local.pi.DEALER1.LDN.BOOK1", false)));
            // the maker's price reaches the client's stream, marked up by the client's group
            listener.processRemoteQuote("PIClient", quote);
            // The maker asked 1.1004 and the client's stream shows 1.1005, so the client's group
            // adds 0.0001 to the ask.
            assertEquals(1.1005, PricingServer.quote(stream, null).getSpot().getSpotLeg().getAskPrice(), 1e-9);

            // the client's cancel reaches the maker
            rates.cancelRFS(stream);
            // The cancel is event 3 and carries the cancelled stream in its stream_id property.
            assertEquals(stream, waitFor(3).getProperties().getString("stream_id"));

            // a request the client cancels before any maker picks it up can't be picked up after
            String cancelled = rates.submitRFS(new DefaultRFS("r2", "system", "SYSTEM",
                    new DefaultSpotPR("pr-r2", "EURUSD", 'S', 'L', 6000000))).getStreamId();
            assertEquals("new", waitFor(4).getProperties().getString("state"));
            // Cancelled right after event 4 ("new"), before any pickup, so the pickup below
            // returns null.
            rates.cancelRFS(cancelled);
            assertEquals(cancelled, waitFor(5).getProperties().getString("stream_id"));
            assertNull(service.pickup(cancelled, true));
        } finally {
            // In finally, so the server's ports and threads are released even when an assertion
            // fails.
            server.stop();
        }
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, until at least size events have arrived.
     * It then returns the size-th one, at index size - 1. On a timeout the assertion message lists
     * every event received.
     */
    nConsumeEvent waitFor(int size) throws InterruptedException {
        for (int i = 0; i < 100 && events.size() < size; i++) {
            Thread.sleep(50);
        }
        assertTrue(events.toString(), events.size() >= size);
        return (nConsumeEvent) events.get(size - 1);
    }
}
