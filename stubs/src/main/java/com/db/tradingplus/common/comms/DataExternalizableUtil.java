/*
 * Stand-in for the trading platform's DataExternalizableUtil: helpers that write strings and
 * arrays on data streams in a fixed layout, null included. A string is a presence flag followed
 * by its modified UTF-8 form; an array is its length (-1 for null) followed by the elements.
 */
package com.db.tradingplus.common.comms;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Array;

public class DataExternalizableUtil {

    private DataExternalizableUtil() {
    }

    public static void writeString(DataOutput out, String value) throws IOException {
        out.writeBoolean(value != null);
        if (value != null) {
            out.writeUTF(value);
        }
    }

    public static String readString(DataInput in) throws IOException {
        return in.readBoolean() ? in.readUTF() : null;
    }

    public static void writeLongArray(DataOutput out, long[] values) throws IOException {
        out.writeInt(values == null ? -1 : values.length);
        for (int i = 0; values != null && i < values.length; i++) {
            out.writeLong(values[i]);
        }
    }

    public static long[] readLongArray(DataInput in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        long[] values = new long[length];
        for (int i = 0; i < length; i++) {
            values[i] = in.readLong();
        }
        return values;
    }

    public static void writeIntArray(DataOutput out, int[] values) throws IOException {
        out.writeInt(values == null ? -1 : values.length);
        for (int i = 0; values != null && i < values.length; i++) {
            out.writeInt(values[i]);
        }
    }

    public static int[] readIntArray(DataInput in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        int[] values = new int[length];
        for (int i = 0; i < length; i++) {
            values[i] = in.readInt();
        }
        return values;
    }

    public static void writeDoubleArray(DataOutput out, double[] values) throws IOException {
        out.writeInt(values == null ? -1 : values.length);
        for (int i = 0; values != null && i < values.length; i++) {
            out.writeDouble(values[i]);
        }
    }

    public static double[] readDoubleArray(DataInput in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        double[] values = new double[length];
        for (int i = 0; i < length; i++) {
            values[i] = in.readDouble();
        }
        return values;
    }

    public static void writeObjectArray(ObjectOutput out, Object[] values) throws IOException {
        out.writeInt(values == null ? -1 : values.length);
        for (int i = 0; values != null && i < values.length; i++) {
            out.writeObject(values[i]);
        }
    }

    /**
     * The array read has the component type of the given example array, e.g. new String[0] gives
     * a String[].
     */
    public static Object[] readObjectArray(ObjectInput in, Object[] type) throws IOException, ClassNotFoundException {
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        Object[] values = (Object[]) Array.newInstance(type.getClass().getComponentType(), length);
        for (int i = 0; i < length; i++) {
            values[i] = in.readObject();
        }
        return values;
    }
}
