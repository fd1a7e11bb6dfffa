package com.db.fxit.fxplusimpl.coreserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.activemq.broker.BrokerService;
import org.junit.Test;

import com.db.abfx.cash.Main;
import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultSpotPIPR;
import com.db.fxit.fxplusimpl.pricing.DefaultMaturityDate;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultCcyPairData;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultQuoteSet;
import com.db.fxplus.context.Context;
import com.db.fxplus.coreserver.QuoteListener;
import com.db.fxplus.coreserver.RemoteQuoteListener;
import com.db.fxplus.coreserver.productrequest.SpotPIPR;
import com.db.fxplus.pi.PIException;
import com.db.fxplus.pi.PriceInterventionService;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.comms.callwrapper.DefaultManager;
import com.db.tradingplus.common.comms.callwrapper.RemoteReference;
import com.db.tradingplus.common.comms.nirvana.DefaultChannelFactory;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.uid.DefaultGUIDFactory;
import com.zalvavio.nirvana.client.nConsumeEvent;
import com.zalvavio.nirvana.client.nEventListener;
import com.zalvavio.nirvana.server.Realm;

public class PriceInterventionTest {

    final List events = new ArrayList();
    final List quoteSets = new ArrayList();

    @Test
    public void passesPriceRequestsToTheRegisteredPriceMakerAndItsQuotesBack() throws Exception {
        BrokerService realm = Realm.start("realm9000", "tcp://localhost:9000");
        Main main = new Main();
        try {
            main.start(Main.load("server.xml"));
            Context context = (Context) Registry.getInstance().lookup("Context");
            // a price maker registers for EURUSD spot requests and listens on the server's PI channel
            DefaultChannelFactory channels = new DefaultChannelFactory("nsp://localhost:9000");
            PriceInterventionService service = (PriceInterventionService) new DefaultManager(new DefaultGUIDFactory("pi", "maker"),
                    null, channels, "/fxplus/servers/dbag/management", 30000).lookup(
                    new RemoteReference(PriceInterventionService.PRICE_INTERVENTION_SERVICE_BIND_NAME), PriceInterventionService.class);
            service.registerForPriceRequests(new String[] {"EURUSD"}, true);
            channels.getChannel("/fxplus/servers/dbag/pi/spot").addSubscriber(new nEventListener() {
                public void go(nConsumeEvent event) {
                    events.add(event);
                }
            });

            // the spot PI adapter as the rate manager makes it with local price intervention
            DefaultSpotPIQuoteAdapter adapter = new DefaultSpotPIQuoteAdapter(context, "LocalSpotPI", null);
            adapter.init();
            adapter.start();
            adapter.addQuoteListener(new QuoteListener() {
                public void processQuote(String sourceId, QuoteSet quoteSet) {
                    quoteSets.add(quoteSet);
                }
                public void cancelAllQuotes(String sourceId) {
                }
            });
            SpotPIPR gbpusd = pipr("GBPUSD", "S2");
            assertFalse(adapter.canService(gbpusd));
            try {
                adapter.requestPI(gbpusd);
                assertTrue("no price maker for GBPUSD", false);
            } catch (PIException expected) {
            }

            adapter.requestPI(pipr("EURUSD", "S1"));
            nConsumeEvent request = waitFor(1);
            assertEquals("new", request.getProperties().getString("state"));
            assertEquals("S1", ((SpotPIPR) new ObjectInputStream(new ByteArrayInputStream(request.getEventData())).readObject()).getStreamId());

            RemoteQuoteListener listener = service.pickup("S1", true);
            assertSame(adapter, listener);
            assertEquals("pickedup", waitFor(2).getProperties().getString("state"));
            assertNull(service.pickup("S1", true));

            DefaultQuoteSet quote = new DefaultQuoteSet("PIClient", "S1", "EURUSD", null, 10000, false, QuoteSet.SPOT_TYPE);
            listener.processRemoteQuote("PIClient", quote);
            assertEquals(1, quoteSets.size());

            adapter.cancelPI("S1");
            assertEquals("S1", waitFor(3).getProperties().getString("stream_id"));
            adapter.cancelPI("S1");
            Thread.sleep(200);
            assertEquals(3, events.size());
            adapter.shutdown();
        } finally {
            main.stop();
            realm.stop();
        }
    }

    static SpotPIPR pipr(String ccyPair, String streamId) {
        return new DefaultSpotPIPR("PR-" + streamId, ccyPair, new DefaultMaturityDate(1893628800000L, false, true), 'B', 'L',
                1000000, streamId, "client1", new DefaultCcyPairData(ccyPair, (byte) 4, (byte) 5, true), "TEST", 0.0001, 0.0001);
    }

    nConsumeEvent waitFor(int size) throws InterruptedException {
        for (int i = 0; i < 100 && events.size() < size; i++) {
            Thread.sleep(50);
        }
        assertTrue(events.toString(), events.size() >= size);
        return (nConsumeEvent) events.get(size - 1);
    }
}
