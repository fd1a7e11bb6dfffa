/*
 * Starts the server from server.xml and calls the remote "StpCredit" service through a
 * call-wrapper manager on the context's management channel. The boolean arguments show how a
 * client is named. For updates the arguments are the key, the enabled flag and whether the key is
 * a short code. For reads they are the key and whether it is a short code. So "CL1" with true and
 * "CLIENT1" with false both reach CLIENT1. Each request carries its own id, "1" to "5". A failure
 * does not throw from send(); it is returned as a CallWrapperException.
 */
package com.db.fxit.fxplusimpl.stp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.db.abfx.cash.Main;
import com.db.fxplus.context.Context;
import com.db.fxplus.stp.StpCreditException;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperException;
import com.db.tradingplus.common.comms.callwrapper.DefaultManager;
import com.db.tradingplus.common.comms.callwrapper.Manager;
import com.db.tradingplus.common.comms.callwrapper.RemoteReference;
import com.db.tradingplus.common.comms.callwrapper.Request;
import com.db.tradingplus.common.comms.realm.ChannelNameFactory;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.uid.DefaultGUIDFactory;

public class DefaultStpCreditServiceTest {

    /**
     * Argument types for updateClientTradingEnabled: key, enabled flag, key-is-short-code flag.
     */
    private static final Class[] UPDATE = new Class[] {String.class, boolean.class, boolean.class};
    /**
     * Argument types for getClientTradingEnabled: key, key-is-short-code flag.
     */
    private static final Class[] GET = new Class[] {String.class, boolean.class};

    @Test
    public void remoteCallsSwitchAClientsTradingByIdOrShortCode() throws Exception {
        Main main = new Main();
        main.start(Main.load("server.xml"));
        try {
            Context context = (Context) Registry.getInstance().lookup("Context");
            Manager manager = new DefaultManager(new DefaultGUIDFactory("test", "stp"), null, null,
                ChannelNameFactory.createManagementChannel(context.getId()), 1000);
            RemoteReference stp = new RemoteReference("StpCredit");

            // Disables CLIENT1 by its short code; the update returns null, and the entity manager
            // reflects it at once.
            assertNull(manager.send(new Request(stp, "1", "updateClientTradingEnabled", UPDATE,
                new Object[] {"CL1", Boolean.FALSE, Boolean.TRUE}), null));
            assertFalse(context.getClientEntityManager().getClientTradingEnabled("CLIENT1"));
            assertEquals(Boolean.FALSE, manager.send(new Request(stp, "2", "getClientTradingEnabled", GET,
                new Object[] {"CLIENT1", Boolean.FALSE}), boolean.class));
            // Re-enables the client, this time naming it by id.
            manager.send(new Request(stp, "3", "updateClientTradingEnabled", UPDATE,
                new Object[] {"CLIENT1", Boolean.TRUE, Boolean.FALSE}), null);
            assertEquals(Boolean.TRUE, manager.send(new Request(stp, "4", "getClientTradingEnabled", GET,
                new Object[] {"CL1", Boolean.TRUE}), boolean.class));

            // an unknown short code comes back as the service's failure
            Object failure = manager.send(new Request(stp, "5", "getClientTradingEnabled", GET,
                new Object[] {"CLIENT1", Boolean.TRUE}), boolean.class);
            assertTrue(failure instanceof CallWrapperException);
            // Two wrapping layers: the returned CallWrapperException nests another, which nests
            // the service's StpCreditException.
            Throwable thrown = ((CallWrapperException) failure).getNestedException();
            assertTrue(((CallWrapperException) thrown).getNestedException() instanceof StpCreditException);
        } finally {
            main.stop();
        }
    }
}
