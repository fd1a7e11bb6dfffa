/*
 * Stand-in for the market-data system's client library: the notice that a market-move alert on a
 * currency pair's ladder has been cleared.
 */
package com.db.reflex.messages.config;

import com.db.reflex.messages.serialize.NVPairSerialize;

import java.io.Serializable;

public class MoveAlertClear implements Serializable {

    private String ccyPair;
    private String ladderName;
    private String clearedBy;

    public String toString() {
        return NVPairSerialize.describe(this);
    }
}
