/*
 * Packs a spot price into a compact byte array and rebuilds it from one, so the two methods must
 * change together. serializeBaseSpotRate writes the ID, bid and ask as packed decimals, a flag bit
 * set, optional per-ladder data, the source and three times as 16-bit values;
 * deserializeBaseSpotRate reads the same fields in the same order. Ladder tradeability is sent in
 * one of three modes held in flag bits 2 and 3, and in the two short modes the ladder list is
 * rebuilt from the currency configuration instead of the packet. The bit set travels as a length
 * byte plus the bytes made by bitSetToByteArray and read back by byteArrayToBitSet.
 */
package com.db.abfx.cash.client.domain;

import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.LadderGroup;
import com.db.reflex.messages.config.SubLadder;
import com.db.reflex.messages.rates.LadderPrice;
import com.db.reflex.messages.rates.ReflexSpotPrice;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.BitSet;

public class ReflexSpotRateSerializer {

    // Allow for up to 10 decimals
    private static final double[] POWERS_OF_10 = new double[] { 1, 
                                                               1e1, 1e2, 1e3, 1e4, 1e5,
                                                               1e6, 1e7, 1e8, 1e9, 1e10 };
    
    /**
     * Mask for the top byte of a long.
     */
    private static final long MSB = 0xFF00000000000000L;
    /**
     * Masks a sign-extended byte back to its unsigned value 0..255.
     */
    private static final int LSB = 0x000000FF;
    /**
     * Masks to the unsigned low 16 bits; its complement clears them, which is how the current time
     * is split into base and low word.
     */
    private static final int LSW = 0x0000FFFF;

    
    /**
     * Writes the number mantissa with scale decimals
     * to a given data output stream as a byte array of 0 to 8 bytes
     * <br> The first, most significant-byte (MSB) low nibble gives 
     * <br> the number of decimals(0-10) and Msb high  nibble gives
     * <br> the number of bytes needed to represent the number, the 
     * <br> remaining 0 to 8 bytes being the number mantissa.
     */
    private static void packDecimal(double number, int decimals, DataOutputStream out) throws IOException {
        
        // The index into POWERS_OF_10 runs 0..10, and 10 still fits in the four-bit decimals
        // nibble.
        if(decimals < 0 || decimals >= POWERS_OF_10.length)
            throw new RuntimeException("Illegal spot decimals value:"+decimals);
        
        // Example: 1.2345 with 4 decimals gives mantissa 12345 (0x3039).
        long mantissa = Math.round(number * POWERS_OF_10[decimals]);
        
        int nBytes = 8;        
        // Shifts leading zero bytes out so the significant bytes sit at the top; 0x3039 ends with
        // nBytes 2, zero ends with nBytes 0 and no mantissa bytes, and a negative mantissa keeps
        // its top byte set so all 8 bytes are sent.
        while (nBytes > 0 && (mantissa &  0xFF00000000000000L) == 0) {
            mantissa = (mantissa  << 8);
            nBytes--;            
        }
        
        // For the example the header byte is 2<<4|4 = 0x24, followed by 0x30 and 0x39; nBytes 8
        // sets the sign bit of this byte, which unpackDecimal masks off.
        byte firstByte = (byte)( ((byte)nBytes) << 4 | ((byte)decimals));
        out.writeByte(firstByte);
        while (nBytes-->0) {
            out.writeByte((byte)((mantissa & 0xFF00000000000000L) >> 56));
            mantissa = (mantissa  << 8);
        }            
    }
    
    /**
     * Reads the next bytes from a ByteBuffer and returns the number
     * <br> encoded in the same way as pack
     */
    private static double unpackDecimal(ByteBuffer in) {
        byte firstByte = in.get();
        
        // Reading 0x24 gives 4 decimals and 2 bytes; 0x30 and 0x39 rebuild 12345, which divided by
        // 1e4 is 1.2345 again.
        int decimals = ((int)firstByte) & 0x0f; // low nibble
        
        if(decimals >= POWERS_OF_10.length)
            throw new RuntimeException("Illegal spot decimals value:"+decimals);

        // The mask drops the sign extension of the byte, so a header for 8 bytes reads back as 8.
        int nBytes = (((int)firstByte) >> 4) & 0x0f; // high nibble
        
        long mantissa = 0;        
        while (nBytes-->0) {
            // Each byte is taken unsigned before being appended; after 8 bytes a negative mantissa
            // regains its sign.
            mantissa = ((mantissa << 8) | (in.get() & LSB));
        }
        return mantissa/POWERS_OF_10[decimals];
    }
    
