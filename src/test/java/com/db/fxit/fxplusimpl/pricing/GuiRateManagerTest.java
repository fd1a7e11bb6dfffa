/*
 * Runs a screen-side rate manager against a live pricing server over the realm. It checks that
 * streams and quote requests from the screen map onto server streams whose life follows the
 * screens' cancels. Two spot stream requests from different screens share one server stream. A
 * spot quote is published on the SG spot channel, and the test waits until both screens' receivers
 * have recorded it. Quote requests (RFS) are then checked to create a server stream that a cancel
 * removes, including a cancel made from inside the success callback. The updates and answers lists
 * are filled by callbacks and read by the test afterwards.
 */
package com.db.fxit.fxplusimpl.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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
import com.db.fxit.fxplusimpl.pricing.quote.DefaultQuoteSet;
import com.db.fxplus.coreserver.StreamManager;
import com.db.fxplus.gui.fxplusapplet.guiserverclient.RespondToSubmitRFS;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.pricing.ratereceiver.RateRequestResult;
import com.db.tradingplus.common.comms.callwrapper.DefaultManager;
import com.db.tradingplus.common.comms.nirvana.DefaultChannelFactory;
import com.db.tradingplus.common.comms.realm.ChannelNameFactory;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.threadpool.DefaultThreadPool;
import com.db.tradingplus.common.util.uid.DefaultGUIDFactory;

public class GuiRateManagerTest {

    /**
     * The spot channel of the SYSTEM client. The test publishes quotes on it, and the GUI client
     * is set up with it.
     */
    static final String SPOT_CHANNEL = ChannelNameFactory.createSGSpotChannel("dbag", "SG1");
    /**
     * Receivers add entries of the form "screen bid" or "screen end", and may do so from another
     * thread, so they write under a lock on this list.
     */
    final List updates = new ArrayList();
    /**
     * Collects either the stream id of a successful RFS answer or the failure's Throwable.
     */
    final List answers = new ArrayList();

