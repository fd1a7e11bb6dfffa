package com.db.fxit.fxplusimpl.reflex.ratemessage;

import com.db.fxit.fxplusimpl.reflex.ReflexUtilities;
import com.db.fxplus.coreserver.quoteadapter.RateMessage;

/**
 * Base class for TS2000 Reflex Message Classes 
 */
public abstract
class RateMessageXDR extends ReflexMessageXDR implements RateMessage
{
  // Reflex XDR Rate Message Type Codes
  public static final int
    SPOT                      = 7, // Spot Rate Message.
    FWD                       = 8, // Forward Rate Message.
    ALT_FWD                   = 4, // Forward Rate Message with full record like SPOT.
    ALT_SPOT                  = 3; // Spot Rate Message with fwd record like fwd rate (tenor, but no delivery date).

  // Reflex XDR Currency Codes
  public static final int
    UNDEFINED_CURRENCY	    = 0,
    LEFT_CURRENCY	    = 1,
      RIGHT_CURRENCY	    = 2;

  // Reflex XDR Message Codes
  public static final int
      MSG_RATE	            = 10, // Backward compatible Rate message
      MSG_RATE_2            = 15; // 2 Leg Rate message

  // Reflex XDR Status Flag Codes
  public static final int
      TRADABLE_FLAG	    = 1,
      INVERTED_FLAG	    = 2;

  
  /**
   * Absolute threshold for comparePrices: values closer than 1e-9 count as equal, e.g. 1.2345 and
   * 1.2345000005.
   */
  public static final double TOLERANCE = 0.000000001;
  
  public static final int NO_CHANGE          = 0;
  public static final int RATE_CHANGE        = 1;
  public static final int TENOR_CHANGE       = 2;
  public static final int SOURCE_CHANGE      = 3;
  public static final int RATE_TYPES_DIFFERENT = 10;
  
    /**
     * Unpacks with no preset source record, so records fill from slot 0.
     */
    public RateMessageXDR(ReflexXDRUnpacker unpacker){
      super(unpacker);
    }
    public String getReceivedFrom(){return receivedFrom;}
    public void setReceivedFrom(String receivedFrom){
        // Only "NIRVANA" or "JMS" are accepted. Null or any other value throws and leaves the
        // previous value in place.
        if(receivedFrom == null || !(receivedFrom.equals("NIRVANA") || receivedFrom.equals("JMS"))){throw new IllegalArgumentException("illegal rateReceivedFrom argument: "+receivedFrom);}
        this.receivedFrom = receivedFrom;
     }
    private String receivedFrom;

    private long timeReceived;

    public long getTimeReceived(){return timeReceived;}
    public void setTimeReceived(long t){timeReceived = t;}
  /**
   * Message constructor.
   *
   * @param unpacker
   *          Contains data from which this message should be constructed.
   * @param rec
   *          A ReflexSourceRecord that was created from the given unpacker that can be used for
   *          comparison when deciding to construct a rate message of the appropriate type.
   *
   * !!WARNING!! It is the responsibility of the caller of this constructor to ensure that the given
   * ReflexSourceRecord rec is correct for the given unpacker.
   */
  public
  RateMessageXDR(ReflexXDRUnpacker unpacker, ReflexSourceRecord rec)
  {
        // The source record goes in slot 0 and recIndex starts at 0, so unPackMessage puts the
        // first unpacked record in slot 1. The getters below rely on this layout: slot 0 holds the
        // source record and slot 1 the rate record.
        buffer = unpacker; // Store buffer for later use.

        // Set the index of the record that will be unpacked
        recIndex = 0;
        
        // Set the record to what has been passed in on the constructor call
        rfxRecord[recIndex] = rec;
      
        // Unpack the reflex records in the stream (including body)
        unPackMessage();
  }

