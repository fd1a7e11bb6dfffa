/*
 * Stand-in for the market-data system's client library: forward points Reflex publishes for one
 * currency pair and tenor.
 */
package com.db.reflex.messages.rates;

import com.db.reflex.messages.serialize.NVPairSerialize;

import java.io.Serializable;

public class ForwardRate implements Serializable {

    private Header header = new Header();
    private String ccyPair;
    private String tenor;
    private String valueDate;
    private double bidPoints;
    private double askPoints;

    public Header getHeader() {
        return header;
    }

    public String toString() {
        return NVPairSerialize.describe(this);
    }
}
