/*
 * Holds the rate fields shared by rate records and fills them from the unpacker in a fixed order.
 * ReflexRecord.unPack calls unPackBody after reading the record header, and subclasses such as
 * ReflexSpotRateRecord call this first before reading their own fields.
 */
package com.db.fxit.fxplusimpl.reflex.ratemessage;

public class ReflexRateRecord extends ReflexRecord
{
  //The "Common Rate Fields"
  private String rateName = "";
  private long keyFlags = 0;
  private int updateID = 0;
  private long statusFlags = 0;
  private String autoDealer = "";
  private String area = "";
  private String portfolio = "";

  /**
   * The read order must match the wire layout, since each read advances the cursor; a change here
   * shifts every subclass field read after it.
   */
  public void unPackBody(ReflexXDRUnpacker unpacker)
  {
    rateName = unpacker.readString();
    keyFlags = unpacker.readFlags();
    updateID = unpacker.readUnsigned();
    statusFlags = unpacker.readFlags();
    autoDealer = unpacker.readString();
    area = unpacker.readString();
    portfolio = unpacker.readString();
  }

  public String getRateName()
  {
    return rateName;
  }

  public long getKeyFlags()
  {
    return keyFlags;
  }

  public int getUpdateID()
  {
    return updateID;
  }

  public long getStatusFlags()
  {
    return statusFlags;
  }

  public boolean getStatusFlags(long flag)
  {
    return getFlag(statusFlags, flag);
  }

  public String getAutoDealer()
  {
    return autoDealer;
  }

  public String getArea()
  {
    return area;
  }

  public String getPortfolio()
  {
    return portfolio;
  }
}
