/*
 * Receives spot rate updates over UDP and keeps per-currency-pair subscriptions with a server
 * alive. After configure() or the constructor and then start(), four threads share the datagram
 * channel, sets and queues: Subscriber resends requests for pending pairs, Unsubscriber sends
 * queued cancellations, Receiver splits datagrams into messages, and MessageHandler settles
 * acknowledgements and decrypts updates into the rate repository. A pair moves from pending to
 * subscribed on the server's 'A' or 'S' message, and an update for a pair in neither set triggers
 * an unsubscribe. stop() ends the threads by interrupting them.
 */
package com.db.abfx.cash.client.service.udp;

import com.db.abfx.cash.client.domain.BaseSpotRateConverter;
import com.db.abfx.cash.common.domain.BaseSpotRate;
import com.db.abfx.cash.common.domain.Request;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;

import edu.emory.mathcs.backport.java.util.concurrent.LinkedBlockingQueue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.DatagramChannel;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

public class UdpSpotUpdateReceiverImpl implements UdpSpotUpdateReceiver, Configurable, Startable {
    private static final Log log = LogFactory.getLog(UdpSpotUpdateReceiverImpl.class);

    private RateComponentsRepository rateComponentsRepository;
    private InetSocketAddress serverEndPoint;
    private InetSocketAddress listenerEndPoint;
    private InetSocketAddress qosEndPoint;
    private DatagramChannel channel;
    /**
     * Pause in milliseconds between Subscriber resend rounds, so an unacknowledged pair is
     * requested again about every 10 seconds by default.
     */
    private long subscribtionDelay = 10000;
    /**
     * Direct buffer reused for every datagram and touched only by the Receiver thread; its
     * capacity caps the datagram size, since receive drops bytes that do not fit.
     */
    private ByteBuffer input;

    /**
     * AES decrypting cipher used only from MessageHandler, so the single handler thread is its
     * only user.
     */
    private Cipher cipher;

    /**
     * Pairs requested but not yet acknowledged; both sets are synchronized because caller threads
     * and the worker threads change them concurrently.
     */
    private Set pendingSubscribtions = Collections.synchronizedSet(new HashSet());
    private Set subscribed = Collections.synchronizedSet(new HashSet());
    /**
     * Unbounded queue feeding the Unsubscriber thread, so callers of unsubscribe normally do not
     * block.
     */
    private LinkedBlockingQueue pendingUnsubscribtions = new LinkedBlockingQueue();

    private Thread subscriber;
    private Thread unsubscriber;
    private Thread receiver;
    private Thread handler;
    private Thread qos;

    /**
     * Hands decoded datagrams from Receiver to MessageHandler, so decryption and repository
     * updates do not delay socket reads.
     */
    private final LinkedBlockingQueue messages = new LinkedBlockingQueue();

    public void configure(Configuration configuration) throws ConfigurationException {
        String serverHost = configuration.getChild("serverHost").getValue();
        int serverPort = configuration.getChild("serverPort").getValueAsInteger();

        try {
            serverEndPoint = new InetSocketAddress(InetAddress.getByName(serverHost), serverPort);
        } catch (UnknownHostException e) {
            throw new ConfigurationException("Unkbown server host: " + serverHost);
        }

        Configuration cfg = configuration.getChild("localHost", false);
        InetAddress localhost;
        if (cfg == null) {
            try {
                localhost = InetAddress.getLocalHost();
            } catch (UnknownHostException e) {
                throw new ConfigurationException("getLocalHost() failed");
            }
        } else {
            try {
                localhost = InetAddress.getByName(cfg.getValue());
            } catch (UnknownHostException e) {
                throw new ConfigurationException("Unkbown listener host: " + cfg.getValue());
            }
        }

        // Port 0 lets the system pick a free port; the QoS port below defaults the same way.
        int localPort = configuration.getChild("localPort").getValueAsInteger(0);
        listenerEndPoint = new InetSocketAddress(localhost, localPort);

        int qosPort = configuration.getChild("qosPort").getValueAsInteger(0);
        qosEndPoint = new InetSocketAddress(localhost, qosPort);

        subscribtionDelay = configuration.getChild("subscriptionDelay").getValueAsLong(subscribtionDelay);

        input = ByteBuffer.allocateDirect(configuration.getChild("inputBufferSize").getValueAsInteger(1024));

        Stat.setEnabled(true);
    }

    /**
     * Leaves every endpoint and the input buffer unset; configure() must run before start().
     */
    public UdpSpotUpdateReceiverImpl() {
    }

    public UdpSpotUpdateReceiverImpl(InetSocketAddress serverEndPoint, InetSocketAddress listenerEndPoint,
                                     InetSocketAddress qosEndPoint, int inputBufferSize) {
        this.serverEndPoint = serverEndPoint;
        this.listenerEndPoint = listenerEndPoint;
        this.qosEndPoint = qosEndPoint;
        input = ByteBuffer.allocateDirect(inputBufferSize);

        Stat.setEnabled(true);
    }

