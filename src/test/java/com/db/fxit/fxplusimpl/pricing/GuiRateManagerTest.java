package com.db.fxit.fxplusimpl.pricing;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import com.db.abfx.cash.ClientRun;
import com.db.fxit.fxplusimpl.comms.nirvana.quote.ParentQuoteAdapterTest;
import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultPRSet;
import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultSpotPR;
import com.db.fxit.fxplusimpl.entity.DefaultGuiClient;
import com.db.fxit.fxplusimpl.entity.DefaultGuiUser;
import com.db.fxit.fxplusimpl.gui.fxplusapplet.cache.UpdateReceiver;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultCcyPairData;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultPriceLeg;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultQuoteSet;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultSpotQuote;
import com.db.fxplus.coreserver.rfs.RFDS;
import com.db.fxplus.coreserver.rfs.RFS;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.pricing.ratereceiver.RateRequestResult;
import com.db.fxplus.pricing.ratereceiver.RemoteStandardRateRequester;
import com.db.tradingplus.common.comms.callwrapper.DefaultManager;
import com.db.tradingplus.common.comms.callwrapper.RemoteReference;
import com.db.tradingplus.common.comms.nirvana.DefaultChannelFactory;
import com.db.tradingplus.common.threadpool.DefaultThreadPool;
import com.db.tradingplus.common.util.uid.DefaultGUIDFactory;

public class GuiRateManagerTest {

    static final String SPOT_CHANNEL = "/fxplus/servers/dbag/sg/SG1/spot";
    static final List calls = new ArrayList();
    static final List updates = new ArrayList();

    @Test
    public void streamsTheParentsSpotQuotesToTheScreenForItsRequest() throws Exception {
        DefaultChannelFactory realm = new DefaultChannelFactory("vm://gui");
        DefaultThreadPool pool = new DefaultThreadPool("gui", 60000, 4, 1000, 60000);
        // the parent server's rate requester, reached through the call wrapper
        new DefaultManager(new DefaultGUIDFactory("server", "1"), pool, realm, "/tplus/servers/dbag/web/synch", 90000)
                .bind(new RemoteReference("RateRequester"), new RemoteStandardRateRequester() {
            public RateRequestResult submitRFS(RFS rfs) {
                return null;
            }

            public RateRequestResult updateRFS(RFS rfs, String previousRFSID) {
                return null;
            }

            public void cancelRFS(String ccyPair) {
            }

            public String submitSpotRFDS(RFDS rfds) {
                calls.add("submit " + rfds.getCcyPair());
                return "rfds-SG1-" + rfds.getCcyPair();
            }

            public void cancelSpotRFDS(RFDS rfds) {
                calls.add("cancel " + rfds.getCcyPair());
            }

            public String submitForwardRFDS(RFDS rfds) {
                return null;
            }

            public void cancelForwardRFDS(RFDS rfds) {
            }

            public QuoteSet[] getOutrightSnapshot(String ccyPair, String[] tenors) {
                return null;
            }
        });
        DefaultGuiUser user = new DefaultGuiUser("user1", "Una", "User", "", "", "", 0, 'N', "en", false, false);
        Hashtable clients = new Hashtable();
        clients.put("C1", new DefaultGuiClient("C1", "Client One", "USD", SPOT_CHANNEL, "/fxplus/servers/dbag/sg/SG1/fwd",
                new Hashtable(), new Vector().elements(), false, null, null, null, null, null));
        user.assignClientHashtable(clients, "C1");

        DefaultGuiRateManager rates = new DefaultGuiRateManager(1);
        rates.initialise(realm, user, new DefaultManager(new DefaultGUIDFactory("gui", "1"), pool, realm,
                "/tplus/servers/dbag/web/synch", 90000), pool, true);
        // two screens ask for EURUSD spot: one stream from the parent serves both
        String first = request(rates, "pr1", "first");
        String second = request(rates, "pr2", "second");
        ParentQuoteAdapterTest.publish(realm, SPOT_CHANNEL, "EURUSD", 1, quoteSet("rfds-SG1-EURUSD", 1.1001), null);
        ClientRun.await(new ClientRun.Condition() {
            public boolean holds() {
                return updates.size() == 2;
            }
        });
        assertEquals(Arrays.asList(new String[] {"first 1.1001", "second 1.1001"}), updates);
        assertEquals(Arrays.asList(new String[] {"submit EURUSD"}), calls);

        // the first screen leaves: the stream stays for the second
        rates.cancelRFDSQuote(first);
        ParentQuoteAdapterTest.publish(realm, SPOT_CHANNEL, "EURUSD", 2, quoteSet("rfds-SG1-EURUSD", 1.1002), null);
        ClientRun.await(new ClientRun.Condition() {
            public boolean holds() {
                return updates.size() == 3;
            }
        });
        Thread.sleep(200);
        assertEquals(Arrays.asList(new String[] {"first 1.1001", "second 1.1001", "second 1.1002"}), updates);
        assertEquals(1, calls.size());
        rates.cancelRFDSQuote(second);
        assertEquals(Arrays.asList(new String[] {"submit EURUSD", "cancel EURUSD"}), calls);
        rates.shutdown();
    }

    static String request(DefaultGuiRateManager rates, String id, final String screen) throws Exception {
        DefaultPRSet prSet = new DefaultPRSet(new DefaultSpotPR(id, "EURUSD", 'B', 'L', 1000000));
        String requestId = rates.requestRFDSQuoteRequestId(prSet, null);
        return rates.requestRFDSQuote(prSet, null, requestId, new UpdateReceiver() {
            public void receiveUpdate(Object update) {
                synchronized (updates) {
                    updates.add(screen + " " + ((QuoteSet) update).getSpot().getSpotLeg().getBidPrice());
                }
            }
        });
    }

    static byte[] quoteSet(String streamId, double bid) throws Exception {
        DefaultQuoteSet quoteSet = new DefaultQuoteSet("P", streamId, "EURUSD", new DefaultCcyPairData("EURUSD", (byte) 4,
                (byte) 5, true), 0, true, QuoteSet.SPOT_TYPE);
        quoteSet.setSpot(new DefaultSpotQuote("SPOT", new DefaultPriceLeg(new DefaultMaturityDate(1893628800000L, false, true),
                "SPOT", 'L', Double.NaN, 0, 5000000, true, true, bid, bid + 0.0002, "local.reflex.DEALER1.LDN.BOOK1", false)));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        quoteSet.writeExternal(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }
}
