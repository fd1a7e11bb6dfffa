/*
 * Stand-in for the trading platform's Administrable: a component that offers an administration
 * object. RmiJmxService registers that object as an MBean under the component's name.
 */
package com.db.tradingplus.server.administration;

public interface Administrable {

    /**
     * @return a standard MBean (an object of class X implementing an interface XMBean)
     */
    Object getAdmin();
}
