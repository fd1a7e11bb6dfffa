/*
 * Stand-in for the trading platform's gremlin monitor: switches an administrator flips over JMX
 * to make a named part of the server fail on purpose. Each switch is an attribute
 * "<component>_<gremlin>" of its admin MBean and holds "OK" or "FAIL"; it starts as "OK".
 *
 * Configuration:
 *   <gremlin component="FxplusHeartbeatPublisher" name="publishHeartbeat"/>   zero or more
 */
package com.db.tradingplus.server.services.administration;

import java.util.Map;
import java.util.TreeMap;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.ReflectionException;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

import com.db.tradingplus.server.administration.Administrable;

/**
 * Holds a sorted map, filled by configure, from "<component>_<name>" keys to switch values, and
 * each Admin that getAdmin returns is a DynamicMBean over that shared map. Single reads and writes
 * lock the map and refuse keys configure did not add; a written value must equal OK or FAIL. The
 * bulk calls drop refused names, getMBeanInfo lists the keys as readable, writable String
 * attributes, and invoke rejects any action.
 */
public class GremlinMonitor implements Configurable, Administrable {

    private final Map switches = new TreeMap();

    public void configure(Configuration configuration) throws ConfigurationException {
        Configuration[] gremlins = configuration.getChildren("gremlin");
        for (int i = 0; i < gremlins.length; i++) {
            switches.put(gremlins[i].getAttribute("component") + "_" + gremlins[i].getAttribute("name"), "OK");
        }
    }

    public Object getAdmin() {
        return new Admin();
    }

    private class Admin implements DynamicMBean {

        public Object getAttribute(String name) throws AttributeNotFoundException {
            synchronized (switches) {
                if (!switches.containsKey(name)) {
                    throw new AttributeNotFoundException(name);
                }
                return switches.get(name);
            }
        }

        public void setAttribute(Attribute attribute) throws AttributeNotFoundException, InvalidAttributeValueException {
            Object value = attribute.getValue();
            if (!"OK".equals(value) && !"FAIL".equals(value)) {
                throw new InvalidAttributeValueException(attribute.getName() + " is OK or FAIL, not " + value);
            }
            synchronized (switches) {
                if (!switches.containsKey(attribute.getName())) {
                    throw new AttributeNotFoundException(attribute.getName());
                }
                switches.put(attribute.getName(), value);
            }
        }

        public AttributeList getAttributes(String[] names) {
            AttributeList list = new AttributeList();
            for (int i = 0; i < names.length; i++) {
                try {
                    list.add(new Attribute(names[i], getAttribute(names[i])));
                } catch (AttributeNotFoundException e) {
                    // left out of the list
                }
            }
            return list;
        }

        public AttributeList setAttributes(AttributeList attributes) {
            AttributeList set = new AttributeList();
            for (int i = 0; i < attributes.size(); i++) {
                Attribute attribute = (Attribute) attributes.get(i);
                try {
                    setAttribute(attribute);
                    set.add(attribute);
                } catch (Exception e) {
                    // left out of the list
                }
            }
            return set;
        }

        public Object invoke(String action, Object[] params, String[] signature) throws ReflectionException {
            throw new ReflectionException(new NoSuchMethodException(action));
        }

        public MBeanInfo getMBeanInfo() {
            synchronized (switches) {
                String[] names = (String[]) switches.keySet().toArray(new String[switches.size()]);
                MBeanAttributeInfo[] attributes = new MBeanAttributeInfo[names.length];
                for (int i = 0; i < names.length; i++) {
                    attributes[i] = new MBeanAttributeInfo(names[i], String.class.getName(), "OK or FAIL", true, true, false);
                }
                return new MBeanInfo(GremlinMonitor.class.getName(), "Gremlin switches", attributes, null,
                    new MBeanOperationInfo[0], null);
            }
        }
    }
}
