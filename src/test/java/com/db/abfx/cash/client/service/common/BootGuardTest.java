/*
 * Checks the lifecycle log that MainTest.run returns for a given property value: with "TRUE",
 * three services configure and start in order and stop in reverse.
 */
package com.db.abfx.cash.client.service.common;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import com.db.abfx.cash.MainTest;

public class BootGuardTest {

    @Test
    public void startsAndStopsItsServiceWhenThePropertyIsTrue() throws Exception {
        assertEquals(Arrays.asList(new String[] {"configure 1", "start 1", "configure 2", "start 2",
                "configure 3", "start 3", "stop 3", "stop 2", "stop 1"}), MainTest.run("TRUE"));
    }

    @Test
    public void leavesItsServiceAloneOtherwise() throws Exception {
        // "yes" is not read as true, so the guarded third service never starts.
        assertEquals(false, MainTest.run("yes").contains("start 3"));
    }
}
