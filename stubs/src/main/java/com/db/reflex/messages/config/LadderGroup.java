/*
 * Stand-in for the market-data system's client library: a named ladder of a currency pair. It
 * holds one or more sub ladders, of which one (activeSubLadder, an index) is in force, and a
 * spread adjustment.
 */
package com.db.reflex.messages.config;

import java.io.Serializable;

public class LadderGroup implements Serializable {

    private String name;
    private int activeSubLadder;
    private boolean enabled;
    private double spreadAdjust;
    private SubLadder[] subLadders;

    public LadderGroup(String name, int activeSubLadder, boolean enabled, double spreadAdjust, SubLadder[] subLadders) {
        this.name = name;
        this.activeSubLadder = activeSubLadder;
        this.enabled = enabled;
        this.spreadAdjust = spreadAdjust;
        this.subLadders = subLadders;
    }

    public String getName() {
        return name;
    }

    public double getSpreadAdjust() {
        return spreadAdjust;
    }

    public SubLadder[] getSubLadders() {
        return subLadders;
    }

    /** The sub ladder in force, or null when there is none. */
    public SubLadder getActiveSubLadder() {
        if (subLadders == null || activeSubLadder < 0 || activeSubLadder >= subLadders.length) {
            return null;
        }
        return subLadders[activeSubLadder];
    }
}
