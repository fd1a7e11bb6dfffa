/*
 * Stand-in for the market-data system's client library: the alert raised when the spot spread
 * (ask - bid) is wider than spreadFactor times the minimum spread of the sub ladder's first rung.
 */
package com.db.reflex.messages.config;

import com.db.reflex.messages.rates.BasicSpotPrice;

import java.io.Serializable;

public class SpreadAlert implements LadderAlert, Cloneable, Serializable {

    private double spreadFactor;
    private boolean enabled;

    public SpreadAlert(double spreadFactor, boolean enabled) {
        this.spreadFactor = spreadFactor;
        this.enabled = enabled;
    }

    public double getSpreadFactor() {
        return spreadFactor;
    }

    public String getType() {
        return "Spread";
    }

    public boolean isActive(BasicSpotPrice spotPrice, SubLadder subLadder) {
        if (!enabled || subLadder.getRungCount() == 0) {
            return false;
        }
        return spotPrice.getAsk() - spotPrice.getBid() > spreadFactor * subLadder.getRung(0).getMinSpread();
    }

    public String toString(BasicSpotPrice spotPrice, SubLadder subLadder) {
        return "Spread " + (spotPrice.getAsk() - spotPrice.getBid()) + " of " + spotPrice.getCcyPair()
                + (isActive(spotPrice, subLadder) ? " is wider than " : " is within ") + spreadFactor + " x min spread";
    }

    public String getClassName() {
        return getClass().getName();
    }

    public Object clone() {
        return new SpreadAlert(spreadFactor, enabled);
    }
}
