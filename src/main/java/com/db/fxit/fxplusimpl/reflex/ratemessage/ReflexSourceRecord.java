/*
 * Source record whose body holds an unsigned source address, a broadcast date-time, a user name
 * and a permissions enum, read in that order by unPackBody. The converter hands each later message
 * in a buffer a clone of the first message's source record.
 */
package com.db.fxit.fxplusimpl.reflex.ratemessage;

public class ReflexSourceRecord extends ReflexRecord
{
  private int sourceAddr = 0;
  private long broadcastTime = 631152000000l;
  private String reflexUserName = "";
  private int userPermissions = 0;

  public void unPackBody(ReflexXDRUnpacker unpacker)
  {
    sourceAddr = unpacker.readUnsigned();
    broadcastTime = unpacker.readDateTime();
    reflexUserName = unpacker.readString();
    userPermissions = unpacker.readEnum();
  }

  public int getSourceAddr()
  {
    return sourceAddr;
  }

  public long getBroadcastTime()
  {
    return broadcastTime;
  }

  public String getReflexUserName()
  {
    return reflexUserName;
  }

  public int getUserPermissions()
  {
    return userPermissions;
  }
}
