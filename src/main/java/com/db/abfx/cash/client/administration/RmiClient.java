/*
 * Connects to a JMX server over RMI using the service URL given as the only command-line argument,
 * then prints the names of the beans in the "MBeans" domain. It then works through five named
 * beans in a fixed order, and skips any that are not registered. It flips GremlinMonitor's
 * heartbeat attribute between OK and FAIL, prints SessionRepository's active sessions, and toggles
 * BigRedButton's pricing between suspended and resumed. It prints the cache limit of
 * ClientEntityRepository and clears its user client cache, then prints ReflexSubscriber's
 * connection status. Typed beans are reached through JMX proxies whose interface classes are
 * loaded once and cached in static fields, and the connector is closed in a finally block.
 */
package com.db.abfx.cash.client.administration;

import com.db.abfx.cash.server.service.bigredbutton.BigRedButtonRmiJmxSupportImpl;
import com.db.abfx.cash.server.service.reflex.subscriber.ReflexSubscriberImpl;
import com.db.fxit.fxplusimpl.entity.manager.AbstractEntityManager;
import com.db.tradingplus.common.administration.ObjectNameFilter;
import com.db.tradingplus.server.services.session.SessionRepositoryImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.management.Attribute;
import javax.management.MBeanServerConnection;
import javax.management.MBeanServerInvocationHandler;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;

public class RmiClient {

    /**
     * Each static Class field starts null and is filled by loadClass the first time its ternary at
     * the use site runs, so every class is looked up at most once per JVM.
     */
    static Class registryContextFactoryClass;
    static Class sessionRepositoryAdminMBeanClass;
    static Class bigRedButtonAdminMBeanClass;
    static Class abstractAdminMBeanClass;
    static Class reflexSubscriberAdminMBeanClass;
    
