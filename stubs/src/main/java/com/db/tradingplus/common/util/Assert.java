/*
 * Stand-in for the trading platform's argument checks.
 */
package com.db.tradingplus.common.util;

public final class Assert {

    private Assert() {
    }

    /**
     * @throws IllegalArgumentException naming the argument if the value is null
     */
    public static void notNull(String name, Object value) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }
}
