/*
 * Stand-in for the market-data system's client library: subscribes to one Reflex topic, reads
 * each text message with the serializer in force (NVPairSerialize.getSerializer()) and hands it
 * to its listeners. When the connection fails, a subscriber that auto-recovers reconnects after
 * autoRecoverySleepTime seconds (system property, default 30), retrying until it succeeds; one
 * that does not calls jmsDisconnect() so its owner can replace it.
 */
package com.db.reflex.messages.jms;

import com.db.reflex.messages.serialize.NVPairSerialize;
import com.db.reflex.reflexIIutils.ConfigurationException;

import java.util.ArrayList;
import java.util.List;

import javax.jms.Connection;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public abstract class JmsSubscriber extends JmsBase implements MessageListener, ExceptionListener {

    private static final Logger log = Logger.getLogger(JmsSubscriber.class);

    private final List listeners = new ArrayList();
    private volatile boolean autoRecover;
    private Connection connection;
    private Session session;
    private boolean disconnected;

    protected JmsSubscriber(String name, boolean autoRecover) throws ConfigurationException {
        super(name);
        this.autoRecover = autoRecover;
    }

    public void setAutoRecover(boolean autoRecover) {
        this.autoRecover = autoRecover;
    }

    public void addListener(JmsListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(JmsListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Connects and starts delivering messages; does nothing when already connected.
     *
     * @throws IllegalStateException after jmsDisconnect().
     */
    public void start() throws JMSException, NamingException {
        synchronized (this) {
            if (disconnected) {
                throw new IllegalStateException("The subscriber to " + getTopicName() + " has been disconnected");
            }
            if (connection != null) {
                return;
            }
            Connection newConnection = openConnection(this);
            try {
                Session newSession = newConnection.createSession(false, Session.AUTO_ACKNOWLEDGE);
                newSession.createConsumer(newSession.createTopic(getTopicName())).setMessageListener(this);
                newConnection.start();
                connection = newConnection;
                session = newSession;
            } catch (JMSException e) {
                releaseConnection(newConnection, this);
                throw e;
            }
        }
        log.info("Subscribed to " + getTopicName());
    }

    /**
     * Stops delivery and closes the subscription for good.
     */
    public void jmsDisconnect() {
        synchronized (this) {
            disconnected = true;
        }
        closeSubscription();
        log.info("Unsubscribed from " + getTopicName());
    }

    public void onMessage(Message message) {
        Object payload;
        try {
            if (!(message instanceof TextMessage)) {
                log.warn("Ignored a message that is not text on " + getTopicName());
                return;
            }
            payload = NVPairSerialize.getSerializer().deserialize(((TextMessage) message).getText());
        } catch (Exception e) {
            log.error("Cannot read a message on " + getTopicName(), e);
            return;
        }
        dispatch(payload);
    }

    public void onException(JMSException e) {
        synchronized (this) {
            if (disconnected || connection == null) {
                return;
            }
        }
        log.error("Lost the connection of " + getTopicName(), e);
        Thread recovery = new Thread(new Runnable() {
            public void run() {
                if (autoRecover) {
                    recover();
                } else {
                    jmsDisconnect();
                }
            }
        }, "Reflex " + getTopicName() + " recovery");
        recovery.setDaemon(true);
        recovery.start();
    }

    /**
     * Hands a message to each listener; a listener's failure is logged and the others still get
     * the message.
     */
    protected void dispatch(Object payload) {
        JmsListener[] current;
        synchronized (listeners) {
            current = (JmsListener[]) listeners.toArray(new JmsListener[0]);
        }
        for (int i = 0; i < current.length; i++) {
            try {
                deliver(current[i], payload);
            } catch (RuntimeException e) {
                log.error("A listener failed on a message of " + getTopicName(), e);
            }
        }
    }

    /**
     * Calls the listener's method for this kind of message, if it has one.
     */
    protected abstract void deliver(JmsListener listener, Object payload);

    protected void ignored(Object payload) {
        log.warn("Ignored a " + payload.getClass().getName() + " on " + getTopicName());
    }

    private void closeSubscription() {
        Connection oldConnection;
        Session oldSession;
        synchronized (this) {
            oldConnection = connection;
            oldSession = session;
            connection = null;
            session = null;
        }
        if (oldSession != null) {
            try {
                oldSession.close();
            } catch (JMSException e) {
                log.debug("Error closing the session of " + getTopicName(), e);
            }
        }
        if (oldConnection != null) {
            releaseConnection(oldConnection, this);
        }
    }

    private void recover() {
        long sleepMillis = 1000L * Long.parseLong(System.getProperty("autoRecoverySleepTime", "30").trim());
        while (autoRecover) {
            closeSubscription();
            try {
                Thread.sleep(sleepMillis);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (this) {
                if (disconnected) {
                    return;
                }
            }
            try {
                start();
                return;
            } catch (Exception e) {
                log.warn("Reconnecting " + getTopicName() + " failed, trying again in " + sleepMillis / 1000 + " s", e);
            }
        }
    }
}
