package com.db.fxit.fxplusimpl.pricing;

import static org.junit.Assert.assertNotNull;

import org.apache.activemq.broker.BrokerService;

import com.db.abfx.cash.Main;
import com.db.fxit.fxplusimpl.coreserver.quoteadapter.DefaultLocalQuoteAdapter;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultCcyPairData;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultFwdQuote;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultPriceLeg;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultQuoteSet;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultSpotQuote;
import com.db.fxplus.coreserver.quotecache.QuoteCache;
import com.db.fxplus.coreserver.quotecache.QuoteCacheEntry;
import com.db.fxplus.pricing.quote.FwdQuote;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.system.Registry;
import com.zalvavio.nirvana.server.Realm;

/**
 * The server of the pricing tests: the realm and the server configuration, with base quote sets
 * fed to the local quote adapters as they pass them on, and customized quotes read from the
 * QuoteCache.
 */
public class PricingServer {

    public static final long DAY = 86400000L;
    /** The spot date of the quotes: 3 January 2030. */
    public static final long SPOT = 1893628800000L;

    private BrokerService realm;
    private final Main main = new Main();
    private int ids;

    public ServerRateManager start() throws Exception {
        realm = Realm.start("realm9000", "tcp://localhost:9000");
        main.start(Main.load("server.xml"));
        return (ServerRateManager) Registry.getInstance().lookup("ServerRateManager");
    }

    public void stop() throws Exception {
        main.stop();
        realm.stop();
    }

    public static DefaultMaturityDate date(long days) {
        return new DefaultMaturityDate(SPOT + days * DAY, days < 0, days == 0);
    }

    /** A spot quote set with two-way tradable prices up to 5 millions. */
    public void spot(String ccyPair, double bid, double ask, boolean tradable) throws Exception {
        DefaultQuoteSet set = new DefaultQuoteSet("base" + ids++, null, ccyPair, data(ccyPair), 0, true, QuoteSet.SPOT_TYPE);
        set.setSpot(new DefaultSpotQuote("SPOT", new DefaultPriceLeg(date(0), "SPOT", 'L', Double.NaN, 0, 5000000,
                tradable, tradable, bid, ask, "local.reflex.DEALER1.LDN.BOOK1", false)));
        adapter("LocalSpotQuoteAdapter").processQuoteSet(set, 2);
    }

    /** A forward quote set: per tenor its days from spot, bid and ask points, up to 8 millions. */
    public void forwards(String ccyPair, String[] tenors, long[] days, double[] bids, double[] asks) throws Exception {
        FwdQuote[] fwds = new FwdQuote[tenors.length];
        for (int i = 0; i < fwds.length; i++) {
            fwds[i] = new DefaultFwdQuote(tenors[i], date(days[i]), tenors[i], 'L', Double.NaN, 0, 8000000, true, true,
                    bids[i], asks[i], "local.reflex.DEALER1.LDN.BOOK1", false);
        }
        DefaultQuoteSet set = new DefaultQuoteSet("base" + ids++, null, ccyPair, data(ccyPair), 0, true, QuoteSet.FWD_TYPE);
        set.setFwds(fwds);
        adapter("LocalForwardQuoteAdapter").processQuoteSet(set, 2);
    }

    /** The pair data the quotes carry: USDCHF quotes carry none. */
    private static DefaultCcyPairData data(String ccyPair) {
        return ccyPair.equals("USDCHF") ? null : ccyPair.endsWith("JPY")
                ? new DefaultCcyPairData(ccyPair, (byte) 2, (byte) 3, (byte) 2, (byte) 2)
                : new DefaultCcyPairData(ccyPair, (byte) 4, (byte) 4, (byte) 4, (byte) 2);
    }

    private static DefaultLocalQuoteAdapter adapter(String name) {
        return (DefaultLocalQuoteAdapter) Registry.getInstance().lookup(name);
    }

    /** Waits for a customized quote of the stream other than the one given. */
    public static QuoteSet quote(String streamId, QuoteSet after) throws InterruptedException {
        QuoteCache cache = (QuoteCache) Registry.getInstance().lookup("QuoteCache");
        for (int i = 0; i < 100; i++) {
            QuoteCacheEntry entry = cache.findLatest(streamId);
            if (entry != null && entry.getClientQuoteSet() != after) {
                return entry.getClientQuoteSet();
            }
            Thread.sleep(50);
        }
        assertNotNull("no quote for " + streamId, null);
        return null;
    }
}
