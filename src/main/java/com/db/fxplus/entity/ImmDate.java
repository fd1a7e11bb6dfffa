package com.db.fxplus.entity;

import com.db.tradingplus.common.entity.Entity;

/**
 * Holds values describing the IMM dates specified per currency pair and year.
 * There are four cycles: IMM1, IMM2, IMM3, IMM4.
 * Always two different kind of dates belong to a cycle: fixing date and expiry date.
 *
 */
public interface ImmDate extends Entity {
  /**
   * Constant for value to use for cycle IMM1.
   */
  public static final String IMM1 = "IMM1";
  /**
   * Constant for value to use for cycle IMM2.
   */
  public static final String IMM2 = "IMM2";
  /**
   * Constant for value to use for cycle IMM3.
   */
  public static final String IMM3 = "IMM3";
  /**
   * Constant for value to use for cycle IMM4.
   */
  public static final String IMM4 = "IMM4";
  /**
   * Returns the currency pair code.
   *
   * @return String describing the id of the ccy pair
   */
  public String getCcyPairMatch();

  /**
   * Returns the year, this IMM date values are defined for.
   *
   * @return
   */
  public String getYear();


  /**
   * Returns the fixing date for the given cycle described by an integer.
   *
   * @param cycle
   * @return
   */
  public int getCycleFix(int cycle);

  /**
   * Returns the expiry date for the given cycle described by an integer.
   *
   * @param cycle
   * @return
   */
  public int getCycleExpiry(int cycle);
}
