package com.db.fxit.fxplusimpl.pricing.spread;

import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.pricing.PriceReversalException;
import com.db.fxplus.pricing.PricingException;
import com.db.fxplus.pricing.spread.SalesSpread;
import com.db.tradingplus.common.util.Utilities;

import java.io.Serializable;

/**
 * Default implementation of SalesSpread.
 */
public abstract class DefaultSalesSpread implements SalesSpread, Serializable {

    //This class is the base class for all different types of spreads

    private static final long serialVersionUID = 1L;

    private String ccyPair;

    private String tenorId;

    private String amountTierID;

    private String spreadInputType;

    /**
     * Only the field matching spreadInputType holds a value; the setters below put NaN in the
     * others.
     */
    private double spreadAsPct;

    private double spreadAsAmt;

    private double bidAdjustment;

    private double askAdjustment;

    /**
     * NaN means no maximum spread, which is exactly what isMaxSpreadDefined tests.
     */
    private double maxSpreadAsAmt = Double.NaN;

    /**
     * Pips that applySkew moves both sides by; a positive value shifts a two-sided price up.
     */
    private double skew;


    /**
     * Creates a SalesSpread object for the currency pair, tenor, amount tier and spread arguments.
     * The spread value used depends on the given spreadInputType:
     * - PERCENT uses the spreadAsPct parameter, which must have a numeric value.
     * - AMOUNT uses the spreadAsAmt parameter, which must have a numeric value.
     * - BIDASK uses the bidAdjustment and askAdjustment parameters, which must both have a numeric value.
     *
     *
     * @param ccyPair a String representing the currency pair
     * @param tenorId a String representing the tenor ID
     * @param amountTierID a String representing the amount tier ID
     * @param spreadInputType a String representing the type of spread input
     * @param spreadAsPct a double representing the spread value in percent
     * @param spreadAsAmt a double representing the the spread value in currency units
     * @param bidAdjustment a double representing the spread adjustment to be applied for bid prices
     * @param askAdjustment a double representing the spread adjustment to be applied for ask prices
     * @param maxSpreadAsAmt a double representing the maximum spread value in currency units
     * @param skew a double representing the skew to apply (to the bid and ask adjustments)
     * @throws IllegalArgumentException when a valid spread cannot be created for the given arguments
     */
    public DefaultSalesSpread(String ccyPair,
                                String tenorId,
                                String amountTierID,
                                String spreadInputType,
                                double spreadAsPct,
                                double spreadAsAmt,
                                double bidAdjustment,
                                double askAdjustment,
                                double maxSpreadAsAmt,
                                double skew) throws IllegalArgumentException {

        setCcyPair(ccyPair);
        setTenorId(tenorId);
        setAmountTierID(amountTierID);

        // Assigned before the branch because isPercentSpreading and the others read this field. A
        // null value makes them throw NullPointerException, not IllegalArgumentException.
        this.spreadInputType = spreadInputType;

        //set the spread value based on the spreadInputType
        if (isPercentSpreading()) {
            // Each setter also rewrites spreadInputType and sets the unused spread fields to NaN,
            // so only one representation stays live.
            setSpreadAsPct(spreadAsPct);
        }
        else if (isAmountSpreading()) {
            setSpreadAsAmt(spreadAsAmt);
        }
        else if (isBidAskSpreading()) {
            setSpreadAsBidAsk(bidAdjustment, askAdjustment);
        }
        else {
            //validations
            throw new IllegalArgumentException("SpreadInputType(" + spreadInputType +
                ") is invalid. Unable to create SalesSpread object.");
        }

        //more validations
        if (isPercentSpreading() && Double.isNaN(spreadAsPct)) {
          // NaN is how callers leave a value unset, so the value chosen by spreadInputType must
          // not be NaN; the other values may be NaN.
          throw new IllegalArgumentException("spreadAsPct must be set for SpreadInputType(" + spreadInputType +
              "). Unable to create SalesSpread object.");
        }

        //more validations
        if (isAmountSpreading() && Double.isNaN(spreadAsAmt)) {
          throw new IllegalArgumentException("spreadAsAmt must be set for SpreadInputType(" + spreadInputType +
              "). Unable to create SalesSpread object.");
        }

        //more validations
        if (isBidAskSpreading() &&
            (Double.isNaN(bidAdjustment) || Double.isNaN(askAdjustment))) {
            throw new IllegalArgumentException("bidAdjustment and askAdjustment must be set for " +
              "SpreadInputType(" + spreadInputType +
              "). Unable to create SalesSpread object.");
        }


        // A NaN maxSpreadAsAmt is accepted and means no cap.
        setMaxSpreadAsAmt(maxSpreadAsAmt);
        setSkew(skew);

    }

