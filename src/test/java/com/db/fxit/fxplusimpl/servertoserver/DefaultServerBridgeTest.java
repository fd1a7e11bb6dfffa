/*
 * Starts a messaging realm on localhost port 9000, then a server from wlc-server.xml whose server
 * bridge talks to a parent. A recorder for heartbeat and logout commands is registered on the
 * in-process command executor. The test checks that the bridge's user profile and client come from
 * the parent, that the server's SYSTEM client holds the same two product permissions, and that a
 * resync fires no client entity event. Heartbeats must arrive within 1.5 seconds, and a logout
 * only once the server stops. Realm and server are stopped in the reverse order of starting.
 */
package com.db.fxit.fxplusimpl.servertoserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.activemq.broker.BrokerService;
import org.junit.Test;

import com.db.abfx.cash.Main;
import com.db.fxit.fxplusimpl.permissioning.DefaultProductPermission;
import com.db.fxplus.context.Context;
import com.db.fxplus.entity.Client;
import com.db.fxplus.entity.event.EntityEvent;
import com.db.fxplus.entity.event.EntityListener;
import com.db.fxplus.servertoserver.ServerBridge;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.command.heartbeat.TinyHeartbeatCommand;
import com.db.tradingplus.common.command.logout.LogoutCommand;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.services.commandexecutor.CommandHandler;
import com.db.tradingplus.common.services.commandexecutor.InProcessCommandExecutor;
import com.db.tradingplus.common.system.Registry;
import com.zalvavio.nirvana.server.Realm;

public class DefaultServerBridgeTest {

    @Test
    public void wlcServerTakesItsProfileAndPermissionsFromTheParentAndHeartbeats() throws Exception {
        BrokerService realm = Realm.start("realm9000", "tcp://localhost:9000");
        Main main = new Main();
        main.start(Main.load("wlc-server.xml"));
        // Synchronized because the handler may be called on a thread other than the test's, while
        // the test reads the list.
        final List received = Collections.synchronizedList(new ArrayList());
        CommandHandler recorder = new CommandHandler() {
            // Records only the command's class and hands the command back unchanged.
            public AbstractServerCommand handle(ProductType productType, AbstractServerCommand command) {
                received.add(command.getClass());
                return command;
            }
        };
        InProcessCommandExecutor parent = (InProcessCommandExecutor) Registry.getInstance().lookup("CommandExecutor");
        // Registered after start, so only commands sent from here on are recorded; the heartbeat
        // check relies on heartbeats continuing.
        parent.register(TinyHeartbeatCommand.class, recorder);
        parent.register(LogoutCommand.class, recorder);
        try {
            Context context = (Context) Registry.getInstance().lookup("Context");
            ServerBridge bridge = context.getServerBridge();
            assertEquals("wlcuser", bridge.getUserProfile().getUserId());
            assertEquals("WLC1", bridge.getClient().getClientId());
            // at start the server's own client took the parent's product permissions
            Client system = (Client) context.getClientEntityManager().lookup("SYSTEM");
            // SYSTEM took the parent's permissions at start: exactly two, equal to those of the
            // bridge's client.
            assertEquals(2, system.getProductPermissions().length);
            assertTrue(DefaultProductPermission.equals(bridge.getClient().getProductPermissions(), system.getProductPermissions()));

            final List events = new ArrayList();
            context.getClientEntityManager().addEntityListener(new EntityListener() {
                public void actionPerformed(EntityEvent event) {
                    events.add(event);
                }
            });
            // A resync right after start must leave the client entity manager silent.
            bridge.resyncWLCProfile("test");
            assertTrue(events.isEmpty());

            // 1500 ms must cover at least one heartbeat, while no logout may have been sent yet.
            Thread.sleep(1500);
            assertTrue(received.contains(TinyHeartbeatCommand.class));
            assertFalse(received.contains(LogoutCommand.class));
        } finally {
            main.stop();
            realm.stop();
        }
        // Checked after the finally block, because the logout is expected only from main.stop().
        assertTrue(received.contains(LogoutCommand.class));
    }
}
