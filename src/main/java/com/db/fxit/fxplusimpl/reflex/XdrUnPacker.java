package com.db.fxit.fxplusimpl.reflex;

import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

import java.io.Serializable;

/**
 * The <code>XdrUnPacker</code> class unpacks basic XDRs types.
 *
 */
public class XdrUnPacker implements Serializable
{
    private static final Log log = LogFactory.getLog(XdrUnPacker.class);

    protected int cursor;
    private byte[] buffer;
    
    /**
     * Construct an uninitialised <code>XdrUnPacker</code>.
     * The method {@link #reset reset} is used to assign a byte array to
     * the object and reset unpacking at the first byte.
     */
    public XdrUnPacker() {
        
    }
    
    /**
     * Construct an <code>XdrUnPacker</code> initialised with
     * a byte array.
     * The range of bytes to unpack is the contents of the array.
     * @param packed Array of (signed) bytes
     */
    public XdrUnPacker(byte[] packed) {
        reset(packed);
    }

    /**
     * Assign a byte array to the unpacker, resetting unpacking to
     * start at the first byte.
     * The range of bytes to unpack is the contents of the array.
     * @param packed The byte array to assign
     */
    public void reset(byte[] packed) {
        buffer = packed;
        cursor = 0;   
    }

    /**
     * Mark unpacker as done. At the moment this method does nothing to the class.
     */
    public void done() {

    }

    /**
     * Unpacks an unsigned XDR integer (32-bit) from the buffer and returns it.
     * @return The value unpacked
     */
    public long unpack_ulong() {
        return unpack_long();
    }

    /**
     * Unpacks an XDR integer (32-bit) from the buffer and returns it.
     * @return The value unpacked
     */
    public long unpack_long() {
        long bp = ((buffer[cursor++]&0xffL) << 24) | ((buffer[cursor++]&0xffL) << 16) | ((buffer[cursor++]&0xffL) << 8) | (buffer[cursor++]&0xffL);
        return bp;
    }

    /**
     * Unpacks an XDR integer (32-bit) from the buffer and returns it.
     * @return The value unpacked
     */
    public int unpack_int() {
        return (int)unpack_long();
    }

    /**
     * Unpacks an XDR enumeration (32-bit) from the buffer and returns it.
     * @return The value unpacked
     */
    public int unpack_enum() {
        return (int)unpack_long();
    }

    /**
     * Unpacks an XDR single float from the buffer and returns it.
     * @return The value unpacked
     */
    public float unpack_float() {
        int bits = ((buffer[cursor++]&0xff) << 24) | ((buffer[cursor++]&0xff) << 16) | ((buffer[cursor++]&0xff) << 8) | (buffer[cursor++]&0xff);
        return Float.intBitsToFloat(bits);
    }

    /**
     * Unpacks an XDR double float from the buffer and returns it.
     * @return The value unpacked
     */
    public double unpack_double() {
        long bits = ((buffer[cursor++]&0xffL) << 56) | ((buffer[cursor++]&0xffL) << 48) | ((buffer[cursor++]&0xffL) << 40) | ((buffer[cursor++]&0xffL) << 32) | ((buffer[cursor++]&0xffL) << 24) | ((buffer[cursor++]&0xffL) << 16) | ((buffer[cursor++]&0xffL) << 8) | (buffer[cursor++]&0xffL);
        return Double.longBitsToDouble(bits);
    }

    /**
     * Unpacks an unsigned XDR integer (64-bit) from the buffer and returns it.
     * @return The value unpacked
     */
    public long unpack_u_longlong() {
        long bp = (long)(((buffer[cursor++]&0xffL) << 56) | ((buffer[cursor++]&0xffL) << 48) | ((buffer[cursor++]&0xffL) << 40) | ((buffer[cursor++]&0xffL) << 32) | ((buffer[cursor++]&0xffL) << 24) | ((buffer[cursor++]&0xffL) << 16) | ((buffer[cursor++]&0xffL) << 8) | (buffer[cursor++]&0xffL));
        return bp;
    }

    /**
     * Unpacks an XDR fixed-length opaque string from the buffer, and returns
     * it as a <code>byte</code> array.
     * @param length Number of bytes to unpack
     * @return The bytes unpacked
     */
    public byte[] unpack_fopaque(int length) {
        // Pad up to next 32-bit boundary
        int end = cursor + (length + 3) / 4 * 4;

        byte[] data = new byte[length];
        System.arraycopy(buffer, cursor, data, 0, length);
        cursor = end;
        return data;
    }

    /**
     * Unpacks an XDR opaque string from the buffer, and returns it as a
     * <code>byte</code> array.
     * @return The bytes unpacked
     */
    public byte[] unpack_opaque() {
        int len = (int)unpack_long();
        return unpack_fopaque(len);
    }

    /**
     * Unpacks an XDR fixed-length string from the buffer and returns
     * it as a {@link String}.
     * @param length Number of bytes to unpack
     * @return The string unpacked
     */
    public String unpack_fstring(int length) {
        // Read up to next 32-bit boundary
        int begin = cursor;
        cursor += (length + 3) / 4 * 4;
        try {
            return new String(buffer, begin, length , "ISO-8859-1");
        } catch (Exception e) {
            log.warn("Caught an exception while unpacking", e);
            cursor = begin;
            throw new IllegalStateException("Unable to unpack string of length " + length, e);
        }
    }

    /**
     * Unpacks an variable-length XDR string from the buffer and returns
     * it as a {@link String}.
     * @return The string unpacked
     */
    public String unpack_string() {
        int len = (int)unpack_long();
        return unpack_fstring(len);
    }
}
