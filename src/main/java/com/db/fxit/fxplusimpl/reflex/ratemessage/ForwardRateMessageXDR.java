package com.db.fxit.fxplusimpl.reflex.ratemessage;

import com.db.fxplus.coreserver.quoteadapter.RateMessage;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.util.Utilities;

import java.util.ArrayList;

/**
 * Source-specific processing for a forward rate in Reflex.
 * 
 */
public class ForwardRateMessageXDR extends RateMessageXDR
{
    private static final Log log = LogFactory.getLog(ForwardRateMessageXDR.class);
    
    private ArrayList points;
    
    public ForwardRateMessageXDR(ReflexXDRUnpacker rfxData)
    {
        super(rfxData);
      
        createPointMsgs();
    }

    public ForwardRateMessageXDR(ReflexXDRUnpacker rfxData, ReflexSourceRecord sourceHeader) {
        super(rfxData, sourceHeader);
        createPointMsgs();
    }

    @Override
    public String createLegacyRateMessage()
    {
        createLegacyRateMessageBase();
        try {
            for (int i = 0; i < getNumberOfRateQuotes(); i++) {
                ReflexFwdPointRecord fwdPoint = getFwdPoint(i);
                
                
                
                add(format(fwdPoint.getTenorId(),5));
                add(format(fwdPoint.getBidPrice(),18));
                add(format(fwdPoint.getAskPrice(),18));
                add(format(fwdPoint.getMaturityDateLong(),10));
                add(format(fwdPoint.getTickSize(),2));
                add(format((long) fwdPoint.getMaxLimit(),10));
                add(format(fwdPoint.getStatusFlags(1L) ? 1L : 0L,1));
                add(format(fwdPoint.getDisplayDecimals(),2));  
            }
        }
        catch (Exception e) {
            log.warn(e.getMessage() + " Rate: " +getCcyPair(), e);
            throw new IllegalStateException(e.toString());
        }        
        return message_body.toString();
    }
    
    public boolean isIgnoreMaxSpread()
    {
        return getStatusFlags(64L).intValue() == 1;
    }
    
    public Object getObject(String tag)
    {
        return super.getObject(tag);
    }
    
    @Override
    public int getNumberOfRateQuotes()
    {
        if(rfxRecord[2] == null || !(rfxRecord[2] instanceof ReflexFwdPointArray))
            return 0;
        else {
            ReflexFwdPointArray fwdArr = (ReflexFwdPointArray) rfxRecord[2];
            return fwdArr.getNumberOfPoints();
        }
    }
    
    @Override
    public long getMaturityDateLong()
    {
        // 1990-01-01 00:00:00 UTC
        return 631152000000L;
    }
    
    @Override
    public double getBidPrice()
    {
        return 0;
    }
    
    @Override
    public double getAskPrice()
    {
        return 0;
    }
    
    @Override
    public double getMaxLimit()
    {
        return 0;
    }
    
    @Override
    public byte getTickSize()
    {
        ReflexFwdPointRecord fwdPoint = null;
            try {
                fwdPoint = getFwdPoint(0);
            } catch (Exception e) {
                log.warn(e.getMessage() + " >> " + getCcyPair(), e);
            }

        return fwdPoint != null ? fwdPoint.getTickSize() : 0;
    }
    
    @Override
    public byte getDisplayDecimals()
    {
        ReflexFwdPointRecord fwdPoint = null;
        try {
            fwdPoint = getFwdPoint(0);
        } catch (Exception e) {
            log.warn(e.getMessage() + " >> " + getCcyPair(), e);
        }
        return fwdPoint != null ? fwdPoint.getDisplayDecimals() : 0;
    }
    
    @Override
    public Integer getRateType()
    {
        return new Integer(8);
    }

    public RateMessage.RateQuote getRateQuote(int tenor) {
        return getFwdPoint(tenor);
    }

    public ReflexFwdPointRecord getFwdPoint(int tenor) {
        
        if(rfxRecord[2] == null || !(rfxRecord[2] instanceof ReflexFwdPointArray)) {
            throw (new RuntimeException(
                    "Forward point array not found in Reflex forward rate message"));
        }
        
        ReflexFwdPointRecord fwdPoint;
        try {
            fwdPoint = ((ReflexFwdPointArray) rfxRecord[2]).getFwdPoint(tenor);
        } catch (ReflexMessageException e) {
            log.debug("Forward point could not be recovered", e);
            throw (new RuntimeException(
                    "Forward point could not be recovered"));
        }
        return fwdPoint;
    }
    
    /* Retrieve sub-message for a single leg of the forward rate.
     */
    public RateLegMessageXDR getLeg(int tenor) {
        return (RateLegMessageXDR)points.get(tenor);
    }
    
    public int getLegCount() {
        return points.size();
    }
    
