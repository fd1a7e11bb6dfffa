/*
 * Stand-in for the trading platform's deal direction: BUY or SELL (of the base currency).
 */
package com.db.tradingplus.common.domain;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Vector;

public class BuySell extends Enum {

    private static final long serialVersionUID = 1L;

    /** Must stay above the constants: each constructor adds to it. */
    private static Vector values = new Vector();

    public static final BuySell BUY = new BuySell("BUY", 0);
    public static final BuySell SELL = new BuySell("SELL", 1);

    private BuySell(String name, int ordinal) {
        super(values, name, ordinal);
    }

    /**
     * The constant of the given name ("BUY" or "SELL"), or null.
     */
    public static BuySell valueOf(String name) {
        return (BuySell) get(values, name);
    }

    /**
     * The other direction: BUY gives SELL and SELL gives BUY.
     */
    public BuySell invert() {
        return this == BUY ? SELL : BUY;
    }

    private Object readResolve() {
        return get(values, getName());
    }
}
