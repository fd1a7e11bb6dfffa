/*
 * Spot rate record: after the common rate fields it reads bid, ask, size limit, tick size, display
 * decimals and spot value date, then rounds bid and ask to the display decimals.
 * SpotRateMessageXDR reads it from record slot 1.
 */
package com.db.fxit.fxplusimpl.reflex.ratemessage;

import com.db.tradingplus.common.util.Utilities;

public class ReflexSpotRateRecord extends ReflexRateRecord
{
  private double bid = 0;
  private double ask = 0;
  private double sizeLimit = 0;
  private byte tickSize = 0;
  private byte displayDecimals = 0;
  private long spotValueDate;  //Date the maturity of the deal is based on.

  public void unPackBody(ReflexXDRUnpacker unpacker)
  {
    super.unPackBody(unpacker);

    bid = unpacker.readDouble();
    ask = unpacker.readDouble();
    sizeLimit = unpacker.readDouble();
    // Tick size and decimals arrive as ints and are narrowed to byte, which keeps only the low
    // eight bits.
    tickSize = (byte) unpacker.readInt();
    displayDecimals = (byte) unpacker.readInt();
    spotValueDate = unpacker.readDate();

    //  Round the raw rates down to the displayDecimals place
    bid = Utilities.roundDown(bid, displayDecimals);
    ask = Utilities.roundDown(ask, displayDecimals);
  }

  public double getBid()
  {
    return bid;
  }

  public double getAsk()
  {
    return ask;
  }

  public double getSizeLimit()
  {
    return sizeLimit;
  }

  public byte getTickSize()
  {
    return tickSize;
  }

  public byte getDisplayDecimals()
  {
    return displayDecimals;
  }

  public long getSpotValueDate()
  {
    return spotValueDate;
  }
}
