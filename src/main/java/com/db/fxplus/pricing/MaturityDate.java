package com.db.fxplus.pricing;

import com.db.tradingplus.common.comms.DataExternalizable;

import java.io.Serializable;

/**
 * MaturityDate describes a time value associated with a product/tenor; a
 * date + time encoded into a long value.
 */

public interface MaturityDate extends Serializable, DataExternalizable
{
  /** Returns the millisecond time value for the maturity date.
   *
   * @return Returns the time value of the maturity date
   */
  public long getTime();

  /** Is the spot date defined?
   *
   * @return true if defined
   */
  public boolean isBeforeSpotDefined();

  /** Is the maturity date before spot?
   *
   * @return true if before spot
   */
  public boolean isBeforeSpot();

  /** Is the maturity date spot?
   *
   * @return true if spot
   */
  public boolean isSpot();

  /** Is the maturity date after spot(ie forward date)?
   *
   * @return true if after spot
   */
  public boolean isAfterSpot();

  /** Utility method to compare two Maturity Date objects
   *
   * @param m the MaturityDate to compare to this.
   * @return true if this is before m, false otherwise
   */
  public boolean before(MaturityDate m);

  /** Utility method to compare two Maturity Date objects
   *
   * @param m the MaturityDate to compare to this.
   * @return true if this is after m, false otherwise
   */
  public boolean after(MaturityDate m);

  /** Utility method to compare two Maturity Date objects if they are on the same day
   *
   * @param m the MaturityDate to compare to this.
   * @return true if this is same day as m, false otherwise
   */
  public boolean same(MaturityDate m);

  /**
   * Implementations must support both Serializable and DataExternalizable transport.
   */
  public String format();

  /**
   * The before-spot flags can be changed by adjustBeforeSpot after creation, so isSpot,
   * isBeforeSpot and isAfterSpot may not follow from getTime alone. Two dates with the same time
   * can report different positions relative to spot.
   */
  public String formatCompact();

  /** Allows the before spot settings of the date to be adjusted after creation.
   *
   * @param isBeforeSpotDefined
   * @param isBeforeSpot
   */
  public void adjustBeforeSpot(boolean isBeforeSpotDefined, boolean
                               isBeforeSpot);
}
