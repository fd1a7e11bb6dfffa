/*
 * Presents a spot rate message as both a RateMessage and its own RateQuote, reading prices, limits
 * and value date from the spot rate record in rfxRecord slot 1 and config values from slot 2. The
 * converter creates one for each header of type 7 and passes its unpacker on to RateMessageXDR.
 * Text output is built with ReflexMessageXDR.format in two layouts, config data and a
 * rate-for-trade header record. getChangeType classifies this message against a previous one.
 */
package com.db.fxit.fxplusimpl.reflex.ratemessage;

import com.db.fxplus.coreserver.quoteadapter.RateMessage;
import com.db.tradingplus.common.util.Utilities;

public class SpotRateMessageXDR extends RateMessageXDR implements RateMessage.RateQuote
{
  public SpotRateMessageXDR( ReflexXDRUnpacker dsRfx )
  {
    super( dsRfx );
  }

  /**
   * The converter uses this form for every message after the first in one buffer, passing a clone
   * of the first message's source record.
   */
  public SpotRateMessageXDR( ReflexXDRUnpacker dsRfx, ReflexSourceRecord srcRec )
  {
    super( dsRfx, srcRec );
  }

  /**
   * Returns message_body as it stands after createLegacyRateMessageBase has run.
   */
  public String createLegacyRateMessage()
  {
    createLegacyRateMessageBase();
    return message_body.toString();
  }

  public String getTenorId()
  {
    return "SPOT";
  }

  public boolean isTomNext()
  {
    return false;
  }

  /**
   * Tradable only when getStatusFlags(1L) yields exactly 1; bid and ask run the same test, so they
   * always agree.
   */
  public boolean getBidTradable()
  {
    int mask = getStatusFlags(1L).intValue();
    return (mask == 1) ? true : false;
  }

  public boolean getAskTradable()
  {
    int mask = getStatusFlags(1L).intValue();
    return (mask == 1) ? true : false;
  }

  public RateMessage.RateQuote getRateQuote( int index )
  {
    return this;
  }

  /**
   * Returns -1 when fewer than three records were read, since the config record sits in slot 2.
   */
  public int getMinimumSpread()
  {
    // Minimum spread is stored in the Reflex config record
    int retval = -1;
    if( getNumRecords() >= 3 )
    {
      retval = ((ReflexSpotConfigRecord) ( rfxRecord[2] )).getMinimumSpread();
    }
    return retval;
  }

  /**
   * Empty when no config record is present; otherwise thirteen formatted fields are appended in a
   * fixed order, of which only the minimum spread and the config update count come from the
   * record.
   */
  protected String formatConfigData()
  {
    StringBuffer sb = new StringBuffer();
    if( getNumRecords() >= 3 )
    {
      int minSpread = ( (ReflexSpotConfigRecord) ( rfxRecord[2] ) ).getMinimumSpread();
      int versionNumber = ( (ReflexSpotConfigRecord) ( rfxRecord[2] ) ).getConfigUpdateCount();

      add( sb, ReflexMessageXDR.format( 0L, 1 ) ); // Max Date Duration
      add( sb, ReflexMessageXDR.format( 0L, 1 ) ); // Max Tenors Duration
      add( sb, ReflexMessageXDR.format( 0L, 5 ) ); // Default Spread Bid	
      add( sb, ReflexMessageXDR.format( 0L, 5 ) ); // Default Spread Ask	
      add( sb, ReflexMessageXDR.format( 0.0, 18 ) ); // Server Reference Rate
      add( sb, ReflexMessageXDR.format( 0.0, 18 ) ); // Shade Buy Amount to Use
      add( sb, ReflexMessageXDR.format( 0L, 2 ) ); // Shade Type: NONE=0, SPECIFY_BID_OFFER=2
      add( sb, ReflexMessageXDR.format( 0L, 5 ) ); // Move Limit (time)
      add( sb, ReflexMessageXDR.format( minSpread, 5 ) ); // Minimum Spread
      add( sb, ReflexMessageXDR.format( 0.0, 18 ) ); // Bid Shade Type: Amount=0; Percentage=1;
      add( sb, ReflexMessageXDR.format( 0.0, 18 ) ); // Ask Shade Type: Amount=0; Percentage=1;
      add( sb, ReflexMessageXDR.format( "X", 1 ) ); // Edit Flag
      add( sb, ReflexMessageXDR.format( versionNumber, 7 ) ); // Current Version Number
    }
    return sb.toString();
  }

  /**
   * BID, ASK and DELIVERY_DATE are boxed from the spot rate record; any other name goes to the
   * superclass lookup.
   */
  public Object getObject( String dataName )
  {
    Object data = null;

    if( "BID".equals( dataName ) )
    {
      data = new Double( getBidPrice() );
    }
    else if( "ASK".equals( dataName ) )
    {
      data = new Double( getAskPrice() );
    }
    else if( "DELIVERY_DATE".equals( dataName ) )
    {
      data = new Long( getMaturityDateLong() );
    }
    else
    {
      data = super.getObject( dataName );
    }

    return data;
  }

  /**
   * Slot 1 must hold a ReflexSpotRateRecord, or the cast throws ClassCastException; the getters
   * below rely on the same slot.
   */
  public double getBidPrice()
  {
    return ( (ReflexSpotRateRecord) ( rfxRecord[1] ) ).getBid();
  }

