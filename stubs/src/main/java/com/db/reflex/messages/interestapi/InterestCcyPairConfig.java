/*
 * Stand-in for the market-data system's client library: the interest API pricing settings of one
 * currency pair in one category and time slot (amounts, spreads, protection, rung overrides,
 * booking), and whether pair, category and owner are tradeable / online.
 */
package com.db.reflex.messages.interestapi;

import com.db.reflex.messages.serialize.NVPairSerialize;

import java.io.Serializable;

public class InterestCcyPairConfig implements Serializable {

    private TimeSlot timeSlot;
    private long changeId;
    private boolean active;
    private String basisCcy;
    private double roundingAmount;
    private double stepPips;
    private double minSpread;
    private double minAmount;
    private double maxAmount;
    private double protectionAmount;
    private double protectionBandwidth;
    private double protectionPips;
    private double[] bidRungAmountOverrides;
    private double[] askRungAmountOverrides;
    private String bookName;
    private String ownerUser;
    private boolean ccyPairTradeable;
    private boolean categoryTradeable;
    private boolean userOnline;

    public TimeSlot getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(TimeSlot timeSlot) {
        this.timeSlot = timeSlot;
    }

    public String getCcyPair() {
        return timeSlot.getCcyPair();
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

    public String getBasisCcy() {
        return basisCcy;
    }

    public void setBasisCcy(String basisCcy) {
        this.basisCcy = basisCcy;
    }

    public double getRoundingAmount() {
        return roundingAmount;
    }

    public void setRoundingAmount(double roundingAmount) {
        this.roundingAmount = roundingAmount;
    }

    public double getStepPips() {
        return stepPips;
    }

    public void setStepPips(double stepPips) {
        this.stepPips = stepPips;
    }

    public double getMinSpread() {
        return minSpread;
    }

    public void setMinSpread(double minSpread) {
        this.minSpread = minSpread;
    }

    public double getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public double getProtectionAmount() {
        return protectionAmount;
    }

    public void setProtectionAmount(double protectionAmount) {
        this.protectionAmount = protectionAmount;
    }

    public double getProtectionBandwidth() {
        return protectionBandwidth;
    }

    public void setProtectionBandwidth(double protectionBandwidth) {
        this.protectionBandwidth = protectionBandwidth;
    }

    public double getProtectionPips() {
        return protectionPips;
    }

    public void setProtectionPips(double protectionPips) {
        this.protectionPips = protectionPips;
    }

    public double[] getBidRungAmountOverrides() {
        return bidRungAmountOverrides;
    }

    public void setBidRungAmountOverrides(double[] bidRungAmountOverrides) {
        this.bidRungAmountOverrides = bidRungAmountOverrides;
    }

    public double[] getAskRungAmountOverrides() {
        return askRungAmountOverrides;
    }

    public void setAskRungAmountOverrides(double[] askRungAmountOverrides) {
        this.askRungAmountOverrides = askRungAmountOverrides;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    /** The RMS user that owns the config. */
    public String getOwnerUser() {
        return ownerUser;
    }

    public void setOwnerUser(String ownerUser) {
        this.ownerUser = ownerUser;
    }

    public boolean isCcyPairTradeable() {
        return ccyPairTradeable;
    }

    public void setCcyPairTradeable(boolean ccyPairTradeable) {
        this.ccyPairTradeable = ccyPairTradeable;
    }

    public boolean isCategoryTradeable() {
        return categoryTradeable;
    }

    public void setCategoryTradeable(boolean categoryTradeable) {
        this.categoryTradeable = categoryTradeable;
    }

    public boolean isUserOnline() {
        return userOnline;
    }

    public void setUserOnline(boolean userOnline) {
        this.userOnline = userOnline;
    }

    public String toString() {
        return NVPairSerialize.describe(this);
    }
}