    /**
     * Maps a quote-adapter tag to a value. PERIOD_NAME returns null and any unlisted tag throws.
     */
    public Object getObject(String tag){
        if("RATE_NAME".equals(tag))
          return getCcyPair();
        if("RECORD_TYPE".equals(tag))
          return getRecordType();
        if("RATE_TYPE".equals(tag))
          return getRateType();
        if("IS_TRADABLE".equals(tag))
          return getStatusFlags(TRADABLE_FLAG);
        if("AREA".equals(tag))
          return getArea();
        if("PORTFOLIO".equals(tag))
          return getPortfolio();
        // The double limit is truncated toward zero, so 1500000.9 becomes 1500000.
        if("SIZE_LIMIT".equals(tag))
          return new Long((long)getMaxLimit());
        if("NUMBER_OF_POINTS".equals(tag))
          return new Integer(getNumberOfRateQuotes());
        if("STALE".equals(tag))
          return new Integer(0); //Stale Flag Not supported at this moment
        if("INVERTED".equals(tag))
          return getStatusFlags(INVERTED_FLAG);
        if("SIZE_CURRENCY".equals(tag))
          return new Integer(LEFT_CURRENCY);
        if("DELIVERY_DATE_CHANGED".equals(tag))
          return new Integer(1); //Virtual: Fwd Points are relative to Spot, therefore Spot date update means that Fwd dates have been updated also
        if("AUTO_DEALER_USER_NAME".equals(tag))
          return getAutoDealer();
        if("WEB_AUTO_DEAL_TIME_LIMIT".equals(tag))
          return new Integer(0);//Not configurable via Reflex protocol
        if("USER_NAME".equals(tag))
           return getUserName();
        if("TICK_SIZE".equals(tag)) 
          return new Integer(getTickSize());
        if("DISPLAY_DECIMALS".equals(tag)) 
            return new Integer(getDisplayDecimals());
        if("PERIOD_NAME".equals(tag)) //not used for MSG_RATE_2 format
          return null;
        throw new RuntimeException("Unknown rate tag: " + tag);
    }
  public String
  getCcyPair()
  {
      // Throws ClassCastException if slot 1 holds anything but a ReflexRateRecord, and
      // NullPointerException if it is empty. The other rate getters share this.
      return ((ReflexRateRecord)rfxRecord[1]).getRateName();
  }

  public Integer
  getStatusFlags(long flag)
  {
      // Returns Integer 1 or 0 rather than a boolean; createLegacyRateMessageBase writes it as a
      // one-character field.
      return ((ReflexRateRecord)rfxRecord[1]).getStatusFlags(flag) ? new Integer(1) : new Integer(0);
  }

  public long getKeyFlags()
  {
      return ((ReflexRateRecord)rfxRecord[1]).getKeyFlags();
  }
  
    public boolean
    isTradable()
    {
      return ((ReflexRateRecord)rfxRecord[1]).getStatusFlags(TRADABLE_FLAG);
    }
    public String
    getArea()
    {
    return ((ReflexRateRecord)rfxRecord[1]).getArea();
    }
    public String
    getPortfolio()
    {
        return ((ReflexRateRecord)rfxRecord[1]).getPortfolio();
    }
    public String
    getAutoDealer()
    {
        return ((ReflexRateRecord)rfxRecord[1]).getAutoDealer();
    }
    public String getRateSource()
    {
        return getUserName();
    }

    public String
    getUserName()
    {
      // The user name comes from the source record in slot 0.
      return ((ReflexSourceRecord)rfxRecord[0]).getReflexUserName();
    }
      /**
       * Always 15 (MSG_RATE_2), whatever the concrete subclass.
       */
      public Integer getRecordType(){ return new Integer(MSG_RATE_2); }
    
      public abstract int getNumberOfRateQuotes();
      public abstract int getLegCount();
      public abstract String makeRateForTradeMsg();
      public abstract RateLegMessageXDR getLeg(int i);
      public abstract String createLegacyRateMessage(); 

      // flatten all rate types to Fwd
      public abstract double getBidPrice();
      public abstract double getAskPrice();
      public abstract long getMaturityDateLong();
      public abstract byte getTickSize();
      public abstract double getMaxLimit();
      public abstract Integer getRateType();
  public abstract byte getDisplayDecimals();
  public abstract boolean isSpot();
  public abstract boolean isFwd();
  public abstract int getChangeType(RateMessage prevRate);

