/*
 * Checks that remote stubs carry results, nulls and failures between processes. A realm, the full
 * server.xml server and a parent built from two components of wlc-server.xml run in one JVM. Stubs
 * for the price intervention service and the rate requester are looked up on the "dbag" management
 * channel, and the remote client on wlcuser's sync channel. Undeclared exceptions arrive wrapped
 * with their cause nested, a server-side CallWrapperException keeps its message, and calling a
 * stopped parent gives the call wrapper's "Nothing bound as" failure. Everything is stopped in
 * finally, in the reverse order of starting.
 */
package com.db.fxplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.apache.activemq.broker.BrokerService;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.DefaultConfiguration;
import org.junit.Test;

import com.db.abfx.cash.Main;
import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultSpotPR;
import com.db.fxit.fxplusimpl.coreserver.rfs.DefaultRFDS;
import com.db.fxit.fxplusimpl.coreserver.rfs.DefaultRFS;
import com.db.fxplus.coreserver.StreamManager;
import com.db.fxplus.guiserver.RemoteClient;
import com.db.fxplus.pi.PriceInterventionService;
import com.db.fxplus.pricing.ratereceiver.RemoteStandardRateRequester;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperException;
import com.db.tradingplus.common.comms.callwrapper.DefaultManager;
import com.db.tradingplus.common.comms.callwrapper.Manager;
import com.db.tradingplus.common.comms.callwrapper.RemoteReference;
import com.db.tradingplus.common.comms.realm.ChannelNameFactory;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.uid.DefaultGUIDFactory;
import com.zalvavio.nirvana.server.Realm;

/**
 * The stubs reach what the configurations bind: the server's price intervention service and
 * rate manager on its management channel (server.xml), and the parent's remote client on the
 * signed-in user's synch channel (wlc-server.xml's parent server, run beside the server).
 */
public class CallWrapperStubsTest {

    @Test
    public void stubsCarryCallsResultsAndFailuresToTheBoundServices() throws Exception {
        BrokerService realm = Realm.start("realm9000", "tcp://localhost:9000");
        Main server = new Main();
        Main parent = new Main();
        try {
            server.start(Main.load("server.xml"));
            // Only the CommandExecutor and ParentServer components of wlc-server.xml run, not the
            // whole file.
            parent.start(components("wlc-server.xml", new String[] {"CommandExecutor", "ParentServer"}));
            Manager management = new DefaultManager(new DefaultGUIDFactory("gui", "user1"), null, null,
                    ChannelNameFactory.createManagementChannel("dbag"), 30000);

            PriceInterventionService pi = (PriceInterventionService) management.lookup(
                    new RemoteReference(PriceInterventionService.PRICE_INTERVENTION_SERVICE_BIND_NAME), PriceInterventionService.class);
            // Compared as lists, so the seven pairs must come back in exactly this alphabetical
            // order.
            assertEquals(Arrays.asList(new String[] {"EURJPY", "EURUSD", "GBPUSD", "USDCAD", "USDCHF", "USDINR", "USDJPY"}),
                    Arrays.asList(pi.getAllCcyPairs()));
            assertNull(pi.pickup("S1", true));
            // a failure the interface doesn't declare comes back wrapped
            try {
                // A null argument makes the service throw NullPointerException, which is not
                // declared, so it arrives nested in a CallWrapperException.
                pi.registerForPriceRequests(null, true);
                fail();
            } catch (CallWrapperException e) {
                assertTrue(e.getNestedException() instanceof NullPointerException);
            }

            RemoteStandardRateRequester rates = (RemoteStandardRateRequester) management.lookup(
                    new RemoteReference(RemoteStandardRateRequester.RATE_REQUESTER), RemoteStandardRateRequester.class);
            // The server runs in this JVM, so its stream manager can be read directly to see the
            // effect of the remote calls.
            StreamManager streams = (StreamManager) Registry.getInstance().lookup("StreamManager");
            String stream = rates.submitSpotRFDS(new DefaultRFDS("user1", "CLIENT1", "EURUSD", true));
            assertEquals(1, streams.getStream(stream).getUserCount());
            rates.cancelSpotRFDS(new DefaultRFDS("user1", "CLIENT1", "EURUSD", true));
            // The remote cancel removes the stream because it had one user.
            assertNull(streams.getStream(stream));
            // the server's own refusal comes back as it is: CLIENT1 may not ask for GBPUSD quotes
            try {
                rates.submitRFS(new DefaultRFS("r1", "user1", "CLIENT1", new DefaultSpotPR("pr1", "GBPUSD", 'B', 'L', 1000000)));
                fail();
            } catch (CallWrapperException e) {
                // The refusal arrives with its message unchanged.
                assertEquals("User user1 does not have permissions to use GBPUSD products of class SPOT", e.getMessage());
            }

            // The sync channel is named literally after the signed-in user, wlcuser.
            RemoteClient parentClient = (RemoteClient) new DefaultManager(new DefaultGUIDFactory("wlc", "wlcuser"), null, null,
                    "/tplus/servers/dbag/user/wlcuser/sync", 30000).lookup(new RemoteReference(RemoteClient.REMOTE_CLIENT_NAME),
                    RemoteClient.class);
            assertEquals("wlcuser", parentClient.getUserProfile().getUserId());
            assertEquals("WLC1", parentClient.getClient().getClientId());
            // the call wrapper's own failure comes back as it is: the parent is gone
            parent.stop();
            try {
                parentClient.getClient();
                fail();
            } catch (CallWrapperException e) {
                // The message is also passed as the assertion message, so a mismatch shows what
                // came back.
                assertTrue(e.getMessage(), e.getMessage().startsWith("Nothing bound as"));
            }
        } finally {
            parent.stop();
            server.stop();
            realm.stop();
        }
    }

    /** The named components of a configuration, configured as it configures them. */
    static Configuration components(String file, String[] names) throws Exception {
        // Each child of the loaded configuration is one component, picked by its "name" attribute.
        Configuration[] children = Main.load(file).getChildren();
        DefaultConfiguration result = new DefaultConfiguration("components");
        for (int i = 0; i < children.length; i++) {
            // Children matching no name are dropped; kept ones stay in their order in the file.
            if (Arrays.asList(names).contains(children[i].getAttribute("name"))) {
                result.addChild(children[i]);
            }
        }
        // Wrapped under a "components" root, the same shape Main.load returns, so Main.start
        // accepts it.
        return result;
    }
}
