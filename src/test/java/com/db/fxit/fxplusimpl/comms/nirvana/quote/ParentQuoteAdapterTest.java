package com.db.fxit.fxplusimpl.comms.nirvana.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Adler32;

import org.junit.Test;

import com.db.abfx.cash.Main;
import com.db.fxit.fxplusimpl.coreserver.quoteadapter.DefaultParentQuoteAdapter;
import com.db.fxit.fxplusimpl.pricing.DefaultMaturityDate;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultCcyPairData;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultPriceLeg;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultQuoteSet;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultSpotQuote;
import com.db.fxplus.coreserver.QuoteListener;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.comms.nirvana.DefaultChannelFactory;
import com.zalvavio.nirvana.client.nConsumeEvent;
import com.zalvavio.nirvana.client.nEventProperties;

public class ParentQuoteAdapterTest {

    static final String CHANNEL = "/fxplus/servers/parent/sg/SG1/spot";

    final List quoteSets = new ArrayList();
    final List cancels = new ArrayList();

    @Test
    public void rebuildsTheParentsQuoteSetsFromKeyFramesDeltasAndUpdates() throws Exception {
        Main main = new Main();
        main.start(Main.load("server.xml"));
        try {
            // as the rate manager of a white-label server builds it on the parent's price channel
            DefaultChannelFactory realm = new DefaultChannelFactory("vm://parent");
            DefaultParentQuoteAdapter adapter = new DefaultParentQuoteAdapter("ParentCcySpot", realm, CHANNEL, null, null);
            adapter.init();
            adapter.start();
            adapter.addQuoteListener(new QuoteListener() {
                public void processQuote(String sourceId, QuoteSet quoteSet) {
                    quoteSets.add(quoteSet);
                }
                public void cancelAllQuotes(String sourceId) {
                    cancels.add(sourceId);
                }
            });
            assertTrue(adapter.requestCcyPair("EURUSD"));

            byte[] first = quoteSet("EURUSD", 1.1001);
            publish(realm, CHANNEL, "EURUSD", 1, first, null);
            publish(realm, CHANNEL, "GBPUSD", 1, quoteSet("GBPUSD", 1.3001), null);
            byte[] second = quoteSet("EURUSD", 1.1002);
            publish(realm, CHANNEL, "EURUSD", 2, second, first);
            waitFor(2);
            assertEquals(1.1001, bid(0), 0);
            assertEquals(1.1002, bid(1), 0);

            // sequence 3 is lost: delta 4 waits for the key frame the update channel brings
            byte[] third = quoteSet("EURUSD", 1.1003);
            publish(realm, CHANNEL, "EURUSD", 4, quoteSet("EURUSD", 1.1004), third);
            Thread.sleep(300);
            assertEquals(2, quoteSets.size());
            publish(realm, CHANNEL + "updates", "EURUSD", 3, third, null);
            waitFor(3);
            assertEquals(1.1004, bid(2), 0);
            // GBPUSD was not asked for
            assertEquals(3, quoteSets.size());

            adapter.shutdown();
            assertEquals(1, cancels.size());
        } finally {
            main.stop();
        }
    }

    double bid(int i) {
        return ((QuoteSet) quoteSets.get(i)).getSpot().getSpotLeg().getBidPrice();
    }

    void waitFor(int size) throws InterruptedException {
        for (int i = 0; i < 100 && quoteSets.size() < size; i++) {
            Thread.sleep(50);
        }
        assertTrue(quoteSets.toString(), quoteSets.size() >= size);
    }

    /** A spot quote set as the parent writes it. */
    public static byte[] quoteSet(String ccyPair, double bid) throws Exception {
        DefaultQuoteSet quoteSet = new DefaultQuoteSet("P", null, ccyPair, new DefaultCcyPairData(ccyPair, (byte) 4,
                (byte) 5, true), 0, true, QuoteSet.SPOT_TYPE);
        quoteSet.setSpot(new DefaultSpotQuote("SPOT", new DefaultPriceLeg(new DefaultMaturityDate(1893628800000L, false, true),
                "SPOT", 'L', Double.NaN, 0, 5000000, true, true, bid, bid + 0.0002, "local.reflex.DEALER1.LDN.BOOK1", false)));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        quoteSet.writeExternal(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    /**
     * Publishes the quote set as a key frame, or with a previous one as a delta: the bytes XORed
     * with the previous ones, each run of zeros written as 0 and its length. The checksum is the
     * Adler32 of the whole quote set.
     */
    public static void publish(DefaultChannelFactory realm, String channel, String ccyPair, int sequence, byte[] quoteSet,
            byte[] previous) throws Exception {
        Adler32 checksum = new Adler32();
        checksum.update(quoteSet, 0, quoteSet.length);
        nEventProperties properties = new nEventProperties();
        properties.put("ccy", ccyPair);
        properties.put("s", new Short((short) sequence));
        properties.put("c", new Long(checksum.getValue()));
        properties.put("d", Boolean.valueOf(previous != null));
        byte[] data = quoteSet;
        if (previous != null) {
            ByteArrayOutputStream delta = new ByteArrayOutputStream();
            for (int i = 0; i < quoteSet.length; i++) {
                int run = 0;
                while (i + run < quoteSet.length && run < 127 && (quoteSet[i + run] ^ previous[i + run]) == 0) {
                    run++;
                }
                if (run == 0) {
                    delta.write(quoteSet[i] ^ previous[i]);
                } else {
                    delta.write(0);
                    delta.write(run);
                    i += run - 1;
                }
            }
            data = delta.toByteArray();
        }
        realm.getChannel(channel).publish(new nConsumeEvent("quote", properties, data));
    }
}
