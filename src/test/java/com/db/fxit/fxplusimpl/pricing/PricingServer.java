package com.db.fxit.fxplusimpl.pricing;

import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.List;

import javax.jms.Connection;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

import com.db.abfx.cash.Main;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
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
import com.db.reflex.messages.rates.ReflexSpotPrice;
import com.db.reflex.messages.serialize.NVPairSerialize;
import com.db.reflex.negotiator.ReflexIIPINegotiator;
import com.db.tradingplus.common.domain.CcyPair;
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
        return start("server.xml");
    }

    public ServerRateManager start(String configuration) throws Exception {
        realm = Realm.start("realm9000", "tcp://localhost:9000");
        main.start(Main.load(configuration));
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

    /** A Reflex spot price of a pair the RMS configures (EURUSD), once the rate components hold it. */
    public void reflexSpot(String ccyPair, double bid, double ask, boolean tradable) throws Exception {
        RateComponentsRepository components = (RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository");
        Object before = components.getCurrentRateComponents(CcyPair.createCcyPair(ccyPair)).getBaseSpotRate();
        ReflexSpotPrice price = new ReflexSpotPrice(ccyPair, bid, ask, "TEST");
        price.getHeader().setID("PFX:1");
        price.setTradeable(tradable);
        Connection connection = new ActiveMQConnectionFactory("vm://reflex?create=false").createConnection();
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        session.createProducer(session.createTopic("reflex.OutputSpotRate"))
                .send(session.createTextMessage(new NVPairSerialize().serialize(price)));
        connection.close();
        for (int i = 0; i < 100 && components.getCurrentRateComponents(CcyPair.createCcyPair(ccyPair)).getBaseSpotRate() == before; i++) {
            Thread.sleep(50);
        }
    }

    /** What the Reflex price intervention negotiator is told from now on. */
    public static List priceInterventions() {
        return told(ReflexIIPINegotiator.class);
    }

    /** What the class logs from now on. */
    public static List told(Class logger) {
        final List told = new ArrayList();
        Logger.getLogger(logger).addAppender(new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                told.add(event.getRenderedMessage());
            }
            public void close() {
            }
            public boolean requiresLayout() {
                return false;
            }
        });
        return told;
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
