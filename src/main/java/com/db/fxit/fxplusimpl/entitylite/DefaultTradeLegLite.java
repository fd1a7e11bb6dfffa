package com.db.fxit.fxplusimpl.entitylite;

import com.db.fxplus.entitylite.TradeLegLite;

/**
 * Default implementation of a TradeLegLite object for FX+
 */
public class DefaultTradeLegLite implements TradeLegLite {

  private static final long serialVersionUID = 1L;

  /**
   * Amounts are signed. Reversing a trade negates both amounts and keeps the rate and value date.
   * A negative ccy1 amount is shown as a sell.
   */
  private String valueDate;
  private String ccy1;
  private double amount1;
  private String ccy2;
  private double amount2;
  private double rate;

  /**
   * Constructs a DefaultTradeLegLite object
   *
   * @param valueDate String containing the value date for the trade leg.
   * @param ccy1 String containing the ccy1 ISO code for the trade leg.
   * @param amount1 double containing the ccy1 amount for the trade leg.
   * @param ccy2 String containing the ccy2 ISO code for the trade leg.
   * @param amount2 double containing the ccy2 amount for the trade leg.
   * @param rate double containing the rate for the trade leg.
   */
  public DefaultTradeLegLite(String valueDate, String ccy1, double amount1, String ccy2, double amount2, double rate) {

    // Values are stored as given with no checks, so null codes or dates pass straight through to
    // callers.
    this.valueDate = valueDate;
    this.ccy1      = ccy1;
    this.amount1   = amount1;
    this.ccy2      = ccy2;
    this.amount2   = amount2;
    this.rate      = rate;

  }

  /**
   * @see com.db.fxplus.entitylite.TradeLegLite#getValueDate
   */
  public String getValueDate() {

    return valueDate;

  }

  /**
   * @see com.db.fxplus.entitylite.TradeLegLite#getCcy1
   */
  public String getCcy1() {

    return ccy1;

  }

  /**
   * @see com.db.fxplus.entitylite.TradeLegLite#getCcy2
   */
  public String getCcy2() {

    return ccy2;

  }

  /**
   * @see com.db.fxplus.entitylite.TradeLegLite#getCcy1Amount
   */
  public double getCcy1Amount() {

    return amount1;

  }

  /**
   * @see com.db.fxplus.entitylite.TradeLegLite#getCcy2Amount
   */
  public double getCcy2Amount() {

    return amount2;

  }

  /**
   * @see com.db.fxplus.entitylite.TradeLegLite#getRate
   */
  public double getRate() {

    return rate;

  }

  public String toString() {

    StringBuffer sb = new StringBuffer(150);

    sb.append("[DefaultTradeLegLite(");
    sb.append("ValueDate=");
    // Only the value date goes through its getter, so a subclass override of getValueDate shows
    // here while the other fields print raw.
    sb.append(getValueDate());
    sb.append(",Ccy1=");
    sb.append(ccy1);
    sb.append(",Ccy1Amount=");
    sb.append(amount1);
    sb.append(",Ccy2=");
    sb.append(ccy2);
    sb.append(",Ccy2Amount=");
    sb.append(amount2);
    sb.append(",Rate=");
    sb.append(rate);
    sb.append(") extends ");
    // Object.toString adds the class name and identity hash, so two legs with equal values still
    // print differently.
    sb.append(super.toString());
    sb.append("]");

    return sb.toString();

  }

}
