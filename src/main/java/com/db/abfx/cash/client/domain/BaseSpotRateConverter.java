/*
 * Converts spot rates between their in-memory form and two wire forms: a transfer object that
 * carries the price as opaque bytes, and a compact hand-packed byte array. The packed writer and
 * reader must walk the same field order: uid timestamp and count, bid and ask as scaled decimals,
 * a length-prefixed flag bitset, optional ladder records, then a truncated timestamp and two short
 * offsets. The flag bitset is shared between both sides through an incrementing index, so every
 * conditional bit set on write must be matched by a get on read. The currency pair is never
 * written, so the reader must be given it, and it uses the pair to fetch ladder config from the
 * registry.
 */
package com.db.abfx.cash.client.domain;

import com.db.abfx.cash.common.domain.BaseSpotRate;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.LadderGroup;
import com.db.reflex.messages.config.SubLadder;
import com.db.reflex.messages.rates.LadderPrice;
import com.db.reflex.messages.rates.ReflexSpotPrice;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.system.Registry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.BitSet;

/**
 * Packs BaseSpotRate into a compact binary form and back. The ccyPair field of BaseSpotRate is
 * not transferred with BaseSpotRate.
 */
public class BaseSpotRateConverter {
	/**
	 * The index is the decimal count; the 11 entries cap decimals at 10, which also keeps the
	 * count inside the 4-bit nibble that packDecimal shares with the byte count.
	 */
	private static final double[] POWERS_OF_10 = new double[] {
		1, 
		10, 
		100, 
		1000, 
		10000, 
		100000, 
		1000000, 
		10000000, 
		100000000, 
		1000000000, 
		10000000000d};

	/**
	 * Mask for the top byte of a long; packDecimal tests it to find leading zero bytes.
	 */
	private static final long MSB = 0xff00000000000000L;
	/**
	 * LSB and LSW turn a sign-extended byte or short read from the buffer back into an unsigned
	 * length or payload byte.
	 */
	private static final int LSB = 0xff;
	private static final int LSW = 0xffff;
	public static final String LADDER_NAME_PREFIX = "Ladder";
    /**
     * The ladder whose tradeable state is tracked apart from the others when the ladders are
     * summarised into flags.
     */
    public static final String ALWAYS_TRADEABLE_LADDER = "Ladder3";
    /**
     * Alert attached to each explicitly decoded ladder that arrives untradeable.
     */
    private static final String ALERT_UNTRADEABLE = "Untradeable";

	/**
	 * The price goes as serializeABFX bytes; processedByAbfx is stored in the publishedToClient
	 * field and the spot's processing end time in publishedByReflex.
	 */
	public static BaseSpotRateTO convertBaseSpotRate(BaseSpotRate rate) {
		BaseSpotRateTO to = new BaseSpotRateTO();
		to.setPublishedToClientTimestamp(rate.getProcessedByAbfxTimestamp());
		to.setReceivedByAbfxTimestamp(rate.getReceivedByAbfxTimestamp());
		to.setPublishedByReflexTimestamp(rate.getReflexSpotPrice().getProcessingEndTime());
		to.setReflexSpotPriceBytes(rate.getReflexSpotPrice().serializeABFX());
		to.setUniqueId(rate.getUniqueId());
		to.setValid(rate.isValid());
		return to;
	}

	/**
	 * The processing end time is set on the deserialized spot afterwards from publishedByReflex,
	 * overwriting whatever the bytes held.
	 */
	public static BaseSpotRate convertBaseSpotRateTO(BaseSpotRateTO to) {
		BaseSpotRate rate = new BaseSpotRate();
		rate.setProcessedByAbfxTimestamp(to.getPublishedToClientTimestamp());
		rate.setReceivedByAbfxTimestamp(to.getReceivedByAbfxTimestamp());
		rate.setReflexSpotPrice(ReflexSpotPrice.deserializeABFX(new ByteArrayInputStream(to.getReflexSpotPriceBytes())));
		rate.getReflexSpotPrice().setProcessingEndTime(to.getPublishedByReflexTimestamp());
		rate.setUniqueId(to.getUniqueId());
		rate.setValid(to.isValid());
		return rate;

	}

