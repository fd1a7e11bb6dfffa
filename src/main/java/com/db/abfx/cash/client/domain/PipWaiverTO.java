/*
 * Carries one currency pair's pip waiver settings (override flag, override value, rate, rounding
 * and spot pip factor) and writes them by hand through Externalizable. Values come from the full
 * constructor, the setters or readExternal. writeExternal and readExternal must keep the same
 * field order: pair code string, boolean, then four doubles.
 */
package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class PipWaiverTO implements Externalizable
{
  private CcyPair ccyPair;
  private boolean overridden;
  private double pipWaiverOverride;
  private double rate;
  private double rounding;
  private double spotPipFactor;

  /**
   * Externalizable deserialization needs this public no-argument constructor. It leaves ccyPair
   * null until setCcyPair or readExternal fills it, so getCcyPair throws until then.
   */
  public PipWaiverTO()
  {

  }

  public PipWaiverTO(CcyPair ccyPair, boolean overridden,
                           double pipWaiverOverride, double rate, double rounding,
                           double spotPipFactor)
  {
    this.ccyPair = ccyPair;
    this.overridden = overridden;
    this.pipWaiverOverride = pipWaiverOverride;
    this.rate = rate;
    this.rounding = rounding;
    this.spotPipFactor = spotPipFactor;
  }

  public CcyPair getCcyPair()
  {
    if (ccyPair == null) {
      throw new IllegalArgumentException("this.ccyPair should not be null");
    }
    return ccyPair;
  }

  public void setCcyPair(CcyPair ccyPair)
  {
    if (ccyPair == null) {
      throw new IllegalArgumentException("ccyPair should not be null");
    }
    this.ccyPair = ccyPair;
  }

  public boolean isOverridden()
  {
    return overridden;
  }

  public void setOverridden(boolean overridden)
  {
    this.overridden = overridden;
  }

  public double getPipWaiverOverride()
  {
    return pipWaiverOverride;
  }

  public void setPipWaiverOverride(double pipWaiverOverride)
  {
    this.pipWaiverOverride = pipWaiverOverride;
  }

  public double getRounding()
  {
    return rounding;
  }

  public void setRounding(double rounding)
  {
    this.rounding = rounding;
  }

  public double getRate()
  {
    return rate;
  }

  public void setRate(double rate)
  {
    this.rate = rate;
  }

  public double getSpotPipFactor()
  {
    return spotPipFactor;
  }

  public void setSpotPipFactor(double tickSize)
  {
    this.spotPipFactor = tickSize;
  }

  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException
  {
    // The pair travels as its code string and is rebuilt with CcyPair.createCcyPair. The
    // primitives follow in exactly the order writeExternal uses.
    ccyPair = CcyPair.createCcyPair((String)in.readObject());
    overridden = in.readBoolean();
    pipWaiverOverride = in.readDouble();
    rate = in.readDouble();
    rounding = in.readDouble();
    spotPipFactor = in.readDouble();
  }

  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    // ccyPair must be set before writing, because its code is read directly here.
    out.writeObject(ccyPair.getCode());
    out.writeBoolean(overridden);
    out.writeDouble(pipWaiverOverride);
    out.writeDouble(rate);
    out.writeDouble(rounding);
    out.writeDouble(spotPipFactor);
  }

  public String toString()
  {
    Stringifier stringifier = new Stringifier(this);
    stringifier.add("ccyPair", this.ccyPair);
    stringifier.add("overriden", this.overridden);
    stringifier.add("pipWaiverOverride", this.pipWaiverOverride);
    stringifier.add("rate", this.rate);
    stringifier.add("rounding", this.rounding);
    // spotPipFactor is printed under the label tickSize, so look for that name in logs.
    stringifier.add("tickSize", this.spotPipFactor);
    return stringifier.toString();
  }
}
