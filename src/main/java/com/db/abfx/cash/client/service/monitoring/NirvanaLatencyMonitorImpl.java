/*
 * Command-line tool that subscribes to the "/fxplus/messages/" channel of a Nirvana realm and
 * writes one latency line per spot-rate event to the "LatencyOutput" logger. main parses the -r
 * and -a options, builds an instance and calls start, which opens a session with this object as
 * reconnect handler and adds it as a channel subscriber. Each event reaches go, which keeps only
 * SPOT_RATE messages, decodes the trailing timestamps in deserializeSpotRateTimestamps and logs a
 * SpotRateTimestamps, whose toString builds the output line. Reconnect callbacks only log, and
 * tryAgain always agrees to retry.
 */
package com.db.abfx.cash.client.service.monitoring;

import com.zalvavio.nirvana.client.nBaseClientException;
import com.zalvavio.nirvana.client.nChannel;
import com.zalvavio.nirvana.client.nChannelAttributes;
import com.zalvavio.nirvana.client.nConsumeEvent;
import com.zalvavio.nirvana.client.nEventListener;
import com.zalvavio.nirvana.client.nReconnectHandler;
import com.zalvavio.nirvana.client.nSession;
import com.zalvavio.nirvana.client.nSessionAttributes;
import com.zalvavio.nirvana.client.nSessionFactory;

import java.nio.ByteBuffer;
import java.util.Locale;

import org.apache.log4j.Logger;

public class NirvanaLatencyMonitorImpl implements NirvanaLatencyMonitor, nEventListener, nReconnectHandler {

	private static final Logger log = Logger.getLogger(NirvanaLatencyMonitorImpl.class);

	/** Receives the latency output lines */
	private static final Logger output = Logger.getLogger("LatencyOutput");

	/**
	 * Event property key whose value is taken as the currency pair for the output line.
	 */
	private static final String BaseSpotRateTO_CCY_PAIR_PACKED_TAG = "C";

	/**
	 * Message type accepted by go, matched against the event tag, or against the "msg" property
	 * when the event has no tag.
	 */
	private static final String BaseSpotRateTO_TAG = "SPOT_RATE";

	/** nirvana Realm Name to connect to */
	private String realm;

	/** nChannel Access Control List (ACL) entry to use to connect to a realm */
	private String username;

	/** nirvana session */
	private nSession session;

	/** nirvana channel with spot rates */
	private nChannel channel;

	/**
	 * Creates an application for listening to spot rates from the Nirvana.
	 * 
	 * @param realm Nirvana realm URL
	 * @param username username
	 */
	public NirvanaLatencyMonitorImpl(String realm, String username) {
		this.realm = realm;
		this.username = username;
	}

	public static void main(String[] args) {
		try {
			if (args.length != 4) {
				log.error("Invalid number of arguments");
				printHelp();
				return;
			}

			String realm = null;
			String username = null;

			for (int i=0; i < args.length; i++) {
				String arg = args[i];
				if (arg.equals("-r")) {
					// The pre-increment consumes the value after the flag, so the loop skips over
					// it.
					realm = args[++i];
				} else if (arg.equals("-a")) {
					username = args[++i];
				} else {
					log.error("Unknown argument: " + arg);
					printHelp();
					return;
				}
			}

			NirvanaLatencyMonitorImpl nirvanaSpotRateListener = new NirvanaLatencyMonitorImpl(realm, username);
			nirvanaSpotRateListener.start();
		} catch (Throwable e) {
			// Any failure here, including a connection failure from start, ends the JVM with
			// status 1.
			log.error("Unhandled exception", e); 
			System.exit(1);
		}
	}

	private static void printHelp () {
		System.out.println("Usage: java NirvanaLatencyMonitorImpl -r nsp://localhost:-1 -a ACL");
		System.out.println();
		System.out.println("\tOutput format:");
		System.out.println();
		System.out.println("timestamp CcyPair t1 t2 t3 (e.g. 1194533070.093 GBPUSD 7 0 52)");
		System.out.println("\t t1 - Latency between ReflexII and ABFX");
		System.out.println("\t t2 - Latency inside ABFX server");
		System.out.println("\t t3 - Latency between ABFX server and this applicaiton (includes Nirvana and network delays)");
	}

	public synchronized void start() throws Exception {
		connect();
	}

	public synchronized void stop() throws Exception {
		disconnect();
	}

