/*
 * Adapts XdrUnPacker for Reflex records: the typed reads map onto unpack_int, unpack_long,
 * unpack_double and unpack_string, and the inherited cursor is exposed so the converter and the
 * records can jump between messages and records.
 */
package com.db.fxit.fxplusimpl.reflex.ratemessage;

import com.db.fxit.fxplusimpl.reflex.XdrUnPacker;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

public class ReflexXDRUnpacker extends XdrUnPacker
{
  private static final Log log = LogFactory.getLog(ReflexXDRUnpacker.class);

  public int getInputPosition()
  {
    return cursor;
  }

  /**
   * Any value is accepted and true is always returned, so range checks rest with callers, such as
   * the converter's loop test against the buffer length.
   */
  public boolean setInputPosition(int newPosition)
  {
    cursor = newPosition;
    return true;
  }

  public ReflexXDRUnpacker()
  {
    super();
  }


  public ReflexXDRUnpacker(byte[] sourceBuf)
  {
    super(sourceBuf);
  }

  public int readInt()
  {
    return unpack_int();
  }

  public long readLong()
  {
    return unpack_long();
  }

  public int readEnum()
  {
    return unpack_int();
  }

  public int readUnsigned()
  {
    return unpack_int();
  }

  public long readFlags()
  {
    return unpack_long();
  }

  public long readDate()
  {
    return unpack_long();
  }

  public long readDateTime()
  {
    return unpack_long();
  }

  public double readDouble()
  {
    return unpack_double();
  }

  /**
   * A string that cannot be unpacked throws, so the record is not read on from a wrong position.
   */
  public String readString()
  {
    return unpack_string();
  }
}
