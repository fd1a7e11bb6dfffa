/*
 * Runs RmiClient.main against the JMX URL of an in-process server started from server.xml, and
 * checks what it prints. run replaces System.out with a buffer for the call and restores it in a
 * finally block. Two runs are needed because each run flips the heartbeat publishing status, first
 * OK to FAIL and then back. The first run also empties the user-client cache.
 */
package com.db.abfx.cash.client.administration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.db.abfx.cash.Main;
import com.db.fxit.fxplusimpl.entity.DefaultUserClientKey;
import com.db.fxit.fxplusimpl.entity.manager.AbstractEntityManager;
import com.db.fxplus.context.Context;
import com.db.tradingplus.common.system.Registry;

public class RmiClientTest {

    private static final String URL = "service:jmx:rmi:///jndi/rmi://localhost:5000/dev/dbag/fxplus";

    private static String run() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            RmiClient.main(new String[] {URL});
        } finally {
            // Restored even when main throws, so later output and JUnit's reporting reach the real
            // console.
            System.setOut(console);
        }
        return out.toString();
    }

    @Test
    public void readsAndSwitchesTheServersMBeans() throws Exception {
        Main main = new Main();
        main.start(Main.load("server.xml"));
        try {
            AbstractEntityManager userClients = (AbstractEntityManager)
                ((Context) Registry.getInstance().lookup("Context")).getUserClientEntityManager();
            // Looking up one user-client entry puts one key in the cache, so the client's clear
            // shows as a drop from 1 to 0.
            userClients.lookup(new DefaultUserClientKey("user1", "CLIENT1").toString());
            assertEquals(1, userClients.cachedKeys().size());

            String first = run();
            assertTrue(first, first.indexOf("Current heartbeat publishing status is: OK\nSwitched to FAIL.") >= 0);
            assertTrue(first, first.indexOf("SessionRepository is found, listing active sessions:") >= 0);
            assertTrue(first, first.indexOf("UserClient maximum cache size is: 1000") >= 0);
            assertEquals(0, userClients.cachedKeys().size());

            String second = run();
            assertTrue(second, second.indexOf("Current heartbeat publishing status is: FAIL\nSwitched to OK.") >= 0);
        } finally {
            // Stops the server even after a failed assertion, so port 5000 and the realm are left
            // free for other tests.
            main.stop();
        }
    }
}
