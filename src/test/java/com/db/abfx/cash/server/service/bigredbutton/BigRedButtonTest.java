/*
 * Starts the server and drives its pricing kill switch both through the JMX admin MBean and
 * directly through the registered BigRedButton, then reconfigures the live Context as a
 * white-label server and checks that suspension is refused there. Both paths act on one pricing
 * state, so each call sees the effect of the earlier ones.
 */
package com.db.abfx.cash.server.service.bigredbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.management.MBeanServerInvocationHandler;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.DefaultConfiguration;
import org.junit.Test;

import com.db.abfx.cash.Main;
import com.db.tradingplus.common.system.Registry;

public class BigRedButtonTest {

    @Test
    public void suspendsAndResumesPricingOverJmxForTheConfiguredUserOnly() throws Exception {
        Main main = new Main();
        Configuration server = Main.load("server.xml");
        main.start(server);
        // Connects over RMI to the JMX agent the started server exposes; closed in finally before
        // the server stops.
        JMXConnector connector = JMXConnectorFactory.connect(
                new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:5000/dev/dbag/fxplus"));
        try {
            // A typed proxy over the remote MBean; false means it is not built as a notification
            // emitter.
            BigRedButtonRmiJmxSupportImpl.AdminMBean admin = (BigRedButtonRmiJmxSupportImpl.AdminMBean)
                    MBeanServerInvocationHandler.newProxyInstance(connector.getMBeanServerConnection(),
                            new ObjectName("MBeans", "name", "BigRedButtonRmiJmxSupport"),
                            BigRedButtonRmiJmxSupportImpl.AdminMBean.class, false);
            assertTrue(admin.getPricingEnabled());
            assertEquals("Pricing suspended by admin", admin.suspendPricing());
            assertFalse(admin.getPricingEnabled());
            // A second suspend reports that nothing changed rather than failing.
            assertEquals("Pricing was already suspended", admin.suspendPricing());
            assertEquals("Pricing resumed by admin", admin.resumePricing());
            assertTrue(admin.getPricingEnabled());

            BigRedButton button = (BigRedButton) Registry.getInstance().lookup("BigRedButton");
            // Direct calls check credentials first: a known user with a wrong password and an
            // unknown user get different messages, and neither changes pricing.
            assertEquals("Password incorrect", button.suspendPricing("admin", "guess"));
            assertEquals("Login incorrect", button.suspendPricing("nobody", "admin"));
            assertTrue(admin.getPricingEnabled());

            // a white-label (L2) server leaves pricing to its parent
            Configuration[] components = server.getChildren("component");
            for (int i = 0; i < components.length; i++) {
                if (components[i].getAttribute("name").equals("Context")) {
                    // Copies the loaded Context component, sets its wlc child to true and
                    // reconfigures the running Context with it, switching to L2 without a restart.
                    DefaultConfiguration wlc = new DefaultConfiguration(components[i]);
                    wlc.getMutableChild("wlc").setValue(true);
                    ((Configurable) Registry.getInstance().lookup("Context")).configure(wlc);
                }
            }
            assertEquals("Operation is unsupported at L2", admin.suspendPricing());
            assertTrue(admin.getPricingEnabled());
        } finally {
            connector.close();
            main.stop();
        }
    }
}
