package com.db.fxit.fxplusimpl.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.db.fxit.fxplusimpl.coreserver.rfs.DefaultRFDS;
import com.db.fxplus.coreserver.StreamManager;
import com.db.fxplus.coreserver.productrequest.FwdPointsPR;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.system.Registry;

public class ServerQuoteCustomizerTest {

    @Test
    public void streamsAreCustomizedRedatedAndTerminated() throws Exception {
        PricingServer server = new PricingServer();
        ServerRateManager rates = server.start();
        StreamManager streams = (StreamManager) Registry.getInstance().lookup("StreamManager");
        try {
            server.forwards("EURUSD", new String[] {"TN", "1M", "3M"}, new long[] {-1, 31, 92},
                    new double[] {1.2, 21, 60}, new double[] {1.4, 25, 66});
            server.spot("AUDUSD", 0.66001, 0.66012, true);

            // a forward stream quotes the tenors the client's group spreads, 1M marked up by a fifth;
            // TN, before spot and without a spread of its own, is not quoted
            String fwd = rates.submitForwardRFDS(new DefaultRFDS("user1", "CLIENT1", "EURUSD", false));
            QuoteSet quote = PricingServer.quote(fwd, null);
            assertEquals(fwd, quote.getStreamId());
            assertEquals(2, quote.listFwds().length);
            assertNull(quote.getFwdByTenor("TN"));
            assertEquals(25.4, quote.getFwdByTenor("1M").getPointsLeg().getAskPoints(), 1e-9);

            // new tenor dates re-date the stream's requests
            server.forwards("EURUSD", new String[] {"TN", "1M", "3M"}, new long[] {-1, 32, 92},
                    new double[] {1.2, 22, 60}, new double[] {1.4, 26, 66});
            quote = PricingServer.quote(fwd, quote);
            FwdPointsPR[] requests = streams.getStream(fwd).getPRSet().getFwdPointsPR();
            long oneMonth = 0;
            for (int i = 0; i < requests.length; i++) {
                if ("1M".equals(requests[i].getFwdPointsPRLeg().getTenorId())) {
                    oneMonth = requests[i].getFwdPointsPRLeg().getMaturityDate().getTime();
                }
            }
            assertEquals(PricingServer.date(32).getTime(), oneMonth);

            // a pair without static data cannot be customized: its quotes go out as cancellations
            assertTrue(PricingServer.quote(rates.submitSpotRFDS(new DefaultRFDS("user1", "CLIENT1", "AUDUSD", true)), null)
                    .isCancellation());

            // the last user's cancel terminates the stream
            rates.cancelForwardRFDS(new DefaultRFDS("user1", "CLIENT1", "EURUSD", false));
            assertTrue(PricingServer.quote(fwd, quote).isTermination());
        } finally {
            server.stop();
        }
    }
}
