package com.db.fxit.fxplusimpl.pricing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.db.fxit.fxplusimpl.coreserver.rfs.DefaultRFDS;
import com.db.fxplus.pricing.quote.PriceLeg;
import com.db.fxplus.pricing.quote.QuoteSet;

public class SalesSpreadTest {

    @Test
    public void streamedPricesTakeTheClientDecimalsOfTheSpreadGroup() throws Exception {
        PricingServer server = new PricingServer();
        ServerRateManager rates = server.start();
        try {
            server.spot("EURUSD", 1.10011, 1.10032, true);
            server.spot("USDCHF", 0.91002, 0.91025, true);

            // the client's group spreads nothing: the base prices and decimals go out
            String spot = rates.submitSpotRFDS(new DefaultRFDS("user1", "CLIENT1", "EURUSD", true));
            assertEquals("rfds-NULL_SPREAD-EURUSD-C-s-S", spot);
            QuoteSet quote = PricingServer.quote(spot, null);
            PriceLeg leg = quote.getSpot().getSpotLeg();
            assertEquals(4, quote.getCcyPairData().getSpotPriceDecimals());
            assertEquals(1.10011, leg.getBidPrice(), 1e-9);
            assertEquals(1.10032, leg.getAskPrice(), 1e-9);

            // quotes without pair data take the static data's decimals
            quote = PricingServer.quote(rates.submitSpotRFDS(new DefaultRFDS("user1", "CLIENT1", "USDCHF", true)), null);
            assertEquals(5, quote.getCcyPairData().getSpotPriceDecimals());
            assertEquals(0.91025, quote.getSpot().getSpotLeg().getAskPrice(), 1e-9);
        } finally {
            server.stop();
        }
    }
}