  public double getAskPrice()
  {
    return ( (ReflexSpotRateRecord) ( rfxRecord[1] ) ).getAsk();
  }

  public double getMaxLimit()
  {
    return ( (ReflexSpotRateRecord) ( rfxRecord[1] ) ).getSizeLimit();
  }

  public byte getTickSize()
  {
    return ( (ReflexSpotRateRecord) ( rfxRecord[1] ) ).getTickSize();
  }

  public byte getDisplayDecimals()
  {
    return ( (ReflexSpotRateRecord) ( rfxRecord[1] ) ).getDisplayDecimals();
  }

  /**
   * Multiplies the raw value date by 1000, so 20000 becomes 20000000.
   */
  public long getMaturityDateLong()
  {
    long deliveryDate = ( (ReflexSpotRateRecord) ( rfxRecord[1] ) ).getSpotValueDate();
    return deliveryDate * 1000L;
  }

  public int getNumberOfRateQuotes()
  {
    return 0;
  }

  /**
   * Matches header type 7, which the converter uses to create spot messages.
   */
  public Integer getRateType()
  {
    return new Integer( 7 );  //This is the legacy RATE_TYPE for a Spot Rate message
  }

  /**
   * Replaces message_body with a new buffer on each call, so text left by createLegacyRateMessage
   * is dropped. The one-argument add fills that buffer with one header record, built mostly from
   * constants plus the currency pair, user name, area and portfolio.
   */
  public String makeRateForTradeMsg()
  {
    message_body = new StringBuffer();


    //RECORD 1 : the header record
    add( ReflexMessageXDR.format( 5L, 2 ) ); // sub record number 5=header record
    add( ReflexMessageXDR.format( getCcyPair(), 8 ) ); // Currency unit code 

    add( ReflexMessageXDR.format( 0.0, 18 ) ); // bid size
    add( ReflexMessageXDR.format( 0.0, 18 ) ); // ask size

    add( ReflexMessageXDR.format( 1L, 1 ) ); // Trade Mode
    add( ReflexMessageXDR.format( 1L, 1 ) ); // Trade Style

    add( ReflexMessageXDR.format( 631152000000L, 10 ) ); // sched date
    add( ReflexMessageXDR.format( 4L, 1 ) ); // Dealing mode

    add( ReflexMessageXDR.format( 0L, 1 ) ); // Frontier rate Mode
    add( ReflexMessageXDR.format( 0L, 10 ) ); // Time sent 
    add( ReflexMessageXDR.format( 0L, 2 ) ); // Ask Update ID
    add( ReflexMessageXDR.format( getUserName(), 16 ) ); // Bid User Name
    
    add( ReflexMessageXDR.format( 0L, 1 ) ); // Ask Source
    add( ReflexMessageXDR.format( 0L, 1 ) ); // Bid Source
    
    add( ReflexMessageXDR.format( getUserName(), 16 ) );    // Ask User Name
    add( ReflexMessageXDR.format( 0L, 2 ) );                // Bid Update ID
    add( ReflexMessageXDR.format( getArea(), 7 ) );         // Area
    add( ReflexMessageXDR.format( getPortfolio(), 8 ) );    // Portfolio
    add( ReflexMessageXDR.format( 0L, 3 )

    ); // Padding for Longword Alignment
    add( ReflexMessageXDR.format( 0L, 1 ) ); // Mask for enabling author's information
  
    return message_body.toString();
  }

  public int getLegCount()
  {
    return 0;
  }

  public RateLegMessageXDR getLeg( int index )
  {
    return null;
  }

  public boolean isSpot()
  {
    return true;
  }

  public boolean isFwd()
  {
    return false;
  }

  /**
   * A null or non-spot previous message gives 10, and a different value date gives 2. Otherwise
   * the first differing item, checked in the order common fields, size limit, tick size, decimals,
   * bid, ask, gives 1, and no difference gives 0; for example, the same date and fields with a
   * different bid give 1.
   */
  public int getChangeType( RateMessage rMsg )
  {
    // 0 = no change, 1 = update, 2 = new, 10 = unknown
    int changeType = 0;

    if( rMsg instanceof SpotRateMessageXDR )
    {
      SpotRateMessageXDR prevRate = (SpotRateMessageXDR) rMsg;
      if( getMaturityDateLong() != prevRate.getMaturityDateLong() )
      {
        changeType = 2;
      }
      else
      {
        boolean commonOk = compareCommonFields( prevRate );
        if( ! commonOk )
        {
          changeType = 1;
        }
        else if( Utilities.compare( getMaxLimit(), prevRate.getMaxLimit() ) != 0 )
        {
          changeType = 1;
        }
        else if( getTickSize() != prevRate.getTickSize() )
        {
          changeType = 1;
        }
        else if( getDisplayDecimals() != prevRate.getDisplayDecimals() )
        {
          changeType = 1;
        }
        else if( RateMessageXDR.comparePrices( getBidPrice(),
                                               prevRate.getBidPrice(),
                                               getTickSize()
                                             ) != 0
               )
        {
          changeType = 1;
        }
        else if( RateMessageXDR.comparePrices( getAskPrice(),
                                               prevRate.getAskPrice(),
                                               getTickSize()
                                             ) != 0
               )
        {
          changeType = 1;
        }
      }
    }
    else
    {
      changeType = 10;
    }

    return changeType;
  }
}