	/**
	 * Writes the value scaled by 10^decimals and rounded, as a header byte (high nibble is the
	 * payload byte count 0..8, low nibble is decimals) followed by the big-endian payload without
	 * leading zero bytes. Example: 1.2345 at 4 decimals gives 12345 = 0x3039, written as 0x24 0x30
	 * 0x39; zero is written as the header alone.
	 */
	private static void packDecimal(double value, int decimals, DataOutputStream out) throws IOException {
		if (decimals < 0 || decimals >= POWERS_OF_10.length) {
			throw new RuntimeException("Illegal spot decimals value:" + decimals);
		}
		long toEncode = Math.round(value * POWERS_OF_10[decimals]);

		// skip leading zero bytes
		int numBytes = 8;
		// Shifts each leading zero byte out; a zero value stops at numBytes 0, and a negative
		// value keeps all 8 bytes because its top byte is non-zero.
		while ((toEncode & MSB) == 0 && numBytes > 0) {
			numBytes -= 1;
			toEncode <<= 8;
		}
		// With 8 bytes the header is 0x80|decimals; writeByte keeps the low 8 bits and the reader
		// masks the nibble after sign extension, so the count still reads back as 8.
		out.writeByte((numBytes << 4) | decimals);
		while (numBytes-- > 0) {
			// Emits the current top byte, then the shift brings the next one up.
			out.writeByte((byte) ((toEncode & 0xFF00000000000000l) >> 56));
			toEncode <<= 8;
		}
	}

	/**
	 * Reads one packDecimal record: splits the header into decimals and byte count, rebuilds the
	 * long big-endian, and divides by 10^decimals. Masking with 0xF keeps decimals non-negative,
	 * so only the upper bound needs checking.
	 */
	private static double unpackDecimal(ByteBuffer buffer) {
		byte decimalsAndBytes = buffer.get();
		int decimals = decimalsAndBytes & 0xF;
		if (decimals >= POWERS_OF_10.length) {
			throw new RuntimeException("Illegal spot decimals value:" + decimals);
		}
		int numBytes = (decimalsAndBytes >> 4) & 0xF;
		long result = 0;
		while (numBytes-- > 0) {
			// Masking with LSB stops a byte above 0x7F from sign-extending over the bits already
			// gathered.
			result = (result << 8) | (buffer.get()& LSB);
		}
		return ((double)result)/POWERS_OF_10[decimals];
	}

	/**
	 * encodes ladder name. Ladder names in the form "LadderN" or "LadderNN", where N/NN is a one- or two-digit
	 * number without a leading zero, are encoded as a single byte to save space. If the ladder is named differently,
	 * zero is returned. Otherwise 128 plus the number is returned.
	 * @param ladderName 
	 * @return encoded ladder name or zero
	 */
	public static byte ladderNameCode(String ladderName) {
		// Example: "Ladder3" gives 128+3 = 131, stored as byte -125, and the reader recovers 3
		// with & 127. Every non-zero code is at least 128, which leaves 0 free to mean a literal
		// name.
		if (!ladderName.startsWith(LADDER_NAME_PREFIX)) {
			return 0;
		}
		String suffix = ladderName.substring(LADDER_NAME_PREFIX.length());
		if (suffix.length() == 0 || suffix.length() > 2) {
			return 0;
		}
		char ch0 = suffix.charAt(0);
		if (ch0 < '0' || ch0 > '9') {
			return (byte) 0;
		}
		if (suffix.length() == 1) {
			return (byte) (128 + (ch0 - '0'));
		}
		// A two-digit suffix with a leading zero, such as "Ladder05", falls back to a literal name
		// because "Ladder" plus the number 5 would not reproduce it.
		if (ch0 == '0') {
			return 0;
		}
		ch0 = suffix.charAt(1);
		if (ch0 < '0' || ch0 > '9') {
			return (byte) 0;
		}
		// two-digit numbers from 10 to 99
		return (byte) (128 + (suffix.charAt(0) - '0') * 10 + (suffix.charAt(1) - '0'));
	}

	/**
	 * Turns the IOException from the stream writers into an unchecked RuntimeException.
	 */
	public static byte[] serializeBaseSpotRate(BaseSpotRate rate) {
		try {
			return serializeBaseSpotRatePrivate(rate);
		} catch (IOException e) {
			throw new RuntimeException("Cannot deserialize BaseSpotRate", e);
		}
	}

