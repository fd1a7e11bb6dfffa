package com.db.fxit.fxplusimpl.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultOutrightPR;
import com.db.fxit.fxplusimpl.coreserver.rfs.DefaultRFS;

public class AutoQuoteTest {

    @Test
    public void inLadderingModeOnlyUnsizedRequestsOnATradableSpotAreQuotedAutomatically() throws Exception {
        PricingServer server = new PricingServer();
        ServerRateManager rates = server.start();
        List dealer = PricingServer.priceInterventions();
        try {
            server.spot("EURUSD", 1.1001, 1.1003, true);
            server.forwards("EURUSD", new String[] {"ON", "1M"}, new long[] {-2, 32}, new double[] {0.5, 21},
                    new double[] {0.7, 25});

            // the auto-tradable limit is 0: a request with an amount goes to a dealer (RfsStreamTest),
            // one without goes to a dealer while the spot cannot be traded
            server.reflexSpot("EURUSD", 1.1001, 1.1003, false);
            assertNull(rates.submitRFS(RfsStreamTest.spot("r1", 0)).getHypotheticalRFDSSpotName());
            server.reflexSpot("EURUSD", 1.1001, 1.1003, true);
            assertEquals("EURUSD", rates.submitRFS(RfsStreamTest.spot("r2", 0)).getCcyPair());

            // an outright always goes to a dealer, as a swap of spot against the forward date
            assertNull(rates.submitRFS(new DefaultRFS("r3", "system", "SYSTEM", new DefaultOutrightPR("o3", "EURUSD", "1M")))
                    .getHypotheticalRFDSFwdName());
            assertEquals(Arrays.asList(new String[] {"price intervention requested: SpotPIPR",
                    "price intervention requested: SwapPIPR"}), dealer);
        } finally {
            server.stop();
        }
    }
}
