/*
 * Stand-in for the messaging realm server: an ActiveMQ broker on localhost at the realm's port
 * (tcp transport, no persistence, no JMX). Topics keep their last message for subscribers that
 * start from the last event. Start: Realm <port>, then name the realm nsp://localhost:<port>.
 */
package com.zalvavio.nirvana.server;

import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.region.policy.LastImageSubscriptionRecoveryPolicy;
import org.apache.activemq.broker.region.policy.PolicyEntry;
import org.apache.activemq.broker.region.policy.PolicyMap;

public class Realm {

    /**
     * args[0]: the port, or a realm URL such as nsp://localhost:9000; 9000 when absent.
     */
    public static void main(String[] args) throws Exception {
        String port = args.length > 0 ? args[0] : "9000";
        if (port.indexOf(':') >= 0) port = port.substring(port.lastIndexOf(':') + 1);
        BrokerService broker = start("realm" + port, "tcp://localhost:" + port);
        System.out.println("Realm started at nsp://localhost:" + port);
        broker.waitUntilStopped();
    }

    /**
     * Starts a broker under the name; connector may be null for a realm reached only through
     * vm://name.
     */
    public static BrokerService start(String name, String connector) throws Exception {
        BrokerService broker = new BrokerService();
        broker.setBrokerName(name);
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.setTmpDataDirectory(new java.io.File(System.getProperty("java.io.tmpdir"), "realm-" + name));
        PolicyEntry topics = new PolicyEntry();
        topics.setTopic(">");
        topics.setSubscriptionRecoveryPolicy(new LastImageSubscriptionRecoveryPolicy());
        PolicyMap policies = new PolicyMap();
        policies.setDefaultEntry(topics);
        broker.setDestinationPolicy(policies);
        if (connector != null) broker.addConnector(connector);
        broker.start();
        broker.waitUntilStarted();
        return broker;
    }
}
