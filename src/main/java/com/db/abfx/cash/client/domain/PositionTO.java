package com.db.abfx.cash.client.domain;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/** Client object containing position data for a single currency. */

public class PositionTO implements Externalizable
{
  /**
   * Changing this value stops previously written streams from being read back.
   */
  private static final long serialVersionUID = 730098248091189325L;
  public final static String TAG = "POSITION";
  public final static String TAG_COMPACT = "C_POSITION";
  
  private String ccy;

  private double amount;

  private String uniqueId;

  private long publishedToClientTimestamp;


  private boolean valid;

  /**
   * @return the ccy
   */
  public String getCcy()
  {
    return ccy;
  }

  /**
   * @param ccy the ccy to set
   */
  public void setCcy(String ccy)
  {
    this.ccy = ccy;
  }

  /**
   * @return the amount
   */
  public double getAmount()
  {
    return amount;
  }

  /**
   * @param amount the amount to set
   */
  public void setAmount(double amount)
  {
    this.amount = amount;
  }

  /**
   * @return the uniqueId
   */
  public String getUniqueId()
  {
    return uniqueId;
  }

  /**
   * @param uniqueId the uniqueId to set
   */
  public void setUniqueId(String uniqueId)
  {
    this.uniqueId = uniqueId;
  }

  /**
   * @return the publishedToClientTimestamp
   */
  public long getPublishedToClientTimestamp()
  {
    return publishedToClientTimestamp;
  }

  /**
   * @param publishedToClientTimestamp the publishedToClientTimestamp to set
   */
  public void setPublishedToClientTimestamp(long publishedToClientTimestamp)
  {
    this.publishedToClientTimestamp = publishedToClientTimestamp;
  }

  /**
   * @return the valid
   */
  public boolean isValid()
  {
    return valid;
  }

  /**
   * @param valid the valid to set
   */
  public void setValid(boolean valid)
  {
    this.valid = valid;
  }

  /**
   * Order must mirror writeExternal. Validity travels as a byte, and any value other than 1 reads
   * as false.
   */
  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException
  {
    ccy = (String)in.readObject();
    amount = in.readDouble();
    uniqueId = (String)in.readObject();
    publishedToClientTimestamp = in.readLong();
    valid = in.readByte() == 1;
  }

  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    out.writeObject(ccy);
    out.writeDouble(amount);
    out.writeObject(uniqueId);
    out.writeLong(publishedToClientTimestamp);
    // A byte is written here, not a boolean, so readExternal must use readByte to stay in step.
    out.writeByte(valid ? 1 : 0);
  }

}