    /*
     * Ladders named "Ladder" followed by a number 0..99 are encoded
     * in one byte: "Ladder0" -> 128, ..., "Ladder11" -> 139
     */
    public static final String LADDER_NAME_PREFIX = "Ladder";
    /**
     * Ladder3, the one ladder whose tradeability gets its own flag in the short ladder modes.
     */
    public static final String ALWAYS_TRADEABLE_LADDER = LADDER_NAME_PREFIX+3;
    private static final String ALERT_UNTRADEABLE = "Untradeable";

    /**
     * Returns a nonzero code only for the prefix followed by one digit, or two digits without a
     * leading zero; any other name, such as "Ladder05", returns 0 and is then written out in full.
     */
    public static byte ladderNameCode(String name) {
        if (!name.startsWith(LADDER_NAME_PREFIX))
            return 0;
        String s = name.substring(LADDER_NAME_PREFIX.length());
        if (s.length() == 0 || s.length() > 2)
            return 0;
        char c = s.charAt(0);
        if (c < '0' || c > '9')
            return 0;
        // Example: "Ladder7" gives 135.
        if (s.length() == 1)
            return (byte)(128+(c-'0'));
        if (c == '0') 
            return 0; // 0 must be represented by one char. "Ladder00" is fully represented.
        char c1 = s.charAt(1);
        if (c1 < '0' || c1 > '9')
            return 0;
        // Example: "Ladder42" gives 170, stored as byte -86; the reader recovers 42 with code &
        // 0x7f. The largest, 99, gives 227, so no valid name maps to 0.
        return (byte)(128+(c-'0')*10+(c1-'0'));
    }

    /**
     * Given a ReflexSpotPrice and decimal scale returns 
     * <br> a byte array of converted spot rates
     */
    public static byte[] serializeBaseSpotRate(ReflexSpotPrice spotRate, int decimals) throws IOException 
    {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream(128);
        DataOutputStream out = new DataOutputStream(byteStream);
        
        // The ID needs at least two colons: the hex text between the first two is written as a
        // long and the hex text after the second as a short, e.g. "x:1a2b:3f" sends 0x1a2b and
        // 0x3f.
        String id = spotRate.getHeader().getID();
        int colon1Idx = id.indexOf(":");
        int colon2Idx = id.indexOf(":", colon1Idx+1);
        if (colon1Idx < 0 || colon2Idx < 0 )
            throw new IllegalArgumentException("Invalid format of ID: "+id);
        out.writeLong(Long.parseLong(id.substring(colon1Idx+1, colon2Idx), 16));
        out.writeShort(Integer.parseInt(id.substring(colon2Idx+1), 16));
                
        // Bit 0 is always set, so the bit set is never empty and encodes to at least one byte; bit
        // 1 carries the price's tradeability.
        BitSet flags = new BitSet(64);        
        int flagIdx = 0;
        flags.set(flagIdx, true);flagIdx++; // always set
        flags.set(flagIdx, spotRate.isTradeable()); flagIdx++;

        // Bid and ask are written before the flags even though flag bits are still added below;
        // the reader expects this order.
        packDecimal(spotRate.getBid(), decimals, out);
        packDecimal(spotRate.getAsk(), decimals, out);
        
        int ladderCount = spotRate.getLaddersSize();                
        byte[] laddersData = null;
        
        boolean allGroupsTradeable = true;
        boolean ladder3IsTradeable = false;
        boolean allButLadder3Tradeable = true;
        // A tradeable Ladder3 is tallied on its own; every other ladder, and Ladder3 when
        // untradeable, feeds both checks, so both stay true for an empty ladder list.
        for (int i = 0; i < ladderCount; i++) {
            LadderPrice l = spotRate.getLadder(i);
            if (l.getLadderName().equals(ReflexSpotRateSerializer.ALWAYS_TRADEABLE_LADDER) && l.isTradeable()) {
                ladder3IsTradeable = true;
            } else {
                allButLadder3Tradeable &= !l.isTradeable();
                allGroupsTradeable &= l.isTradeable();
            }
        }
                                
        // All-tradeable is tested first, so when the only ladder is a tradeable Ladder3 the mode
        // is 1,0.
        if (allGroupsTradeable) {            
            // flags 1,0: all ladder groups tradeable
            flagIdx++; flags.set(flagIdx, true);
            flagIdx++; flags.set(flagIdx, false);
        } else if (allButLadder3Tradeable) {            
            // flags ladder3IsTradeable,1: all ladders other than Ladder3 are not tradeable
            flagIdx++; flags.set(flagIdx, ladder3IsTradeable);
            flagIdx++; flags.set(flagIdx, true);
        } else {
            // flags 0,0: tradeability, core flag and name of each ladder follow
            flagIdx++; flags.set(flagIdx, false);
            flagIdx++; flags.set(flagIdx, false);
            
            // collect info on ladder groups in a separate stream 
            ByteArrayOutputStream ladderStream = new ByteArrayOutputStream(128);
            DataOutputStream ladderOut = new DataOutputStream(ladderStream);

            // Per ladder two flag bits (tradeable, core), plus a third bit only for names without
            // a one-byte code, telling whether the length is a short or a byte.
            for (int i = 0; i < ladderCount; i++) {                
                flagIdx++; flags.set(flagIdx, spotRate.getLadder(i).isTradeable());
                flagIdx++; flags.set(flagIdx, spotRate.getLadder(i).getCore());
                String name = spotRate.getLadder(i).getLadderName();
                byte code = ladderNameCode(name);
                if (code != 0) {
                    ladderOut.writeByte(code);
                } else {
                    ladderOut.writeByte((byte)0);
                    int length = name.length();
                    // Names over 255 chars need a two-byte length; writeBytes sends one byte per
                    // char.
                    if (length > 255) {
                        flagIdx++; flags.set(flagIdx, true);
                        ladderOut.writeShort((short)length);
                    } else {
                        flagIdx++; flags.set(flagIdx, false);
                        ladderOut.writeByte((byte)length);
                    }
                    ladderOut.writeBytes(name);
                }
            }
            
            ladderOut.close();
            laddersData = ladderStream.toByteArray();
        }
        
        // The flag byte count goes out as one byte and is read back unsigned.
        byte[] flagBytes = bitSetToByteArray(flags);
        out.writeByte((byte)flagBytes.length);
        out.write(flagBytes);
        
        // Ladder count and ladder data are present only in the explicit mode, matching the
        // reader's else branch.
        if (laddersData != null) {
            out.writeShort((short)ladderCount);
            out.write(laddersData);
        }
        
        out.writeShort(spotRate.getSource().length());
        out.writeBytes(spotRate.getSource());
        
        // Only the low 16 bits of the feed time are sent; start and end times follow as 16-bit
        // offsets from the full feed time.
        long rft = spotRate.getReceivedByFeedTime();
        out.writeShort((int)(rft & LSW));
        out.writeShort((int)(spotRate.getProcessingStartTime() - rft));
        out.writeShort((int)(spotRate.getProcessingEndTime() - rft));
        
        out.close();
        
        return byteStream.toByteArray();
    }
    
