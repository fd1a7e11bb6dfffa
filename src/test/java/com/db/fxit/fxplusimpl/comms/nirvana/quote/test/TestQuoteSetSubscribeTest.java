/*
 * Checks that the subscriber tool prints each quote set published on its channel. Standard output
 * is swapped for an in-memory buffer, the tool is started against an in-VM realm, and one EURUSD
 * quote set is published on the spot channel. The buffer is then polled for the printed line.
 */
package com.db.fxit.fxplusimpl.comms.nirvana.quote.test;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.db.fxit.fxplusimpl.comms.nirvana.quote.ParentQuoteAdapterTest;
import com.db.tradingplus.common.comms.nirvana.DefaultChannelFactory;

public class TestQuoteSetSubscribeTest {

    @Test
    public void printsTheQuoteSetsPublishedOnTheRealm() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Autoflush pushes each println into the buffer at once, so the polling loop below can see
        // it.
        System.setOut(new PrintStream(out, true));
        try {
            TestQuoteSetSubscribe.main(new String[] {"false", "vm://t3", "server1", "dev"});
            ParentQuoteAdapterTest.publish(new DefaultChannelFactory("vm://t3"), "/fxplus/servers/dev/sg/testsg3/spot",
                    "EURUSD", 1, ParentQuoteAdapterTest.quoteSet("EURUSD", 1.1001), null);
            // Polls at most 100 times at 50 ms, about five seconds, and stops as soon as the line
            // appears.
            for (int i = 0; i < 100 && out.toString().indexOf("sent quoteset EURUSD") < 0; i++) {
                Thread.sleep(50);
            }
        } finally {
            // Restored in finally so that a failing start or publish does not leave later tests
            // writing into the buffer.
            System.setOut(console);
        }
        assertTrue(out.toString(), out.toString().indexOf("sent quoteset EURUSD") >= 0);
    }
}
