/*
 * Stand-in for the trading platform's JMX query filter: selects the MBeans whose object name has
 * the given key property (e.g. "name" selects MBeans:name=...). Sent to the MBean server with
 * queryNames, so it is serializable.
 */
package com.db.tradingplus.common.administration;

import javax.management.BadAttributeValueExpException;
import javax.management.BadBinaryOpValueExpException;
import javax.management.BadStringOperationException;
import javax.management.InvalidApplicationException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.QueryExp;

public class ObjectNameFilter implements QueryExp {

    private static final long serialVersionUID = 1L;

    private final String key;

    public ObjectNameFilter(String key) {
        this.key = key;
    }

    public boolean apply(ObjectName name) throws BadStringOperationException,
            BadBinaryOpValueExpException, BadAttributeValueExpException, InvalidApplicationException {
        return name.getKeyProperty(key) != null;
    }

    public void setMBeanServer(MBeanServer server) {
    }
}
