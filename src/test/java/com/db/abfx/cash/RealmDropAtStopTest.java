/*
 * Reproduces a realm disconnect that arrives while Main.stop is running, and checks that the stop
 * still finishes. A log4j appender on nSession reacts to a "Disconnected" message by starting the
 * stopping thread. It then holds the thread that logged the message until the stop is blocked
 * inside NirvanaRateSubscriber.shutdown, so both meet at the same time. The test passes when the
 * stop thread ends within 60 s.
 */
package com.db.abfx.cash;

import static org.junit.Assert.assertFalse;

import org.apache.activemq.broker.BrokerService;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

import com.db.fxit.fxplusimpl.coreserver.quoteadapter.NirvanaRateSubscriber;
import com.zalvavio.nirvana.client.nSession;
import com.zalvavio.nirvana.server.Realm;

public class RealmDropAtStopTest {

    /**
     * The realm drops while the server stops. Each session hears of it on its transport thread,
     * which holds the transport until it has told the session's users; meanwhile the stop reaches
     * the rate subscribers, which close their subscriptions over that transport.
     */
    @Test
    public void theStopEndsWhenTheRealmDropsMeanwhile() throws Exception {
        BrokerService realm = Realm.start("realm9000", "tcp://localhost:9000");
        final Main main = new Main();
        main.start(Main.load("server.xml"));
        final Thread stopping = new Thread() {
            public void run() {
                main.stop();
            }
        };
        Logger.getLogger(nSession.class).addAppender(new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                if (!event.getRenderedMessage().startsWith("Disconnected")) {
                    return;
                }
                // Synchronized on the thread object so that two disconnect messages arriving
                // together start it only once; a second start would throw.
                synchronized (stopping) {
                    if (stopping.getState() == Thread.State.NEW) {
                        stopping.start();
                    }
                }
                try {
                    // 200 polls of 50 ms cap the wait at 10 s, so the appender returns even when
                    // the stop never reaches a subscriber shutdown.
                    for (int i = 0; i < 200 && !closingARateSubscription(stopping); i++) {
                        Thread.sleep(50);
                    }
                } catch (InterruptedException e) {
                }
            }

            public void close() {
            }

            public boolean requiresLayout() {
                return false;
            }
        });
        realm.stop();
        // A stop still blocked after 60 s leaves the thread alive and fails the assertion below.
        stopping.join(60000);
        assertFalse(stopping.isAlive());
    }

    static boolean closingARateSubscription(Thread thread) {
        // Only a thread waiting to enter a monitor counts; a running, sleeping or waiting stop
        // thread gives false.
        if (thread.getState() != Thread.State.BLOCKED) {
            return false;
        }
        StackTraceElement[] stack = thread.getStackTrace();
        for (int i = 0; i < stack.length; i++) {
            // Any NirvanaRateSubscriber.shutdown frame in the stack matches, so the monitor it
            // waits for may be entered deeper in the calls shutdown makes.
            if (stack[i].getClassName().equals(NirvanaRateSubscriber.class.getName()) && stack[i].getMethodName().equals("shutdown")) {
                return true;
            }
        }
        return false;
    }
}
