/*
 * Drives the local spot and forward quote adapters of a full server with hand-built binary rate
 * messages published on a messaging realm. The test's QuoteListener collects the quote sets and
 * source cancels the adapters emit, and waitFor polls those lists. The Xdr helper and the static
 * builders assemble each message bottom up: fields are written into an Xdr, wrapped as a typed
 * record, and the records are joined under a message header. The test checks duplicate
 * suppression, spot and forward parsing, the repository and tenor updates, the disconnect cancel,
 * and quoting after the spot adapter restarts.
 */
package com.db.fxit.fxplusimpl.coreserver.quoteadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.activemq.broker.BrokerService;
import org.junit.Test;

import com.db.abfx.cash.Main;
import com.db.abfx.cash.common.service.fwdcomponentsrepository.FwdComponentsRepository;
import com.db.fxplus.context.Context;
import com.db.fxplus.coreserver.QuoteAdapter;
import com.db.fxplus.coreserver.QuoteListener;
import com.db.fxplus.pricing.quote.FwdQuote;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.system.Registry;
import com.zalvavio.nirvana.client.nChannel;
import com.zalvavio.nirvana.client.nChannelAttributes;
import com.zalvavio.nirvana.client.nConsumeEvent;
import com.zalvavio.nirvana.client.nEventProperties;
import com.zalvavio.nirvana.client.nSession;
import com.zalvavio.nirvana.client.nSessionAttributes;
import com.zalvavio.nirvana.client.nSessionFactory;
import com.zalvavio.nirvana.server.Realm;

public class LocalQuoteAdapterTest {

    /**
     * Seconds since the epoch, as i() writes dates. Both this value and JAN_3_2030 + 31 * DAY stay
     * below 2^31 - 1, so the int cast in i() keeps them whole.
     */
    static final long JAN_3_2030 = 1893628800L;
    static final long DAY = 86400L;

    final List quoteSets = new ArrayList();
    final List cancels = new ArrayList();

