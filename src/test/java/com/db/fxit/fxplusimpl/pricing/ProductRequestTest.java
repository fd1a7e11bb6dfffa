/*
 * Checks the reasons the server's rate manager refuses quote requests (RFS): bad tenors,
 * misordered swap dates, weekend dates, non-outright NDF requests, tenor limits and product
 * permissions. It seeds EURUSD spot and forwards, USDINR spot and 1M, and USDJPY spot. Then it
 * submits requests that must fail, matching each reason inside the thrown RuntimeException or its
 * cause.
 */
package com.db.fxit.fxplusimpl.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultOutrightPR;
import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultSpotPR;
import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultSwapPR;
import com.db.fxit.fxplusimpl.coreserver.rfs.DefaultRFS;
import com.db.fxplus.coreserver.productrequest.PR;

public class ProductRequestTest {

    /**
     * Set by the test, so the helper can reach the rate manager.
     */
    ServerRateManager rates;

    @Test
    public void requestsAreDatedValidatedAndPermissioned() throws Exception {
        PricingServer server = new PricingServer();
        rates = server.start();
        try {
            server.spot("EURUSD", 1.1001, 1.1003, true);
            server.forwards("EURUSD", new String[] {"ON", "1M", "3M", "2Y"}, new long[] {-2, 32, 92, 732},
                    new double[] {0.5, 21, 60, 400}, new double[] {0.7, 25, 66, 420});
            server.spot("USDINR", 83.01, 83.05, true);
            server.forwards("USDINR", new String[] {"1M"}, new long[] {32}, new double[] {10}, new double[] {12});
            server.spot("USDJPY", 150.01, 150.03, true);

            // a tenor the pair has no date for, a swap ending before it starts, a weekend date
            assertRefused("Could not find maturity for currency EURUSD tenor 9M", new DefaultOutrightPR("o1", "EURUSD", "9M"));
            assertRefused("server.nearDateBeforeFarDate", new DefaultSwapPR("w1", "EURUSD", "3M", "1M"));
            // date(2) lands on Saturday 5 January 2030, two days after the Thursday spot date of 3
            // January 2030.
            assertRefused("server.dateIsWeekend", new DefaultOutrightPR("o2", "EURUSD", PricingServer.date(2)));
            // NDF pairs trade outrights only
            assertRefused("server.onlyOutrightsAllowedForNDF", new DefaultSwapPR("w2", "USDINR", "SPOT", "1M"));
            // SYSTEM may ask outrights up to 1Y; CLIENT1 may stream, not ask, USDJPY spot
            assertRefused("further than 1Y", new DefaultOutrightPR("o3", "EURUSD", "2Y"));
            try {
                // This goes as user1/CLIENT1 rather than through assertRefused, which always
                // submits as system/SYSTEM. The message is then matched exactly.
                rates.submitRFS(new DefaultRFS("r6", "user1", "CLIENT1", new DefaultSpotPR("s1", "USDJPY", 'B', 'L', 1000000)));
                fail();
            } catch (RuntimeException e) {
                assertEquals("User user1 does not have permissions to use USDJPY products of class SPOT", e.getMessage());
            }
        } finally {
            server.stop();
        }
    }

    void assertRefused(String reason, PR pr) {
        try {
            rates.submitRFS(new DefaultRFS("r-" + pr.getId(), "system", "SYSTEM", pr));
            // fail throws an AssertionError, which is an Error and not a RuntimeException, so the
            // catch below does not swallow it.
            fail(reason);
        } catch (RuntimeException e) {
            // The reason may appear either in the exception's message or in its cause, so both are
            // joined and searched. A missing cause shows up as "null".
            String message = e.getMessage() + " " + e.getCause();
            assertTrue(message, message.indexOf(reason) >= 0);
        }
    }
}
