/*
 * Stand-in for the market-data system's client library: the interest API position limits of one
 * currency in one category and time slot (thresholds and backstops below and above), and whether
 * it is active and tradeable.
 */
package com.db.reflex.messages.interestapi;

import com.db.reflex.messages.serialize.NVPairSerialize;

import java.io.Serializable;

public class InterestCcyLimitsConfig implements Serializable {

    private TimeSlot timeSlot;
    private long changeId;
    private boolean active;
    private boolean tradeable;
    private double lowerBackstop;
    private double lowerThreshold;
    private double upperThreshold;
    private double upperBackstop;

    public TimeSlot getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(TimeSlot timeSlot) {
        this.timeSlot = timeSlot;
    }

    public String getCcy() {
        return timeSlot.getCcy();
    }

    public String getCategoryName() {
        return timeSlot.getCategory();
    }

    public String getTimeSlotName() {
        return timeSlot.getTimeSlotName();
    }

    public long getChangeId() {
        return changeId;
    }

    public void setChangeId(long changeId) {
        this.changeId = changeId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isTradeable() {
        return tradeable;
    }

    public void setTradeable(boolean tradeable) {
        this.tradeable = tradeable;
    }

    public double getLowerBackstop() {
        return lowerBackstop;
    }

    public void setLowerBackstop(double lowerBackstop) {
        this.lowerBackstop = lowerBackstop;
    }

    public double getLowerThreshold() {
        return lowerThreshold;
    }

    public void setLowerThreshold(double lowerThreshold) {
        this.lowerThreshold = lowerThreshold;
    }

    public double getUpperThreshold() {
        return upperThreshold;
    }

    public void setUpperThreshold(double upperThreshold) {
        this.upperThreshold = upperThreshold;
    }

    public double getUpperBackstop() {
        return upperBackstop;
    }

    public void setUpperBackstop(double upperBackstop) {
        this.upperBackstop = upperBackstop;
    }

    public String toString() {
        return NVPairSerialize.describe(this);
    }
}