	/**
	 * Connect to the Nirvana.
	 */
	private void connect() {
		// Connect to nirvana
		try {
			nSessionAttributes realmAttributes = new nSessionAttributes(realm);
			// Lowercases with a fixed locale so the result does not depend on the machine's
			// default locale.
			session = nSessionFactory.create(realmAttributes, this, username.toLowerCase(Locale.UK));
			session.init();
			nChannelAttributes attrs = new nChannelAttributes();
			attrs.setName("/fxplus/messages/");
			channel = session.findChannel(attrs);
			// From here on, events on the channel are delivered through go.
			channel.addSubscriber(this);
			log.info("Connected to " + realm);
		} catch (nBaseClientException e) {
			// Wraps the Nirvana checked exception; when called from main this leads to exit status
			// 1.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Disconnect from the Nirvana.
	 */
	private void disconnect() {
	}

	/*
	 * @see com.zalvavio.nirvana.client.nEventListener#go(com.zalvavio.nirvana.client.nConsumeEvent)
	 */
	public void go(nConsumeEvent event) {
		try {
			String ccyPair = event.getProperties().getString(BaseSpotRateTO_CCY_PAIR_PACKED_TAG);
			String messageType = event.getEventTag();
			// An event with neither a tag nor a "msg" property is skipped silently.
			if (messageType == null) messageType = event.getProperties().getString("msg");
			if (messageType == null) return;
			if (! messageType.equals(BaseSpotRateTO_TAG)) return;
			SpotRateTimestamps spotRateTimestamps = deserializeSpotRateTimestamps(ccyPair, event.getEventData());
			output.info(spotRateTimestamps);
		} catch (Throwable e) {
			// Any failure for one event, including a short payload, is only logged, so processing
			// continues with the next event.
			log.error("Unable to process message from nirvana", e);
		}
	}

	/**
	 * Reads the timestamps from the last 8 bytes of the event: the low 32 bits of the Reflex timestamp
	 * followed by two offsets back from it. The full Reflex timestamp is rebuilt from the local clock.
	 */
	private SpotRateTimestamps deserializeSpotRateTimestamps(String ccyPair, byte[] eventData) {
		// Reads only the final 8 bytes; a payload shorter than 8 bytes gives a negative offset and
		// wrap throws, which go catches.
		ByteBuffer byteBuffer = ByteBuffer.wrap(eventData, eventData.length - 8, 8);
		// The mask reads the int as unsigned, giving 0 to 4294967295 instead of a negative value.
		long processesByReflexTimestamp = ((long)byteBuffer.getInt()) & 0xFFFFFFFFl;
		short t1 = byteBuffer.getShort();
		short t2 = byteBuffer.getShort();
		long receivedByClientTimestamp = System.currentTimeMillis();
		long receivedByClientTimestampLowInt = receivedByClientTimestamp & 0xffffffffl;
		// Takes the upper 32 bits from the local clock, which only holds if the two clocks differ
		// by less than 2^31 ms (about 24.8 days).
		long processesByReflexTimestampHighInt = receivedByClientTimestamp & 0xffffffff00000000l;
		long processesByReflexTimestampFullTimestamp = processesByReflexTimestampHighInt + processesByReflexTimestamp;
		// Corrects a 32-bit wrap between the two clocks: with a local low part of 0x00000010 and a
		// sender low part of 0xFFFFFFF0, the second test sees a gap above 0x80000000 and moves the
		// rebuilt time back by 2^32 ms into the previous block.
		if (receivedByClientTimestampLowInt - processesByReflexTimestamp > 0x80000000l) {
			processesByReflexTimestampFullTimestamp += 0x100000000l;
		} else if (processesByReflexTimestamp - receivedByClientTimestampLowInt > 0x80000000l) {
			processesByReflexTimestampFullTimestamp -= 0x100000000l;
		}
		long receivedByAbfxTimestamp = 0;
		long processedByAbfxTimestamp = 0;
		// A zero offset leaves the timestamp at 0, which makes the printed differences that use it
		// very large.
		if (t1 != 0) receivedByAbfxTimestamp = processesByReflexTimestampFullTimestamp - t1;
		if (t2 != 0) processedByAbfxTimestamp = processesByReflexTimestampFullTimestamp - t2;
		return new SpotRateTimestamps(ccyPair, processesByReflexTimestampFullTimestamp, receivedByAbfxTimestamp, processedByAbfxTimestamp, receivedByClientTimestamp);
	}     

	/*
	 * @see com.zalvavio.nirvana.client.nReconnectHandler#disconnected(com.zalvavio.nirvana.client.nSession)
	 */
	public void disconnected(nSession nSession) {
		log.info("Disconnected from nirvana, realm: " + realm);
	}

	/*
	 * @see com.zalvavio.nirvana.client.nReconnectHandler#reconnected(com.zalvavio.nirvana.client.nSession)
	 */
	public void reconnected(nSession nSession) {
		log.info("reconnected to nirvana, realm: " + realm);
	}

	/*
	 * @see com.zalvavio.nirvana.client.nReconnectHandler#tryAgain(com.zalvavio.nirvana.client.nSession)
	 */
	public boolean tryAgain(nSession nSession) {
		// Always true, so reconnect attempts are never declined here.
		return true;
	}

	/**
	 * Immutable holder for one spot-rate event, with four millisecond timestamps plus the currency
	 * pair, used only to build the output line.
	 */
	private static class SpotRateTimestamps {
		public final String ccyPair;
		public final long processesByReflexTimestamp;
		public final long receivedByAbfxTimestamp;
		public final long processedByAbfxTimestamp;
		public final long receivedByClientTimestamp;

		public SpotRateTimestamps(String ccyPair, long processesByReflexTimestamp, long receivedByAbfxTimestamp, long processedByAbfxTimestamp, long receivedByClientTimestamp) {
			this.ccyPair = ccyPair;
			this.processesByReflexTimestamp = processesByReflexTimestamp;
			this.receivedByAbfxTimestamp = receivedByAbfxTimestamp;
			this.processedByAbfxTimestamp = processedByAbfxTimestamp;
			this.receivedByClientTimestamp = receivedByClientTimestamp;
		}

		public String toString() {
			// Milliseconds shown as seconds with three decimals
			String receivedByClientTimestampString = Long.toString(receivedByClientTimestamp);
			// Splits the client time into seconds and milliseconds, e.g. 1194533070093 gives
			// "1194533070.093", followed by three differences: received minus the rebuilt sender
			// time, processed minus received, and client minus processed.
			return receivedByClientTimestampString.substring(0, receivedByClientTimestampString.length() - 3) + "." + receivedByClientTimestampString.substring(receivedByClientTimestampString.length() - 3)
			+ " " + ccyPair
			+ " " + (receivedByAbfxTimestamp - processesByReflexTimestamp)
			+ " " + (processedByAbfxTimestamp - receivedByAbfxTimestamp)
			+ " " + (receivedByClientTimestamp - processedByAbfxTimestamp);
		}
	}

}