    public String
    getRoutingInfo()
    {
      return ReflexUtilities.formatRoutingInfo(getAutoDealer(),
            getArea(),
            getPortfolio());
    }
    protected String createLegacyRateMessageBase(){
        return createLegacyRateMessageBase("");
    }
    protected String createLegacyRateMessageBase(String footer){
      // Fields are positional and each is followed by the separator, so changing an order or width
      // shifts every later field. Numbers are zero-padded and strings space-padded or cut from the
      // front, e.g. a currency pair longer than 8 keeps its last 8 characters.
      message_body = new StringBuffer(":HEADER:ReflexMessage\n:VERSION_NO:ePricer Beta 1.1\n:MESSAGE:");
    add(format((long)0, 4)); // MessageType
    add(format((long)MSG_RATE_2, 4)); // Version
    add(format((long)0, 4)); // SourceRec
    add(format((long)MSG_RATE, 4)); // RateRec
    add(format((long)0, 4)); // TradeRec
    add(format(getRateType(), 2));
    add(format(getCcyPair(), 8));
    add(format(getBidPrice(), 18));
    add(format(getAskPrice(), 18));
    add(format(getStatusFlags(TRADABLE_FLAG), 1));
    add(format((long)1, 1));
    add(format(getMaturityDateLong(), 13));
    add(format(getTickSize(), 1));
    add(format(getStatusFlags(INVERTED_FLAG), 1));
    // The limit is truncated to whole units before being written as 10 digits.
    add(format((long)getMaxLimit(), 10));
    add(format(getNumberOfRateQuotes(), 2));
    add(format("", 16)); //Legacy Sizes not available for parent Rate when QuoteLegs present
    add(format((long)0, 1));
    add(format((long)LEFT_CURRENCY, 1));
    add(format(getAutoDealer(), 16));
    add(format(getDisplayDecimals(), 2));
    add(format(getArea(), 7));
    add(format(getPortfolio(), 8));
    add(format((long)0, 3));
      // An empty footer writes flag 0. Otherwise flag 1 is written, then the footer with no
      // trailing separator. A null footer throws NullPointerException.
      if(footer.compareTo("") == 0){
        add(format((long)0, 1));//No footer
      }else{
        add(format((long)1, 1));//footer
        addRaw(footer);
      }
    return message_body.toString();
  }
    /**
     * Returns the clone of the slot-0 record. Throws if slot 0 is past the record count, empty, or
     * not a ReflexSourceRecord.
     */
    public ReflexSourceRecord getClonedSourceRecord(){
        ReflexRecord ri = this.getReflexRecord(0);
        if(ri!= null && ri instanceof ReflexSourceRecord){
          return (ReflexSourceRecord) ri.clone();
        }
        throw new RuntimeException("Cannot find source record in Reflex message");
    }

  /**
   * Stops at the first difference, checking currency pair, tradability, area and portfolio in that
   * order. Prices are not compared here.
   */
  protected boolean compareCommonFields(RateMessageXDR sec){
      boolean isSame = true;
      if (!this.getCcyPair().equals(sec.getCcyPair()))
        isSame = false;
    // We needn't bother checking if the spots are the same because if they've changed, this is covered by the
    // delivery date check.
    else if (this.isTradable() != sec.isTradable())
        isSame = false;
    else if (!this.getArea().equals(sec.getArea()))
        isSame = false;
    else if (!this.getPortfolio().equals(sec.getPortfolio()))
        isSame = false;
    return isSame;
    }
  /**
   * Returns 0 when the values differ by less than TOLERANCE, otherwise 1 if a is larger and -1 if
   * it is smaller.
   */
  public static int comparePrices(double a, double b, byte decimals){
      if(Math.abs(a-b) < TOLERANCE){
          return 0;//equals

      }else if(a>b){
          return 1;
      }else{
          return -1;
      }
    }
}
