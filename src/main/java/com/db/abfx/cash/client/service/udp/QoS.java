/*
 * Batches delay values into datagrams and writes them to one DatagramChannel from a dedicated
 * thread running run(). Producers call sendQoSMessage, which queues a delay only while run is
 * active; run blocks until 512 delays are queued, sends them behind a type byte of 3, and repeats
 * until it is interrupted or a write fails. A single instance is kept: init creates it, and
 * getInstance throws until init has been called.
 */
package com.db.abfx.cash.client.service.udp;

import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

import edu.emory.mathcs.backport.java.util.concurrent.LinkedBlockingQueue;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;

public class QoS implements Runnable {
    private final Log log = LogFactory.getLog(QoS.class);
    private DatagramChannel channel;
    /**
     * 1025 bytes hold the type byte plus exactly 512 shorts.
     */
    private ByteBuffer data = ByteBuffer.allocateDirect(1025);
    private LinkedBlockingQueue delays = new LinkedBlockingQueue();
    private volatile boolean started = false;

    private static QoS instance;

    private QoS(DatagramChannel channel) {
        this.channel = channel;
    }

    /**
     * Later calls return the first instance and ignore their channel argument.
     */
    public static synchronized QoS init(DatagramChannel channel) {
        if (instance == null) {
            instance = new QoS(channel);
        }
        return instance;
    }

    public static synchronized QoS getInstance() {
        if (instance == null) {
            throw new RuntimeException("QoS was not initialized yet");
        }
        return instance;
    }

    /**
     * Delays offered before run starts or after it stops are dropped and logged.
     */
    public void sendQoSMessage(short delay) {
        if (!started) {
            log.info("QoS message have been discarded");
            return;
        }
        try {
            delays.put(new Short(delay));
        } catch (InterruptedException e) {
            log.info("QoS message have been discarded due to interruption");
        }
    }

    public void run() {
        started = true;
        try {
            while (true) {
                data.rewind();
                data.put((byte) 3);
                // Takes from the queue, blocking until delays arrive; the loop ends with the
                // position at exactly 1025.
                while (data.position() < data.capacity()) {
                    data.putShort(((Short) delays.take()).shortValue());
                }
                // pre-reading of data for sending
                data.flip();
                try {
                    channel.write(data);
                } catch (IOException e) {
                    log.error("Failed to send QoS message, going down", e);
                    break;
                }
            }
        } catch (InterruptedException e) {
            log.info("QoS thread is going down due to interruption");
        }
        // Cleared on exit, so later sendQoSMessage calls are discarded.
        started = false;
    }
}
