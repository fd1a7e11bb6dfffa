package com.db.fxit.fxplusimpl.pricing.spread;

/**
 * The MU Spreading implementation.
 */
public class MUSalesSpread extends DefaultSalesSpread {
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
  public MUSalesSpread(String ccyPair, String tenorId, String amountTierId, String spreadGroupId,
    double bidDelta, double askDelta, double bidSpreadAmount, double askSpreadAmount,
    double maxSpreadAsAmt, double spreadAsAmt)
    throws IllegalArgumentException {
    super(ccyPair, tenorId, amountTierId, spreadGroupId, bidDelta, askDelta, bidSpreadAmount, askSpreadAmount,
          maxSpreadAsAmt, spreadAsAmt);
    // Mark-up rejects amount input. The type is only known after the super constructor has run,
    // and no min/max check applies here.
    if (isAmountSpreading()) {
      throw new IllegalArgumentException("SpreadInputType("+getSpreadInputType()+") is invalid for MarkUp Spread.");
    }
  }

  /**
   * Each implementation must return the method they represent.
   * @return the spread method.
   */
  public String getSpreadMethod() {
    return "MU";
  }

}
