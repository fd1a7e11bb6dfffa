/*
 * Stand-in for the market-data system's client library: the shade the risk manager (ARM) puts on
 * a currency pair's price, and the odd pip it adds.
 */
package com.db.reflex.messages.config;

import java.io.Serializable;

public class ArmShade implements Serializable {

    private String ccyPair;
    private int oddPip;
    private double shade;

    public String getCcyPair() {
        return ccyPair;
    }

    public void setCcyPair(String ccyPair) {
        this.ccyPair = ccyPair;
    }

    public int getOddPip() {
        return oddPip;
    }

    public void setOddPip(int oddPip) {
        this.oddPip = oddPip;
    }

    public double getShade() {
        return shade;
    }

    public void setShade(double shade) {
        this.shade = shade;
    }
}
