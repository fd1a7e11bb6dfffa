/*
 * Checks the order in which Main registers, configures, starts and stops the components of
 * components.xml. Recorder components write each lifecycle call into the shared events list. run
 * clears that list, sets the test.guard system property, starts and stops a Main, and returns a
 * copy of what was recorded.
 */
package com.db.abfx.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.junit.Test;

import com.db.tradingplus.common.system.Registry;

public class MainTest {

    /**
     * Static, so the Recorder instances built from components.xml and the test can share it
     * without holding references to each other.
     */
    static final List events = new ArrayList();

    public static class Recorder implements Configurable, Startable {
        private String value;

        public void configure(Configuration configuration) {
            // getValue(null) gives null when the child has no value, which is recorded as
            // "configure null".
            value = configuration.getChild("value").getValue(null);
            events.add("configure " + value);
        }

        public void start() {
            events.add("start " + value);
        }

        public void stop() {
            events.add("stop " + value);
        }
    }

    /** Runs components.xml with the guard's property set as given and returns what happened. */
    public static List run(String guard) throws Exception {
        events.clear();
        System.setProperty("test.guard", guard);
        Main main = new Main();
        main.start(Main.load("components.xml"));
        main.stop();
        // Returned as a copy, so the clear at the start of a later run does not change it.
        return new ArrayList(events);
    }

    @Test
    public void registersConfiguresStartsInOrderAndStopsInReverse() throws Exception {
        // With test.guard set to "false", the third component is configured but neither started
        // nor stopped, and the stops come in reverse start order.
        assertEquals(Arrays.asList(new String[] {"configure 1", "start 1", "configure 2", "start 2",
                "configure 3", "stop 2", "stop 1"}), run("false"));
        assertSame(Recorder.class, Registry.getInstance().lookup("second").getClass());
    }
}