    /**
     * Must run after configuration: it binds listenerEndPoint and uses input and serverEndPoint in
     * the threads it starts.
     */
    public void start() {
        rateComponentsRepository = (RateComponentsRepository) Registry.getInstance()
                .lookup("RateComponentsRepository");

        try {
            channel = DatagramChannel.open();
            channel.socket().bind(listenerEndPoint);
        } catch (IOException e) {
            throw new RuntimeException("Cannot create listener channel", e);
        }

        try {
            cipher = Cipher.getInstance("AES");
            // Request.ENCRYPTION_KEY must match the key the server encrypts payloads with, or
            // every doFinal in MessageHandler fails and its update is dropped.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Request.ENCRYPTION_KEY, "AES"));
        } catch (Exception e) {
            throw new RuntimeException("Failed to configure cipher", e);
        }

        // A QoS setup failure is logged and its channel closed, but start() still goes on and
        // starts the other four threads.
        DatagramChannel ch = null;
        try {
            ch = DatagramChannel.open();
            ch.socket().bind(qosEndPoint);
            ch.connect(serverEndPoint);
            qos = new Thread(QoS.init(ch));
            qos.start();
        } catch (IOException e) {
            log.error("Failed to start QoS thread", e);
            if (ch != null) {
                try {
                    ch.close();
                } catch (IOException ignored) {
                }
            }
        }

        subscriber = new Thread(new Subscriber());
        unsubscriber = new Thread(new Unsubscriber());
        receiver = new Thread(new Receiver());
        handler = new Thread(new MessageHandler());
        subscriber.start();
        unsubscriber.start();
        receiver.start();
        handler.start();
    }

    /**
     * The Receiver is usually blocked in channel.receive; interrupting a thread blocked on an
     * interruptible channel closes that channel, which the senders share too.
     */
    public void stop() {
        log.info("Going down due to the stop() invocation");
        if (subscriber != null) {
            subscriber.interrupt();
        }
        if (unsubscriber != null) {
            unsubscriber.interrupt();
        }
        if (receiver != null) {
            receiver.interrupt();
        }
        if (handler != null) {
            handler.interrupt();
        }
        if (qos != null) {
            qos.interrupt();
        }
    }

    /**
     * Only marks the pair as pending; the Subscriber thread sends the request on its next round.
     */
    public void subscribe(String ccyPair) {
        pendingSubscribtions.add(ccyPair);
    }

    public void unsubscribe(String ccyPair) {
        // Locks the same monitor as subscribed(), so an acknowledgement cannot put a pair back
        // into subscribed while it is being removed.
        synchronized (this) {
            pendingSubscribtions.remove(ccyPair);
            subscribed.remove(ccyPair);
        }
        try {
            pendingUnsubscribtions.put(ccyPair);
        } catch (InterruptedException e) {
            // If we're interrupted it means that were went down
            log.info("Unsibscribe request have been discarded due to interruption");
        }
    }

    /**
     * Example: with EURUSD and GBPUSD subscribed and a new list of EURUSD and USDJPY, USDJPY
     * becomes pending, EURUSD is left alone and GBPUSD is unsubscribed.
     */
    public void updateSubscribtion(String[] subscribtions) {
        pendingSubscribtions.clear();
        // Snapshot taken before the loop so pairs are cancelled against the old subscribed set.
        Object[] subscribtionsToCancel = subscribed.toArray();
        for (int i = 0; i < subscribtions.length; i++) {
            //  Subscribe if only it's not subscribed
            if (!subscribed.contains(subscribtions[i])) {
                subscribe(subscribtions[i]);
            }
        }

        List newSubscribtions = Arrays.asList(subscribtions);
        for (int i = 0; i < subscribtionsToCancel.length; i++) {
            if (!newSubscribtions.contains(subscribtionsToCancel[i])) {
                unsubscribe((String) subscribtionsToCancel[i]);
            }
        }
    }

    /**
     * Returns true when the pair was pending (the acknowledgement is recorded) or already
     * subscribed; otherwise it queues an unsubscribe so the server stops sending and returns
     * false.
     */
    private synchronized boolean subscribed(String ccyPair) {
        if (pendingSubscribtions.remove(ccyPair)) {
            log.info("UDP subscription for " + ccyPair + " OK");
            subscribed.add(ccyPair);
            return true;
        } else {
            if (subscribed.contains(ccyPair)) {
                return true;
            }
        }

        //  update was not in the pending subscribtion so anyway initiate unsubscribe
        unsubscribe(ccyPair);

        return false;
    }

