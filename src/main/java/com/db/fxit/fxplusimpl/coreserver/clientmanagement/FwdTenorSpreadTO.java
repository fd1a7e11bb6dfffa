package com.db.fxit.fxplusimpl.coreserver.clientmanagement;

import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;

public class FwdTenorSpreadTO implements Serializable, Cloneable
{
  /**
   * Implements the <code>Serializable</code> interface.
   */
  private static final long serialVersionUID = 1L;

  private String tenorId;

  /**
   * The possible values are PERCENT and PIPS. Default is PERCENT. When the method is MU then the default is 0% or 0 pips and
   * when it is MS the default id 100% or the remnants.
   */
  private String spreadInputType;

  private double percentage;
  private double msPips;
  private double maxSpread;
  private double skew;
  /**
   * Not touched by setDefaultValues, so it keeps its previous value.
   */
  private double autoTradableLimit;

  /**
   * Initializes the % and pips defaults according to the method.
   */
  public void setDefaultValues(String method)
  {
    // Pips and max spread start as NaN, not 0. Every numeric comparison with NaN is false, so
    // readers need Double.isNaN to detect it.
    msPips = Double.NaN;
    maxSpread = Double.NaN;
    skew = 0;
    spreadInputType = "PERCENT";
    // Only the exact string MU gives 0%; any other method gives 100%. Input type is reset to
    // PERCENT, and a null method throws NullPointerException.
    if (method.equals("MU"))
    {
      percentage = 0.0;
    }
    else
    {
      percentage = 100.0;
    }
  }

  public String getSpreadInputType()
  {
    return spreadInputType;
  }

  public void setSpreadInputType(String spreadInputType)
  {
    this.spreadInputType = spreadInputType;
  }

  public double getAutoTradableLimit()
  {
    return autoTradableLimit;
  }

  public void setAutoTradableLimit(double autoTradableLimit)
  {
    this.autoTradableLimit = autoTradableLimit;
  }

  public double getMaxSpread()
  {
    return maxSpread;
  }

  public void setMaxSpread(double maxSpread)
  {
    this.maxSpread = maxSpread;
  }

  // MU scheme: %: Percentage of spot & SLP spread, if the spread type is PERCENT.
  // Pips: pips to be added to the spot and SLP spread if the range type is PIPS.

  // MS scheme: %: Percentage of remnants to be distributed for a given tenor, if the spread type is PERCENT.
  // Pips: Allocation of pips for each tenor, if the spread type is PIPS.
  public double getMsPips()
  {
    return msPips;
  }

  public void setMsPips(double msPips)
  {
    this.msPips = msPips;
  }

  public double getPercentage()
  {
    return percentage;
  }

  public void setPercentage(double percentage)
  {
    this.percentage = percentage;
  }

  public double getSkew()
  {
    return skew;
  }

  public void setSkew(double skew)
  {
    this.skew = skew;
  }

  public String getTenorId()
  {
    return tenorId;
  }

  public void setTenorId(String tenorId)
  {
    this.tenorId = tenorId;
  }

  public Object clone()
  {
    try
    {
      // A shallow copy is enough here because every field is a primitive or an immutable String.
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new RuntimeException(e);
    }
  }

  public String toString()
  {
    Stringifier s = new Stringifier(this);
    s.add("tenorId", tenorId);
    s.add("spreadInputType", spreadInputType);
    s.add("percentage", percentage);
    s.add("msPips", msPips);
    s.add("maxSpread", maxSpread);
    s.add("skew", skew);
    s.add("autoTradableLimit", autoTradableLimit);
    return s.toString();
  }
}
