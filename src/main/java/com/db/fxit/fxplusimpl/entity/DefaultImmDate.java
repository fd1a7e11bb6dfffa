/*
 * Holds monthly fix and expiry cycle tables for one currency-pair match and year, keyed as
 * "pair.year". The month accessors index the supplied arrays directly.
 */
package com.db.fxit.fxplusimpl.entity;

import com.db.fxplus.entity.ImmDate;

public final class DefaultImmDate implements ImmDate
{

  /**
   * Used as given in the key, with no normalising.
   */
  private String ccyPairMatch;
  private String year;
  private int[] cycleFix;
  private int[] cycleExpiry;

  public DefaultImmDate(String ccyPair_, String year_, int[] cycleFix_, int[] cycleExpiry_)
  {
    ccyPairMatch = ccyPair_;
    year = year_;
    cycleFix = cycleFix_;
    cycleExpiry = cycleExpiry_;
  }

  public String toString()
  {
    return new StringBuffer("DefaultImmDate").append("[ccyPair=").append(ccyPairMatch).append(",year=").append(year).append("]").toString();
  }

  public String getKey()
  {
    return new StringBuffer().append(ccyPairMatch).append(".").append(year).toString();
  }

  public String getCcyPairMatch()
  {
    return ccyPairMatch;
  }

  public String getYear()
  {
    return year;
  }

  /**
   * The month is used as the raw array index with no offset or bounds check, so the caller's month
   * convention must match how the array was filled; an out-of-range month throws
   * ArrayIndexOutOfBoundsException.
   */
  public int getCycleFix(int month)
  {
    return cycleFix[month];
  }

  public int getCycleExpiry(int month)
  {
    return cycleExpiry[month];
  }
}