    private class Subscriber implements Runnable {
        public void run() {
            while (true) {
                // Copying into an array lets the loop send without holding the set's lock while
                // callers add or remove pairs.
                String[] subscribtions = (String[]) pendingSubscribtions.toArray
                        (new String[pendingSubscribtions.size()]);
                for (int i = 0; i < subscribtions.length; i++) {
                    log.info("Sending subscribtion request for " + subscribtions[i]);
                    // Request layout is one type byte (1 means subscribe) and six pair bytes in
                    // the default charset; a pair encoding to more than six bytes makes put throw,
                    // and a shorter one leaves zero bytes.
                    ByteBuffer buffer = ByteBuffer.allocate(7)
                            .put((byte) 1).put(subscribtions[i].getBytes());
                    // Resets the position to 0 while the limit stays at 7, so all seven bytes are
                    // sent.
                    buffer.rewind();
                    try {
                        channel.send(buffer, serverEndPoint);
                    } catch (IOException e) {
                        log.error("Failed to send subscribtion request, going down", e);
                        // Ends only this round; the loop still sleeps and sends the pending pairs
                        // again on the next round.
                        break;
                    }
                }

                try {
                    Thread.sleep(subscribtionDelay);
                } catch (InterruptedException e) {
                    log.info("Subscriber is going down due to interruption");
                    return;
                }
            }
        }
    }

    private class Unsubscriber implements Runnable {
        public void run() {
            try {
                while (true) {
                    String ccyPair = (String) pendingUnsubscribtions.take();
                    log.info("Sending unsubscribtion request for " + ccyPair);
                    // Same seven-byte layout as a subscribe request, with type byte 2.
                    ByteBuffer buffer = ByteBuffer.allocate(7)
                            .put((byte) 2).put(ccyPair.getBytes());
                    buffer.rewind();
                    try {
                        channel.send(buffer, serverEndPoint);
                    } catch (IOException e) {
                        log.error("Failed to send unsubscribtion request, going down", e);
                        return;
                    }
                }
            } catch (InterruptedException e) {
                log.info("Unsubscriber is going down due to interruption");
            }
        }
    }

    private class Receiver implements Runnable {
        public void run() {
            while (true) {
                try {
                    channel.receive(input);
                } catch (ClosedByInterruptException e) {
                    log.info("Receiver is going down due to the interrupted I/O");
                    return;
                } catch (IOException e) {
                    log.error("Receiver is going down due to I/O error");
                    return;
                }
                //  Datagram layout: 1 byte type, 6 bytes currency pair, encrypted payload
                input.flip();
                // Shorter than the seven-byte header: there is no complete type and pair to read.
                if (input.limit() < 7) {
                    log.error("Datagram too short, ignored");
                    input.clear();
                    continue;
                }
                char type = (char) input.get();
                byte[] ccyPairBytes = new byte[6];
                input.get(ccyPairBytes);
                // Example: a 39-byte datagram gives one type byte, six pair bytes and 32 bytes of
                // encrypted data.
                byte[] data = new byte[input.limit() - 7];
                input.get(data);

                String ccyPair = new String(ccyPairBytes);
                try {
                    messages.put(new Message(type, ccyPair, data));
                } catch (InterruptedException e) {
                    log.info("Receiver is going down due to interruption");
                    return;
                }
                // Clears the buffer for the next receive; the arrays above are copies, so the
                // queued Message does not share the buffer.
                input.clear();
            }
        }
    }

    private class MessageHandler implements Runnable {
        protected void processMessage(Message message) {
            // 'A' only records the acknowledgement; a pair not pending or subscribed is sent an
            // unsubscribe inside subscribed().
            if (message.getType() == 'A') {
                UdpSpotUpdateReceiverImpl.this.subscribed(message.getCcyPair());
            } else {
                if (message.getType() == 'S') {
                    // Calling subscribed() here also counts an update as an acknowledgement for a
                    // pending pair.
                    if (UdpSpotUpdateReceiverImpl.this.subscribed(message.getCcyPair())) {
                        try {
                            BaseSpotRate v = BaseSpotRateConverter.deserializeBaseSpotRate(
                                    cipher.doFinal(message.getData()), message.getCcyPair());
                            // Stamped with local wall-clock time once the rate has been decrypted
                            // and deserialized.
                            v.setReceivedByClientTimestamp(System.currentTimeMillis());
                            UdpSpotUpdateReceiverImpl.this.rateComponentsRepository.putBaseSpotRate(v);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            UdpSpotUpdateReceiverImpl.log.error("Base spot rate deserialization failed", e);
                            // A rate that fails to decrypt or deserialize is dropped; the handler
                            // goes on with the next message.
                            return;
                        }
                    } else {
                        UdpSpotUpdateReceiverImpl.log.info("Spot update ignored for " + message.getCcyPair());

                    }
                } else {
                    UdpSpotUpdateReceiverImpl.log.error("Illegal message type: " + message.getType());
                }
            }
        }

        public void run() {
            try {
                while (true) {
                    processMessage((Message) messages.take());
                }
            } catch (InterruptedException e) {
                log.info("MessageHandler is going down due to interruption");
            }
        }
    }
}
