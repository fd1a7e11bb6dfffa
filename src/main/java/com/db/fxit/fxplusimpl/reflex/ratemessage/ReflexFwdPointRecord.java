/*
 * Represents one forward point read from the wire and exposes it as a RateMessage.RateQuote.
 * unPackBody reads its fields in a fixed stream order and normalises the tenor name on the way in.
 * ReflexFwdPointArray.setSpotValueDays may later overwrite the tenor name and the tom-next flag
 * through adjustTenorIdAccordingToSpotValueDays.
 */
package com.db.fxit.fxplusimpl.reflex.ratemessage;

import com.db.fxplus.coreserver.quoteadapter.RateMessage;

public class ReflexFwdPointRecord extends ReflexRecord implements RateMessage.RateQuote
{
    private String      periodName       = "";
    private long        deliveryDate     = INVALID_DATE_VALUE; // Date field
    private long        statusFlags      = 0L;
    private double      bid              = 0.0; // Floating point decimal
    private double      ask              = 0.0; // Floating point decimal
    private double      sizeLimit        = 0.0;
    private byte        tickSize         = 0;
    private byte        displayDecimals  = 0;
    private boolean     isTomNext;

    public void
    unPackBody(ReflexXDRUnpacker unpacker)
    {
        // The read order is period name, date, flags, bid, ask, size limit, tick size and display
        // decimals, and reordering these reads would misalign every later field.
        periodName = convertTenorId(unpacker.readString());
        deliveryDate = unpacker.readDate();
        statusFlags = unpacker.readFlags();
        bid = unpacker.readDouble();
        ask = unpacker.readDouble();
        sizeLimit = unpacker.readDouble();
        // The int is narrowed to a byte, keeping only its low 8 bits, so a value of 300 would
        // become 44.
        tickSize = (byte)unpacker.readInt();
        displayDecimals = (byte)unpacker.readInt();
    }

    public String
    convertTenorId(String tenorId)
    {
        String ret = tenorId;

        // Only TOM becomes T, and S or SPT become SPOT; every other name, including O, ON, T, TN
        // and SPOT, passes through unchanged.
        if(tenorId.equals("O")) {
            ret = "O";
        } else if(tenorId.equals("ON")) {
            ret = "ON";
        } else if(tenorId.equals("T")) {
            ret ="T";
        } else if(tenorId.equals("TOM")) {
            ret ="T";
        } else if(tenorId.equals("TN")) {
            ret = "TN";
        } else if(tenorId.equals("S")) {
            ret = "SPOT";
        } else if(tenorId.equals("SPT")) {
            ret = "SPOT";
        } else if(tenorId.equals("SPOT")) {
            ret = "SPOT";
        }        

        return ret;
    }

    public void
    adjustTenorIdAccordingToSpotValueDays(String periodName, boolean isTomNext)
    {
        this.periodName = periodName;
        this.isTomNext = isTomNext;
    }

    /**
     * Bid and ask tradability both test the single TRADABLE_FLAG bit, so the two always agree.
     */
    public boolean getBidTradable(){
        return getStatusFlags(TRADABLE_FLAG);
    }
    public boolean getAskTradable(){
        return getStatusFlags(TRADABLE_FLAG);
    }

    public boolean
    isTomNext()
    {
        return isTomNext;
    }

    public String
    getTenorId()
    {
        return periodName;
    }

    /**
     * For example, a delivery date of 86400 seconds returns 86400000 milliseconds.
     */
    public long
    getMaturityDateLong()
    {
//XDR Date format is seconds from 1/1/1970 
        return deliveryDate*1000;
    }

    public long
    getStatusFlags()
    {
        return statusFlags;
    }
    public boolean
    getStatusFlags(long flag)
    {
        return getFlag(statusFlags, flag);
    }
    public double
    getBidPrice()
    {
        return bid;
    }

    public double
    getAskPrice()
    {
        return ask;
    }

    public double
    getMaxLimit()
    {
        return sizeLimit;
    }

    public byte
    getTickSize()
    {
        return tickSize;
    }

  public byte getDisplayDecimals()
  {
    return displayDecimals;
  }
}