	/**
	 * Writes fields in the exact order deserializeBaseSpotRate reads them, so any change here
	 * needs the same change there.
	 */
	private static byte[] serializeBaseSpotRatePrivate(BaseSpotRate rate) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(128);
		DataOutputStream out = new DataOutputStream(bytes);

		// The uid parts travel raw; the reader rebuilds the uniqueId string from them.
		out.writeLong(rate.getUidTimestamp());
		out.writeShort(rate.getUidCount());

		int idx = 0;
		// Bits 0 and 1 hold valid and tradeable, bits 2 and 3 summarise the ladders, and further
		// bits exist only in the mixed-ladder case.
		BitSet flags = new BitSet(64);
		flags.set(idx, rate.isValid());

		ReflexSpotPrice spot = rate.getReflexSpotPrice();
		flags.set(++idx, spot.isTradeable());

		RateComponentsRepository repo = (RateComponentsRepository) Registry.getInstance().lookup(
				"RateComponentsRepository");

		// Spot decimals from the pair's price config set the rounding of bid and ask; the reader
		// needs no config for them because the decimals travel in each header.
		int spotDecimals = repo.getPriceConfig(CcyPair.createCcyPair(rate.getReflexSpotPrice().getCcyPair())).getSpotDecimals();

		packDecimal(spot.getBid(), spotDecimals, out);
		packDecimal(spot.getAsk(), spotDecimals, out);

		int laddersSize = spot.getLaddersSize();
		byte[] encodedLadders = null;

		// if all are untradeable
		boolean allUntradeable = true;
		// if all are tradeable
		boolean allTradeable = true;

        // Set only by a tradeable Ladder3; an untradeable Ladder3 counts toward the two summaries
        // like any other ladder. With no ladders, or with only a tradeable Ladder3, both summaries
        // stay true.
        boolean hasAlwaysTradeable = false;
        
        // a tradeable Ladder3 is tracked separately from the other ladders
        for (int i = 0; i < laddersSize; i++) {
            LadderPrice ladderPrice = spot.getLadder(i);
            if (ladderPrice.getLadderName().equals(ALWAYS_TRADEABLE_LADDER) && ladderPrice.isTradeable()) {
                hasAlwaysTradeable = true;
            } else {
                allUntradeable &= !ladderPrice.isTradeable();
                allTradeable &= ladderPrice.isTradeable();                
            }
        }
        
		// Checked first, so an empty ladder list lands here. In this branch and the next, the
		// reader rebuilds the ladders from config, so per-ladder names and core flags are not
		// sent.
		if (allTradeable) {
			flags.set(++idx, true);
			flags.set(++idx, false);
		} else if (allUntradeable) {
			// Writes (true,true) when only Ladder3 is tradeable, which the reader decodes as the
			// eps case; (false,true) means every ladder, Ladder3 included, is untradeable.
			flags.set(++idx, hasAlwaysTradeable);
			flags.set(++idx, true);
		} else {
			flags.set(++idx, false);
			flags.set(++idx, false);
			ByteArrayOutputStream bytesLadders = new ByteArrayOutputStream(128);
			DataOutputStream ladders = new DataOutputStream(bytesLadders);
			// Each ladder adds its tradeable and core bits, plus a third bit only when its name is
			// written literally, which picks a 2-byte length over a 1-byte one.
			for (int i = 0; i < laddersSize; i++) {
				flags.set(++idx, spot.getLadder(i).isTradeable());
				flags.set(++idx, spot.getLadder(i).getCore());
				String ladderName = spot.getLadder(i).getLadderName();
				byte code = ladderNameCode(ladderName);
				if (code == 0) {
					// The zero marker tells the reader that a length and raw name follow instead
					// of a single code byte.
					ladders.writeByte(0);
					int ladderNameLength = ladderName.length();
					// Names longer than 255 chars need a short length, and the flag bit tells the
					// reader which width to read.
					if (ladderNameLength > 0xFF) {
						flags.set(++idx, true);
						ladders.writeShort(ladderNameLength);
					} else {
						flags.set(++idx, false);
						ladders.writeByte((byte) ladderNameLength);
					}
					// writeBytes keeps only the low byte of each char.
					ladders.writeBytes(ladderName);
				} else {
					ladders.writeByte(code);
				}
			}
			ladders.close();
			encodedLadders = bytesLadders.toByteArray();
		}
		// Encoded after the ladder loop because that loop may add bits; the reader reads the
		// length prefix byte unsigned, allowing up to 255 flag bytes.
		byte[] flagsEncoded = bitSetToByteArray(flags);

