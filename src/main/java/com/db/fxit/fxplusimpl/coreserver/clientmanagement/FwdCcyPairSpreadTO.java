/*
 * Carries one currency pair's spread method and its per-tenor FwdTenorSpreadTO rows. clone copies
 * the row array and each row, so editing a copy leaves the source rows untouched, and compareTo
 * orders instances by pair code alone.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement;

import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;

public class FwdCcyPairSpreadTO implements Serializable, Comparable, Cloneable
{
  /**
   * Implements the <code>Serializable</code> interface.
   */
  private static final long serialVersionUID = 1L;

  private String ccyPair;
  private String spreadMethod;

  /**
   * Answers the spread of each tenor for this ccy pair.
   */
  private FwdTenorSpreadTO[] fwdTenorSpreads = new FwdTenorSpreadTO[0];

  public String getCcyPair()
  {
    return ccyPair;
  }

  public void setCcyPair(String ccyPair)
  {
    this.ccyPair = ccyPair;
  }

  public String getSpreadMethod()
  {
    return spreadMethod;
  }

  public void setSpreadMethod(String spreadMethod)
  {
    this.spreadMethod = spreadMethod;
  }

  public FwdTenorSpreadTO[] getFwdTenorSpreads()
  {
    return fwdTenorSpreads;
  }

  public void setFwdTenorSpreads(FwdTenorSpreadTO[] fwdTenorSpreads)
  {
    this.fwdTenorSpreads = fwdTenorSpreads;
  }

  /**
   * super.clone shares the pair and method strings, which are immutable, and the array; a new
   * array of cloned rows then replaces it. A null row fails at its clone call.
   */
  public Object clone()
  {
    try
    {
      FwdCcyPairSpreadTO fwdCcyPairSpreadTO = (FwdCcyPairSpreadTO) super.clone();
      FwdTenorSpreadTO[] newFwdTenorSpreadTOs = new FwdTenorSpreadTO[fwdTenorSpreads.length];
      for (int j = 0; j < newFwdTenorSpreadTOs.length; j++)
      {
        FwdTenorSpreadTO currFwdTenorSpreadTO = fwdTenorSpreads[j];
        newFwdTenorSpreadTOs[j] = (FwdTenorSpreadTO) currFwdTenorSpreadTO.clone();
      }
      fwdCcyPairSpreadTO.setFwdTenorSpreads(newFwdTenorSpreadTOs);

      return fwdCcyPairSpreadTO;
    }
    catch (CloneNotSupportedException e)
    {
      throw new RuntimeException(e);
    }
  }

  /**
   * For comparison purposes two rows are the same if there ccy pair is the same.
   */
  @Override
  public int compareTo(Object obj)
  {
    // Any other argument type throws ClassCastException, and a null ccyPair on this side throws
    // NullPointerException; by String order EURUSD sorts before USDJPY.
    FwdCcyPairSpreadTO fwdCcyPairSpreadTO = (FwdCcyPairSpreadTO) obj;
    return ccyPair.compareTo(fwdCcyPairSpreadTO.getCcyPair());
  }

  public String toString()
  {
    Stringifier s = new Stringifier(this);
    s.add("ccyPair", ccyPair);
    s.add("spreadMethod", spreadMethod);
    s.add("fwdTenorSpreads", fwdTenorSpreads);
    return s.toString();
  }
}