    void validateSpreadInputType() {
    } //validateSpreadInputType


    //GET METHODS

    public String getKey() {
      //return the concat of the 3 members
      return new StringBuffer().append(getCcyPair()).append(".").
          append(getTenorId()).append(".").append(getAmountTierID()).toString();
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public String getTenorId() {
        return tenorId;
    }

    public String getAmountTierID() {
        return amountTierID;
    }

    public String getSpreadInputType() {
        return spreadInputType;
    }

    public double getSpreadAsPct() {
        return spreadAsPct;
    }

    public double getSpreadAsAmt() {
        return spreadAsAmt;
    }

    public double getBidAdjustment() {
        return bidAdjustment;
    }

    public double getAskAdjustment() {
        return askAdjustment;
    }

    public double getMaxSpreadAsAmt() {
        return maxSpreadAsAmt;
    }

    public double getSkew() {
        return skew;
    }

    /** Convenience methods to determine how the mid-rate is spreaded. **/

    public boolean isPercentSpreading() {
        // The match is exact and case-sensitive, so "percent" is rejected by the constructor.
        return getSpreadInputType().equals("PERCENT");
    }

    public boolean isAmountSpreading() {
        return getSpreadInputType().equals("AMOUNT");
    }

    public boolean isBidAskSpreading() {
        return getSpreadInputType().equals("BIDASK");
    }

    /**
     * Returns whether maximum spread amount is defined.
     */
    public boolean isMaxSpreadDefined() {
        return !Double.isNaN(getMaxSpreadAsAmt());
    }


    //SET METHODS

    private void setCcyPair(String ccyPair) {
        this.ccyPair = ccyPair;
    }

    public void setTenorId(String tenorId) {
        this.tenorId = tenorId;
    }

    public void setAmountTierID(String amountTierID) {
        this.amountTierID = amountTierID;
    }

    public void setSpreadAsPct(double spreadAsPct) {
      this.spreadInputType = "PERCENT";
      this.spreadAsPct = spreadAsPct;
      this.spreadAsAmt = Double.NaN;
      this.bidAdjustment = Double.NaN;
      this.askAdjustment = Double.NaN;
    }

    public void setSpreadAsAmt(double spreadAsAmt) {
      this.spreadInputType = "AMOUNT";
      this.spreadAsPct = Double.NaN;
      this.spreadAsAmt = spreadAsAmt;
      this.bidAdjustment = Double.NaN;
      this.askAdjustment = Double.NaN;
    }

    public void setSpreadAsBidAsk(double bidAdjustment, double askAdjustment) {
      this.spreadInputType = "BIDASK";
      this.spreadAsPct = Double.NaN;
      this.spreadAsAmt = Double.NaN;
      this.bidAdjustment = bidAdjustment;
      this.askAdjustment = askAdjustment;
    }

    public void setMaxSpreadAsAmt(double maxSpreadAsAmt) {
      this.maxSpreadAsAmt = maxSpreadAsAmt;
    }

    public void setSkew(double skew) {
        this.skew = skew;
    }


    /**
     * Applies the spread to the bid and ask prices, using this spread's skew and applying the maximum spread
     * if it is defined.
     *
     * @param bid the bid price
     * @param ask the ask price
     * @param pipDigits the number of digits forming the 'pip' of the exchange rate's currency pair
     * @param roundingPlaces the number of decimal digits to round the price after spreading
     * @param symmetric whether the output should be symmetric (i.e. mid = (bid + ask) / 2.0)
     * @return a double array containing the spreaded bid in index 0 and the spreaded ask in index 1
     */
    public double[] getSpreadedPrice(double bid, double ask, int pipDigits, int roundingPlaces, boolean symmetric)
        throws PricingException {

      // Uses this spread's own skew and lets the maximum spread apply.
      return getSpreadedPrice(bid, ask, pipDigits, roundingPlaces, getSkew(), symmetric, true);

    } //getSpreadedPrice


    public double[] getSpreadedPrice(double bid, double ask, int pipDigits, int roundingPlaces, boolean symmetric, boolean maxSpreadApplies)
        throws PricingException {

      return getSpreadedPrice(bid, ask, pipDigits, roundingPlaces, getSkew(), symmetric, maxSpreadApplies);

    } //getSpreadedPrice


    /**
     * The skew argument overrides the field. It may be reduced below, and the reduced value is
     * also used for rounding and the max spread.
     */
    public double[] getSpreadedPrice(double bid, double ask, int pipDigits, int roundingPlaces, double skew, boolean symmetric, boolean maxSpreadApplies)
        throws PricingException {

      //General spreaded price, depending if input is PERCENT/AMOUNT/BIDASK

        double pipMultiplier = getPipMultiplier(pipDigits);

        boolean bidIsNan = Double.isNaN(bid);
        boolean askIsNan = Double.isNaN(ask);

        double[] bidAskPipAdjustment; //the value which will be added in pips to the prices

        // Nothing to spread; the spread type is not checked in this case.
        if (bidIsNan && askIsNan) {
          //both bid and ask NaN, so simply return NaN
          return new double[] {Double.NaN, Double.NaN};
        }

        //Next, we want to get the price adjustment amount. This varies depending on whether
        //we have a one or two sided price, and whether we are using fixed adjustments or not

        if (bidIsNan) {
          //we have an ask only, so get ask adjustment value
          bidAskPipAdjustment = getSingleSidedPriceAdjustment(false);
        }
        else if (askIsNan) {
          //we have an bid only, so get bid adjustment value
          bidAskPipAdjustment = getSingleSidedPriceAdjustment(true);
        }
        else {
          //we have a two sided price

          if (bid > ask) {
              // Equal bid and ask (zero spread) are allowed; only a crossed input is rejected.
              throw new PricingException(ExceptionType.BUSINESS_NORMAL,
                  "Invalid Price for Spreading - Bid(" + bid + ") is greater than ask(" + ask + "). Unable to spread this price.","SYSTEM ERROR");
          }

          // Fixed bid/ask adjustments bypass the output pips, the symmetric flag and the skew.
          if (isBidAskSpreading()) {
            //special case
            bidAskPipAdjustment = new double[] {getBidAdjustment(), getAskAdjustment()};
          }
          else {

              double tempOutSpreadPips = getSpreadPips(bid, ask, pipMultiplier);
              // With a multiplier of 0.0001, (1.2350 - 1.2345) / 0.0001 may come out as
              // 4.9999999... in floating point. Rounding to 4 places gives 5 before the value is
              // compared or split.
              tempOutSpreadPips = Utilities.roundHalfUp(tempOutSpreadPips,4);
              // Example: 4 input pips with PERCENT 150 and a method other than MU or MS give 6
              // output pips. The difference of 2 then splits symmetrically as {1, 1}.
              double outputSpreadPips = getOutputSpreadPips(tempOutSpreadPips, maxSpreadApplies);


              //this value holds the number of pips needed to adjust left and/or right to get to the bid/ask adjustments
              double spreadVal = outputSpreadPips - tempOutSpreadPips;
              if (symmetric) {
                bidAskPipAdjustment = getSymmetricBidAskPipAdjustment(spreadVal);

              } else {
                  // Odd whole-pip adjustments split unevenly: 5 gives {2, 3} for a non-negative
                  // skew and {3, 2} for a negative one.
                  bidAskPipAdjustment = getAsymmetricBidAskPipAdjustment(spreadVal, skew);

                  //check if there are adjustment difference
                  if (Utilities.compare(bidAskPipAdjustment[0],bidAskPipAdjustment[1]) != 0) {

                      // An uneven split already shifts the mid by half a pip, so the skew is moved
                      // one step toward zero and never past it. For example, 2 becomes 1, and both
                      // 0.5 and -0.5 become 0.
                      if (isPositiveSkew(skew)) {
                          //reduce the skew
                          skew = Math.max(skew-1,0);
                      } else {
                          //reduce the skew
                          skew = Math.min(skew+1,0);
                      }
                  }

              }

              //apply skew to bid and ask adjustments
              applySkew(bidAskPipAdjustment, skew);

          }

        } //we have a two sided price

        //at this point, bidAskPipAdjustment contains all of the values that we want to apply to bid and ask

        //apply the pip adjustments to bid and ask
        bidAskPipAdjustment = applyPipAdjustment(bid, ask, bidAskPipAdjustment, pipMultiplier);

        //share this routine to handle rounding and max spread cap
        double[] spreadedPrice = roundAndApplyMaxSpread(bidAskPipAdjustment, roundingPlaces, pipMultiplier, skew, symmetric, maxSpreadApplies);

        //a reversed price is converted to the touch price
        if (isPriceReversal(spreadedPrice[0], spreadedPrice[1])) {
            // A crossed output becomes a zero-width price at the rounded mid. Single-sided output
            // never gets here because a NaN side is not a reversal.
            spreadedPrice = getTouchPrice(spreadedPrice[0], spreadedPrice[1], roundingPlaces);
        }

        return spreadedPrice;

    } //getSpreadedPrice

    /**
     * Rounds the spreaded price and, if a maximum spread is defined and applies, narrows the spread so that it
     * does not exceed the maximum spread.
     *
     * @param bidAskPipAdjustment the spreaded bid at index 0 and the spreaded ask at index 1
     * @param roundingPlaces the number of decimal digits to round the price to
     * @param pipMultiplier the pip multiplier of the price
     * @param skew the skew to use for asymmetric adjustments
     * @param symmetric whether the price is symmetric
     * @param maxSpreadApplies whether the maximum spread should apply
     * @return a double array containing the bid in index 0 and the ask in index 1
     */
    private double[] roundAndApplyMaxSpread(double[] bidAskPipAdjustment, int roundingPlaces, double pipMultiplier, double skew, boolean symmetric, boolean maxSpreadApplies) {

        //Pre-values
        double spreaded_bid = bidAskPipAdjustment[0];
        // The array is the fresh one from applyPipAdjustment and is rounded in place below, so
        // origBidAsk keeps the unrounded copy.
        double spreaded_ask = bidAskPipAdjustment[1];

        //preserve original pre-values for later use
        double[] origBidAsk = new double[] {spreaded_bid, spreaded_ask};

        //decided once up front; maxSpreadApplies may still be reset to false on a price reversal
        boolean applyMaxSpread = isMaxSpreadDefined() && maxSpreadApplies;

        //===== STEP 1: Apply the rounding =======//
        //rounding is half up for symmetric prices or when the max spread applies, otherwise the price is rounded out
        try {
            // Round-out only ever widens the spread. For an asymmetric price under a max spread,
            // rounding half up here leaves the rounded-out original to be tried as a separate
            // candidate in step 2.
            if (symmetric || applyMaxSpread) roundHalfUp(bidAskPipAdjustment, roundingPlaces);
            else roundOut(bidAskPipAdjustment, roundingPlaces);
        } catch (PriceReversalException e) {
            // On a reversal nothing was rounded. The unrounded prices carry on, and the caller
            // turns the reversal into the touch price.
            System.out.println ("Price Reversal encountered. Bid("+bidAskPipAdjustment[0]+") is greater than Ask("+bidAskPipAdjustment[1]+"). Spreading has reversed price. Will be converted to Touch.");
            // This only stops the rounded-out original from being used later; applyMaxSpread is
            // already fixed, so step 2 still runs.
            maxSpreadApplies = false;
        }

        //===== STEP 2: Max spread only applies if it is indeed smaller than the input spread ===
        if (applyMaxSpread) {
            double[] pipAdjustment = new double[] {0, 0};

            //current input spread
            double inputSpreadPips = getSpreadPips(bidAskPipAdjustment[0],bidAskPipAdjustment[1], pipMultiplier);
            // Same 4-place rounding as the input spread, so floating noise such as 3.0000001 does
            // not count as exceeding a maximum of 3.
            inputSpreadPips = Utilities.roundHalfUp(inputSpreadPips,4);
            // maxSpreadAsAmt is compared with a pip count, so it is held in pips here. Example: a
            // max of 3 against a spread of 5 gives -2, split symmetrically as {-1, -1}, so the bid
            // rises a pip and the ask falls a pip.
            double spreadValue = getMaxSpreadAsAmt() - inputSpreadPips;

            //max spread should apply
            if (Utilities.isSmaller(spreadValue, 0)) {
                //determine value to be added to left and right
                double[] bidAskPipAdj = symmetric ? getSymmetricBidAskPipAdjustment(spreadValue) : getAsymmetricBidAskPipAdjustment(spreadValue, skew);

                pipAdjustment[0] = bidAskPipAdj[0];
                pipAdjustment[1] = bidAskPipAdj[1];

                //apply max spread adjustment
                bidAskPipAdjustment = applyPipAdjustment(bidAskPipAdjustment[0],bidAskPipAdjustment[1], pipAdjustment, pipMultiplier);

                //final rounding after the max spread adjustment
                try {
                    // A reversal here leaves the adjusted prices unrounded, and the caller then
                    // converts them to the touch price.
                    roundHalfUp(bidAskPipAdjustment, roundingPlaces);
                } catch (PriceReversalException e) {
                    System.out.println ("Price Reversal encountered. Bid("+origBidAsk[0]+") is greater than Ask("+origBidAsk[1]+").");
                }

            } //end max spread application

            //max spread should not apply
            else {
                //the spread is within the max spread; for asymmetric prices use the rounded out
                //original prices if they still stay within the max spread

                if (!symmetric) {
                    try {
                        // origBidAsk still holds the prices from before step 1. Example with a max
                        // of 5: if half-up gives 4.6 pips and round-out gives 5.0, the wider
                        // round-out is kept; at 5.2 the half-up result stays.
                        roundOut(origBidAsk, roundingPlaces);
                    } catch (PriceReversalException e) {
                        System.out.println ("Price Reversal encountered. Bid("+origBidAsk[0]+") is greater than Ask("+origBidAsk[1]+").");
                        // After a reversal these prices are unrounded, so they must not replace
                        // the rounded ones.
                        maxSpreadApplies = false;
                    }

                    double tempInSpreadPips = getSpreadPips(origBidAsk[0], origBidAsk[1], pipMultiplier);
                    tempInSpreadPips = Utilities.roundHalfUp(tempInSpreadPips,4);
                    spreadValue = getMaxSpreadAsAmt() - tempInSpreadPips;
                    //use the rounded out original price if it does not exceed the max spread
                    if (maxSpreadApplies && !Utilities.isSmaller(spreadValue, 0)) {
                        // A spread exactly equal to the maximum is accepted.
                        bidAskPipAdjustment[0] = origBidAsk[0];
                        bidAskPipAdjustment[1] = origBidAsk[1];
                    }
                }

            } //end can't perform max spread application
        } //end max spread preparation

        return bidAskPipAdjustment;

    } //roundAndApplyMaxSpread

    /**
     * Returns the bid/ask adjustment of the spread for a single-sided price.
     *
     * @param isBid whether the price is a bid only (otherwise an ask only)
     * @return a double array containing the bid adjustment in index 0 and the ask adjustment in index 1,
     * with NaN for the missing side
     * @throws PricingException thrown when the spread is not a bid/ask adjustment spread
     */
    public double[] getSingleSidedPriceAdjustment(boolean isBid) throws PricingException {

        // A one-sided price has no width to mark up, so only fixed BIDASK adjustments can spread
        // it, and no skew is applied.
        if (!isBidAskSpreading()) {
          throw new PricingException(ExceptionType.BUSINESS_NORMAL,
              "Single-Sided Price. Cannot spread as Spread Type is not Individual Bid/Ask Adjustment",
              "server.spreadGroupSetupIncomplete");
        }

        double p = isBid ? getBidAdjustment() : getAskAdjustment();

        // The missing side's adjustment is NaN, matching the NaN price that applyPipAdjustment
        // leaves unchanged.
        return new double[] {isBid ? p : Double.NaN,
           isBid ? Double.NaN : p};

    } //getSingleSidedPriceAdjustment


    /**
     * For the given bid and ask prices, get the touch price.
     *
     * @param bid the bid price
     * @param ask the ask price
     * @param roundingPlaces the number of decimal digits to round the price after spreading
     * @return double a double array containing the touch price in both indexes 0 and 1
     */
    public double[] getTouchPrice(double bid, double ask, int roundingPlaces) throws PricingException {
        // Example: bid 1.2352 and ask 1.2348 at 4 places give 1.2350 on both sides.
        double tp = Utilities.roundHalfUp((bid + ask) / 2.0, roundingPlaces);
        return new double[] {tp, tp};
    }

    /**
     * Returns the value of the pip multiplier for the given number of pips digits.
     *
     * @param pipDigits the number of digits forming the number of pips in a given precision
     * @return a double representing the pip multiplier value
     */
    public double getPipMultiplier(int pipDigits) {
        return Utilities.getTickValue(pipDigits);
    }

    /**
     * Returns a double representing the number of pips between the bid and ask prices.
     *
     * @param bid the bid price
     * @param ask the ask price
     * @param pipMultiplier the pip multiplier for the given digits in the spread context
     * @return a double representing the number of pips between the bid and ask prices
     */
    public double getSpreadPips(double bid, double ask, double pipMultiplier) {
        // Positive for a normal price; NaN if either side is NaN.
        return (ask - bid) / pipMultiplier;
    }

    /**
     * Returns the value of the output spread pips. The input 'pips' may be increased in
     * accordance with the spread and spreading method.
     *
     * @param pips the number of pips to base the output pips value on
     * @param maxSpreadApplies whether the maximum spread amount applies to this price (not used by this implementation)
     * @return a double representing the amount of pips to be used in generating the bid/ask prices
     */
    public double getOutputSpreadPips(double pips, boolean maxSpreadApplies) {

        // getSpreadMethod must not return null here. MU adds the spread to the input spread, while
        // any other method replaces it.
        boolean markUp = getSpreadMethod().equals("MU");
        boolean maxSide = getSpreadMethod().equals("MS");

        double outputPips = Double.NaN;

        // With 4 input pips, PERCENT 50 gives 6 under MU and 2 otherwise, and AMOUNT 3 gives 7
        // under MU and 3 otherwise. A result below the input narrows the price.
        if (isPercentSpreading()) {
            // Pips value is increased or decreased by percentage
            outputPips = (pips * (markUp?(100.0+getSpreadAsPct()):getSpreadAsPct())) / 100.0;
        }
        else if (isAmountSpreading()) {
            // Pips value has the spread added to or decreased from it
            outputPips = markUp?pips+getSpreadAsAmt():getSpreadAsAmt();
        }
        else if (isBidAskSpreading()) {
          //special case
          outputPips = pips + getBidAdjustment() + getAskAdjustment();
          // getSpreadedPrice in this class handles BIDASK spreads separately and never calls this
          // method for them.
          System.out.println ("BidAskSpreading should not use this method to calculate output spread pips!");

        }

        // MS uses the non-MU formulas with a floor at the input. For example, PERCENT 50 on 4 pips
        // gives 4, not 2.
        if (maxSide) {
          //the output spread never goes below the input spread
          outputPips = Math.max(outputPips, pips);
        }

        // NaN only when spreadInputType is none of the three types.
        return outputPips;

    } //getOutputSpreadPips


    /**
     * Returns whether the skew is zero or positive.
     *
     * @param skew the skew to check
     * @return true if the skew is not negative
     */
    public boolean isPositiveSkew(double skew) {
        // Zero counts as positive.
        return (Utilities.compare(skew, 0) >= 0);
    }


    /**
     * Determines how we remove pips from the bid and ask parts of the spread given
     * the pip adjustment and the skew (bullish/bearish)
     *
     * @param pipAdjustment the number of pips being added to the spread (which will
     * be removed from the bid and ask parts). Can be 0
     * @param skew a double representing the skew to apply (to the bid and ask adjustments)
     * @return a double[] containing the adjustments to apply to the bid and ask part of
     * the spread ([0] is the bid adjustment, [1] is the ask adjustment)
     */
    public double[] getAsymmetricBidAskPipAdjustment(double pipAdjustment, double skew) {

        //bid/ask will be a function of the skew
        return getAsymmetricBidAskPipAdjustment(pipAdjustment, usePositiveSkew(pipAdjustment, skew));

    }


    public boolean usePositiveSkew(double pipAdjustment, double skew) {
        //a non-zero skew decides the direction, otherwise the sign of the pip adjustment does
        boolean pipAdjPos = Utilities.compare(pipAdjustment,0) >= 0;
        // True for any non-zero skew, negative included; isPositiveSkew then supplies the sign.
        boolean skewPos = Utilities.compare(skew,0) != 0;

        return skewPos ? isPositiveSkew(skew) : pipAdjPos;

    }

    /**
     * Determines how we remove pips from the bid and ask parts of the spread given
     * the pip adjustment and the skew (bullish/bearish)
     *
     * @param pipAdjustment the number of pips being added to the spread (which will
     * be removed from the bid and ask parts). Can be 0
     * @param positiveSkew a boolean representing the skew to apply (to the bid and ask adjustments)
     * @return a double[] containing the adjustments to apply to the bid and ask part of
     * the spread ([0] is the bid adjustment, [1] is the ask adjustment)
     */
    public double[] getAsymmetricBidAskPipAdjustment(double pipAdjustment, boolean positiveSkew) {
        //first, we need to determine what extra value goes to one side
        boolean pipAdjPos = Utilities.compare(pipAdjustment,0) >= 0;

        //the whole extra pip left over when the adjustment is split in two
        double remainder = pipAdjustment%2;
        // Java % keeps the dividend's sign: 5 % 2 is 1, -5 % 2 is -1, and 3.5 % 2 is 1.5, giving
        // extra pips of 1, -1 and 1. A fraction such as 2.5 % 2 = 0.5 gives no extra pip.
        double extraPip = pipAdjPos ? Math.floor(remainder) : Math.ceil(remainder);

        //use extra pip method if skewing positive and spread is negative
        // OR if skewing negative and spread is positive
        boolean useExtraPip = positiveSkew && !pipAdjPos || !positiveSkew && pipAdjPos;

        //based on the skew and the extra pip, determine which side gets the larger part
        boolean skewRight = useExtraPip && extraPip != 0 || !useExtraPip && extraPip == 0;



        //BID/ASK ADJUSTMENTS
        double adjLeft = (pipAdjustment - remainder)/2  + extraPip;
        // Examples: 5 gives left (5 - 1) / 2 + 1 = 3 and right 2; -5 gives left -3 and right -2;
        // 2.5 gives left 1 and right 1.5.
        double adjRight = pipAdjustment - adjLeft;

        //assign value as per skew direction
        double bidVal = skewRight ? adjLeft : adjRight;
        // With positiveSkew the ask gets the larger widening and the bid the larger narrowing, so
        // the mid moves up: 5 gives {2, 3} and -5 gives {-3, -2}. An even whole number splits
        // equally.
        double askVal = skewRight ? adjRight : adjLeft;

        return new double[] {bidVal,askVal};
    }

    /**
     * Determines how we remove pips from the bid and ask parts of the symmetric spread.
     *
     * @param spreadVal the number of pips being added to or
     * subtracted from the spread (which will be split between the bid and ask parts)
     * @return a double[] containing the adjustments to apply to the bid and ask part of
     * the spread ([0] is the bid adjustment, [1] is the ask adjustment)
     */
    public double [] getSymmetricBidAskPipAdjustment(double spreadVal) {
        // Half goes to each side, rounded to 4 places: 3 gives {1.5, 1.5} and -2 gives {-1, -1}.
        // Both sides stay equal, so the mid does not move.
        double adj = Utilities.roundHalfUp(spreadVal/2.0,4);
        return new double[] {adj,adj};
    }


    /**
     * Applies the skew to the bid/ask pip adjustments. The skew will be used to adjust these values so that
     * the 'spreaded price' is produced with any tilt/preference towards the bid or ask part.
     *
     * @param bidAskPipAdjustment an array containing a pip adjustment for the bid at index 0 and a
     * pip adjustment for the ask at index 1. The array will be modified by this method.
     * @param skew a double representing the skew to apply (to the bid and ask adjustments)
     */
    public void applySkew(double[] bidAskPipAdjustment, double skew) {

      // Bid adjustments are subtracted from the bid, so lowering this one raises the bid. Example:
      // {2, 3} with skew 1 becomes {1, 4}, so both prices move up one pip and the width is
      // unchanged.
      bidAskPipAdjustment[0] -= skew;
      bidAskPipAdjustment[1] += skew;

   }


    /**
     * Returns the bid and/or ask prices by applying the pip adjustments to the corresponding bid and
     * ask prices. A bid/ask price will only change if it is not NaN.
     *
     * @param bid the bid price
     * @param ask the ask price
     * @param bidAskPipAdjustment an array containing a pip adjustment for the bid at index 0 and a
     * pip adjustment for the ask at index 1
     * @param pipMultiplier the pip multiplier of the exchange rate's currency pair
     * @return a double[] containing the spreaded bid in index 0 and the spreaded ask in index 1
     */
    public double[] applyPipAdjustment(double bid, double ask, double[] bidAskPipAdjustment, double pipMultiplier) {

      if (!Double.isNaN(bid)) {
        // Positive adjustments widen the price: the bid moves down and the ask up. A NaN side
        // stays NaN.
        bid -= bidAskPipAdjustment[0] * pipMultiplier;
      }
      if (!Double.isNaN(ask)) {
        ask += bidAskPipAdjustment[1] * pipMultiplier;
      }

      return new double[] {bid, ask};

    } //applyPipAdjustment


    public void roundOut(double[] bidAsk, int roundingPlaces) throws PriceReversalException {

        // Checked before rounding, so on a throw the array is left as it was.
        if (isPriceReversal(bidAsk[0],bidAsk[1])) {
            throw new PriceReversalException(ExceptionType.BUSINESS_NORMAL,
                "Price Reversal. Bid("+bidAsk[0]+") is greater than Ask("+bidAsk[1]+"). Unable to round.","SYSTEM ERROR");
        }

        // Bid down and ask up, so this rounding never narrows the spread.
        if (!Double.isNaN(bidAsk[0]))
            //need to round down!!
            bidAsk[0] = Utilities.roundDown(bidAsk[0],roundingPlaces);
        if (!Double.isNaN(bidAsk[1]))
            //need to round up!!
            bidAsk[1] = Utilities.roundUp(bidAsk[1],roundingPlaces);
    }

    public void roundHalfUp(double[] bidAsk, int roundingPlaces) throws PriceReversalException {

        // Checked before rounding, so on a throw the array is left unrounded.
        if (isPriceReversal(bidAsk[0],bidAsk[1])) {
            throw new PriceReversalException(ExceptionType.BUSINESS_NORMAL,
                "Price Reversal. Bid("+bidAsk[0]+") is greater than Ask("+bidAsk[1]+"). Unable to round.","SYSTEM ERROR");
        }

        if (!Double.isNaN(bidAsk[0]))
          bidAsk[0] = Utilities.roundHalfUp(bidAsk[0],roundingPlaces);
        if (!Double.isNaN(bidAsk[1]))
          bidAsk[1] = Utilities.roundHalfUp(bidAsk[1],roundingPlaces);
    }

    public boolean isPriceReversal(double bid, double ask) {
        // False when either side is NaN, so one-sided prices are never reversed; equal sides are
        // not a reversal either.
        return (!Double.isNaN(bid) && !Double.isNaN(ask) && Utilities.compare(bid,ask) > 0);
    }


/**
 * Returns a String representation of this SalesSpread object.
 *
 * @return a String representation of this SalesSpread object
 */
public String toString() {
    return new StringBuffer()
        .append("{ " ).append(ccyPair)
        .append(" : ").append(tenorId)
        .append(" : ").append(amountTierID)
        .append(" : ").append(spreadInputType)
        .append(" : ").append(spreadAsPct)
        .append(" : ").append(spreadAsAmt)
        .append(" : ").append(bidAdjustment)
        .append(" : ").append(askAdjustment)
        .append(" : ").append(maxSpreadAsAmt)
        .append(" : ").append(skew).append(" }")
        .toString();
}

}
