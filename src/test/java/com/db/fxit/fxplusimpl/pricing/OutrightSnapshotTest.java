package com.db.fxit.fxplusimpl.pricing;

import static org.junit.Assert.assertEquals;

import java.lang.management.ManagementFactory;

import javax.jms.Connection;
import javax.jms.Session;
import javax.management.ObjectName;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.Test;

import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.fxplus.pricing.quote.FwdQuote;
import com.db.fxplus.pricing.quote.OutrightQuote;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.reflex.messages.rates.ReflexSpotPrice;
import com.db.reflex.messages.serialize.NVPairSerialize;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.system.Registry;

public class OutrightSnapshotTest {

    @Test
    public void snapshotPricesAnOutrightPerForwardTenor() throws Exception {
        PricingServer server = new PricingServer();
        ServerRateManager rates = server.start();
        try {
            // a Reflex spot price of the RMS configured EURUSD and the local forward points
            ReflexSpotPrice price = new ReflexSpotPrice("EURUSD", 1.1001, 1.1003, "TEST");
            price.getHeader().setID("PFX:1");
            price.setTradeable(true);
            Connection connection = new ActiveMQConnectionFactory("vm://reflex?create=false").createConnection();
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            session.createProducer(session.createTopic("reflex.OutputSpotRate"))
                    .send(session.createTextMessage(new NVPairSerialize().serialize(price)));
            connection.close();
            RateComponentsRepository components = (RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository");
            for (int i = 0; i < 100 && components.getCurrentRateComponents(CcyPair.createCcyPair("EURUSD")).getBaseSpotRate() == null; i++) {
                Thread.sleep(50);
            }
            server.forwards("EURUSD", new String[] {"TN", "1M", "3M"}, new long[] {-1, 31, 92},
                    new double[] {1.2, 21, 60}, new double[] {1.4, 25, 66});

            // TN has no outright; GBPUSD has no forwards and no permission
            assertEquals(0, rates.getOutrightSnapshot("user1", new String[0]).length);
            QuoteSet[] snapshot = rates.getOutrightSnapshot("user1", new String[] {"EURUSD", "GBPUSD"});
            assertEquals(1, snapshot.length);
            FwdQuote[] outrights = snapshot[0].listFwds();
            assertEquals(2, outrights.length);
            FwdQuote oneMonth = snapshot[0].getFwdByTenor("1M");
            assertEquals(20.6, oneMonth.getPointsLeg().getBidPoints(), 1e-9);
            assertEquals(1.10216, ((OutrightQuote) oneMonth).getBidSidePrice(), 1e-9);
            assertEquals(67.2, snapshot[0].getFwdByTenor("3M").getPointsLeg().getAskPoints(), 1e-9);
            assertEquals(1.1003, snapshot[0].getSpot().getSpotLeg().getAskPrice(), 1e-9);

            // the admin call lists the outrights
            String text = (String) ManagementFactory.getPlatformMBeanServer().invoke(new ObjectName("MBeans", "name", "ServerRateManager"),
                    "getOutrightSnapshotByUserIdCcyPair", new Object[] {"user1", "EURUSD"},
                    new String[] {String.class.getName(), String.class.getName()});
            assertEquals(text, 2, text.split("\n").length);
        } finally {
            server.stop();
        }
    }
}
