/*
 * Stand-in for the market-data system's client library: the key of an interest API config, a
 * named time slot of a category for one currency pair (pair configs) or one currency (limit
 * configs). removed marks a time slot that has been deleted.
 */
package com.db.reflex.messages.interestapi;

import java.io.Serializable;

public class TimeSlot implements Serializable {

    private String ccyPair;
    private String ccy;
    private String category;
    private String timeSlotName;
    private boolean removed;

    public String getCcyPair() {
        return ccyPair;
    }

    public void setCcyPair(String ccyPair) {
        this.ccyPair = ccyPair;
    }

    public String getCcy() {
        return ccy;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTimeSlotName() {
        return timeSlotName;
    }

    public void setTimeSlotName(String timeSlotName) {
        this.timeSlotName = timeSlotName;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }
}
