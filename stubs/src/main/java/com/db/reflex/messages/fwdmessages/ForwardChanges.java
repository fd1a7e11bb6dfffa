/*
 * Stand-in for the market-data system's client library: the notice that the forward points of a
 * currency pair changed for some tenors.
 */
package com.db.reflex.messages.fwdmessages;

import com.db.reflex.messages.serialize.NVPairSerialize;

import java.io.Serializable;

public class ForwardChanges implements Serializable {

    private String ccyPair;
    private String[] tenors;

    public String toString() {
        return NVPairSerialize.describe(this);
    }
}
