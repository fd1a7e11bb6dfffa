/*
 * Wraps one forward point record as a leg message, reading every value straight from that record.
 * getObject maps tag names to boxed values, and the forward rate message compares legs through the
 * same getters.
 */
package com.db.fxit.fxplusimpl.reflex.ratemessage;

/**
 * Processes a single-leg pseudo-message extracted from a larger rate message.
 * This arises only in messages where there are multiple data points (forward
 * rates, rainbows etc).
 * 
 */
public class RateLegMessageXDR extends ReflexMessageXDR
{
    /**
     * The constructor replaces this default with the caller's record, so the getters read that
     * record.
     */
    protected ReflexFwdPointRecord pointRec = new ReflexFwdPointRecord();

    public RateLegMessageXDR(ReflexFwdPointRecord recData) {
        super();

        pointRec = recData;
    }

    /**
     * A null tag throws NullPointerException, and an unknown tag throws RuntimeException;
     * IS_TRADABLE gives Integer 1 or 0, not a Boolean.
     */
    public Object getObject(String tag)
    {
        if (tag.equals("PERIOD_NAME")) {
            return getPeriodName();
        }
        if (tag.equals("BID")) {
            return new Double(getBid());
        }
        if (tag.equals("ASK")) {
            return new Double(getAsk());
        }
        if (tag.equals("DELIVERY_DATE")) {
            return new Long(getDeliveryDate());
        }
        if (tag.equals("TICK_SIZE")) {
            return new Integer(getTickSize());
        }
        if (tag.equals("SIZE_LIMIT")) {
            return new Long(getSizeLimit());
        }
        if (tag.equals("IS_TRADABLE")) {
            return new Integer(getStatusFlags(1L));
        }
        if (tag.equals("DISPLAY_DECIMALS")) {
            return new Integer(getDisplayDecimals());
        }

        throw(new RuntimeException("Unknown rate leg tag: " + tag));
    }

    /* The methods below delegate to the underlying forward point record.
     */
    public String getPeriodName() {return pointRec.getTenorId();}
    public double getBid() {return pointRec.getBidPrice();}
    public double getAsk() {return pointRec.getAskPrice();}
    public long getDeliveryDate() {return pointRec.getMaturityDateLong();}
    public byte getTickSize() {return pointRec.getTickSize();}
    /**
     * The cast drops any fraction toward zero, so a limit of 2500.9 becomes 2500.
     */
    public long getSizeLimit() {return (long) pointRec.getMaxLimit();}
    /**
     * Returns 1 when the record reports the flag as set, else 0.
     */
    public int getStatusFlags(long flag) {return pointRec.getStatusFlags(flag)?1:0;}
    public boolean isTradable() {return pointRec.getStatusFlags(1L);}
    public byte getDisplayDecimals() {return pointRec.getDisplayDecimals();}
}
