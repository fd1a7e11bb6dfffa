/*
 * Stand-in for the market-data system's client library: one set of rungs of a ladder (amount
 * bands with their spreads and books), with the alerts watched on it and its damping factor phi.
 * startTime/endTime/timeZone bound when a timed sub ladder applies; null means always.
 */
package com.db.reflex.messages.config;

import java.io.Serializable;

public class SubLadder implements Serializable {

    private String ladderName;
    private String name;
    private boolean enabled;
    private boolean alwaysTradeable;
    private String startTime;
    private String endTime;
    private String timeZone;
    private double phi;
    private LadderAlert[] alerts;
    private LadderRung[] rungs;

    public SubLadder(String ladderName, String name, boolean enabled, boolean alwaysTradeable, String startTime,
            String endTime, String timeZone, double phi, LadderAlert[] alerts, LadderRung[] rungs) {
        this.ladderName = ladderName;
        this.name = name;
        this.enabled = enabled;
        this.alwaysTradeable = alwaysTradeable;
        this.startTime = startTime;
        this.endTime = endTime;
        this.timeZone = timeZone;
        this.phi = phi;
        this.alerts = alerts;
        this.rungs = rungs;
    }

    /** A copy of another sub ladder, for the editable form. */
    protected SubLadder(SubLadder other) {
        this(other.ladderName, other.name, other.enabled, other.alwaysTradeable, other.startTime, other.endTime,
                other.timeZone, other.phi, other.alerts, other.rungs);
    }

    protected void setPhi(double phi) {
        this.phi = phi;
    }

    public boolean isAlwaysTradeable() {
        return alwaysTradeable;
    }

    public double getPhi() {
        return phi;
    }

    public LadderRung[] getRungs() {
        return rungs;
    }

    public int getRungCount() {
        return rungs == null ? 0 : rungs.length;
    }

    public LadderRung getRung(int index) {
        return rungs[index];
    }

    /** The spread alert watched on this sub ladder, or null. */
    public SpreadAlert getSpreadAlert() {
        for (int i = 0; alerts != null && i < alerts.length; i++) {
            if (alerts[i] instanceof SpreadAlert) {
                return (SpreadAlert) alerts[i];
            }
        }
        return null;
    }
}