    @Test
    public void turnsReflexRateMessagesFromTheRealmIntoQuoteSets() throws Exception {
        // The realm is started before the server and stopped after it in finally, so the adapters
        // run with a realm to connect to.
        BrokerService realm = Realm.start("realm9000", "tcp://localhost:9000");
        Main main = new Main();
        try {
            main.start(Main.load("server.xml"));
            DefaultLocalQuoteAdapter spot = (DefaultLocalQuoteAdapter) Registry.getInstance().lookup("LocalSpotQuoteAdapter");
            DefaultLocalQuoteAdapter fwd = (DefaultLocalQuoteAdapter) Registry.getInstance().lookup("LocalForwardQuoteAdapter");
            assertTrue(spot.isRunning() && fwd.isRunning());
            QuoteListener listener = new QuoteListener() {
                public void processQuote(String sourceId, QuoteSet quoteSet) {
                    quoteSets.add(quoteSet);
                }
                public void cancelAllQuotes(String sourceId) {
                    cancels.add(sourceId);
                }
            };
            spot.addQuoteListener(listener);
            fwd.addQuoteListener(listener);
            // Opens a client session on the same port the realm listens on, to publish as the rate
            // feed does.
            nSession session = nSessionFactory.create(new nSessionAttributes("nsp://localhost:9000"), null, "test");
            session.init();
            nChannel spotChannel = channel(session, "/reflex/rates/spot");

            // The same bytes are sent twice and then a new rate. The adapter drops the repeat, so
            // two quote sets are expected. The 200 ms sleep gives a wrongly made third quote set
            // time to show up before the size is checked.
            byte[] eurusd = spotMessage("EURUSD", 1.10012, 1.10034);
            spotChannel.publish(new nConsumeEvent("RATE", new nEventProperties(), eurusd));
            spotChannel.publish(new nConsumeEvent("RATE", new nEventProperties(), eurusd));
            spotChannel.publish(new nConsumeEvent("RATE", new nEventProperties(), spotMessage("EURUSD", 1.1002, 1.1004)));
            waitFor(2, quoteSets);
            Thread.sleep(200);
            // the repeated rate made no quote set
            assertEquals(2, quoteSets.size());
            QuoteSet first = (QuoteSet) quoteSets.get(0);
            assertEquals(QuoteSet.SPOT_TYPE, first.getQuoteType());
            assertEquals(1.10012, first.getSpot().getSpotLeg().getBidPrice(), 1e-9);
            // The routing info is built from the DEALER1, LDN and BOOK1 strings written by
            // rateFields.
            assertEquals("local.reflex.DEALER1.LDN.BOOK1", first.getSpot().getSpotLeg().getRoutingInfo());
            assertEquals(1.1004, ((QuoteSet) quoteSets.get(1)).getSpot().getSpotLeg().getAskPrice(), 1e-9);

            // One forward message gives one quote set holding both points. TN is dated one day
            // before JAN_3_2030, which is why it counts as before spot.
            channel(session, "/reflex/rates/fwd").publish(new nConsumeEvent("RATE", new nEventProperties(), forwardMessage()));
            waitFor(3, quoteSets);
            QuoteSet forwards = (QuoteSet) quoteSets.get(2);
            FwdQuote[] points = forwards.listFwds();
            assertEquals(2, points.length);
            assertEquals("TN", points[0].getPointsLeg().getTenorId());
            assertTrue(points[0].getPointsLeg().getMaturityDate().isBeforeSpot());
            assertEquals(25, points[1].getPointsLeg().getAskPoints(), 1e-9);
            assertEquals(forwards, ((FwdComponentsRepository) Registry.getInstance().lookup("FwdComponentsRepository"))
                    .getQuoteSet(CcyPair.createCcyPair("EURUSD")));
            // the tenor manager learnt the 1M date from the new forward tenors
            assertEquals((JAN_3_2030 + 31 * DAY) * 1000, ((Context) Registry.getInstance().lookup("Context"))
                    .getTenorManager().getMaturityDate("EURUSD", "1M").getTime());

            // A DISCONNECT event with an empty body makes the spot adapter call cancelAllQuotes
            // with its own source id.
            spotChannel.publish(new nConsumeEvent("DISCONNECT", new nEventProperties(), new byte[0]));
            waitFor(1, cancels);
            assertEquals(QuoteAdapter.LOCAL_SPOT_AUTO, cancels.get(0));

            // after a restart the rates of a pair seen before still make quote sets
            spot.shutdown();
            // The sleep lets the restarted adapter resubscribe before the next rate is published.
            // A rate sent earlier would be lost and the waitFor below would time out.
            spot.start();
            Thread.sleep(200);
            int before = quoteSets.size();
            spotChannel.publish(new nConsumeEvent("RATE", new nEventProperties(), spotMessage("EURUSD", 1.1005, 1.1007)));
            waitFor(before + 1, quoteSets);
            assertEquals(1.1005, ((QuoteSet) quoteSets.get(before)).getSpot().getSpotLeg().getBidPrice(), 1e-9);
        } finally {
            main.stop();
            realm.stop();
        }
    }

    /**
     * Looks up an existing channel by name. The test only publishes on the channels the server's
     * adapters listen to.
     */
    public static nChannel channel(nSession session, String name) throws Exception {
        nChannelAttributes attributes = new nChannelAttributes();
        attributes.setName(name);
        return session.findChannel(attributes);
    }

    /**
     * Waits up to about five seconds (100 × 50 ms) for the list to reach size, then asserts with
     * the list's contents as the failure message.
     */
    static void waitFor(int size, List list) throws InterruptedException {
        for (int i = 0; i < 100 && list.size() < size; i++) {
            Thread.sleep(50);
        }
        assertTrue(list.toString(), list.size() >= size);
    }

    /** A Reflex spot rate message (type 7): source record, spot rate record. */
    public static byte[] spotMessage(String ccyPair, double bid, double ask) throws IOException {
        Xdr rate = new Xdr();
        rateFields(rate, ccyPair);
        // The rate record's body is the pair fields, then bid, ask, the amount 5,000,000, two ints
        // and the date. For EURUSD it is 56 + 24 + 12 = 92 bytes.
        rate.d(bid).d(ask).d(5000000).i(4).i(5).i(JAN_3_2030);
        // The source record has type 1 and the rate record type 2. The message header's first int
        // is (7 << 16) | (28 + 96 + 8) = 458884.
        return message(7, new byte[][] {source().record(1), rate.record(2)});
    }

