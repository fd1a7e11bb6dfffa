/*
 * Stand-in for the trading platform's market side of a price: BID (the price the market buys
 * at) or ASK (the price it sells at).
 */
package com.db.tradingplus.common.domain;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Vector;

public class MarketSide extends Enum {

    private static final long serialVersionUID = 1L;

    /** Must stay above the constants: each constructor adds to it. */
    private static Vector values = new Vector();

    public static final MarketSide BID = new MarketSide("BID", 0);
    public static final MarketSide ASK = new MarketSide("ASK", 1);

    private MarketSide(String name, int ordinal) {
        super(values, name, ordinal);
    }

    private Object readResolve() {
        return get(values, getName());
    }
}