    /**
     * Anything other than exactly one argument prints the usage text and returns before any
     * connection is attempted.
     */
    public static void main(String[] args) throws Exception {
        // test usage
        if (args.length != 1) {
            System.out.println("Usage: java -jar rmi-jmx-utils.jar <rmi_jmx_url>");
            System.out.println("Example: java -jar rmi-jmx-utils.jar service:jmx:rmi:///jndi/rmi://localhost:5000/dev/dbag/fxplus");
            return;
        }

        // parse jmx rmi connection string
        JMXServiceURL url = new JMXServiceURL(args[0]);
                
        // get jmx connector
        Map map = new HashMap();
        map.put("jmx.remote.jndi.rebind", "true"); // allow rebind
        // Setting the JNDI initial context factory to the RMI registry factory lets the jndi/rmi
        // part of the URL be looked up in an RMI registry. If that class is absent, loadClass
        // throws NoClassDefFoundError here.
        map.put(Context.INITIAL_CONTEXT_FACTORY, (registryContextFactoryClass == null ? 
                        (registryContextFactoryClass = loadClass("com.sun.jndi.rmi.registry.RegistryContextFactory")) : registryContextFactoryClass).getName() ); // set initial context factory

        // connect both builds and opens the connector, so a failure here throws before the try
        // block and leaves nothing to close.
        JMXConnector connector = JMXConnectorFactory.connect(url, map);
        // An exception from any bean step below ends the remaining steps, while the finally block
        // still closes the connector.
        try {
            // get mbean server connection
            MBeanServerConnection mbsc =  connector.getMBeanServerConnection();
            System.out.println("Connected too [" + url + "]");
            System.out.println();
            
            // list all abfx mbeans
            Set beans = mbsc.queryNames(new ObjectName("MBeans:*"), new ObjectNameFilter("name"));
            Iterator beansIterator = beans.iterator();
            System.out.println("List of abfx mbeans:");
            System.out.println();
            while (beansIterator.hasNext()) {
                ObjectName bean = (ObjectName) beansIterator.next();
                // Prints only the "name" key property, so a matching name without that key prints
                // as null.
                System.out.println(bean.getKeyProperty("name"));
            }
            System.out.println();
            
            // get abfx gremlin monitor bean
            ObjectName gremlinMonitor = new ObjectName("MBeans", "name", "GremlinMonitor");
            // Each bean section checks isRegistered first, so an absent bean prints a skipping
            // message instead of failing on a call to an unknown name.
            if (mbsc.isRegistered(gremlinMonitor)) {
                System.out.println("GremlinMonitor is found.");
                Object status = mbsc.getAttribute(gremlinMonitor, "FxplusHeartbeatPublisher_publishHeartbeat");
                System.out.println("Current heartbeat publishing status is: " + status);
                // A read-flip toggle: "OK" becomes "FAIL", and any other value, such as "FAIL",
                // becomes "OK".
                if (status.equals("OK")) {
                    mbsc.setAttribute(gremlinMonitor, new Attribute("FxplusHeartbeatPublisher_publishHeartbeat", "FAIL"));
                    System.out.println("Switched to FAIL.");
                } else {
                    mbsc.setAttribute(gremlinMonitor, new Attribute("FxplusHeartbeatPublisher_publishHeartbeat", "OK"));
                    System.out.println("Switched to OK.");
                }
                // Reads the attribute again from the server, so the line shows the value the bean
                // now reports rather than the value that was sent.
                System.out.println("Current heartbeat publishing status is: " + mbsc.getAttribute(gremlinMonitor, "FxplusHeartbeatPublisher_publishHeartbeat"));
            } else {
                System.out.println("GremlinMonitor not found, skipping.");
            }
            System.out.println();
            
            // get abfx session repository bean
            ObjectName sessionRepository = new ObjectName("MBeans", "name", "SessionRepository");
            if (mbsc.isRegistered(sessionRepository)) {
                System.out.println("SessionRepository is found, listing active sessions:");
                // The proxy turns interface calls into remote JMX operations on the
                // SessionRepository bean. The false argument means the proxy does not also
                // implement NotificationBroadcaster.
                SessionRepositoryImpl.AdminMBean proxy = (SessionRepositoryImpl.AdminMBean) MBeanServerInvocationHandler.newProxyInstance(mbsc,
                                sessionRepository, 
                                (sessionRepositoryAdminMBeanClass == null ? 
                                (sessionRepositoryAdminMBeanClass = loadClass("com.db.tradingplus.server.services.session.SessionRepositoryImpl$AdminMBean")) 
                                : sessionRepositoryAdminMBeanClass), false);
                String activeSessions = proxy.showActiveSessions();
                System.out.println(activeSessions);
                System.out.println();
            } else {
                System.out.println("SessionRepository not found, skipping.");
            }
            System.out.println();
            
            // get abfx bigredbutton bean
            ObjectName bigRedButton = new ObjectName("MBeans", "name", "BigRedButtonRmiJmxSupport");
            if (mbsc.isRegistered(bigRedButton)) {
                // Built before the "found" message, so an error while loading the interface class
                // stops the run before anything about this bean is printed.
                BigRedButtonRmiJmxSupportImpl.AdminMBean proxy = (BigRedButtonRmiJmxSupportImpl.AdminMBean) MBeanServerInvocationHandler.newProxyInstance(mbsc,
                                bigRedButton,
                                (bigRedButtonAdminMBeanClass == null ? 
                                (bigRedButtonAdminMBeanClass = loadClass("com.db.abfx.cash.server.service.bigredbutton.BigRedButtonRmiJmxSupportImpl$AdminMBean")) 
                                : bigRedButtonAdminMBeanClass), false);
                System.out.println("BigRedButton is found.");
                // print without a newline: the suspending or resuming text below ends this line,
                // and the final status line is ended by the println after the else branch.
                System.out.print("Current pricing status is: " + (proxy.getPricingEnabled() ? "AVAILABLE" : "SUSPENDED"));
                // Each getPricingEnabled call is a separate remote read. With pricing enabled, for
                // example, the bean is suspended and the second status line should read SUSPENDED.
                if (proxy.getPricingEnabled()) {
                    proxy.suspendPricing();
                    System.out.println(", suspending...");
                } else {
                    proxy.resumePricing();
                    System.out.println(", resuming...");
                }
                System.out.print("Current pricing status is: " + (proxy.getPricingEnabled() ? "AVAILABLE" : "SUSPENDED"));
            } else {
                System.out.println("BigRedButton not found, skipping.");
            }
            System.out.println();
            
            //get abfx ClientEntityRepository bean
            ObjectName clientEntityRepository = new ObjectName("MBeans", "name", "ClientEntityRepository");
            if (mbsc.isRegistered(clientEntityRepository)) {
                // Looked up under the name ClientEntityRepository, but reached through the generic
                // AbstractAdminMBean interface.
                AbstractEntityManager.AbstractAdminMBean proxy = (AbstractEntityManager.AbstractAdminMBean) MBeanServerInvocationHandler.newProxyInstance(mbsc,
                                clientEntityRepository, 
                                (abstractAdminMBeanClass == null ? 
                                (abstractAdminMBeanClass = loadClass("com.db.fxit.fxplusimpl.entity.manager.AbstractEntityManager$AbstractAdminMBean")) 
                                : abstractAdminMBeanClass), false);
                System.out.println("UserClientEntityRepository is found.");
                // The cache size is printed first, then clearUserClientCache is invoked on the
                // remote bean. The open output line is ended by the println after the else branch.
                System.out.print("UserClient maximum cache size is: " + proxy.getCacheMaximumSize());
                proxy.clearUserClientCache();
            } else {
                System.out.println("UserClientEntityRepository not found, skipping.");
            }
            System.out.println();
            
        //get abfx ReflexSubscriber bean
            ObjectName subscriber = new ObjectName("MBeans", "name", "uat/ReflexSubscriber");
            if (mbsc.isRegistered(subscriber)) {
                System.out.println("uat/ReflexSubscriber is found.");
                ReflexSubscriberImpl.AdminMBean proxy = (ReflexSubscriberImpl.AdminMBean) MBeanServerInvocationHandler.newProxyInstance(mbsc,
                                subscriber, (
                reflexSubscriberAdminMBeanClass == null ? 
                (reflexSubscriberAdminMBeanClass = loadClass("com.db.abfx.cash.server.service.reflex.subscriber.ReflexSubscriberImpl$AdminMBean")) : 
                reflexSubscriberAdminMBeanClass), false);

                System.out.println("Reflex is " + proxy.getConnectedDisconnectedStatus());
            } else {
                System.out.println("uat/ReflexSubscriber not found, skipping.");
            }
            System.out.println();            
            
        } finally {
            // Runs on success and on failure alike, releasing the remote connection.
            connector.close();
        }
    }
    
    /**
     * Wraps the checked ClassNotFoundException in a NoClassDefFoundError with the original as its
     * cause, so a missing class stops the tool with the full lookup failure attached.
     */
    static Class loadClass(String name)
        {
          try
          {
            return Class.forName(name);
          }
          catch (ClassNotFoundException e)
          {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
          }
    }
}
