/*
 * Stand-in for the platform's message bus in one process, registered as
 * "DeprecatedMessageSubscriber". Runs and tests feed it with the publish methods: each message
 * goes, in the publisher's thread, to every receiver subscribed to its topic, each receiver
 * getting its own copy of the payload as read back from its serialized form, like a message off
 * the wire. A receiver that throws is logged and the others still get the message.
 */
package com.db.tradingplus.comms;

import com.db.tradingplus.common.comms.callwrapper.Utils;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InProcessMessageBus implements DeprecatedMessageSubscriber {

    private static final Log log = LogFactory.getLog(InProcessMessageBus.class);

    private final List publicReceivers = new ArrayList();
    private final List clientReceivers = new ArrayList();
    private final List positionReceivers = new ArrayList();

    public void subscribeForPublicMessages(MessageReceiver receiver) {
        subscribe(publicReceivers, receiver);
    }

    public void unsubscribeFromPublicMessages(MessageReceiver receiver) {
        unsubscribe(publicReceivers, receiver);
    }

    public void subscribeForClientMessages(MessageReceiver receiver) {
        subscribe(clientReceivers, receiver);
    }

    public void unsubscribeFromClientMessages(MessageReceiver receiver) {
        unsubscribe(clientReceivers, receiver);
    }

    public void subscribeForPosition(MessageReceiver receiver) {
        subscribe(positionReceivers, receiver);
    }

    public void unsubscribeFromPosition(MessageReceiver receiver) {
        unsubscribe(positionReceivers, receiver);
    }

    /**
     * Publishes a public message; CcyPairMessageReceivers also get the pair code (may be null).
     */
    public void publishPublicMessage(String tag, Serializable object, String ccyPairName) throws IOException {
        deliver(publicReceivers, tag, object, ccyPairName);
    }

    /**
     * Publishes a message to the signed-in client's topic.
     */
    public void publishClientMessage(String tag, Serializable object) throws IOException {
        deliver(clientReceivers, tag, object, null);
    }

    public void publishPosition(String tag, Serializable object) throws IOException {
        deliver(positionReceivers, tag, object, null);
    }

    private void subscribe(List receivers, MessageReceiver receiver) {
        synchronized (receivers) {
            if (!receivers.contains(receiver)) {
                receivers.add(receiver);
            }
        }
    }

    private void unsubscribe(List receivers, MessageReceiver receiver) {
        synchronized (receivers) {
            receivers.remove(receiver);
        }
    }

    private void deliver(List receivers, String tag, Serializable object, String ccyPairName) throws IOException {
        byte[] wire = Utils.toByteArray(object);
        Object[] targets;
        synchronized (receivers) {
            targets = receivers.toArray();
        }
        for (int i = 0; i < targets.length; i++) {
            try {
                Serializable copy = (Serializable) Utils.fromByteArray(wire);
                if (ccyPairName != null && targets[i] instanceof CcyPairMessageReceiver) {
                    ((CcyPairMessageReceiver) targets[i]).receive(tag, copy, ccyPairName);
                } else {
                    ((MessageReceiver) targets[i]).receive(tag, copy);
                }
            } catch (Exception e) {
                log.error("Receiver " + targets[i] + " failed on message " + tag, e);
            }
        }
    }
}
