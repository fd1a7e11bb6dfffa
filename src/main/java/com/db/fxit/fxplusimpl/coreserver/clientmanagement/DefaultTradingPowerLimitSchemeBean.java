package com.db.fxit.fxplusimpl.coreserver.clientmanagement;

import com.db.fxplus.coreserver.clientmanagement.ClientTradingPowerLimitSchemeBean;
import com.db.fxplus.tradingpower.entity.TenorLimit;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds one client's trading power limit scheme. Setters of the values checked in isCommitable
 * call updateCommitStatus, so commit state follows each change.
 */
public class DefaultTradingPowerLimitSchemeBean extends AbstractClientManagementBean implements
                                                                                    ClientTradingPowerLimitSchemeBean
{
  /**
   * Implements the <code>Serializable</code> interface.
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * To know if we are creating a new object or editing an old object
   */
  private boolean isNew; 

  /**
   * Stores the client id
   */
  private String clientId = null;

  /**
   * Stores the Risk Type - either MARGIN or CREDIT
   */
  private String riskType = "CREDIT";

  /**
   * Stores calculation type
   */
  private String calculationType = "SIMPLE";

  /**
   * Stores netting (GROSS or NET)
   */
  private String nettingType = "GROSS";

  /**
   * Stores whether or not orders are included
   */
  private boolean includeorders = true;

  /**
   * Stores Tenor and Limit value on a hashtable
   */
  private Hashtable tenorLimits = new Hashtable();

  /**
   * Stores the haircut on profits as a fraction (default is 10%)
   */
  private double haircut = 0.10;
  
  /**
   * Stores the domicile currency
   */
  private String domicileCurrency;

  /**
   * Stores Pledged collateral
   */
  private double collateral = 0;

  /**
   * Stores the string containing all report data 
   */
  private String reportData;

  /**
   * Stores boolean for credit type
   */
  private boolean creditType;

  /**
   * Stores boolean for margin type
   */
  private boolean marginType;

  /**
   * Stores Margin Maintain Level (default is 10%)
   */
  private double maintainLevel = 0.10;

  /**
   * Stores Margin Call Level (default is 10%)
   */
  private double callLevel = 0.10;

  /**
   * Stores Margin Close Out Level (default is 10%)
   */
  private double closeoutLevel = 0.10;

  /**
   * Stores Ceiling Limit (default is 0)
   */
  private long ceilingLimit = 0;
  
  /**
   * Stores the sorted standard tenors
   */
  private Vector sortedStandardTenors = new Vector();

  public DefaultTradingPowerLimitSchemeBean()
  {
    super();
  }

  public boolean isNew()
  {
    return isNew;
  }
  public void setNew(boolean isNew)
  {
    this.isNew = isNew;
  }

  public String getDomicileCurrency()
  {
    return domicileCurrency;
  }
  public void setDomicileCurrency(String dCurrency)
  {
    domicileCurrency=dCurrency;
  }
  
  public String getClientId()
  {
    return clientId;
  }

  public void setClientId(String clientId)
  {
    // Ids are stored upper case, e.g. "abc" becomes "ABC"; null is kept as null.
    if (clientId != null)
    {
      this.clientId = clientId.toUpperCase();
    }
    else
    {
      this.clientId = clientId;
    }
  }

  public String getRiskType()
  {
    return riskType;
  }

  public void setRiskType(String riskType)
  {
    this.riskType = riskType;
    updateCommitStatus();
  }

  public String getCalculationType()
  {
    return calculationType;
  }

  public void setCalculationType(String calculationType)
  {
    this.calculationType = calculationType;
  }

  public String getNettingType()
  {
    return nettingType;
  }

  public void setNettingType(String nettingType)
  {
    this.nettingType = nettingType;
    updateCommitStatus();
  }

  public boolean isIncludeOrders()
  {
    return includeorders;
  }

  public void setIncludeOrders(boolean includeorders)
  {
    this.includeorders = includeorders;
    updateCommitStatus();
  }

  public Vector getSortedStandardTenors()
  {
    return sortedStandardTenors;
  }
  
  public void setSortedStandardTenors(Vector stdTenors)
  {
    sortedStandardTenors = stdTenors;
  }
  
  public void addTenorLimit(TenorLimit tenorLimit)
  {
    // Limits are held as decimal strings keyed by tenor code, and a later entry with the same code
    // replaces the earlier one. Hashtable rejects a null code.
    tenorLimits.put(tenorLimit.getTenorCode(), new Long(tenorLimit.getLimit()).toString());
  }

  public void setTenorLimits(Vector tenorLimits)
  {
    // Cleared first so tenors missing from the new vector do not keep old limits.
    this.tenorLimits.clear(); // remove any old values if set
    for (Enumeration en = tenorLimits.elements(); en.hasMoreElements();)
    {
      TenorLimit tl = (TenorLimit) en.nextElement();
      this.tenorLimits.put(tl.getTenorCode(), new Long(tl.getLimit()).toString());
    }
  }

  public double getHaircutOnProfits()
  {
    return haircut;
  }

  public void setHaircutOnProfits(double percent)
  {
    // Takes a percentage but stores a fraction, e.g. 15 becomes 0.15, so getHaircutOnProfits
    // returns 0.15, not 15.
    this.haircut = percent / 100.0;
    updateCommitStatus();
  }

  public double getCollateral()
  {
    return collateral;
  }
  
  public void setCollateral(double collateral)
  {
    this.collateral = collateral;
    updateCommitStatus();
  }
  
  public void setLimit(String key, String limit)
  {
    tenorLimits.put(key, limit);
  }

  public String findLimit(String key)
  {
    return (String) tenorLimits.get(key);
  }

  /**
   * Converts the current tenor keys to String[]
   * @return String[]
   */
  public String[] tenorsToString()
  {
    // The field starts as an empty Vector, so this branch is skipped only after
    // setSortedStandardTenors(null). The other branch follows Hashtable key order, which is
    // unspecified.
    if (sortedStandardTenors != null)
    {
      String[] tenorsToStr = new String[sortedStandardTenors.size()];
      for (int t=0; t<sortedStandardTenors.size(); t++)
      {
        tenorsToStr[t] = (String)sortedStandardTenors.elementAt(t);
      }
      return tenorsToStr;
    }
    else
    {
      String[] tenorsToStr = new String[tenorLimits.size()];
      int i = 0;
      for (Enumeration en = tenorLimits.keys(); en.hasMoreElements();)
      {
        String key = (String) en.nextElement();
        tenorsToStr[i++] = key;
      }
      return tenorsToStr;
    }
  }

  /**
   * Converts the current limit values to String[]
   * @return String[]
   */
  public String[] limitsToString()
  {
    if (sortedStandardTenors != null)
    {
      String[] limitsToStr = new String[sortedStandardTenors.size()];
      for (int t=0; t<sortedStandardTenors.size(); t++)
      {
        // Entries line up with tenorsToString; a tenor with no stored limit gives a null entry.
        limitsToStr[t] = findLimit((String)sortedStandardTenors.elementAt(t));
      }
      return limitsToStr;
    }
    else
    {
      String[] limitsToStr = new String[tenorLimits.size()];
      int i=0;
      for (Enumeration en = tenorLimits.keys(); en.hasMoreElements();)
      {
        String key = (String) en.nextElement();
        String limit = findLimit(key);
        limitsToStr[i++] = limit;
      }
      return limitsToStr;
    }
  }

  /**
   * Receives and stores all the report data as a string once generated.
   * @param record
   */
  public void setReportData(String record)
  {
    reportData=record;  
  }

  /**
   * Returns all the report data as a single format-included report string
   * @return String
   */
  public String getReportData()
  {
    return reportData;
  }

  public boolean isCredit()
  {
    return creditType;
  }

  public boolean isMargin()
  {
    return marginType;
  }

  public void setCredit()
  {
    // Credit and margin flags are kept mutually exclusive. Both are false until one of these is
    // called, and neither is tied to riskType.
    creditType = true;
    marginType = false;
  }
  
  public void setMargin()
  {
    marginType = true;
    creditType = false;
  }

  //***********************MARGIN**************************************

  public double getMaintainLevel()
  {
    return maintainLevel;
  }
  
  public void setMaintainLevel(String maintain)
  {
    // Percentage text becomes a fraction, e.g. "25" becomes 0.25. Non-numeric text throws
    // NumberFormatException, and null throws NullPointerException.
    maintainLevel = (new Double(maintain).doubleValue() / 100);
    updateCommitStatus();
  }

  public double getCallLevel()
  {
    return callLevel;
  }

  public void setCallLevel(String call)
  {
    callLevel = (new Double(call).doubleValue() / 100);
    updateCommitStatus();
  }

  public double getCloseOutLevel()
  {
    return closeoutLevel;
  }

  public void setCloseOutLevel(String closeout)
  {
    closeoutLevel = (new Double(closeout).doubleValue() / 100);
    updateCommitStatus();
  }

  public long getCeilingLimit()
  {
    return ceilingLimit;
  }

  public void setCeilingLimit(String ceiling)
  {
    // Must be a whole number, so "1.5" throws NumberFormatException.
    ceilingLimit = new Long(ceiling).longValue(); 
    updateCommitStatus();
  }
  
  public void updateCommitStatus()
  {
    if (isCommitable())
    {
      setCommitEnabled();
    }
    else
    {
      setCommitDisabled();
    }
  }
  
  public void setCommitEnabled()
  {
    
  }

  public void setCommitDisabled()
  {
    
  }

  /**
   * Only the exact, case-sensitive risk type MARGIN is checked; any other type is always
   * commitable. Margin rules are: each level in (0, 1], maintain >= call >= closeout, haircut in
   * [0, 1], and collateral and ceiling not negative. For example, maintain 0.5, call 0.3 and
   * closeout 0.2 pass, while call 0.6 with maintain 0.5 fails.
   */
  public boolean isCommitable()
  {
    boolean enable=true;
    if (riskType.equals("MARGIN"))
    {
      if (callLevel <= 0 || maintainLevel <= 0 || closeoutLevel <= 0 || 
          callLevel > 1 || maintainLevel > 1 || closeoutLevel > 1 ||
          !(maintainLevel >= callLevel) || !(callLevel >= closeoutLevel) ||
          haircut > 1 || haircut < 0)
      {
        enable=false;
      }
      else if (collateral < 0 || ceilingLimit < 0)
      {
        enable=false;
      }
    }
    return enable;
  }
}
