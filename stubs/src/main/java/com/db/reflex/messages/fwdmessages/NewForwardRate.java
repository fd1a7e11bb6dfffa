/*
 * Stand-in for the market-data system's client library: forward points of a currency pair for
 * one tenor, in the newer forward message form.
 */
package com.db.reflex.messages.fwdmessages;

import com.db.reflex.messages.serialize.NVPairSerialize;

import java.io.Serializable;

public class NewForwardRate implements Serializable {

    private String ccyPair;
    private String tenor;
    private String valueDate;
    private double bidPoints;
    private double askPoints;

    public String toString() {
        return NVPairSerialize.describe(this);
    }
}
