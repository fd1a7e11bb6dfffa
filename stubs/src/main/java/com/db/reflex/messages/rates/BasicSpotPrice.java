/*
 * Stand-in for the market-data system's client library: a spot price for one currency pair
 * (bid, ask, tradeability) with its header and the feed and processing times in epoch
 * milliseconds.
 */
package com.db.reflex.messages.rates;

import com.db.reflex.messages.serialize.NVPairSerialize;

import java.io.Serializable;

public class BasicSpotPrice implements Serializable {

    private Header header = new Header();
    private String ccyPair;
    private double bid;
    private double ask;
    private boolean tradeable;
    private long receivedByFeedTime;
    private long processingStartTime;
    private long processingEndTime;

    public BasicSpotPrice() {
    }

    public BasicSpotPrice(String ccyPair, double bid, double ask) {
        this.ccyPair = ccyPair;
        this.bid = bid;
        this.ask = ask;
    }

    public Header getHeader() {
        return header;
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public void setCcyPair(String ccyPair) {
        this.ccyPair = ccyPair;
    }

    public double getBid() {
        return bid;
    }

    public void setBid(double bid) {
        this.bid = bid;
    }

    public double getAsk() {
        return ask;
    }

    public void setAsk(double ask) {
        this.ask = ask;
    }

    public boolean isTradeable() {
        return tradeable;
    }

    public void setTradeable(boolean tradeable) {
        this.tradeable = tradeable;
    }

    public long getReceivedByFeedTime() {
        return receivedByFeedTime;
    }

    public void setReceivedByFeedTime(long receivedByFeedTime) {
        this.receivedByFeedTime = receivedByFeedTime;
    }

    public long getProcessingStartTime() {
        return processingStartTime;
    }

    public void setProcessingStartTime(long processingStartTime) {
        this.processingStartTime = processingStartTime;
    }

    public long getProcessingEndTime() {
        return processingEndTime;
    }

    public void setProcessingEndTime(long processingEndTime) {
        this.processingEndTime = processingEndTime;
    }

    public String toString() {
        return NVPairSerialize.describe(this);
    }
}
