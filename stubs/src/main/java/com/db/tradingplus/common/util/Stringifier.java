/*
 * Stand-in for the trading platform's toString helper. Collects name/value pairs for an object
 * and renders them as ShortClassName[name1=value1, name2=value2]; arrays (also nested and of
 * primitives) render as [a, b], null as null.
 */
package com.db.tradingplus.common.util;

import java.lang.reflect.Array;

public class Stringifier {

    private final StringBuffer buffer = new StringBuffer();

    private boolean empty = true;

    public Stringifier(Object owner) {
        String className = owner.getClass().getName();
        buffer.append(className.substring(className.lastIndexOf('.') + 1)).append('[');
    }

    public Stringifier add(String name, Object value) {
        if (!empty) {
            buffer.append(", ");
        }
        empty = false;
        buffer.append(name).append('=');
        append(buffer, value);
        return this;
    }

    public Stringifier add(String name, boolean value) {
        return add(name, String.valueOf(value));
    }

    public Stringifier add(String name, char value) {
        return add(name, String.valueOf(value));
    }

    public Stringifier add(String name, int value) {
        return add(name, String.valueOf(value));
    }

    public Stringifier add(String name, long value) {
        return add(name, String.valueOf(value));
    }

    public Stringifier add(String name, double value) {
        return add(name, String.valueOf(value));
    }

    public String toString() {
        return buffer.toString() + ']';
    }

    /**
     * The array as [a, b], or null.
     */
    public static String toString(Object[] values) {
        StringBuffer sb = new StringBuffer();
        append(sb, values);
        return sb.toString();
    }

    private static void append(StringBuffer sb, Object value) {
        if (value == null || !value.getClass().isArray()) {
            sb.append(value);
            return;
        }
        sb.append('[');
        for (int i = 0, n = Array.getLength(value); i < n; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            append(sb, Array.get(value, i));
        }
        sb.append(']');
    }
}
