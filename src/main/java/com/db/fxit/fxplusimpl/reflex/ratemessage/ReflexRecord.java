/*
 * Base record: unPack reads a header, takes the size from its low word and the type from its high
 * word, calls the unPackBody hook when a body remains, then jumps to the record end. Static
 * helpers test and change bits in flag fields.
 */
package com.db.fxit.fxplusimpl.reflex.ratemessage;

import java.io.Serializable;

public class ReflexRecord implements Cloneable, Serializable, ReflexMessageConstants
{
  protected long recordType;
  protected int recordSize = 0;

  public ReflexRecord()
  {
    this.recordType = 0L;
  }

  public ReflexRecord(long rt)
  {
    recordType = rt;
  }

  // Template method
  public void unPack(ReflexXDRUnpacker unpacker)
  {
    int recordStartPosition = unpacker.getInputPosition();

    long recordHeader = unpacker.readLong();

    recordSize = ReflexMessageXDR.getLoWord(recordHeader);
    recordType = ReflexMessageXDR.getHiWord(recordHeader);

    int recordEndPosition = recordStartPosition + recordSize;

    // The body is read only when the size exceeds the header just consumed. The cursor is then set
    // to start plus size, so fields a subclass leaves unread are skipped; for example, start 40
    // and size 24 leave the cursor at 64.
    if (recordSize - (unpacker.getInputPosition() - recordStartPosition) > 0)
    {
      unPackBody(unpacker);

      // Advance the pointer for the next record
      unpacker.setInputPosition(recordEndPosition);
    }
  }

  // Hook method
  public void unPackBody(ReflexXDRUnpacker unpacker)
  {
  }


  public Object clone()
  {
    ReflexRecord result = null;
    try
    {
      result = (ReflexRecord) super.clone();
    }
    catch(CloneNotSupportedException e)
    {
    }

    return result;
  }

  public long getRecordType()
  {
    return recordType;
  }

  public int getRecordSize()
  {
    return recordSize;
  }

  /**
   * True when any bit of flag is set in ul; ul 6 with flag 2 gives true, with flag 1 false.
   */
  public static boolean getFlag(long ul, long flag)
  {
    return (ul & flag) != 0;
  }

  /**
   * Returns ul with the bits of flag set or cleared. For example, ul 4 with flag 2 set gives 6.
   */
  public static long setFlag(long ul, long flag, boolean val)
  {
    if (val)
    {
      ul |= flag;
    }
    else
    {
      ul &= ~flag;
    }
    return ul;
  }
}
