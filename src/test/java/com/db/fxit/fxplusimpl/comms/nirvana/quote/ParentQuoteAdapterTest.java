/*
 * Starts a pricing server from wlc-server.xml while recording the requests its parent receives. A
 * spot stream request is submitted and must reach the parent. Quote sets are then fed on the
 * parent's spot channel over a socket realm and read back through PricingServer.quote. Key frames
 * carry whole quote sets, and deltas carry a run-length XOR against the previous set. Both carry a
 * sequence number and an Adler32 checksum. The test covers in-order deltas, a gap filled from the
 * updates channel, a key frame with a wrong checksum, and an RFS passed on to the parent.
 */
package com.db.fxit.fxplusimpl.comms.nirvana.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.List;
import java.util.zip.Adler32;

import org.junit.Test;

import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultSpotPR;
import com.db.fxit.fxplusimpl.coreserver.rfs.DefaultRFDS;
import com.db.fxit.fxplusimpl.coreserver.rfs.DefaultRFS;
import com.db.fxit.fxplusimpl.pricing.DefaultMaturityDate;
import com.db.fxit.fxplusimpl.pricing.PricingServer;
import com.db.fxit.fxplusimpl.pricing.ServerRateManager;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultCcyPairData;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultPriceLeg;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultQuoteSet;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultSpotQuote;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.comms.nirvana.DefaultChannelFactory;
import com.db.tradingplus.server.services.parent.InProcessParentServer;
import com.zalvavio.nirvana.client.nConsumeEvent;
import com.zalvavio.nirvana.client.nEventProperties;

public class ParentQuoteAdapterTest {

    /** The parent's spot price channel of the WLC server's client. */
    static final String CHANNEL = "/fxplus/servers/dbag/sg/sg1/spot";

    @Test
    public void theWlcServerAsksItsParentForStreamsAndPricesThemFromTheParentsQuoteSets() throws Exception {
        PricingServer server = new PricingServer();
        // The list holds the parent's received requests, and the test checks them through toString
        // and get.
        List parent = PricingServer.told(InProcessParentServer.class);
        ServerRateManager rates = server.start("wlc-server.xml");
        try {
            String stream = rates.submitSpotRFDS(new DefaultRFDS("system", "SYSTEM", "EURUSD", true));
            assertEquals("[EURUSD from wlcuser/WLC1: stream rfds-sg1-EURUSD-C-s-S]", parent.toString());

            DefaultChannelFactory realm = new DefaultChannelFactory("nsp://localhost:9000");
            byte[] first = quoteSet("EURUSD", 1.1001);
            publish(realm, CHANNEL, "EURUSD", 1, first, null);
            // Each later call passes in the last quote read.
            QuoteSet quote = PricingServer.quote(stream, null);
            assertEquals(1.1001, bid(quote), 1e-9);
            byte[] second = quoteSet("EURUSD", 1.1002);
            publish(realm, CHANNEL, "EURUSD", 2, second, first);
            quote = PricingServer.quote(stream, quote);
            assertEquals(1.1002, bid(quote), 1e-9);

            // sequence 3 is lost: delta 4 waits for the key frame the update channel brings
            byte[] third = quoteSet("EURUSD", 1.1003);
            // Sequence 4 is a delta against the third set, which has not been published yet.
            publish(realm, CHANNEL, "EURUSD", 4, quoteSet("EURUSD", 1.1004), third);
            Thread.sleep(300);
            // The missing sequence 3 arrives as a key frame on the spot channel's "updates"
            // counterpart.
            publish(realm, CHANNEL + "updates", "EURUSD", 3, third, null);
            quote = PricingServer.quote(stream, quote);
            // The key frame at 1.1003 may be read first, and then one more read reaches the
            // delta's 1.1004.
            if (bid(quote) == 1.1003) {
                quote = PricingServer.quote(stream, quote);
            }
            assertEquals(1.1004, bid(quote), 1e-9);

            // a key frame that does not match its checksum is refused
            publish(realm, CHANNEL, "EURUSD", 5, quoteSet("EURUSD", 1.1005), null, checksum(third));
            publish(realm, CHANNEL, "EURUSD", 6, quoteSet("EURUSD", 1.1006), null);
            assertEquals(1.1006, bid(PricingServer.quote(stream, quote)), 1e-9);

            // a request within the client's auto-tradable limit on the parent's tradable price goes
            // on to the parent (the local spot rate dates it)
            server.spot("EURUSD", 1.1001, 1.1003, true);
            rates.submitRFS(new DefaultRFS("r1", "system", "SYSTEM", new DefaultSpotPR("pr-r1", "EURUSD", 'B', 'L', 1000000)));
            // The first entry is the stream request, so the RFS forwarded to the parent is the
            // second.
            assertTrue(parent.toString(), ((String) parent.get(1)).startsWith("EURUSD from system/WLC1: stream rfs-system-WLC1-"));
        } finally {
            server.stop();
        }
    }

    static double bid(QuoteSet quoteSet) {
        return quoteSet.getSpot().getSpotLeg().getBidPrice();
    }

    /** A spot quote set as the parent writes it. */
    public static byte[] quoteSet(String ccyPair, double bid) throws Exception {
        DefaultQuoteSet quoteSet = new DefaultQuoteSet("P", null, ccyPair, new DefaultCcyPairData(ccyPair, (byte) 4,
                (byte) 5, true), 0, true, QuoteSet.SPOT_TYPE);
        // The ask is the bid plus 0.0002, so a bid of 1.1001 gives an ask of 1.1003.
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
        publish(realm, channel, ccyPair, sequence, quoteSet, previous, checksum(quoteSet));
    }

    static long checksum(byte[] quoteSet) {
        Adler32 checksum = new Adler32();
        checksum.update(quoteSet, 0, quoteSet.length);
        return checksum.getValue();
    }

    /** Publishes the quote set with the checksum given. */
    static void publish(DefaultChannelFactory realm, String channel, String ccyPair, int sequence, byte[] quoteSet,
            byte[] previous, long checksum) throws Exception {
        nEventProperties properties = new nEventProperties();
        properties.put("ccy", ccyPair);
        // The sequence is sent as a Short, so values above 32767 would wrap to negative.
        properties.put("s", new Short((short) sequence));
        properties.put("c", new Long(checksum));
        // The flag tells the receiver whether the data is a delta or a key frame.
        properties.put("d", Boolean.valueOf(previous != null));
        byte[] data = quoteSet;
        // previous must be at least as long as quoteSet, because it is indexed at every position
        // of quoteSet.
        if (previous != null) {
            ByteArrayOutputStream delta = new ByteArrayOutputStream();
            for (int i = 0; i < quoteSet.length; i++) {
                int run = 0;
                // A run stops at 127 equal bytes so its length fits in the single byte written.
                // Three equal bytes, for example, are written as 0 and then 3.
                while (i + run < quoteSet.length && run < 127 && (quoteSet[i + run] ^ previous[i + run]) == 0) {
                    run++;
                }
                if (run == 0) {
                    // A differing byte's XOR is never 0, so a 0 in the output always marks a run.
                    delta.write(quoteSet[i] ^ previous[i]);
                } else {
                    delta.write(0);
                    delta.write(run);
                    // One less than the run, because the for loop's own increment adds the last
                    // step.
                    i += run - 1;
                }
            }
            data = delta.toByteArray();
        }
        realm.getChannel(channel).publish(new nConsumeEvent("quote", properties, data));
    }
}
