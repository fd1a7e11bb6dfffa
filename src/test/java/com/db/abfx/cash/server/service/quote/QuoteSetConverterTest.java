/*
 * Starts the server, feeds a base spot rate through the Reflex listener and converts a hand-built
 * outright price, whose TN leg settles before spot, into a client quote set that wraps a trader
 * quote set. The price refers to the spot rate by its unique id, so the rate must be recorded
 * first. Marking the price invalid turns the same conversion into a cancel quote set.
 */
package com.db.abfx.cash.server.service.quote;

import static com.db.tradingplus.common.domain.MarketSide.ASK;
import static com.db.tradingplus.common.domain.MarketSide.BID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.db.abfx.cash.Main;
import com.db.abfx.cash.common.domain.BaseSpotRate;
import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceLeg;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.abfx.cash.server.service.reflex.listener.ReflexListener;
import com.db.fxplus.pricing.quote.OutrightQuote;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.reflex.messages.rates.ReflexSpotPrice;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.system.Registry;

public class QuoteSetConverterTest {

    static final CcyPair EURUSD = CcyPair.createCcyPair("EURUSD");

    @Test
    public void convertsAnOutrightBeforeSpotIntoClientAndTraderQuoteSets() throws Exception {
        Main main = new Main();
        main.start(Main.load("server.xml"));
        try {
            // the spot rate comes in through the Reflex listener, which records it in the history
            BaseSpotRate rate = new BaseSpotRate();
            rate.setUniqueId("1a:2");
            rate.setReflexSpotPrice(new ReflexSpotPrice("EURUSD", 1.1000, 1.1002, "TEST"));
            rate.setValid(true);
            // Taken before the rate arrives so the quote set's received time can be checked as no
            // earlier.
            long before = System.currentTimeMillis();
            ((ReflexListener) Registry.getInstance().lookup("ReflexListener")).baseSpotRateUpdated(rate);

            Price price = new Price();
            price.setCcyPair(EURUSD);
            price.setAmountCcy(Ccy.createCcy("USD"));
            price.setProduct(Product.OUTRIGHT);
            price.setValid(true);
            price.setTradable(true, BID);
            price.setTradable(true, ASK);
            price.setRateComponents(((RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository"))
                    .getCurrentRateComponents(EURUSD));
            // Must match the unique id given to the rate above, which links the price to the
            // recorded spot rate.
            price.setSpotRateId("1a:2");
            price.setSpotTicksize(4);
            price.setTraderSpotDecimals(4);
            price.setFwdTickSize(4);
            price.setFwdPointsDecimals(2);
            PriceLeg spot = new PriceLeg();
            spot.setValueDate(FinDate.forYMD(2030, 1, 3));
            spot.setReflexDealer("DEALER1");
            spot.setArea("NY");
            spot.setPortfolio("BOOK1");
            spot.setTraderSpot(1.1000, BID);
            spot.setTraderSpot(1.1002, ASK);
            price.setSpotLeg(spot);
            PriceLeg outright = new PriceLeg();
            outright.setValueDate(FinDate.forYMD(2030, 1, 2));
            outright.setTenor("TN");
            // Trader points 0.0001 / 0.0003 with a markup of 0.0001 on each side give sales points
            // 0 and 0.0004, which at four decimals are 0 and 4 points; the trader quote's 1 and 3
            // points become -3 and -1 by the same negating and swapping.
            outright.setTraderSwapPoints(0.0001, BID);
            outright.setTraderSwapPoints(0.0003, ASK);
            outright.setSalesSwapPointsMarkup(0.0001, BID);
            outright.setSalesSwapPointsMarkup(0.0001, ASK);
            price.setOutrightLeg(outright);

            QuoteSet client = new QuoteSetConverter().convertOutrightQuote(price);
            // The client quote is the first forward of the converted set, and the trader quote the
            // first forward of its base forward quote set.
            OutrightQuote quote = (OutrightQuote) client.listFwds()[0];
            // The id is O- followed by the outright leg's tenor.
            assertEquals("O-TN", quote.getId());
            // the spot leg's book BOOK1 is area LDN, portfolio SPOTFX
            assertEquals("local.reflex.DEALER1.LDN.SPOTFX", quote.getSpotLeg().getRoutingInfo());
            // The amount currency USD is EURUSD's second currency, and the quote is flagged R.
            assertEquals('R', quote.getLeftRight());
            // before spot the sales points 0 / 4 (in points) are negated and swapped
            assertEquals(-4, quote.getPointsLeg().getBidPoints(), 1e-9);
            assertEquals(0, quote.getPointsLeg().getAskPoints(), 1e-9);
            OutrightQuote trader = (OutrightQuote) client.getBaseFwdQuoteSet().listFwds()[0];
            assertEquals(-3, trader.getPointsLeg().getBidPoints(), 1e-9);
            assertEquals(-1, trader.getPointsLeg().getAskPoints(), 1e-9);
            assertTrue(client.getTimeReceived() >= before);

            price.setValid(false);
            assertEquals(QuoteSet.FWD_CANCEL_TYPE, new QuoteSetConverter().convertOutrightQuote(price).getQuoteType());
        } finally {
            main.stop();
        }
    }
}
