/*
 * Stand-in for the trading platform's id factory: the prefix followed by a number from one
 * counter shared by all factories of the process, so ids never repeat within it, even across
 * factories with the same prefix (e.g. PR81, CQR2, PR83).
 */
package com.db.tradingplus.common.util.uid;

public class DefaultUIDFactory implements UIDFactory {

    private static long next = 1;

    private final String prefix;

    public DefaultUIDFactory(String prefix) {
        this.prefix = prefix;
    }

    public String create() {
        synchronized (DefaultUIDFactory.class) {
            return prefix + next++;
        }
    }
}
