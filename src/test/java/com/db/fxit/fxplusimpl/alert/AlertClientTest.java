/*
 * Runs the AlertClient singleton against an in-VM realm. Listeners added to it receive each alert
 * published on the "dbag" ISG alert channel, and no alert is delivered once the last listener
 * leaves. Alerts are published as serialised AlertTO bytes. Each listener appends its name and the
 * alert's message to a shared static list, which the test polls and finally compares in full.
 */
package com.db.fxit.fxplusimpl.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import com.db.abfx.cash.ClientRun;
import com.db.tradingplus.common.comms.callwrapper.Utils;
import com.db.tradingplus.common.comms.nirvana.DefaultChannelFactory;
import com.db.tradingplus.common.comms.nirvana.alert.AlertListener;
import com.db.tradingplus.common.domain.AlertTO;
import com.zalvavio.nirvana.client.nConsumeEvent;
import com.zalvavio.nirvana.client.nEventProperties;

public class AlertClientTest {

    /**
     * Static so that every listener appends to the same list, and listeners synchronise on it
     * while adding.
     */
    static final List received = new ArrayList();

    @Test
    public void subscribesForTheFirstListenerAndFansAlertsOutUntilTheLastLeaves() throws Exception {
        DefaultChannelFactory realm = new DefaultChannelFactory("vm://alerts");
        AlertClient client = AlertClient.getInstance("dbag", realm);
        // The no-argument getInstance must return the instance that was created with the realm.
        assertSame(client, AlertClient.getInstance());
        AlertListener first = listener("first");
        AlertListener second = listener("second");
        client.addISGAlertListener(first);
        client.addISGAlertListener(second);
        publish(realm, "credit breach");
        ClientRun.await(new ClientRun.Condition() {
            public boolean holds() {
                return received.size() == 2;
            }
        });
        // After first is removed, only second should hear the next alert, which brings the count
        // to 3.
        client.removeISGAlertListener(first);
        publish(realm, "trading disabled");
        ClientRun.await(new ClientRun.Condition() {
            public boolean holds() {
                return received.size() == 3;
            }
        });
        client.removeISGAlertListener(second);
        publish(realm, "unheard");
        // Nothing new is awaited after the last listener leaves, so the pause gives a wrongly
        // delivered alert time to appear before the assertion.
        Thread.sleep(300);
        assertEquals(Arrays.asList(new String[] {"first credit breach", "second credit breach", "second trading disabled"}),
                received);
    }

    static AlertListener listener(final String name) {
        return new AlertListener() {
            public void processAlert(AlertTO alert) {
                synchronized (received) {
                    String text = alert.toString();
                    // The message is taken as the text between the first '=' and ", raised" in the
                    // alert's toString.
                    received.add(name + " " + text.substring(text.indexOf('=') + 1, text.indexOf(", raised")));
                }
            }
        };
    }

    static void publish(DefaultChannelFactory realm, String message) throws Exception {
        // The channel path ends in "dbag", the name given to getInstance.
        realm.getChannel("/fxplus/alerts/isg/dbag").publish(new nConsumeEvent(null, new nEventProperties(),
                Utils.toByteArray(new AlertTO(message, new Date()))));
    }
}
