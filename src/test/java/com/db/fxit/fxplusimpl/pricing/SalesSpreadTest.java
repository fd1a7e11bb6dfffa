/*
 * Two checks on spread groups. The first runs an in-process PricingServer and subscribes a client
 * of group SG1 to EURUSD and USDCHF spot streams. EURUSD must come out with the group's markup at
 * 5 decimals, while USDCHF, which the group does not spread, arrives as a cancellation. The second
 * needs no server: an immutable snapshot taken from a mutable group must not see an amount tier
 * added afterwards.
 */
package com.db.fxit.fxplusimpl.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

import com.db.fxit.fxplusimpl.coreserver.rfs.DefaultRFDS;
import com.db.fxit.fxplusimpl.pricing.spread.DefaultAmountTier;
import com.db.fxit.fxplusimpl.pricing.spread.DefaultMutableSpreadGroup;
import com.db.fxplus.pricing.spread.AmountTierSet;
import com.db.fxplus.pricing.spread.SpreadGroup;
import com.db.fxplus.pricing.quote.PriceLeg;
import com.db.fxplus.pricing.quote.QuoteSet;

public class SalesSpreadTest {

    @Test
    public void streamedPricesTakeTheSpreadAndDecimalsOfTheClientsSpreadGroup() throws Exception {
        PricingServer server = new PricingServer();
        ServerRateManager rates = server.start();
        try {
            server.spot("EURUSD", 1.10011, 1.10032, true);
            server.spot("USDCHF", 0.91002, 0.91025, true);

            // SG1 marks the 2.1 pips of EURUSD up by half, the odd pip on the ask, in its 5 decimals
            String spot = rates.submitSpotRFDS(new DefaultRFDS("user1", "CLIENT1", "EURUSD", true));
            assertEquals("rfds-SG1-EURUSD-C-s-S", spot);
            QuoteSet quote = PricingServer.quote(spot, null);
            PriceLeg leg = quote.getSpot().getSpotLeg();
            assertEquals(5, quote.getCcyPairData().getSpotPriceDecimals());
            // Raw bid 1.10011 becomes 1.1001 (down 0.00001) and raw ask 1.10032 becomes 1.10042
            // (up 0.00010), a widening of 0.00011 in all.
            assertEquals(1.1001, leg.getBidPrice(), 1e-9);
            assertEquals(1.10042, leg.getAskPrice(), 1e-9);

            // a pair the group does not spread is not priced
            assertTrue(PricingServer.quote(rates.submitSpotRFDS(new DefaultRFDS("user1", "CLIENT1", "USDCHF", true)), null)
                    .isCancellation());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aSpreadGroupSnapshotKeepsItsAmountTiersWhenTheGroupChanges() {
        DefaultMutableSpreadGroup group = new DefaultMutableSpreadGroup("SG1", "dbag", "P", "P", false);
        group.addAmountTier("EURUSD", new DefaultAmountTier("A", 0, 1000000));
        // Snapshot taken while EURUSD has only tier A (0 to 1000000).
        SpreadGroup snapshot = group.getImmutableInstance();
        group.addAmountTier("EURUSD", new DefaultAmountTier("B", 1000000, 5000000));
        // The first element of the snapshot's tier-set enumeration; it must still hold one tier
        // after B was added to the mutable group.
        AmountTierSet tiers = (AmountTierSet) snapshot.getAmountTierSet().nextElement();
        assertEquals(1, Collections.list(tiers.getAmountTiers()).size());
    }
}
