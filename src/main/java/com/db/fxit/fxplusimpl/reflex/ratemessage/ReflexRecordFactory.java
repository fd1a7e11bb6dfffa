/*
 * Maps a record type number to a new, still empty record of the matching subclass, ready for
 * unPack.
 */
package com.db.fxit.fxplusimpl.reflex.ratemessage;

public class ReflexRecordFactory
{
  public static ReflexRecord createRecord(long recordType)
  {
    ReflexRecord rr = null;
    if (recordType == 1L)
    {
      rr = new ReflexSourceRecord();
    }
    else if (recordType == 2L)
    {
      rr = new ReflexSpotRateRecord();
    }
    else if (recordType == 3L)
    {
      rr = new ReflexSpotConfigRecord();
    }
    else if (recordType == 4L)
    {
      rr = new ReflexFwdRateRecord();
    }
    else if (recordType == 32773L)
    {
      rr = new ReflexFwdPointArray();
    }
    else if (recordType == 5L)
    {
      //Not implemented yet
      rr = null;
    }
    else
    {
      // Any other type gets a plain ReflexRecord, whose empty hook means unPack just skips the
      // body; type 5 instead yields null, which callers must check.
      rr = new ReflexRecord(recordType);
    }
    return rr;
  }
}
