/*
 * Checks the automatcher's rate rules and the order entry checks against a running server. The
 * test starts the server from server.xml and looks up the registry's Context to get EURUSD pair
 * data for a hand-built spot quote set. It then prices buy, sell, mid and target rates off that
 * quote with OrderRule.applyRuleToRate, and sends single-leg orders through validate(). The server
 * stops in a finally block, so a failed assertion still shuts it down.
 */
package com.db.fxit.fxplusimpl.orders;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import com.db.abfx.cash.Main;
import com.db.fxit.fxplusimpl.orders.automatcher.rules.MarketSide;
import com.db.fxit.fxplusimpl.orders.automatcher.rules.OrderRule;
import com.db.fxit.fxplusimpl.pricing.DefaultMaturityDate;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultPriceLeg;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultQuoteSet;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultSpotQuote;
import com.db.fxplus.context.Context;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.system.Registry;

public class OrderRulesTest {

    /**
     * Builds a one-leg EURUSD order for 'amount' at rate 1.1. A blackout city of "LON" is set only
     * when boStart is given, so a null start leaves both the city and the blackout window empty.
     */
    private static DefaultOrderDetails order(String expirationCity, String boStart, String boEnd, double amount) {
        Vector legs = new Vector();
        legs.add(new DefaultOrderLegDetails("EURUSD", amount, 'L', 'T', 'B', 1.1));
        return new DefaultOrderDetails("CLIENT1", 1, 1, boStart == null ? null : "LON", boStart, boEnd,
            expirationCity, null, "user1", null, "user1", "Anne Smith", "+44 20 0000 0000", null, null, false, null, legs);
    }

    @Test
    public void rulesPriceOrdersOffTheSpotQuoteAndOrderEntriesAreChecked() throws Exception {
        Main main = new Main();
        // The Context lookup below works only once the server has started and registered it.
        main.start(Main.load("server.xml"));
        try {
            Context context = (Context) Registry.getInstance().lookup("Context");
            // The quote has bid 1.10000 and ask 1.10030, so every expected rate below is measured
            // against these two prices.
            QuoteSet quotes = new DefaultQuoteSet("test", "rfds-1", "EURUSD",
                context.getStaticDataManager().getCcyPairData("EURUSD"), 0, true, QuoteSet.SPOT_TYPE,
                new DefaultSpotQuote("SPOT", new DefaultPriceLeg(new DefaultMaturityDate(System.currentTimeMillis(), false, true),
                    "SPOT", 'L', 1000000, 0, 10000000, true, true, 1.10000, 1.10030, null, false)), null, null, null);

            OrderRule rule = new OrderRule("1", "EURUSD", "stop loss", MarketSide.BID, 5, MarketSide.ASK, 0);
            // Both the buy and sell results sit 0.0002 outside the quote: 1.10030 + 0.0002 =
            // 1.10050 for the buy, and 1.10000 - 0.0002 = 1.09980 for the sell.
            assertEquals(1.10050, OrderRule.applyRuleToRate(rule.getStopLsMarketSideOnMatchForBuy(),
                rule.getStopLsPipsAddedOnMatchForBuy(), 'B', quotes, 0, false), 1e-9);
            // a sell mirrors the buy rule: other side, pips taken off
            assertEquals(1.09980, OrderRule.applyRuleToRate(rule.getStopLsMarketSideOnMatchForSell(),
                rule.getStopLsPipsAddedOnMatchForSell(), 'S', quotes, 0, false), 1e-9);
            // mid rounds up to a whole pip for a buy, down otherwise
            assertEquals(1.1002, OrderRule.applyRuleToRate(MarketSide.MID, 0, 'B', quotes, 0, true), 1e-9);
            // The mid is (1.10000 + 1.10030) / 2 = 1.10015. The buy above rounds it up to 1.1002,
            // and this sell rounds it down to 1.1001.
            assertEquals(1.1001, OrderRule.applyRuleToRate(MarketSide.MID, 0, 'S', quotes, 0, true), 1e-9);
            // TARGET starts from the given rate rather than the quote: 1.2 + 20 pips of 0.0001 =
            // 1.2020.
            assertEquals(1.2020, OrderRule.applyRuleToRate(MarketSide.TARGET, 20, 'B', quotes, 1.2, false), 1e-9);

            assertEquals("Order Details OK", order("GTC", null, null, 1000000).validate());
            assertEquals("Please input valid amount", order("GTC", null, null, 0).validate());
            // An order with a NYC expiration but no date is refused, while the GTC orders pass
            // without one.
            assertEquals("Please input expiration date / time", order("NYC", null, null, 1000000).validate());
            // A start of 09:30 and an end of 09:30:15 count as the same time, so the two times are
            // compared no finer than the minute.
            assertEquals("Please input different times for blackout start and blackout end",
                order("GTC", "09:30", "09:30:15", 1000000).validate());
        } finally {
            main.stop();
        }
    }
}
