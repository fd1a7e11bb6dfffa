/*
 * Holds the system-wide limit settings: a domicile currency, two recalculation periods in seconds,
 * three numeric weights, several tenor lists and a vector of TPMCurrencyWeightBean entries. Risk
 * grouping is not stored separately. The category getters filter the currency entries by their
 * weight category text, and the category setters rewrite that text on entries already present, so
 * a currency must be added through addCcyDetails before it can be classed. The ToStrArray methods
 * turn these vectors into String arrays through one shared copy helper.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement;

import com.db.fxplus.coreserver.clientmanagement.TPMCurrencyWeightBean;
import com.db.fxplus.coreserver.clientmanagement.TPMSystemLimitSchemeBean;

import java.util.Enumeration;
import java.util.Vector;

public class DefaultTPMSystemLimitSchemeBean implements TPMSystemLimitSchemeBean
{
  /**
   * Implements the <code>Serializable</code> interface.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Stores the primary currency (e.g. USD or EUR)
   */
  private String domicileCcy;

   /**
   * Stores how often to recalculate Margin
   */
  private int marginRecalcPeriodSecs;
  
  /**
   * Stores how often to recalculate Credits.
   */
  private int creditRecalcPeriodSecs;

  /**
   * Stores currencies and their weightings
   */
  private Vector currencyWeights;

  /**
   * Stores a list of currencies traded against the domicile currency but with market standardised tenors (e.g. 1,2 months 1,2,3 and 6 years)
   */
  private Vector standardCcyPairs;
  
  /**
   * Stores a list of settlement tenor codes (e.g. SP ON TN 1w 2w 1m 2m 3m 6m ...)
   */
  private Vector settlementTenors;
  
  /**
   * Stores a list of forward tenor codes (e.g. 1y SPMH 2y 5y)
   */
  private Vector forwardTenors;
  
  /**
   * Stores the list of published tenor codes (e.g. ON 1W 1M 1M 3M 6M 1Y 2Y 5Y 10Y)
   */
  private Vector publishedTenors;

/**
 * These three weights are plain stored values; the category getters and setters below match on the
 * text HIGH, MEDIUM or LOW and never read them.
 */
