/*
 * Checks the client's UDP spot rate receiver against a local datagram socket acting as the rate
 * server. Subscribing and unsubscribing make the receiver send a short message to that socket,
 * whose source address the test keeps for its replies; replies are AES-encrypted spot rates framed
 * with a type byte and a six-character pair. start must run first, receive before any send, and
 * the socket is closed in each test's finally block.
 */
package com.db.abfx.cash.client.service.udp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

import com.db.abfx.cash.ClientRun;
import com.db.abfx.cash.Main;
import com.db.abfx.cash.client.command.GetPriceConfigsCommand53;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.Request;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.services.commandexecutor.CommandHandler;

public class UdpSpotUpdateReceiverTest {

    DatagramSocket server;
    SocketAddress client;

    @Test
    public void takesEncryptedSpotRatesOnlyForSubscribedPairs() throws Exception {
        Main main = start(new PriceConfig[] {ClientRun.priceConfig("EURUSD", "1"), ClientRun.priceConfig("GBPUSD", "1")});
        try {
            UdpSpotUpdateReceiver receiver = (UdpSpotUpdateReceiver) ClientRun.lookup("UdpSpotUpdateReceiver");
            receiver.subscribe("EURUSD");
            // receive prints the first byte as a number, so a subscribe request whose first byte
            // is 1 reads 1EURUSD; the unsubscribe at the end gives 2EURUSD.
            assertEquals("1EURUSD", receive());
            // a rate of a pair nobody asked for is dropped and unsubscribed
            send('S', "GBPUSD", encrypt(ClientRun.spotRate("GBPUSD", 1.2512, 1.2515)));
            assertEquals("2GBPUSD", receive());
            // An empty A datagram, header only, precedes each encrypted S datagram for EURUSD.
            send('A', "EURUSD", new byte[0]);
            send('S', "EURUSD", encrypt(ClientRun.spotRate("EURUSD", 1.1012, 1.1015)));
            awaitSpotRate("EURUSD");
            assertEquals(1.1015, ClientRun.currentSpotRate("EURUSD").getReflexSpotPrice().getAsk(), 0);
            // Only the subscribed pair's rate is kept; GBPUSD has no current rate.
            assertNull(ClientRun.currentSpotRate("GBPUSD"));

            receiver.unsubscribe("EURUSD");
            assertEquals("2EURUSD", receive());
        } finally {
            main.stop();
            server.close();
        }
    }

    @Test
    public void keepsTakingSpotRatesAfterADatagramTooShortForItsHeader() throws Exception {
        Main main = start(new PriceConfig[] {ClientRun.priceConfig("EURUSD", "1")});
        try {
            UdpSpotUpdateReceiver receiver = (UdpSpotUpdateReceiver) ClientRun.lookup("UdpSpotUpdateReceiver");
            receiver.subscribe("EURUSD");
            assertEquals("1EURUSD", receive());
            // three bytes: a type and half a pair
            server.send(new DatagramPacket(new byte[] {'S', 'E', 'U'}, 3, client));
            send('A', "EURUSD", new byte[0]);
            send('S', "EURUSD", encrypt(ClientRun.spotRate("EURUSD", 1.1012, 1.1015)));
            awaitSpotRate("EURUSD");
            assertNotNull(ClientRun.currentSpotRate("EURUSD"));
            assertEquals(1.1015, ClientRun.currentSpotRate("EURUSD").getReflexSpotPrice().getAsk(), 0);
        } finally {
            main.stop();
            server.close();
        }
    }

    /** Opens the UDP spot rate server, at the address client.xml names, and starts the client with these price configs. */
    Main start(final PriceConfig[] priceConfigs) throws Exception {
        // The five-second timeout makes receive fail with SocketTimeoutException instead of
        // blocking the test when the client sends nothing.
        server = new DatagramSocket(7300, InetAddress.getByName("localhost"));
        server.setSoTimeout(5000);
        return ClientRun.start(new Object[] {GetPriceConfigsCommand53.class, new CommandHandler() {
            public AbstractServerCommand handle(ProductType productType, AbstractServerCommand command) {
                ((GetPriceConfigsCommand53) command).setPriceConfigs(priceConfigs);
                return command;
            }
        }});
    }

    static void awaitSpotRate(final String ccyPair) throws Exception {
        ClientRun.await(new ClientRun.Condition() {
            public boolean holds() {
                return ClientRun.currentSpotRate(ccyPair) != null;
            }
        });
    }

    /**
     * The 64-byte buffer truncates longer datagrams. Sets client from the sender's address, which
     * send needs, so this must run before the first send.
     */
    String receive() throws Exception {
        DatagramPacket packet = new DatagramPacket(new byte[64], 64);
        server.receive(packet);
        client = packet.getSocketAddress();
        return packet.getData()[0] + new String(packet.getData(), 1, packet.getLength() - 1);
    }

    void send(char type, String ccyPair, byte[] data) throws Exception {
        // Layout is a type byte, then the first six bytes of the pair, then the payload; a pair
        // shorter than six bytes makes arraycopy throw.
        byte[] message = new byte[7 + data.length];
        message[0] = (byte) type;
        System.arraycopy(ccyPair.getBytes(), 0, message, 1, 6);
        System.arraycopy(data, 0, message, 7, data.length);
        server.send(new DatagramPacket(message, message.length, client));
    }

    static byte[] encrypt(byte[] data) throws Exception {
        // The bare AES transformation takes the provider's default mode and padding, and the key
        // is the Request constant, so the receiver's decryption has to match both for the rate to
        // arrive.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Request.ENCRYPTION_KEY, "AES"));
        return cipher.doFinal(data);
    }
}
