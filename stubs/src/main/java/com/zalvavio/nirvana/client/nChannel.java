/*
 * Stand-in for the messaging realm client's channel: a JMS topic of the session's realm. A
 * listener may be subscribed once, with a JMS selector over the event properties; subscribing
 * from the last event also gives it the last event the realm kept for the channel.
 */
package com.zalvavio.nirvana.client;

import java.util.Hashtable;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Session;

import org.apache.log4j.Logger;

public class nChannel {

    private static final Logger log = Logger.getLogger(nChannel.class);

    private final nSession session;
    private final String name;
    /** listener -> its JMS session */
    private final Hashtable subscribers = new Hashtable();

    nChannel(nSession session, String name) {
        this.session = session;
        this.name = name;
    }

    public void addSubscriber(nEventListener listener) throws nBaseClientException {
        addSubscriber(listener, null, false);
    }

    /**
     * A null or blank selector takes every event.
     */
    public synchronized void addSubscriber(final nEventListener listener, String selector, boolean fromLastEvent)
            throws nBaseClientException {
        if (subscribers.containsKey(listener)) {
            throw new nChannelAlreadySubscribedException("Listener already subscribed to channel " + name);
        }
        if (selector != null && selector.trim().length() == 0) selector = null;
        Session jmsSession = null;
        try {
            jmsSession = session.createSession();
            // A retroactive consumer is given what the realm kept of the topic
            MessageConsumer consumer = jmsSession.createConsumer(
                    jmsSession.createTopic(fromLastEvent ? name + "?consumer.retroactive=true" : name), selector);
            subscribers.put(listener, jmsSession);
            final Session own = jmsSession;
            consumer.setMessageListener(new MessageListener() {
                public void onMessage(Message message) {
                    // what a removed subscription still delivers while it closes is dropped
                    if (subscribers.get(listener) != own) return;
                    try {
                        listener.go(nSession.toEvent(name, message));
                    } catch (Throwable t) {
                        log.error("Listener on channel " + name + " failed", t);
                    }
                }
            });
        } catch (JMSException e) {
            subscribers.remove(listener);
            close(jmsSession);
            throw new nBaseClientException("Cannot subscribe to channel " + name + " with selector " + selector, e);
        }
    }

    /**
     * A listener that is not subscribed is ignored. The subscription's JMS session is closed on a
     * thread of its own: the close waits for a delivery in flight, which may wait on a lock the
     * caller holds.
     */
    public synchronized void removeSubscriber(nEventListener listener) {
        final Session jmsSession = (Session) subscribers.remove(listener);
        if (jmsSession == null) return;
        new Thread("nChannel close " + name) {
            public void run() {
                close(jmsSession);
            }
        }.start();
    }

    public void publish(nConsumeEvent event) throws nBaseClientException {
        try {
            session.publish(name, event);
        } catch (JMSException e) {
            throw new nBaseClientException("Cannot publish on channel " + name, e);
        }
    }

    private void close(Session jmsSession) {
        if (jmsSession == null) return;
        try {
            jmsSession.close();
        } catch (JMSException e) {
            log.warn("Closing subscription to channel " + name + " failed", e);
        }
    }
}
