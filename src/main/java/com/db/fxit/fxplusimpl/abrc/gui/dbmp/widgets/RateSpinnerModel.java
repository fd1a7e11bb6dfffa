package com.db.fxit.fxplusimpl.abrc.gui.dbmp.widgets;

import com.db.abrc.widgets.AbrcFormat;

import java.util.Arrays;

import javax.swing.AbstractSpinnerModel;

/**
 *
 * Covariant SpinnerModel with respect to rate double representation.
 */

public class RateSpinnerModel extends AbstractSpinnerModel {

  private Double value;
  private int gap = 2;
  private double rounding;
  private double max;
  private int tickSize;
  private int decimals;

  /**
   * Create a SpinnerModel  with tickSize=decimals
   * and tickSize ponts less then decimals digit is taken 5
   * @param tickSize A tickSize of the produced values
   * @param decimals a decimals  of the resulting values
   */
  public RateSpinnerModel(int tickSize, int decimals) {
    // The default gap is 4 below tickSize 4, else 2. Rounding is one last-digit unit when tickSize
    // equals decimals (tickSize 4 gives 0.0001), else five units of the last decimal (decimals 5
    // gives 0.00005).
    this(tickSize, decimals, tickSize < 4 ? 4 : 2,
         tickSize == decimals ? 1 / Math.pow(10, tickSize) :
         (5 * (1 / Math.pow(10, decimals))));
  }

  /**
   * Create a SpinnerModel with the given gap and rounding step
   * @param tickSize A tickSize of the produced values
   * @param decimals a decimals  of the resulting values
   * @param gap number of characters before the decimal separator
   * @param rounding step added or subtracted by next/previous value
   */
  public RateSpinnerModel(int tickSize, int decimals, int gap, double rounding) {
    // tickSize may not exceed decimals.
    if (decimals < tickSize) {
      throw new IllegalArgumentException(
          "tickSize must be more or equals then decimals");
    }
    this.gap = gap;
    this.rounding = rounding;
    this.tickSize = tickSize;
    this.decimals = decimals;
    // decimals is at least tickSize here, so the length is gap + decimals. gap must be at least 1
    // for the separator index to be valid.
    char[] max = new char[getGap() + Math.max(getTickSize(), getDecimals())];
    Arrays.fill(max, '9'); //all digits =9
    // The separator sits at index gap - 1, leaving gap - 1 integer digits. With gap 2 and decimals
    // 5 the result is "9.99995" if the last digit becomes 5; with gap 4 and decimals 2 it is
    // "999.99".
    max[getGap() - 1] = AbrcFormat.DECIMAL_FORMAT_SYMBOLS.getDecimalSeparator();
    if (getTickSize() != getDecimals()) {
      max[max.length - 1] = '5'; //last digit =5
    }
    this.max = Double.parseDouble(new String(max));
  }

  /**
   * Only the four settings are compared. value is ignored, and max derives from those settings.
   */
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other instanceof RateSpinnerModel) {
      RateSpinnerModel rsm = (RateSpinnerModel) other;
      return rsm.getTickSize() == getTickSize()
          && rsm.getDecimals() == getDecimals()
          && rsm.getGap() == getGap() && rsm.getRounding() == getRounding();
    }
    return false;
  }

  public int getGap() {
    return gap;
  }

  public int getTickSize() {
    return tickSize;
  }

  public int getDecimals() {
    return decimals;
  }

  public double getRounding() {
    return rounding;
  }

  public Object getNextValue() {
    // value must already hold a Double; a null value fails here.
    double next = round(( (Double) getValue()).doubleValue() + rounding,
                        decimals);
    // Stepping up is capped at max; stepping down (below) is floored at 0.
    if (next > max) {
      next = max;
    }
    return new Double(next);
  }

  public Object getPreviousValue() {
    double prev = round( ( (Double) getValue()).doubleValue() - rounding,
                        decimals);
    if (prev < 0) {
      prev = 0;
    }
    return new Double(prev);
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object newValue) {
    // Any type other than Double throws ClassCastException. Listeners are notified after the
    // store.
    value = (Double) newValue;
    this.fireStateChanged();
  }

  public double getMax() {
    return max;
  }

  /**
   * Rounds half up at the given number of places. For example, 1.23456 with 4 places becomes
   * round(12345.6) = 12346, which gives 1.2346.
   */
  private static double round(double d, int decimals) {
    double dms = Math.pow(10, decimals);
    return Math.round(d * dms) / dms;
  }
}
