/*
 * Stand-in for the messaging realm client's session: one connection to a realm. Here the realm is
 * an ActiveMQ broker and the session one JMS connection; channels are JMS topics, events are
 * bytes messages carrying the event properties as message properties and the tag as JMSType.
 * The reconnect handler hears of transport interruptions and resumptions.
 */
package com.zalvavio.nirvana.client;

import com.zalvavio.nirvana.server.Realm;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.jms.BytesMessage;
import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerRegistry;
import org.apache.activemq.transport.TransportListener;
import org.apache.log4j.Logger;

public class nSession {

    private static final Logger log = Logger.getLogger(nSession.class);

    private final nSessionAttributes attributes;
    private final nReconnectHandler handler;
    private final String user;
    private ActiveMQConnection connection;
    private Session publishSession;
    private MessageProducer producer;
    private final Hashtable channels = new Hashtable();
    /** Set while the realm is lost, so that only a real reconnection is reported. */
    private boolean interrupted;
    /** Guards interrupted; the transport threads must not wait on the session's own lock. */
    private final Object stateLock = new Object();

    nSession(nSessionAttributes attributes, nReconnectHandler handler, String user) {
        this.attributes = attributes;
        this.handler = handler;
        this.user = user;
    }

    /**
     * Connects to the realm. Calling it again on a connected session does nothing.
     */
    public synchronized void init() throws nBaseClientException {
        if (connection != null) return;
        String url = attributes.getBrokerUrl();
        try {
            if (url.startsWith("vm://")) {
                // A realm inside this process is started on first use
                String name = url.substring(5);
                if (name.indexOf('?') >= 0) name = name.substring(0, name.indexOf('?'));
                synchronized (Realm.class) {
                    if (BrokerRegistry.getInstance().lookup(name) == null) Realm.start(name, null);
                }
                url = "vm://" + name + "?create=false";
            }
            final ActiveMQConnection c = (ActiveMQConnection) new ActiveMQConnectionFactory(url).createConnection(user, null);
            c.addTransportListener(new TransportListener() {
                public void onCommand(Object command) {
                }

                public void onException(java.io.IOException error) {
                    log.warn("Realm " + attributes.getRealm() + " lost: " + error);
                }

                public void transportInterupted() {
                    lost(c);
                }

                public void transportResumed() {
                    resumed();
                }
            });
            try {
                c.start();
                publishSession = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
                producer = publishSession.createProducer(null);
                producer.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
            } catch (JMSException e) {
                c.close();
                throw e;
            }
            connection = c;
        } catch (Exception e) {
            throw new nBaseClientException("Cannot connect to realm " + attributes.getRealm(), e);
        }
    }

    /**
     * Channels are made on first use; the same name gives the same channel.
     */
    public synchronized nChannel findChannel(nChannelAttributes channelAttributes) throws nBaseClientException {
        if (connection == null) {
            throw new nBaseClientException("Session to " + attributes.getRealm() + " is not initialised", null);
        }
        String name = channelAttributes.getName();
        if (name == null) throw new nBaseClientException("No channel name given", null);
        nChannel channel = (nChannel) channels.get(name);
        if (channel == null) {
            channel = new nChannel(this, name);
            channels.put(name, channel);
        }
        return channel;
    }

    /**
     * Ends the connection to the realm and its subscriptions.
     */
    public void close() {
        ActiveMQConnection closed;
        synchronized (this) {
            closed = connection;
            connection = null;
        }
        if (closed == null) return;
        try {
            closed.close();
        } catch (JMSException e) {
            log.warn("Closing session to " + attributes.getRealm() + " failed", e);
        }
    }

    private void lost(final ActiveMQConnection lostConnection) {
        synchronized (stateLock) {
            if (interrupted) return;
            interrupted = true;
        }
        log.warn("Disconnected from realm " + attributes.getRealm());
        if (handler == null) return;
        handler.disconnected(this);
        if (!handler.tryAgain(this)) {
            // Closed on its own thread: the transport thread that tells us must not wait on it
            new Thread("nSession close") {
                public void run() {
                    try {
                        lostConnection.close();
                    } catch (JMSException e) {
                        log.warn("Closing session to " + attributes.getRealm() + " failed", e);
                    }
                }
            }.start();
        }
    }

    private void resumed() {
        synchronized (stateLock) {
            if (!interrupted) return;
            interrupted = false;
        }
        log.info("Reconnected to realm " + attributes.getRealm());
        if (handler != null) handler.reconnected(this);
    }

    /**
     * Each subscription gets a JMS session of its own, so its listener thread is its own.
     */
    Session createSession() throws JMSException {
        return connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
    }

    synchronized void publish(String channelName, nConsumeEvent event) throws JMSException {
        BytesMessage message = publishSession.createBytesMessage();
        message.writeBytes(event.getEventData());
        if (event.getEventTag() != null) message.setJMSType(event.getEventTag());
        for (Enumeration keys = event.getProperties().keys(); keys.hasMoreElements();) {
            String key = (String) keys.nextElement();
            Object value = event.getProperties().get(key);
            if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                message.setObjectProperty(key, value);
            } else {
                message.setStringProperty(key, value.toString());
            }
        }
        producer.send(publishSession.createTopic(channelName), message);
    }

    static nConsumeEvent toEvent(String channelName, Message message) throws JMSException {
        nEventProperties properties = new nEventProperties();
        for (Enumeration names = message.getPropertyNames(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            Object value = message.getObjectProperty(name);
            if (value != null) properties.put(name, value);
        }
        byte[] data;
        if (message instanceof BytesMessage) {
            BytesMessage bytes = (BytesMessage) message;
            data = new byte[(int) bytes.getBodyLength()];
            bytes.readBytes(data);
        } else if (message instanceof TextMessage) {
            String text = ((TextMessage) message).getText();
            data = text == null ? new byte[0] : text.getBytes();
        } else {
            data = new byte[0];
        }
        nConsumeEvent event = new nConsumeEvent(message.getJMSType(), properties, data);
        event.setChannelName(channelName);
        return event;
    }
}
