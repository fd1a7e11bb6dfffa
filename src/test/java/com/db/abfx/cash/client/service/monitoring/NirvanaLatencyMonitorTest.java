/*
 * Checks that the latency monitor, started through its command-line entry against a realm on local
 * port 9047, logs one formatted line for each spot rate it recognises to the "LatencyOutput"
 * logger. An appender registered first captures the rendered messages into the shared lines list.
 * The test then publishes four events on the "/fxplus/messages/" channel and waits until two lines
 * exist. It pauses briefly afterwards so that an unwanted third line would still be caught. The
 * realm must be running before the monitor starts, and it is stopped in the finally block whatever
 * the outcome.
 */
package com.db.abfx.cash.client.service.monitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.activemq.broker.BrokerService;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

import com.db.abfx.cash.ClientRun;
import com.zalvavio.nirvana.client.nChannel;
import com.zalvavio.nirvana.client.nChannelAttributes;
import com.zalvavio.nirvana.client.nConsumeEvent;
import com.zalvavio.nirvana.client.nEventProperties;
import com.zalvavio.nirvana.client.nSession;
import com.zalvavio.nirvana.client.nSessionAttributes;
import com.zalvavio.nirvana.client.nSessionFactory;
import com.zalvavio.nirvana.server.Realm;

public class NirvanaLatencyMonitorTest {

    /**
     * The appender writes to this list on whatever thread logs, and the test thread reads it, so
     * every access synchronizes on the list itself; it is static and never cleared.
     */
    static final List lines = new ArrayList();

    @Test
    public void printsTheLatenciesOfEachSpotRateOnTheChannel() throws Exception {
        // Registered before the monitor starts, so no output line can be logged before capture
        // begins.
        Logger.getLogger("LatencyOutput").addAppender(new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                synchronized (lines) {
                    lines.add(event.getRenderedMessage());
                }
            }

            public void close() {
            }

            public boolean requiresLayout() {
                return false;
            }
        });
        BrokerService realm = Realm.start("latency", "tcp://localhost:9047");
        try {
            // Uses the nsp scheme on the same port the realm was started on with tcp; the
            // publishing session below does the same.
            NirvanaLatencyMonitorImpl.main(new String[] {"-r", "nsp://localhost:9047", "-a", "ACL"});
            nSession session = nSessionFactory.create(new nSessionAttributes("nsp://localhost:9047"), null, "server");
            session.init();
            nChannelAttributes attributes = new nChannelAttributes();
            attributes.setName("/fxplus/messages/");
            nChannel channel = session.findChannel(attributes);
            // Processing end is set 20 ms in the past, so the last field, the delay until this
            // monitor got the rate, is expected to be a plain number matching \d+.
            long processed = System.currentTimeMillis() - 20;
            // Only the first and last of these four events should produce lines: the C_SHADE tag
            // is not a spot rate, and the 4-byte USDJPY payload is shorter than the 8 bytes the
            // monitor reads.
            channel.publish(event("SPOT_RATE", null, "EURUSD", rate(processed, 5, 2)));
            channel.publish(event("C_SHADE", null, "EURUSD", rate(processed, 5, 2)));
            channel.publish(event("SPOT_RATE", null, "USDJPY", new byte[4]));
            // There is no tag here; the "msg" property alone marks this event as a spot rate, so
            // the monitor is expected to accept either form.
            channel.publish(event(null, "SPOT_RATE", "GBPUSD", rate(processed, 9, 4)));
            ClientRun.await(new ClientRun.Condition() {
                public boolean holds() {
                    synchronized (lines) {
                        return lines.size() == 2;
                    }
                }
            });
            // Waiting for two lines would pass even if a third were about to arrive; the 200 ms
            // pause gives the ignored events time to show up before the exact count is checked.
            Thread.sleep(200);
            assertEquals(2, lines.size());
            // "<received s.ms> <pair> <ABFX received - processed> <ABFX processing> <to this monitor>"
            assertTrue(lines.get(0).toString(), ((String) lines.get(0)).matches("\\d+\\.\\d{3} EURUSD -5 3 \\d+"));
            assertTrue(lines.get(1).toString(), ((String) lines.get(1)).matches("\\d+\\.\\d{3} GBPUSD -9 5 \\d+"));
        } finally {
            realm.stop();
        }
    }

    /**
     * The pair always goes into property "C"; "msg" is set only when given, and the tag may be
     * null.
     */
    static nConsumeEvent event(String tag, String msg, String ccyPair, byte[] data) {
        nEventProperties properties = new nEventProperties();
        properties.put("C", ccyPair);
        if (msg != null) {
            properties.put("msg", msg);
        }
        return new nConsumeEvent(tag, properties, data);
    }

    /**
     * A spot rate payload; the monitor reads only its last 8 bytes.
     */
    static byte[] rate(long processingEnd, int receivedDelta, int processedDelta) {
        // The layout is a leading long, then the processing end cut to its low 32 bits by the int
        // cast, then both deltas as shorts (range -32768 to 32767); 8 + 4 + 2 + 2 fills the 16
        // bytes.
        return ByteBuffer.allocate(16).putLong(12345).putInt((int) processingEnd).putShort((short) receivedDelta)
                .putShort((short) processedDelta).array();
    }
}
