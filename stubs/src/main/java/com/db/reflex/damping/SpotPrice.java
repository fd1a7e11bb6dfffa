/*
 * Stand-in for the market-data system's client library: a bid/ask pair of the rate damping.
 */
package com.db.reflex.damping;

import java.io.Serializable;

public class SpotPrice implements Serializable {

    private final double bid;
    private final double ask;

    public SpotPrice(double bid, double ask) {
        this.bid = bid;
        this.ask = ask;
    }

    public double getBid() {
        return bid;
    }

    public double getAsk() {
        return ask;
    }
}