private double ccyWeightLow;
private double ccyWeightMedium;
private double ccyWeightHigh;

  /**
   * Only the currency weight and standard pair vectors are created here. The four tenor vectors
   * stay null until their setters run, so getStandardTenors and publishedTenorsToStrArray need
   * them set first.
   */
  public DefaultTPMSystemLimitSchemeBean()
  {
    currencyWeights = new Vector();
    standardCcyPairs = new Vector();
  }

  public String getDomicileCcy()
  {
    return domicileCcy;
  }

  public void setDomicileCcy(String domicileCcy)
  {
    this.domicileCcy = domicileCcy;
  }

  public int getMarginRecalcPeriodSecs()
  {
    return marginRecalcPeriodSecs;
  }

  public void setMarginRecalcPeriodSecs(int marginRecalcPeriodSecs)
  {
    this.marginRecalcPeriodSecs = marginRecalcPeriodSecs;
  }

  public int getCreditRecalcPeriodSecs()
  {
    return creditRecalcPeriodSecs;
  }

  public void setCreditRecalcPeriodSecs(int creditRecalcPeriodSecs)
  {
    this.creditRecalcPeriodSecs = creditRecalcPeriodSecs;
  }

  /**
   * Returns the bean's own vector, not a copy, so elements a caller adds or removes change what
   * the category methods see.
   */
  public Vector getAllCcyDetails()
  {
    return currencyWeights;
  }

  /**
   * Appends with no duplicate check, so two entries with the same code are both kept, and a
   * category getter then lists that code once per matching entry.
   */
  public void addCcyDetails(TPMCurrencyWeightBean ccyWeight)
  {
    currencyWeights.addElement(ccyWeight);
  }

  public Vector getStandardCcyPairs()
  {
    return standardCcyPairs;
  }

  public void setStandardCcyPairs(Vector standardCcyPairs)
  {
    this.standardCcyPairs = standardCcyPairs;
  }

  public Vector getSettlementTenors()
  {
    return settlementTenors;
  }

  public void setSettlementTenors(Vector settlementTenors)
  {
    this.settlementTenors = settlementTenors;
  }

  public Vector getForwardTenors()
  {
    return forwardTenors;
  }

  public void setForwardTenors(Vector forwardTenors)
  {
    this.forwardTenors = forwardTenors;
  }

  public Vector getPublishedTenors()
  {
    return publishedTenors;
  }

  public void setPublishedTenors(Vector publishedTenors)
  {
    this.publishedTenors = publishedTenors;
  }

  public double getCcyWeightLow()
  {
    return ccyWeightLow;
  }

  public void setCcyWeightLow(double ccyWeightLow)
  {
    this.ccyWeightLow = ccyWeightLow;
  }

  public double getCcyWeightMedium()
  {
    return ccyWeightMedium;
  }

  public void setCcyWeightMedium(double ccyWeightMedium)
  {
    this.ccyWeightMedium = ccyWeightMedium;
  }

  public double getCcyWeightHigh()
  {
    return ccyWeightHigh;
  }

  public void setCcyWeightHigh(double ccyWeightHigh)
  {
    this.ccyWeightHigh = ccyWeightHigh;
  }

  public Vector getHighRiskCcys()
  {
    Vector ccyList = new Vector();
    // Matching ignores case, so an entry whose category reads High is listed too; codes come out
    // in the order the entries were added.
    for (Enumeration en = currencyWeights.elements(); en.hasMoreElements();)
    {
      TPMCurrencyWeightBean ccyDetails = (TPMCurrencyWeightBean) en.nextElement();
      if (ccyDetails.getWeightCategory().equalsIgnoreCase("HIGH"))
      {
        ccyList.addElement(ccyDetails.getCcyCode());
      }
    }
    return ccyList;
  }

  /**
   * Only promotes: each listed code that matches an entry is set to HIGH, entries not listed keep
   * their category, and unknown codes are skipped. The inner break stops at the first entry with
   * that code, so a later duplicate keeps its old category.
   */
  public void setHighRiskCcys(Vector highRiskCcys)
  {
    for (Enumeration en = highRiskCcys.elements(); en.hasMoreElements();)
    {
      String newCcyCode = (String) en.nextElement();
      for (Enumeration sn = currencyWeights.elements(); sn.hasMoreElements();)
      {
        TPMCurrencyWeightBean ccyDetails = (TPMCurrencyWeightBean) sn.nextElement();
        if (ccyDetails.getCcyCode().equalsIgnoreCase(newCcyCode))
        {
          ccyDetails.setWeightCategory("HIGH");
          break;
        }
      }
    }
  }

  /**
   * This loop has no break, unlike the bulk setter, so every entry whose code matches hiCcy
   * ignoring case becomes HIGH; a code with no entry changes nothing.
   */
  public void setHighRiskCcy(String hiCcy)
  {
    for (Enumeration hn = currencyWeights.elements(); hn.hasMoreElements();)
    {
      TPMCurrencyWeightBean ccyDetails = (TPMCurrencyWeightBean) hn.nextElement();
      if (ccyDetails.getCcyCode().equalsIgnoreCase(hiCcy))
      {
        ccyDetails.setWeightCategory("HIGH");
      }
    }
  }

  /**
   * Same filter as getHighRiskCcys, keeping entries whose category equals MEDIUM ignoring case.
   */
  public Vector getMediumRiskCcys()
  {
    Vector ccyList = new Vector();
    for (Enumeration en = currencyWeights.elements(); en.hasMoreElements();)
    {
      TPMCurrencyWeightBean ccyDetails = (TPMCurrencyWeightBean) en.nextElement();
      if (ccyDetails.getWeightCategory().equalsIgnoreCase("MEDIUM"))
      {
        ccyList.addElement(ccyDetails.getCcyCode());
      }
    }
    return ccyList;
  }

  /**
   * Marks only the first entry matching each given code as MEDIUM; other entries and unknown codes
   * are left as they are.
   */
  public void setMediumRiskCcys(Vector mediumRiskCcys)
  {
    for (Enumeration en = mediumRiskCcys.elements(); en.hasMoreElements();)
    {
      String newCcyCode = (String) en.nextElement();
      for (Enumeration sn = currencyWeights.elements(); sn.hasMoreElements();)
      {
        TPMCurrencyWeightBean ccyDetails = (TPMCurrencyWeightBean) sn.nextElement();
        if (ccyDetails.getCcyCode().equalsIgnoreCase(newCcyCode))
        {
          ccyDetails.setWeightCategory("MEDIUM");
          break;
        }
      }
    }
  }

  /**
   * Sets every matching entry to MEDIUM, with no early exit.
   */
  public void setMediumRiskCcy(String midCcy)
  {
    for (Enumeration mn = currencyWeights.elements(); mn.hasMoreElements();)
    {
      TPMCurrencyWeightBean ccyDetails = (TPMCurrencyWeightBean) mn.nextElement();
      if (ccyDetails.getCcyCode().equalsIgnoreCase(midCcy))
      {
        ccyDetails.setWeightCategory("MEDIUM");
      }
    }
  }

  /**
   * Same filter, for entries whose category equals LOW ignoring case.
   */
  public Vector getLowRiskCcys()
  {
    Vector ccyList = new Vector();
    for (Enumeration en = currencyWeights.elements(); en.hasMoreElements();)
    {
      TPMCurrencyWeightBean ccyDetails = (TPMCurrencyWeightBean) en.nextElement();
      if (ccyDetails.getWeightCategory().equalsIgnoreCase("LOW"))
      {
        ccyList.addElement(ccyDetails.getCcyCode());
      }
    }
    return ccyList;
  }

  /**
   * First match per code only, as in the HIGH and MEDIUM bulk setters.
   */
  public void setLowRiskCcys(Vector lowRiskCcys)
  {
    for (Enumeration en = lowRiskCcys.elements(); en.hasMoreElements();)
    {
      String newCcyCode = (String) en.nextElement();
      for (Enumeration sn = currencyWeights.elements(); sn.hasMoreElements();)
      {
        TPMCurrencyWeightBean ccyDetails = (TPMCurrencyWeightBean) sn.nextElement();
        if (ccyDetails.getCcyCode().equalsIgnoreCase(newCcyCode))
        {
          ccyDetails.setWeightCategory("LOW");
          break;
        }
      }
    }
  }

  /**
   * Every matching entry becomes LOW.
   */
  public void setLowRiskCcy(String lowCcy)
  {
    for (Enumeration ln = currencyWeights.elements(); ln.hasMoreElements();)
    {
      TPMCurrencyWeightBean ccyDetails = (TPMCurrencyWeightBean) ln.nextElement();
      if (ccyDetails.getCcyCode().equalsIgnoreCase(lowCcy))
      {
        ccyDetails.setWeightCategory("LOW");
      }
    }
  }

  /**
   * Returns the settlement tenors followed by the forward tenors
   */
  public Vector getStandardTenors()
  {
    // Builds a new vector, with no sorting or removal of repeats: settlement SP, TN and forward 1y
    // give SP, TN, 1y.
    Vector stdTenors = new Vector();
    for (Enumeration settEn = settlementTenors.elements(); settEn.hasMoreElements();)
    {
      stdTenors.addElement(settEn.nextElement());
    }
    for (Enumeration fwdEn = forwardTenors.elements(); fwdEn.hasMoreElements();)
    {
      stdTenors.addElement(fwdEn.nextElement());
    }
    return stdTenors;
  }

  /**
   * Each wrapper turns a category getter's new list, or a tenor vector, into a String array of the
   * same length and order.
   */
  public String[] lowRiskCcysToStrArray()
  {
    return objToArray(getLowRiskCcys());
  }

  public String[] mediumRiskCcysToStrArray()
  {
    return objToArray(getMediumRiskCcys());
  }

  public String[] highRiskCcysToStrArray()
  {
    return objToArray(getHighRiskCcys());
  }

  public String[] standardTenorsToStrArray()
  {
    return objToArray(getStandardTenors());
  }

  public String[] publishedTenorsToStrArray()
  {
    return objToArray(getPublishedTenors());
  }

  /**
   * Copies by index, keeping order; an empty vector gives a zero-length array, and an element that
   * is not a String raises ClassCastException at the cast.
   */
  private String[] objToArray(Vector tenorOrCcys)
  {
    String[] temp = new String[tenorOrCcys.size()];
    for (int i = 0; i < temp.length; i++)
    {
      temp[i] = (String) tenorOrCcys.elementAt(i);
    }
    return temp;
  }
}