		out.writeByte((byte) flagsEncoded.length);
		out.write(flagsEncoded);
		if (encodedLadders != null) {
			// The ladder count comes before the ladder bytes only in the mixed case, matching the
			// reader's branch.
			out.writeShort((short) laddersSize);
			out.write(encodedLadders);
		}
		long timestamp = spot.getProcessingEndTime();
		// Only the low 32 bits of the processing end time are sent; the reader rebuilds the high
		// bits from its own clock.
		int timestampLow = (int) (timestamp & 0xFFFFFFFF);
		if (timestampLow == 0) {
			// zero is never written, it is translated to 1
			timestampLow = 1;
		}
        out.writeInt(timestampLow);
        
		// The receive time is sent as a millisecond offset back from the processing end time. A
		// true offset of 0 is sent as 1, and anything outside the short range is sent as 0, which
		// the reader takes as not sent. Example: end 1000 and received 990 give 10, read back as
		// 1000-10 = 990.
		long deltaReceivedTimestamp = timestamp - rate.getReceivedByAbfxTimestamp();
		if (deltaReceivedTimestamp == 0) {
			deltaReceivedTimestamp = 1;
		}
		if (deltaReceivedTimestamp > Short.MAX_VALUE || deltaReceivedTimestamp < Short.MIN_VALUE) {
			deltaReceivedTimestamp = 0;
		}

		// Same encoding as the receive offset, applied to the processed-by timestamp.
		long deltaProcessedTimestamp = timestamp - rate.getProcessedByAbfxTimestamp();
		if (deltaProcessedTimestamp == 0) {
			deltaProcessedTimestamp = 1;
		}
		if (deltaProcessedTimestamp > Short.MAX_VALUE || deltaProcessedTimestamp < Short.MIN_VALUE) {
			deltaProcessedTimestamp = 0;
		}