    /**
     * Creates the point (leg) messages for later retrieval.
     */
    protected void createPointMsgs() {
        // Set spot value days so that it can be retrieved in sub-points
        if(rfxRecord[2] != null && rfxRecord[2] instanceof ReflexFwdPointArray) {
            ReflexFwdPointArray fwdArr = (ReflexFwdPointArray) rfxRecord[2];
            try {
                fwdArr.setSpotValueDays(Utilities.getSpotValueDays(getCcyPair()));
            } catch (Exception e) {
                log.debug("Caught an exception while creating point messages", e);
                throw new IllegalStateException(e.toString());
            }
        }
        
        int recs = getNumberOfRateQuotes();
        points = new ArrayList(recs);
        
        try {
            for(int i=0; i<recs; i++) {
                points.add(new RateLegMessageXDR(getFwdPoint(i)));
            }
        }
        catch (Exception e) {
            log.warn(" Rate: " +getCcyPair(), e);
            throw new IllegalStateException(e.toString());
        }
    }

    public String makeRateForTradeMsg() {
        message_body = new StringBuffer();
        add(format(6l, 2));
        add(format(getCcyPair(), 8));
        add(format(0.0d, 18));//Bid
        add(format(0.0d, 18));//Ask
        add(format(1l, 1));//bid tradable
        add(format(1l, 1));//ask tradable
        add(format(631152000000L, 10));
        add(format(4l, 1));
        add(format(0l, 1));
        add(format(0l, 10));
        add(format(0l, 2));
        add(format(getUserName(), 16));
        add(format(0l, 1));
        add(format(0l, 1));
        add(format(getUserName(), 16));
        add(format(0l, 2));
        add(format(getArea(), 7));
        add(format(getPortfolio(), 8));
        add(format(0l, 3));
        add(format(0l, 1));
        return message_body.toString();
    }

    public boolean isSpot() {return false;}
    public boolean isFwd() {return true;}

    private boolean sourceChanged(RateMessage elem1, RateMessage elem2) {
        return !elem1.getRateSource().equals(elem2.getRateSource());
    }

    /**
     * Compare with another forward rate message and return the change type:
     * 3 if the rate source changed, 10 if the message is not a forward rate
     * message, otherwise the result of the point comparison (0 no change,
     * 1 price change, 2 change of currencies/legs).
     * 
     * @param comp
     *            The message to be compared
     * @return The change type
     */
    public int getChangeType(RateMessage comp)
    {
        int changeType = 0;

        if (comp instanceof ForwardRateMessageXDR) {
            ForwardRateMessageXDR comparison = (ForwardRateMessageXDR) comp;

            if (sourceChanged(this, comp)) {
                changeType = 3;
            }
            else {
                changeType = comparePoints(comparison);
                if (changeType == 0) {
                    if (!compareCommonFields(comparison)) {
                        changeType = 1;
                    }
                }
            }
        }
        else {
            changeType = 10;
        }

        return changeType;
    }

    /**
     * Compare period-specific data with another forward rate message. Returns
     * 2 if the periods do not match, 1 if period-specific pricing
     * attributes are different, or 0 otherwise.
     * 
     * @param other
     *            The message to compare the forward points with
     * @return The change type
     */
    protected int comparePoints(ForwardRateMessageXDR other) {
        int changeType = 0;

        // Compare number of FwdPoints
        if (getNumberOfRateQuotes() == other.getNumberOfRateQuotes()) {
            // Compare contents of FwdPoints
            for (int rfxCnt = 0; rfxCnt < getNumberOfRateQuotes(); rfxCnt++) {
                int legChange = 0;
                legChange = comparePoint(getLeg(rfxCnt), other.getLeg(rfxCnt));

                if (legChange != 0) {
                    changeType = legChange;
                }

                if (changeType == 2) {
                    return changeType;
                }
            }
        }
        else {
            changeType = 2;
        }

        return changeType;
    }

    /**
     * Compare change type for forward point of two messages.
     * 
     * Returns 2 if the periods do not match, 1 if period-specific
     * pricing attributes are different, or 0 otherwise.
     * 
     * @param point1
     *            The point of the first message
     * @param point2
     *            The corresponding point of the second message
     * @return The change type
     */
    protected static int comparePoint(RateLegMessageXDR point1, RateLegMessageXDR point2) {
        int changeType = 0;

        if (!point1.getPeriodName().equals(point2.getPeriodName())) {
            // Leg name (period) must match else this is change of currencies/legs
            changeType = 2;
        }
        else if (point1.getDeliveryDate() != point2.getDeliveryDate()) {
            // Leg date must match else this is change of currencies/legs
            changeType = 2;
        }
        else if (point1.isTradable() != point2.isTradable()) {
            changeType = 1;
        }
        else if (comparePrices(point1.getBid(), point2.getBid(), point1.getTickSize()) != 0) {
            changeType = 1;
        }
        else if (comparePrices(point1.getAsk(), point2.getAsk(), point1.getTickSize()) != 0) {
            changeType = 1;
        }
        else if (point1.getSizeLimit() != point2.getSizeLimit()) {
            changeType = 1;
        }
        else if (point1.getTickSize() != point2.getTickSize()) {
            changeType = 1;
        }
        else if (point1.getDisplayDecimals() != point2.getDisplayDecimals()) {
            changeType = 1;
        }

        return changeType;
    }
}
