package com.db.fxit.fxplusimpl.pricing.spread;

/**
 * The MS Spreading implementation.
 */
public class MSSalesSpread extends DefaultSalesSpread {
  private static final long serialVersionUID = 1L;

  /**
   * Constructor.
   * @param ccyPair the currency pair.
   * @param tenorId the tenor identifier.
   * @param amountTierId the amount tier identifier.
   * @param spreadGroupId the spread group identifier.
   * @param bidDelta MaBidDelta.
   * @param askDelta MaAskDelta.
   * @param bidSpreadAmount the bid spread in terms of the quote currency (CCY2) per 1.0 unit of base currency (CCY1).
   * @param askSpreadAmount the ask spread in terms of the quote currency (CCY2) per 1.0 unit of base currency (CCY1).
   * @param maxSpreadAsAmt the maximum allowed spread amount in terms of the quote currency (CCY2).
   * @param spreadAsAmt the bid/ask spread in terms of the quote currency (CCY2) per 1.0 unit of base currency (CCY1).
   */
  public MSSalesSpread(String ccyPair, String tenorId, String amountTierId, String spreadGroupId,
    double bidDelta, double askDelta, double bidSpreadAmount, double askSpreadAmount,
    double maxSpreadAsAmt, double spreadAsAmt)
    throws IllegalArgumentException {
    super(ccyPair, tenorId, amountTierId, spreadGroupId, bidDelta, askDelta, bidSpreadAmount, askSpreadAmount,
          maxSpreadAsAmt, spreadAsAmt);
    // These checks run after the super constructor, so they see the input type and values it
    // stored. Minimum spread rejects bid/ask input.
    if (isBidAskSpreading()) {
      throw new IllegalArgumentException("SpreadInputType("+getSpreadInputType()+") is invalid for Minimum Spread.");
    }
    // The constructor checks the max against the min already set. A max smaller than the min
    // throws.
    checkMaxSpreadAsAmt(maxSpreadAsAmt);
  }

  /**
   * Each implementation must return the method they represent.
   * @return the spread method.
   */
  public String getSpreadMethod() {
    return "MS";
  }
  /**
   * NaN means no value and skips the check. With max 0.0005, a min of 0.0010 throws.
   */
  public void checkSpreadAsAmt(double s) {
    if (!Double.isNaN(s) && isMaxSpreadDefined()) {
      if (com.db.tradingplus.common.util.Utilities.isSmaller(getMaxSpreadAsAmt(), s))
        throw new IllegalArgumentException("Max Spread Value("+getMaxSpreadAsAmt()+
                                           ") must not be smaller than Min Spread("+s+")");
    }
  }
  /**
   * Checked before storing, so a rejected min never replaces the current one.
   */
  public void setSpreadAsAmt(double s) {
    checkSpreadAsAmt(s);
    super.setSpreadAsAmt(s);
  }
  /**
   * Only compared when amount spreading is in use, since only then is a min amount meaningful
   * here.
   */
  public void checkMaxSpreadAsAmt(double s) {
    if (!Double.isNaN(s) && isAmountSpreading()) {
      if (com.db.tradingplus.common.util.Utilities.isSmaller(s, getSpreadAsAmt()))
        throw new IllegalArgumentException("Max Spread Value("+s+
                                           ") must not be smaller than Min Spread("+getSpreadAsAmt()+")");
    }
  }
  public void setMaxSpreadAsAmt(double s) {
    checkMaxSpreadAsAmt(s);
    super.setMaxSpreadAsAmt(s);
  }

}