    /** A Reflex forward rate message (type 8): source, rate and forward point array records. */
    public static byte[] forwardMessage() throws IOException {
        Xdr rate = new Xdr();
        rateFields(rate, "EURUSD");
        // The point array begins with its count, 2. Each point is wrapped as a type-0 record of 52
        // bytes, so the array body is 4 + 52 + 52 = 108 bytes and record 32773 reports 112.
        Xdr points = new Xdr().i(2);
        points.bytes(point("TN", JAN_3_2030 - DAY, 1.2, 1.4).record(0)).bytes(point("1M", JAN_3_2030 + 31 * DAY, 21, 25).record(0));
        return message(8, new byte[][] {source().record(1), rate.record(4), points.record(32773)});
    }

    static Xdr point(String tenor, long date, double bid, double ask) throws IOException {
        // Each point's body is the tenor string, the date, an int, bid, ask and amount doubles,
        // and two ints. With a two-letter tenor that makes 8 + 4 + 4 + 24 + 8 = 48 bytes.
        return new Xdr().s(tenor).i(date).i(1).d(bid).d(ask).d(10000000).i(4).i(2);
    }

    static void rateFields(Xdr rate, String ccyPair) throws IOException {
        // The shared head of spot and forward rate records: the pair, three ints, and then the
        // dealer, location and book strings that end up in the routing info.
        rate.s(ccyPair).i(0).i(1).i(1).s("DEALER1").s("LDN").s("BOOK1");
    }

    static Xdr source() throws IOException {
        // The body is 24 bytes, since the 7-character name takes 4 + 7 + 1 padding. Wrapped by
        // record(1), it becomes 28 bytes with the header (1 << 16) | 28 = 65564.
        return new Xdr().i(1).i(JAN_3_2030).s("reflex1").i(0);
    }

    /**
     * The records are joined in the order given, and the header is prefixed last, once the body
     * length is known.
     */
    static byte[] message(int type, byte[][] records) throws IOException {
        Xdr body = new Xdr();
        for (int i = 0; i < records.length; i++) {
            body.bytes(records[i]);
        }
        byte[] data = body.toByteArray();
        // The first int holds the type in the high 16 bits and the total length in the low bits,
        // where + 8 counts the two header ints. The second int carries the record count in its low
        // 16 bits.
        return new Xdr().i(((long) type << 16) | (data.length + 8)).i((0x0300L << 16) | records.length).bytes(data).toByteArray();
    }

    /** XDR: 4-byte integers, 8-byte doubles, strings as length and bytes padded to 4. */
    static class Xdr extends ByteArrayOutputStream {
        /**
         * The DataOutputStream writes into this buffer, so size() and toByteArray() see every
         * field as soon as it is written, in big-endian order.
         */
        final DataOutputStream out = new DataOutputStream(this);

        Xdr i(long value) throws IOException {
            // Keeps only the low 32 bits of the value. This is why dates must fit in an int.
            out.writeInt((int) value);
            return this;
        }

        Xdr d(double value) throws IOException {
            out.writeDouble(value);
            return this;
        }

        /**
         * writeBytes writes one low byte per char, so the length prefix counts chars and bytes
         * alike. "EURUSD" takes 4 + 6 + 2 padding = 12 bytes, while a length of 8 gets no padding.
         */
        Xdr s(String value) throws IOException {
            out.writeInt(value.length());
            out.writeBytes(value);
            out.write(new byte[(4 - value.length() % 4) % 4]);
            return this;
        }

        Xdr bytes(byte[] value) throws IOException {
            out.write(value);
            return this;
        }

        /** This as the body of a record of the type: the header holds the type and the size. */
        byte[] record(int type) throws IOException {
            // The size in the header is the body plus the 4-byte header itself. The bytes are
            // copied into a fresh Xdr, so this buffer can be wrapped again or reused.
            return new Xdr().i(((long) type << 16) | (size() + 4)).bytes(toByteArray()).toByteArray();
        }
    }
}