		out.writeShort((int) (deltaReceivedTimestamp));
		out.writeShort((int) (deltaProcessedTimestamp));
		out.close();
		return bytes.toByteArray();
	}

	/**
	 * Reads the layout written by serializeBaseSpotRatePrivate; ccyPair is not in the bytes, so it
	 * must be supplied, and it keys the config lookup when the ladders were summarised. Input that
	 * is too short makes ByteBuffer throw BufferUnderflowException.
	 */
	public static BaseSpotRate deserializeBaseSpotRate(byte[] data, String ccyPair) {
		ReflexSpotPrice rsp = new ReflexSpotPrice();
		rsp.setCcyPair(ccyPair);
		BaseSpotRate rate = new BaseSpotRate();
		ByteBuffer buffer = ByteBuffer.wrap(data);
		long uidTimestamp = buffer.getLong();
		int uidCount = buffer.getShort();
		
		// Rebuilds the id as the hex timestamp, a colon, and the hex count with a minus sign when
		// the count is negative. Example: timestamp 255 and count -10 give "ff:-a". getShort
		// sign-extends, which is why the negative case exists.
		rate.setUniqueId(Long.toHexString(uidTimestamp) + ":" + (uidCount < 0 ? ("-"+Integer.toHexString(-uidCount)) : Integer.toHexString(uidCount)));		
		
		rsp.setBid(unpackDecimal(buffer));
		rsp.setAsk(unpackDecimal(buffer));

		// The length byte is masked so it is read unsigned.
		byte[] flagsEncoded = new byte[buffer.get() & LSB];
		buffer.get(flagsEncoded);
		BitSet flags = byteArrayToBitSet(flagsEncoded);
		int idx = 0;
		rate.setValid(flags.get(idx));
		boolean isTradeable = flags.get(++idx);
		rsp.setTradeable(isTradeable);
		boolean allTradeable = flags.get(++idx);
		boolean hasUntradeable = flags.get(++idx);
		LadderPrice[] ladders;
		// When both summary bits are false, per-ladder records follow; any other pair means the
		// ladders were summarised and are rebuilt below.
		if (!hasUntradeable && !allTradeable) {
			int laddersSize = buffer.getShort();
			ladders = new LadderPrice[laddersSize];
			for (int i = 0; i < laddersSize; i++) {
				ladders[i] = new LadderPrice();
				// Bits are read in the same per-ladder order they were set: tradeable, core, then
				// the width bit only for literal names.
				ladders[i].setTradeable(flags.get(++idx));
				if (!ladders[i].isTradeable()) {
					ladders[i].setAddAlert(ALERT_UNTRADEABLE);
				}
				ladders[i].setCore(flags.get(++idx));
				byte internalCode = buffer.get();
				if (internalCode == 0) {
					byte[] ladderNameEncoded;
					if (flags.get(++idx)) {
						ladderNameEncoded = new byte[buffer.getShort() & LSW];
					} else {
						ladderNameEncoded = new byte[buffer.get() & LSB];
					}
					buffer.get(ladderNameEncoded);
					ladders[i].setLadderName(new String(ladderNameEncoded));
				} else {
					// Codes are at least 128, so & 127 recovers the number; for example -125 (131)
					// gives "Ladder3".
					ladders[i].setLadderName(LADDER_NAME_PREFIX + String.valueOf(internalCode & 127));
				}
			}
		} else {
            // eps (both bits true) makes only Ladder3 tradeable, alwaysTradeable makes every
            // ladder tradeable, and (false,true) leaves all of them untradeable.
            boolean eps = allTradeable && hasUntradeable;
            boolean alwaysTradeable = allTradeable && !hasUntradeable;
			// ladders were not encoded, rebuild them from the ccy config
			RateComponentsRepository repo = (RateComponentsRepository) Registry.getInstance().lookup(
					"RateComponentsRepository");
			// Ladder count, names and order come from the local config for the pair, not from the
			// sender.
			CcyConfig ccyConfig = repo.getPriceConfig(CcyPair.createCcyPair(ccyPair)).getCcyConfig();
			if (ccyConfig == null) {
				throw new RuntimeException("CcyConfig for " + ccyPair + " not found while processing BaseSpotRate");
			}
			LadderGroup[] ladderGroups = ccyConfig.getLadders();
			ladders = new LadderPrice[ladderGroups.length];
			for (int ladderIx = 0; ladderIx < ladderGroups.length; ladderIx++) {
				ladders[ladderIx] = new LadderPrice();
				ladders[ladderIx].setTradeable((ladderGroups[ladderIx].getName().equals(ALWAYS_TRADEABLE_LADDER) && eps) || alwaysTradeable);
				
				ladders[ladderIx].setLadderName(ladderGroups[ladderIx].getName());
				// A ladder is core when any rung of its active sub-ladder is a core rung; with no
				// active sub-ladder it is not core. The loop stops at the first core rung.
				SubLadder subLadder = ladderGroups[ladderIx].getActiveSubLadder();
				boolean isCore = false;
				if (subLadder != null) {
					for (int i = 0; i < subLadder.getRungCount() && !isCore; i++) {
						isCore = subLadder.getRung(i).isCoreRung();
					}
				}
				ladders[ladderIx].setCore(isCore);
			}
		}
		rsp.setLadders(ladders);

		// Masked so the 32-bit field is read unsigned.
		long timestampLow = buffer.getInt() & 0xFFFFFFFFL;
		int deltaReceivedTimestamp = buffer.getShort();
		int deltaProcessedTimestamp = buffer.getShort();

		// maxDelta is 2^32 and halfMaxDelta is 2^31 ms, about 24.8 days; the rebuilt timestamp is
		// shifted by one 2^32 window when it would otherwise be more than that away from local
		// time.
		long maxDelta = 1l << 32;
		long halfMaxDelta = maxDelta >> 1;

		long now = System.currentTimeMillis();
		long nowLow = now & 0xFFFFFFFFL;

		// Joins the high bits of the local clock with the low bits that were sent.
		long timestamp = (now & ~0xFFFFFFFFL) + timestampLow;
		// take care of the "over-flip" problem

		if (nowLow - timestampLow > halfMaxDelta) {
			// A local low half far ahead means the sent low half has already wrapped into the next
			// window. Example: nowLow at 2^32-10 and timestampLow 5 add 2^32.
			timestamp += maxDelta;
		} else if (timestampLow - nowLow > halfMaxDelta) {
			// The reverse case: the timestamp still lies in the previous window.
			timestamp -= maxDelta;
		}
		rsp.setProcessingEndTime(timestamp);

		// A zero offset means not sent, and the field keeps BaseSpotRate's default.
		if (deltaReceivedTimestamp != 0) {
			rate.setReceivedByAbfxTimestamp(timestamp - deltaReceivedTimestamp);
		}
		if (deltaProcessedTimestamp != 0) {
			rate.setProcessedByAbfxTimestamp(timestamp - deltaProcessedTimestamp);
		}
        
		rate.setReflexSpotPrice(rsp);
		return rate;
	}

	/**
	 * compares two rates. Returns empty string if they are identical, and explanation of what's different otherwise.
	 */
	public static String compare(BaseSpotRate r1, BaseSpotRate r2) {
		// Checks run in a fixed order and only the first difference is returned; timestamps are
		// not compared.
		if (r1.getUidTimestamp() != r2.getUidTimestamp() || r1.getUidCount() != r2.getUidCount()) {
			return "getUniqueId():" + r1.getUniqueId() + " != " + r2.getUniqueId();
		}
		if (r1.isValid() != r2.isValid()) {
			return "isValid():" + r1.isValid() + " != " + r2.isValid();
		}
		ReflexSpotPrice s1 = r1.getReflexSpotPrice();
		ReflexSpotPrice s2 = r2.getReflexSpotPrice();
		if (s1.isTradeable() != s2.isTradeable()) {
			return "isTradeable():" + s1.isTradeable() + " != " + s2.isTradeable();
		}
		// Bids are compared as Double.toString text, so NaN matches NaN while 0.0 and -0.0 differ.
		if (!String.valueOf(s1.getBid()).equals(String.valueOf(s2.getBid()))) {
			return "getReflexSpotPrice().getBid()" + String.valueOf(s1.getBid()) + " != "
					+ String.valueOf(s2.getBid());
		}
		if (!String.valueOf(s1.getAsk()).equals(String.valueOf(s2.getAsk()))) {
			return "getReflexSpotPrice().getAsk():" + String.valueOf(s1.getAsk()) + " != "
					+ String.valueOf(s2.getAsk());

		}
		if (s1.getLaddersSize() != s2.getLaddersSize()) {
			return "getReflexSpotPrice().getLaddersSize():" + s1.getLaddersSize() + " != " + s2.getLaddersSize();

		}
		// Ladders are compared by position, so the same ladders in a different order count as
		// different.
		for (int i = 0; i < s1.getLaddersSize(); i++) {
			LadderPrice lp1 = s1.getLadder(i);
			LadderPrice lp2 = s2.getLadder(i);
			if (!lp1.getLadderName().equals(lp2.getLadderName())) {
				return "ladder[" + i + "].getLadderName():" + lp1.getLadderName() + " != " + lp2.getLadderName();
			}
			if (lp1.isTradeable() != lp2.isTradeable()) {
				return "ladder[" + i + "].isTradeable():" + lp1.isTradeable() + " != " + lp2.isTradeable();
			}
			if (lp1.getCore() != lp2.getCore()) {
				return "ladder[" + i + "].getCore():" + lp1.getCore() + " != " + lp2.getCore();
			}
		}
		return "";
	}

	/**
	 * Inverse of bitSetToByteArray: bit i is read from byte bytes.length-1-i/8 at bit i%8, so the
	 * last byte holds bits 0..7.
	 */
	public static BitSet byteArrayToBitSet(byte[] bytes) {
		BitSet bits = new BitSet();
		for (int i = 0; i < bytes.length * 8; i++) {
			// The byte sign-extends, but masking with a single bit of at most 128 still gives a
			// positive value when that bit is set.
			if ((bytes[bytes.length - i / 8 - 1] & (1 << (i % 8))) > 0) {
				bits.set(i);
			}
		}
		return bits;
	}

	public static byte[] bitSetToByteArray(BitSet bits) {
		// The array gets one byte more than length/8, so an empty set still gives one byte and a
		// length that is a multiple of 8 gets an extra leading zero byte. Example: bits {0,2} give
		// length 3 and the single byte 0x05; bit 7 set gives length 8 and the bytes 0x00 0x80.
		byte[] bytes = new byte[bits.length() / 8 + 1];
		for (int i = 0; i < bits.length(); i++) {
			if (bits.get(i)) {
				// Bits fill from the last byte backwards, low bit first.
				bytes[bytes.length - i / 8 - 1] |= 1 << (i % 8);
			}
		}
		return bytes;
	}	

}
