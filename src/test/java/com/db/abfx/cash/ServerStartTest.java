/*
 * Starts the server configured by server.xml against a realm on port 9000, in two ways. The first
 * runs Main in a separate JVM while a plain socket holds port 5000, so the start fails. It then
 * checks the exit code and the printed output. The second runs Main in process and compares the
 * realm's client count before and after stop.
 */
package com.db.abfx.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.apache.activemq.broker.BrokerService;
import org.junit.Test;

import com.zalvavio.nirvana.server.Realm;

public class ServerStartTest {

    /** With the JMX port taken the server stops what it started, shows why and ends with 1. */
    @Test
    public void aFailedStartEndsTheProcessWithItsError() throws Exception {
        BrokerService realm = Realm.start("realm9000", "tcp://localhost:9000");
        // Holding port 5000 makes the server's JMX setup fail to bind, which is the start failure
        // the first test expects.
        ServerSocket jmx = new ServerSocket(5000);
        File output = File.createTempFile("server", ".out");
        try {
            // its input stays open: only the failure ends it
            Process server = new ProcessBuilder(new String[] {System.getProperty("java.home") + "/bin/java", "-cp",
                    System.getProperty("java.class.path"), Main.class.getName(), "server.xml"})
                    .redirectErrorStream(true).redirectOutput(output).start();
            // A process that hangs instead of exiting is forcibly ended after 60 s. Its printed
            // output then serves as the assertion message.
            boolean ended = server.waitFor(60, TimeUnit.SECONDS);
            server.destroyForcibly();
            String printed = new String(Files.readAllBytes(output.toPath()));
            assertTrue(printed, ended);
            assertEquals(1, server.exitValue());
            assertTrue(printed.contains("stopped Context"));
            assertTrue(printed.contains("Port already in use: 5000"));
        } finally {
            jmx.close();
            realm.stop();
            output.delete();
        }
    }

    /** The stop ends the server's sessions on the realm. */
    @Test
    public void theStopEndsTheRealmSessions() throws Exception {
        BrokerService realm = Realm.start("realm9000", "tcp://localhost:9000");
        try {
            Main main = new Main();
            main.start(Main.load("server.xml"));
            // At least one session must exist before the stop, or the zero count after it would
            // prove nothing.
            assertTrue(realm.getBroker().getClients().length > 0);
            main.stop();
            assertEquals(0, realm.getBroker().getClients().length);
        } finally {
            realm.stop();
        }
    }
}