    @Test
    public void theScreensStreamsAndRequestsAreServedByTheServersRateManager() throws Exception {
        PricingServer server = new PricingServer();
        server.start();
        StreamManager streams = (StreamManager) Registry.getInstance().lookup("StreamManager");
        DefaultChannelFactory realm = new DefaultChannelFactory("nsp://localhost:9000");
        DefaultThreadPool pool = new DefaultThreadPool("gui", 60000, 4, 1000, 60000);
        DefaultGuiRateManager rates = new DefaultGuiRateManager(1);
        try {
            server.spot("EURUSD", 1.1001, 1.1003, true);
            server.reflexSpot("EURUSD", 1.1001, 1.1003, true);
            DefaultGuiUser user = new DefaultGuiUser("system", "System", "User", "", "", "", 0, 'N', "en", true, false);
            Hashtable clients = new Hashtable();
            clients.put("SYSTEM", new DefaultGuiClient("SYSTEM", "System", "USD", SPOT_CHANNEL,
                    ChannelNameFactory.createSGFwdChannel("dbag", "SG1"), new Hashtable(), new Vector().elements(), false,
                    null, null, null, null, null));
            // The user has to hold its client table, with SYSTEM as the current client, before
            // initialise.
            user.assignClientHashtable(clients, "SYSTEM");
            // the server's rate manager, as it binds it on its management channel
            rates.initialise(realm, user, new DefaultManager(new DefaultGUIDFactory("gui", "system"), pool, realm,
                    ChannelNameFactory.createManagementChannel("dbag"), 30000), pool, true);

            // two screens ask for EURUSD spot: the server streams it once to the screens' user
            String first = request(rates, "pr1", "first");
            String second = request(rates, "pr2", "second");
            String stream = ((DefaultGuiRateManager.GUIListenerInfo) rates.getListenerMap().get(first)).streamId;
            // Two screens are subscribed, yet the server counts one user on the stream, so both
            // requests share one server stream.
            assertEquals(1, streams.getStream(stream).getUserCount());
            QuoteSet quote = PricingServer.quote(stream, null);
            // The quote is serialized with writeExternal and pushed onto the spot channel, so it
            // reaches the screens the way a published quote would.
            ParentQuoteAdapterTest.publish(realm, SPOT_CHANNEL, "EURUSD", 1, bytes(quote), null);
            // Waits until each of the two receivers has logged an update, since they arrive
            // asynchronously.
            ClientRun.await(new ClientRun.Condition() {
                public boolean holds() {
                    return updates.size() == 2;
                }
            });
            double bid = quote.getSpot().getSpotLeg().getBidPrice();
            // Both screens see the same bid, in the order they subscribed.
            assertEquals(Arrays.asList(new String[] {"first " + bid, "second " + bid}), updates);
            // the stream stays while one screen uses it
            rates.cancelRFDSQuote(first);
            assertNotNull(streams.getStream(stream));
            rates.cancelRFDSQuote(second);
            // Only the second cancel, which leaves no screen on the stream, removes the server
            // stream.
            assertNull(streams.getStream(stream));

            // a request for a quote gets the server's stream, which ends with its cancel
            RateRequestResult result = rates.requestRFSQuote(new DefaultSpotPR("pr3", "EURUSD", 'B', 'L', 0), null,
                    new UpdateReceiver() {
                public void receiveUpdate(Object update) {
                }
            }, new RespondToSubmitRFS() {
                public void respondSubmitRFSSuccess(RateRequestResult result, String ccyPair, String productClass) {
                    answers.add(result.getStreamId());
                }

                public void respondSubmitRFSFail(Throwable t, String ccyPair, String productClass) {
                    answers.add(t);
                }
            }, "SYSTEM", false);
            // This is checked straight after the call, so the success callback must have run
            // before requestRFSQuote returns.
            assertEquals(Arrays.asList(new Object[] {result.getStreamId()}), answers);
            assertNotNull(streams.getStream(result.getStreamId()));
            rates.cancelRFSQuote(result.getStreamId());
            assertNull(streams.getStream(result.getStreamId()));

            // a screen that cancels as soon as its request is answered ends the server's stream
            final DefaultGuiRateManager screenRates = rates;
            result = rates.requestRFSQuote(new DefaultSpotPR("pr4", "EURUSD", 'B', 'L', 0), null,
                    new UpdateReceiver() {
                public void receiveUpdate(Object update) {
                }
            }, new RespondToSubmitRFS() {
                public void respondSubmitRFSSuccess(RateRequestResult result, String ccyPair, String productClass) {
                    try {
                        // Cancelling while the request is still being answered must still end the
                        // stream. Any exception is kept in answers rather than thrown into the
                        // caller.
                        screenRates.cancelRFSQuote(result.getStreamId());
                    } catch (Exception e) {
                        answers.add(e);
                    }
                }

                public void respondSubmitRFSFail(Throwable t, String ccyPair, String productClass) {
                    answers.add(t);
                }
            }, "SYSTEM", false);
            assertNull(streams.getStream(result.getStreamId()));
        } finally {
            // The screen side shuts down before the realm connection is closed and the server
            // stops.
            rates.shutdown();
            realm.close();
            server.stop();
        }
    }

    /**
     * Subscribes one screen to a 1,000,000 EURUSD buy spot stream. The request id must be fetched
     * first and then passed to requestRFDSQuote. The returned key indexes the manager's listener
     * map, and its cancels use it too.
     */
    String request(DefaultGuiRateManager rates, String id, final String screen) throws Exception {
        DefaultPRSet prSet = new DefaultPRSet(new DefaultSpotPR(id, "EURUSD", 'B', 'L', 1000000));
        String requestId = rates.requestRFDSQuoteRequestId(prSet, null);
        return rates.requestRFDSQuote(prSet, null, requestId, new UpdateReceiver() {
            public void receiveUpdate(Object update) {
                QuoteSet quote = (QuoteSet) update;
                synchronized (updates) {
                    // A quote with no spot is recorded as "end".
                    updates.add(screen + " " + (quote.getSpot() == null ? "end" : "" + quote.getSpot().getSpotLeg().getBidPrice()));
                }
            }
        });
    }

    /**
     * Serializes the quote set in the same external form that DefaultQuoteSet.writeExternal gives
     * for the channel.
     */
    static byte[] bytes(QuoteSet quoteSet) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ((DefaultQuoteSet) quoteSet).writeExternal(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }
}