    /**
     * Given a byte array of converted spot rates, this method returns
     * <br> a ReflexSpotPrice object based on this data
     */
    public static ReflexSpotPrice deserializeBaseSpotRate(byte[] packet, String currencyPair, CcyConfig ccyConfig) {        
        ByteBuffer msg = ByteBuffer.wrap(packet);
        long packetID1 = msg.getLong();        
        short packetID2 = msg.getShort();
        
        // Rebuilds the ID text from the two numbers, e.g. 0x1a2b and 0x3f give "1a2b:3f"; the text
        // before the first colon of the sent ID is not carried.
        String id = Long.toHexString(packetID1)+ ":" + (packetID2 < 0 ? ("-"+Integer.toHexString(-packetID2)) : Integer.toHexString(packetID2));
        
        double bid = unpackDecimal(msg);
        double ask = unpackDecimal(msg);
        
        ReflexSpotPrice spotRate = new ReflexSpotPrice(currencyPair, bid, ask, "");

        spotRate.getHeader().setID(id);
        
        // Masked so a count byte above 127 reads as positive.
        int flagLength = msg.get() & LSB;        
        byte[] flagBytes = new byte[flagLength];
        msg.get(flagBytes);
        BitSet flags = byteArrayToBitSet(flagBytes);
        
        int flagIdx = 0;
        // Bit 0 is only skipped.
        flags.get(flagIdx);flagIdx++;
        boolean isTradeable = flags.get(flagIdx);flagIdx++;
        spotRate.setTradeable(isTradeable);
        
        boolean useDefaultLadder = flags.get(flagIdx); flagIdx++;
        boolean useStandardLadder = flags.get(flagIdx);
        
        if (useDefaultLadder || useStandardLadder) {
            LadderGroup[] ladderGroups;
            
            // Flags 1,0 make every configured ladder tradeable, 1,1 only Ladder3, and 0,1 none.
            boolean laddersTradeable = useDefaultLadder && !useStandardLadder;
            boolean ladder3Tradeable = useDefaultLadder && useStandardLadder;
            
            // The ladder list comes from the currency configuration, not the packet, so both ends
            // must agree on it.
            ladderGroups = ccyConfig.getLadders();
            int ladderGroupCount = ladderGroups.length;
            LadderPrice[] ladders = new LadderPrice[ladderGroupCount];
            for (int i = 0; i < ladderGroupCount; i++) {
                ladders[i] = new LadderPrice();
                // Read as (is Ladder3 and ladder3Tradeable) or laddersTradeable.
                ladders[i].setTradeable(ladderGroups[i].getName().equals(ReflexSpotRateSerializer.ALWAYS_TRADEABLE_LADDER) && ladder3Tradeable || laddersTradeable);
                ladders[i].setLadderName(ladderGroups[i].getName());
                SubLadder sl = ladderGroups[i].getActiveSubLadder();
                boolean isCore = false;
                if (sl != null) {
                    // A ladder is core when any rung of its active sub-ladder is a core rung; the
                    // loop stops at the first one.
                    for (int j = 0; j < sl.getRungCount() && !isCore; j++) {
                        isCore = sl.getRung(j).isCoreRung();
                    }
                }
                ladders[i].setCore(isCore);
            }
            spotRate.setLadders(ladders);
        } else {
    
            // Explicit mode: flag bits from index 4 on are consumed in the order the writer set
            // them.
            int ladderCount = msg.getShort();
            LadderPrice[] ladders = new LadderPrice[ladderCount];
            for (int i = 0; i < ladderCount; i++) {
                ladders[i] = new LadderPrice();
                flagIdx++; ladders[i].setTradeable(flags.get(flagIdx));
                // Only this mode adds the Untradeable alert to untradeable ladders.
                if (!ladders[i].isTradeable())
                    ladders[i].setAddAlert(ALERT_UNTRADEABLE);
                flagIdx++; ladders[i].setCore(flags.get(flagIdx));
    
                byte code = msg.get();
                if (code == 0) {
                    flagIdx++;
                    boolean longName = flags.get(flagIdx);
                    int len = longName ? (msg.getShort() & LSW) : (msg.get() & LSB);
                    byte[] bytes = new byte[len];
                    msg.get(bytes);
                    ladders[i].setLadderName(new String(bytes));
                } else {
                    // Example: code 170 becomes "Ladder42".
                    ladders[i].setLadderName(LADDER_NAME_PREFIX+String.valueOf(code&0x7f));
                }
            }
            spotRate.setLadders(ladders);
        }

        // Source length is read unsigned, matching the short written by the serializer.
        int length = msg.getShort() & LSW;
        byte[] bytes = new byte[length];
        msg.get(bytes);
        spotRate.setSource(new String(bytes));

        // only the low 16 bits of the feed time are sent; rebuild it around the current time
        long t = System.currentTimeMillis();
        long t16 = t & LSW;
        long base = t & ~LSW;
        long rft16 = msg.getShort() & LSW;
        short startDelta = msg.getShort();
        short endDelta = msg.getShort();
        // A zero low word, from a zero feed time or one whose low 16 bits happen to be zero, sets
        // all three times to 0.
        if(rft16 == 0) {
            spotRate.setReceivedByFeedTime(0);
            spotRate.setProcessingStartTime(0);
            spotRate.setProcessingEndTime(0);
        } else {
            long receivedByFeedTime = base + rft16;
        
            // Picks the candidate within half a 16-bit window (32768 ms) of now: with now's low
            // word 0x0010 and rft16 0xFFF0 the time moves back by 0x10000 to 32 ms before now.
            if (t16 - rft16 > 0x00008000L) {
                    receivedByFeedTime += 0x10000;
            } else if (rft16 - t16 > 0x00008000L) {
                    receivedByFeedTime -= 0x10000;
            }
            spotRate.setReceivedByFeedTime(receivedByFeedTime);
            // The deltas are signed shorts, so offsets from -32768 to 32767 ms come back intact.
            spotRate.setProcessingStartTime(receivedByFeedTime + startDelta);
            spotRate.setProcessingEndTime(receivedByFeedTime + endDelta);         
        }

        return spotRate;
    }

    public static BitSet byteArrayToBitSet(byte[] bytes) {
        BitSet bits = new BitSet();
        for (int i = 0; i < bytes.length * 8; i++) {
            // Reverses bitSetToByteArray: bit i is read from the (i/8)-th byte counted from the
            // end.
            if ((bytes[bytes.length - i / 8 - 1] & (1 << (i % 8))) > 0) {
                bits.set(i);
            }
        }
        return bits;
    }
    
    public static byte[] bitSetToByteArray(BitSet bits) {
        // Bits 0, 1 and 2 set give length 3 and one byte of value 7; a length of exactly 8 yields
        // two bytes, the first zero.
        byte[] bytes = new byte[bits.length() / 8 + 1];
        for (int i = 0; i < bits.length(); i++) {
            if (bits.get(i)) {
                bytes[bytes.length - i / 8 - 1] |= 1 << (i % 8);
            }
        }
        return bytes;
    }
}
