/*
 * Carries one tenor change for a currency pair: an operation code, tenor ids and maturity dates.
 */
package com.db.fxplus.comms.nirvana.tenors;

import com.db.fxplus.pricing.MaturityDate;

public interface TenorsInfo {
  public int getOperation();

  public String getCcyPair();  

  public String [] getTenorIds();
  
  public MaturityDate[] getMaturityDates();

  /**
   * These are the two operation codes that getOperation can report.
   */
  public static final int TENORS_ADDED = 0;
  public static final int TENORS_UPDATED = 1;

}
