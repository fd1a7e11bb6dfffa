/*
 * Stand-in for the market-data system's client library: the JMS side of the Reflex client.
 * Reflex publishes each kind of message as text (see NVPairSerialize) on a JMS topic of an
 * ActiveMQ broker, "reflex.<name>" (e.g. reflex.Config), or "<tier>.reflex.<name>" when the system
 * property com.db.reflex.messages.jms.JmsBase.JmsTier names a tier. The broker URL is the Reflex
 * configuration property "jmsProviderUrl" (e.g. tcp://localhost:61616, or
 * vm://localhost?broker.persistent=false within one process). With "jmsShareConnection" = true
 * the subscribers of a process share one connection per broker.
 */
package com.db.reflex.messages.jms;

import com.db.reflex.reflexIIutils.Configuration;
import com.db.reflex.reflexIIutils.ConfigurationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.jms.Connection;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.log4j.Logger;

public abstract class JmsBase {

    public static final String JMS_TIER_PROPERTY = "com.db.reflex.messages.jms.JmsBase.JmsTier";
    public static final String PROVIDER_URL_PROPERTY = "jmsProviderUrl";
    public static final String SHARE_CONNECTION_PROPERTY = "jmsShareConnection";

    private static final Logger log = Logger.getLogger(JmsBase.class);
    private static final Map sharedConnections = new HashMap();

    private final String providerUrl;
    private final boolean shareConnection;
    private final String topicName;

    protected JmsBase(String name) throws ConfigurationException {
        Properties properties = Configuration.getConfigurationDatabaseProperties();
        String url = properties.getProperty(PROVIDER_URL_PROPERTY);
        if (url == null || url.trim().length() == 0) {
            throw new ConfigurationException("No " + PROVIDER_URL_PROPERTY + " in the Reflex configuration");
        }
        providerUrl = url.trim();
        shareConnection = "true".equalsIgnoreCase(properties.getProperty(SHARE_CONNECTION_PROPERTY));
        String tier = System.getProperty(JMS_TIER_PROPERTY);
        topicName = (tier == null || tier.trim().length() == 0 ? "" : tier.trim() + ".") + "reflex." + name;
    }

    protected String getTopicName() {
        return topicName;
    }

    /**
     * A connection to the broker, not yet started; the user hears of its failure.
     */
    protected Connection openConnection(ExceptionListener user) throws JMSException {
        if (!shareConnection) {
            Connection connection = new ActiveMQConnectionFactory(providerUrl).createConnection();
            connection.setExceptionListener(user);
            return connection;
        }
        synchronized (sharedConnections) {
            SharedConnection shared = (SharedConnection) sharedConnections.get(providerUrl);
            if (shared == null) {
                shared = new SharedConnection(providerUrl, new ActiveMQConnectionFactory(providerUrl).createConnection());
                shared.connection.setExceptionListener(shared);
                sharedConnections.put(providerUrl, shared);
            }
            shared.users.add(user);
            return shared.connection;
        }
    }

    /**
     * Gives the connection back: closes it, or, when shared, once its last user has given it back.
     */
    protected void releaseConnection(Connection connection, ExceptionListener user) {
        if (shareConnection) {
            synchronized (sharedConnections) {
                SharedConnection shared = (SharedConnection) sharedConnections.get(providerUrl);
                if (shared != null && shared.connection == connection) {
                    shared.users.remove(user);
                    if (!shared.users.isEmpty()) {
                        return;
                    }
                    sharedConnections.remove(providerUrl);
                }
            }
        }
        try {
            connection.close();
        } catch (JMSException e) {
            log.debug("Error closing a connection to " + providerUrl, e);
        }
    }

    /** One connection and the subscribers using it; a failure is passed to all of them. */
    private static class SharedConnection implements ExceptionListener {
        final String url;
        final Connection connection;
        final List users = new ArrayList();

        SharedConnection(String url, Connection connection) {
            this.url = url;
            this.connection = connection;
        }

        public void onException(JMSException e) {
            ExceptionListener[] current;
            synchronized (sharedConnections) {
                if (sharedConnections.get(url) == this) {
                    sharedConnections.remove(url);
                }
                current = (ExceptionListener[]) users.toArray(new ExceptionListener[0]);
            }
            for (int i = 0; i < current.length; i++) {
                current[i].onException(e);
            }
        }
    }
}
