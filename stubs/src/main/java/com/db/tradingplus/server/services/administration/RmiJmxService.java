/*
 * Stand-in for the trading platform's RmiJmxService: an Avalon component that registers MBeans
 * as "MBeans:name=<name>" in the JDK's platform MBean server and serves that server over a JMX
 * RMI connector at service:jmx:rmi:///jndi/rmi://localhost:<port>/<path>, with an RMI registry
 * it creates on that port. At start it also registers the admin object of each Administrable
 * component named in its configuration.
 *
 * Configuration:
 *   <port>5000</port>                 RMI registry port
 *   <path>dev/dbag/fxplus</path>      name the connector is bound under in the registry
 *   <mbean name="SessionRepository" component="SessionRepositoryCache"/>
 *                                     zero or more: MBean name and the Registry name of the
 *                                     Administrable component (default: the MBean name)
 */
package com.db.tradingplus.server.services.administration;

import java.lang.management.ManagementFactory;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.log4j.Logger;

import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.server.administration.Administrable;

public class RmiJmxService implements Configurable, Startable {

    private static final Logger log = Logger.getLogger(RmiJmxService.class);

    private final MBeanServer server = ManagementFactory.getPlatformMBeanServer();

    private int port;
    private String path;
    private Configuration[] administrables;

    /** Names of the MBeans registered through this service and not unregistered yet. */
    private final Set registered = new HashSet();

    private java.rmi.registry.Registry rmiRegistry;
    private JMXConnectorServer connector;

    public void configure(Configuration configuration) throws ConfigurationException {
        port = configuration.getChild("port").getValueAsInteger();
        path = configuration.getChild("path").getValue();
        administrables = configuration.getChildren("mbean");
    }

    public void start() throws Exception {
        for (int i = 0; i < administrables.length; i++) {
            String name = administrables[i].getAttribute("name");
            String component = administrables[i].getAttribute("component", name);
            Object object = Registry.getInstance().lookup(component);
            if (object instanceof Administrable) {
                register(name, ((Administrable) object).getAdmin());
            } else {
                log.warn("No Administrable component " + component + " for MBean " + name);
            }
        }
        JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:" + port + "/" + path);
        Map environment = new HashMap();
        environment.put("jmx.remote.jndi.rebind", "true");
        try {
            rmiRegistry = LocateRegistry.createRegistry(port);
            connector = JMXConnectorServerFactory.newJMXConnectorServer(url, environment, server);
            connector.start();
        } catch (Exception e) {
            stop();
            throw e;
        }
        log.info("JMX served at " + url);
    }

    public void stop() {
        try {
            if (connector != null) {
                connector.stop();
            }
        } catch (Exception e) {
            log.warn("Cannot stop JMX connector", e);
        }
        try {
            if (rmiRegistry != null) {
                UnicastRemoteObject.unexportObject(rmiRegistry, true);
            }
        } catch (Exception e) {
            log.warn("Cannot stop RMI registry", e);
        }
        connector = null;
        rmiRegistry = null;
        String[] names;
        synchronized (registered) {
            names = (String[]) registered.toArray(new String[registered.size()]);
        }
        for (int i = 0; i < names.length; i++) {
            try {
                unregister(names[i]);
            } catch (Exception e) {
                log.warn("Cannot unregister MBean " + names[i], e);
            }
        }
    }

    /**
     * Registers a standard MBean as "MBeans:name=<name>", replacing one registered under that
     * name before.
     */
    public void register(String name, Object mbean) throws Exception {
        ObjectName objectName = new ObjectName("MBeans", "name", name);
        synchronized (registered) {
            if (server.isRegistered(objectName)) {
                server.unregisterMBean(objectName);
            }
            server.registerMBean(mbean, objectName);
            registered.add(name);
        }
    }

    /**
     * Unregisters "MBeans:name=<name>"; nothing happens when it is not registered.
     */
    public void unregister(String name) throws Exception {
        ObjectName objectName = new ObjectName("MBeans", "name", name);
        synchronized (registered) {
            registered.remove(name);
            if (server.isRegistered(objectName)) {
                server.unregisterMBean(objectName);
            }
        }
    }
}
