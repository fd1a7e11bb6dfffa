/*
 * Stand-in for the messaging realm client's event properties: named values that travel with an
 * event (as JMS message properties) and that subscription selectors test. Values are put as
 * String, Short, Long, Integer, Boolean etc.; getters convert from whatever was put.
 */
package com.zalvavio.nirvana.client;

import java.util.Hashtable;

public class nEventProperties extends Hashtable {

    /**
     * Returns null when the property is absent.
     */
    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    /**
     * getShort, getLong and getBoolean throw NullPointerException when the property is absent.
     */
    public short getShort(String key) {
        Object value = get(key);
        if (value instanceof Number) return ((Number) value).shortValue();
        return Short.parseShort(value.toString());
    }

    public long getLong(String key) {
        Object value = get(key);
        if (value instanceof Number) return ((Number) value).longValue();
        return Long.parseLong(value.toString());
    }

    public boolean getBoolean(String key) {
        Object value = get(key);
        if (value instanceof Boolean) return ((Boolean) value).booleanValue();
        return Boolean.valueOf(value.toString()).booleanValue();
    }
}
