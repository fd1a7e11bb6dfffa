/*
 * Starts the server against an in-VM ActiveMQ broker named reflex and checks the Reflex
 * subscriber: loaded configs, a spot price and a config published on reflex topics, then a broker
 * outage and recovery. Published messages are applied asynchronously, so each check follows a
 * polling loop bounded by a count of 100 ms sleeps. An appender on the AuditTrail logger collects
 * rendered messages into audits, which shows the disconnect was audited.
 */
package com.db.abfx.cash.server.service.reflex.subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;

import javax.jms.Connection;
import javax.jms.Session;
import javax.management.ObjectName;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerRegistry;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

import com.db.abfx.cash.Main;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.service.pricingstatusprovider.PricingStatusProvider;
import com.db.abfx.cash.common.service.quote.InterestConfigRepository;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.LadderGroup;
import com.db.reflex.messages.rates.ReflexSpotPrice;
import com.db.reflex.messages.serialize.NVPairSerialize;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.system.Registry;

public class ReflexSubscriberTest {

    static final CcyPair EURUSD = CcyPair.createCcyPair("EURUSD");
    static final CcyPair GBPUSD = CcyPair.createCcyPair("GBPUSD");

    /**
     * Rendered audit messages, appended by the AuditTrail appender and searched as one string.
     */
    final List audits = new ArrayList();

    @Test
    public void loadsRatesFromReflexAndSuspendsPricingWhileDisconnected() throws Exception {
        // Attached before the server starts, so audit events from startup and from the later
        // disconnect are captured.
        Logger.getLogger("AuditTrail").addAppender(new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                audits.add(event.getRenderedMessage());
            }
            public void close() {
            }
            // No layout is needed because only the rendered message is kept.
            public boolean requiresLayout() {
                return false;
            }
        });
        Main main = new Main();
        main.start(Main.load("server.xml"));
        try {
            RateComponentsRepository rates = (RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository");
            PricingStatusProvider status = (PricingStatusProvider) Registry.getInstance().lookup("PricingStatusProvider");
            // Name of the subscriber's admin MBean on the platform MBean server, read for its
            // connection status.
            ObjectName admin = new ObjectName("MBeans", "name", "uat/ReflexSubscriber");

            // the RMS configs, owned by rms1, trade as Reflex user DEALER1
            PriceConfig eurusd = rates.getPriceConfig(EURUSD);
            assertTrue(eurusd.isValid());
            assertEquals("DEALER1", eurusd.getReflexDealer());
            assertEquals(11, ((InterestConfigRepository) Registry.getInstance().lookup("InterestConfigRepository")).getLatestChangeId());
            assertTrue(status.isPricingEnabled());
            assertEquals("Connected", ManagementFactory.getPlatformMBeanServer().getAttribute(admin, "ConnectedDisconnectedStatus"));

            // a spot price and a config whose owner has no Reflex user
            ReflexSpotPrice price = new ReflexSpotPrice("EURUSD", 1.1001, 1.1003, "TEST");
            price.getHeader().setID("PFX:1");
            publish("OutputSpotRate", price);
            publish("Config", new CcyConfig(3, "GBPUSD", null, "2030-01-03", "Other", "nobody", true, 0, 4, 1, 5,
                    0.001, 1, false, new LadderGroup[0], null));
            // Up to 100 sleeps of 100 ms, about 10 seconds; it stops early once EURUSD has a base
            // rate and the GBPUSD config has become invalid, and the asserts below report
            // whichever did not happen.
            for (int i = 0; i < 100 && (rates.getCurrentRateComponents(EURUSD).getBaseSpotRate() == null
                    || rates.getPriceConfig(GBPUSD).isValid()); i++) {
                Thread.sleep(100);
            }
            assertEquals(1.1001, rates.getCurrentRateComponents(EURUSD).getBaseSpotRate().getReflexSpotPrice().getBid(), 0);
            assertEquals("No mapping for RMS user nobody", rates.getPriceConfig(GBPUSD).getInvalidityReason());

            // the broker goes away: pricing is suspended and audited, then comes back with a new broker
            BrokerRegistry.getInstance().lookup("reflex").stop();
            for (int i = 0; i < 100 && status.isPricingEnabled(); i++) {
                Thread.sleep(100);
            }
            assertFalse(status.isPricingEnabled());
            assertTrue(audits.toString(), audits.toString().indexOf("REFLEX_DISCONNECTED") >= 0);
            // Reconnection gets a longer wait: up to 300 sleeps, about 30 seconds.
            for (int i = 0; i < 300 && !status.isPricingEnabled(); i++) {
                Thread.sleep(100);
            }
            assertTrue(status.isPricingEnabled());
            assertEquals("Connected", ManagementFactory.getPlatformMBeanServer().getAttribute(admin, "ConnectedDisconnectedStatus"));
            // the reload from RMS took the RMS config of GBPUSD back
            assertTrue(rates.getPriceConfig(GBPUSD).isValid());
        } finally {
            main.stop();
        }
    }

    static void publish(String name, Object message) throws Exception {
        // create=false makes the connection fail instead of starting a second broker when none
        // named reflex is running.
        Connection connection = new ActiveMQConnectionFactory("vm://reflex?create=false").createConnection();
        try {
            // A non-transacted session, so the send is delivered without a commit; producing needs
            // no connection start, and closing the connection in finally also closes the session
            // and producer.
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            // Topics are named reflex. plus the message kind, and the body is the message
            // serialized to name/value text.
            session.createProducer(session.createTopic("reflex." + name))
                    .send(session.createTextMessage(new NVPairSerialize().serialize(message)));
        } finally {
            connection.close();
        }
    }
}
