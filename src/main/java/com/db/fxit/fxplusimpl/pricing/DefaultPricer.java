/*
 * Applies client pricing to a quote set: it sets the client decimal and tick-size data, then adds
 * sales spreads to spot, swap far legs and forward points. Every step first looks up the spread
 * group by id through the context's spread group entity manager, and only that group's amount
 * tiers and tenor spreads decide the result. A tenor's spread is used directly when the group has
 * one for the leg's tenor and amount tier; otherwise a spread is built by linear interpolation
 * between the configured tenors either side of the leg's maturity date. Forward legs and swap far
 * legs that cannot be spread are logged and removed from the quote set, while spot failures are
 * thrown to the caller. setCcyPairData is expected to run before spreading, since the spreading
 * steps read the quote's CcyPairData for tick sizes and decimals and throw without it.
 */
package com.db.fxit.fxplusimpl.pricing;

import com.db.fxit.fxplusimpl.pricing.quote.DefaultPriceLeg;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultQuoteSet;
import com.db.fxit.fxplusimpl.pricing.spread.MSSalesSpread;
import com.db.fxit.fxplusimpl.pricing.spread.MUSalesSpread;
import com.db.fxplus.context.Context;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.pricing.PriceReversalException;
import com.db.fxplus.pricing.Pricer;
import com.db.fxplus.pricing.PricingException;
import com.db.fxplus.pricing.TenorManager;
import com.db.fxplus.pricing.quote.CcyPairData;
import com.db.fxplus.pricing.quote.FwdQuote;
import com.db.fxplus.pricing.quote.PointsLeg;
import com.db.fxplus.pricing.quote.PriceLeg;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.pricing.quote.SpotQuote;
import com.db.fxplus.pricing.spread.AmountTier;
import com.db.fxplus.pricing.spread.SalesSpread;
import com.db.fxplus.pricing.spread.SalesSpreadTenors;
import com.db.fxplus.pricing.spread.SpreadGroup;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.util.Utilities;
import com.db.tradingplus.server.services.profiler.Profiler;

import java.util.Date;

public class DefaultPricer implements Pricer {

    /**
     * Supplies the spread group entity manager, static data manager, tenor manager and the WLC
     * flag that all pricing steps read.
     */
    private Context context;
    private Log log;
    /**
     * Selectors for the forward loop: FROM_NEAR spreads and removes near-leg forwards, FROM_FAR
     * spreads and removes far-leg forwards.
     */
    private static int FROM_NEAR = 0, FROM_FAR = 1;

    public DefaultPricer(Context context) {
        this.context = context;
        // The logger is keyed on the runtime class, so a subclass logs under its own name.
        this.log = LogFactory.getLog(getClass());

    }

    /**
     * Set CCY pair data (decimal places and tick sizes)
     * on spot and fwd quotes on this QuoteSet.
     * The base data is taken from the QuoteSet, falling back on StaticData,
     * and the SpreadGroup derives the client data from it.
     * This effectively --determines how many decimal places the Client sees--.
     *
     * @param spreadGroupId String
     * @param quoteSet QuoteSet
     * @throws PricingException
     */
    public void setCcyPairData(String spreadGroupId, QuoteSet quoteSet) throws
        PricingException {

        if (log.isDebugEnabled()) {
            log.debug("Base QuoteSet Decimals - " + quoteSet.getCcyPairData());
        }

        // The spread group is looked up before the quote set is read, so a bad spread group id
        // fails with server.spreadGroupSetupIncomplete and leaves the quote set unchanged.
        SpreadGroup spreadGroup = null;
        try {
            spreadGroup = (SpreadGroup) context.getSpreadGroupEntityManager().
                lookup(
                    spreadGroupId);
        } catch (EntityException ee) {
            throw new PricingException(ExceptionType.NULL,
                                       "Unable to retrieve SpreadGroup data for spreadGroupID(" +
                                       spreadGroupId + "). Error : " +
                                       ee.getMessage(), ee,
                                       "server.spreadGroupSetupIncomplete");
        }

        // Base data held on the quote set itself is preferred; static data is only a fallback.
        CcyPairData ccyPairData = quoteSet.getCcyPairData();

        // If theres no CcyPairData (*not* SpreadGroup CcyPairData) then set it
        // from StaticData
          if (ccyPairData == null) {
        	  log.warn("QuoteSet CcyPairData data is not set up, getting from static data.");
        	  // Static data is keyed on the quote set's currency pair string and may also return
        	  // null, which is handled below.
        	  ccyPairData = context.getStaticDataManager().getCcyPairData(quoteSet.getCcyPair());
          }

        // sanity check the base quote has spot and fwds to apply conv factors to
          if (ccyPairData != null) {
        	  // Spot tick size and decimals are only required when the quote set actually carries
        	  // a spot quote, so a forwards-only quote set passes without spot data.
        	  if (!ccyPairData.isSpotDataAvailable() && quoteSet.hasSpot()) {
        		  throw new PricingException(ExceptionType.BUSINESS_NORMAL,
        				  "Spot TickSize/Decimals data for(" +
        				  quoteSet.getCcyPair() +
        				  ") not set up on QuoteSet",
        				  "SYSTEM ERROR", new String[] {
        				  quoteSet.getCcyPair() });
        	  }

        	  // Forward point data is required as soon as any forward, outright or swap is
        	  // present, because all three are priced in forward points.
        	  if (!ccyPairData.isFwdDataAvailable() &&
        			  (quoteSet.hasFwds() || quoteSet.hasOutrights() ||
        					  quoteSet.hasSwaps())) {
        		  throw new PricingException(ExceptionType.BUSINESS_NORMAL,
        				  "Fwd TickSize/Decimals data for(" +
        				  quoteSet.getCcyPair() +
        				  ") not set up on QuoteSet",
        				  "SYSTEM ERROR", new String[] {
        				  quoteSet.getCcyPair() });
        	  }
        	  // The spread group derives the client-facing decimals from the base data, and that
        	  // result replaces the quote set's data; the cast means the quote set must be a
        	  // DefaultQuoteSet or a ClassCastException is raised.
        	  CcyPairData clientCcyPairData = spreadGroup.createCcyPairData(ccyPairData);
        	  ( (DefaultQuoteSet) quoteSet).setCcyPairData(clientCcyPairData);
          }
          // Reached with null only when neither the quote set nor static data had CcyPairData; in
          // that case nothing was set on the quote set before the exception.
          if (ccyPairData == null) {
        	  throw new PricingException(ExceptionType.BUSINESS_NORMAL,
        	  		  "QuoteSet CcyPairData data is not set up.",
        	  		  "SYSTEM ERROR");
        	  }

        if (log.isDebugEnabled()) {
            log.debug("Client QuoteSet Decimals - " + quoteSet.getCcyPairData());
        }
    }

    /**
     * Apply trader spread and <em>then</em> apply sales spread
     * @param spreadGroupId String
     * @param quoteSet QuoteSet
     * @throws PricingException
     */
    public void applySpread(String spreadGroupId, QuoteSet quoteSet) throws
        PricingException {
        // Trader spread runs first so that sales spread is applied on top of its result; with the
        // current empty trader step only the sales spread changes prices.
        applyTraderSpread(spreadGroupId,  quoteSet);

        applySalesSpread(spreadGroupId, quoteSet);
    }

    /**
     * Does nothing.
     * @param spreadGroupId String
     * @param quoteSet QuoteSet
     * @throws PricingException
     */
    public void applyTraderSpread(String spreadGroupId, QuoteSet quoteSet) throws
        PricingException {

    }

    /**
     * Linear scan of the given forwards for the first whose points leg tenor id equals key;
     * returns null when none matches, which callers treat as a missing overnight or tom quote.
     */
    private FwdQuote findFwd(String key, FwdQuote[] quotes)  {
    	for( int i = 0 ; i < quotes.length ; i++ )   {
    		PointsLeg point = quotes[i].getPointsLeg();
    		if( ( point.getTenorId() ).equals(key) )  {
    			return quotes[i];
    		}
    	}
    	return null;
    }

       /**
     * Apply the sales spread over spot, and maybe the fwds.
     * @param spreadGroupId String
     * @param quoteSet QuoteSet
     * @throws PricingException
     */
    public void applySalesSpread(String spreadGroupId, QuoteSet quoteSet) throws
        PricingException {
        // The timer is stopped in the finally block, so the elapsed time is recorded on early
        // return for a null spread and on thrown exceptions alike.
        Date startTime = Profiler.getInstance().startTimer();

        try {
            SpreadGroup spreadGroup = null;
            try {
                // check spread group is not "null" (ie effectively 0 spreads)
                spreadGroup = (SpreadGroup) context.getSpreadGroupEntityManager().
                    lookup(spreadGroupId);
            } catch (EntityException ee) {
                throw new PricingException(ExceptionType.NULL,
                                           "Unable to retrieve SpreadGroup data for spreadGroupID(" +
                                           spreadGroupId + "). Error : " +
                                           ee.getMessage(),
                                           "server.spreadGroupSetupIncomplete");
            }

            // A null spread group means zero spreads, so the quote set is returned with its prices
            // exactly as they were.
            if (spreadGroup.isNullSpread()) {
                return;
            }

            String ccyPair = quoteSet.getCcyPair();
            CcyPairData ccyPairData = quoteSet.getCcyPairData();

            // applySalesSpread over spot
            if (quoteSet.hasSpot()) {
                // Spot is spread with no explicit amount, so the leg's own amount or maximum limit
                // picks the amount tier; any failure here propagates and aborts the remaining
                // legs.
                applySalesSpread(spreadGroupId, quoteSet.getSpot());
            }

            // applySalesSpread over O/N spot swap far leg.
            FwdQuote[] fwds = quoteSet.listNearFwds();
            // The overnight and tom legs are looked up in the near forwards list, so a far leg can
            // only be spread when the matching near forward exists in this quote set.
            if (quoteSet.hasOSpotSwapFarLeg()) {
            	FwdQuote oQuote = findFwd("O", fwds);
            	if(oQuote==null) {
            		log.warn(
                            "Cannot apply sales spread for O-Spot swap, no fwd quote available for OVERNIGHT, removing OSpot far leg");
                    quoteSet.removeOSpotFarLeg();
            	} else {
            		try {
                        // The far leg is moved by the spread that would apply to the overnight
                        // points leg; midPrice 1 leaves a right-currency amount unchanged when
                        // converting to the left currency.
                        applySalesSpread(spreadGroupId, ccyPair,
                                         ccyPairData, quoteSet.getOSpotSwapFarLeg(),
                        				 oQuote.getPointsLeg(), 1);
                    } catch (Exception pe) {
                        log.warn(
                            "Failed to apply sales spread to O-Spot far leg, removing from quoteset", pe);
                        // Any exception, checked or unchecked, removes only this far leg, so the
                        // rest of the quote set is still priced.
                        quoteSet.removeOSpotFarLeg();
                    }
            	}
            }

            // applySalesSpread over T/N spot swap far leg
            if (quoteSet.hasTSpotSwapFarLeg()) {
            	// Same handling as the O/N far leg, but keyed on the tom forward "T".
            	FwdQuote tQuote = findFwd("T", fwds);
            	if( tQuote==null) {
            		log.warn(
                            "Cannot apply sales spread for T-Spot swap, no fwd quote available for TOM, removing from quoteset");
                    quoteSet.removeTSpotFarLeg();
            	} else {
            		try {
                        applySalesSpread(spreadGroupId, ccyPair,
                                         ccyPairData, quoteSet.getTSpotSwapFarLeg(),
                        				 tQuote.getPointsLeg(), 1);
                    } catch (Exception pe) {
                        log.warn(
                            "Failed to apply sales spread to T-Spot far leg, removing from quoteset", pe);
                        quoteSet.removeTSpotFarLeg();
                    }
            	}
            }

            // applySalesSpread over O/T swap far leg
            if (quoteSet.hasOTSwapFarLeg()) {
            	// The O/T far leg is spread relative to the overnight forward, like the O/N far
            	// leg.
            	FwdQuote oQuote = findFwd("O", fwds);
            	if(oQuote==null) {
            		log.warn(
                            "Cannot apply sales spread for O-T swap as no fwd quote available for OVERNIGHT, removing from quoteset");
                    quoteSet.removeOTSwapFarLeg();

            	} else {
	                try {
	                    applySalesSpread(spreadGroupId, ccyPair,
	                                     ccyPairData, quoteSet.getOTSwapFarLeg(),
	                    				 oQuote.getPointsLeg(),1);
	                } catch (Exception pe) {
	                    log.warn("Failed to apply sales spread to O-T far leg, removing from quoteset", pe);
	                    quoteSet.removeOTSwapFarLeg();
	                }
            	}
            }

            // Far-leg forwards are spread after the swap far legs and before the near forwards,
            // each list independently.
            if (quoteSet.hasFwds()) {
                applySalesSpread(spreadGroupId, FROM_FAR, quoteSet);

            }
            // Near forwards are spread last; the swap far legs above read their points before this
            // step changes them.
            if (quoteSet.hasNearFwds()) {
            	applySalesSpread(spreadGroupId, FROM_NEAR, quoteSet);

            }
        }
        finally {
            Profiler.getInstance().stopTimer("Rates", "Apply sales spread",
                                             startTime);
        }
    }

    /**
     * Apply the sales spread over all the fwds.
     * @param spreadGroupId String
     * @param from int
     * @param quoteSet QuoteSet
     */
    private void applySalesSpread(String spreadGroupId, int from,
                                  QuoteSet quoteSet) {

        // The list is chosen once up front; the same selector later decides which removal method
        // to call on failure.
        FwdQuote[] fwds = from == FROM_NEAR ? quoteSet.listNearFwds() :
            quoteSet.listFwds();
        boolean ignoreMaxSpreading = false;
        // The ignore-max-spread flag is only honoured outside WLC; under WLC it stays false
        // whatever the quote set says.
        if (!context.isWLC()) {
            ignoreMaxSpreading = quoteSet.isIgnoreMaxSpread();
        }
        for (int i = 0; i < fwds.length; i++) {
            FwdQuote fwd = fwds[i];
            try {
                // The flag is passed on as spotExclusionOn, which in getSalesSpread limits price
                // intervention to spot-dated legs.
                applySalesSpread(spreadGroupId, fwd.getCcyPair(),
                                 fwd.getCcyPairData(),
                                 fwd.getPointsLeg(), 1, ignoreMaxSpreading);
            } catch (Exception pe) {
                // pe is logged at debug level below
                log.warn("Exception spreading quote " + fwd);
                if (log.isDebugEnabled()) {
                    log.debug("Exception spreading quote " + fwd +
                              " for SpreadGroup + " + spreadGroupId +
                              ". Removing from quoteSet " + quoteSet,
                              pe);
                }
                // A forward that fails to spread is removed from the list it came from and the
                // loop continues with the next one, so one bad tenor does not fail the whole quote
                // set.
                if (from == FROM_FAR) {
                    quoteSet.removeFwd(fwd);
                }
                else {
                    quoteSet.removeNearFwd(fwd);
                }

            }
        }
    }

    /**
     * Apply the sales spread on on a SpotQuote
     *
     * @param spreadGroupId String
     * @param spot SpotQuote
     * @throws PricingException
     */
    public void applySalesSpread(String spreadGroupId, SpotQuote spot) throws
        PricingException {
        // NaN as the amount tells the leg method to take the spot leg's own amount, or its maximum
        // limit when that amount is NaN.
        applySalesSpread(spreadGroupId, spot.getCcyPair(),
                         spot.getCcyPairData(),
                         spot.getSpotLeg(), Double.NaN);
    }

    /**
     * Apply the sales spread on on a SpotLeg
     * @param spreadGroupId String
     * @param ccyPair String
     * @param ccyPairData CcyPairData
     * @param spotLeg PriceLeg
     * @param amountLeftCcy double
     * @throws PricingException
     */
    private void applySalesSpread(String spreadGroupId, String ccyPair,
                                  CcyPairData ccyPairData, PriceLeg spotLeg,
                                  double amountLeftCcy) throws
        PricingException {
        // The spreaded flag makes this step idempotent: a spot leg shared or revisited is never
        // spread twice.
        if (spotLeg.hasBeenSpreaded()) {
            if (log.isDebugEnabled()) {
                log.debug("Spread has already been applied to Spot leg " +
                          spotLeg.toString());
            }
            return;
        }
        double oldbid = spotLeg.getBidPrice();
        double oldask = spotLeg.getAskPrice();

        // A reversed price is rejected before anything is changed, so the leg keeps its base bid
        // and ask.
        if (spotLeg.getBidPrice() > spotLeg.getAskPrice()) {
            throw new PriceReversalException(ExceptionType.BUSINESS_NORMAL,
                "Invalid Price for Spreading - Bid(" + spotLeg.getBidPrice() +
                ") is greater than ask(" + spotLeg.getAskPrice() +
                "). Unable to spread this price.",
                "SYSTEM ERROR");
        }

        // Amount precedence is explicit amount, then leg amount, then leg maximum limit; the first
        // one that is not NaN wins.
        double theorigAmount = Double.isNaN(amountLeftCcy) ?
            (Double.isNaN(spotLeg.getAmount()) ? spotLeg.getMaxLimit() :
             spotLeg.getAmount()) : amountLeftCcy;
        // A right-currency amount is converted to left currency by dividing by mid, for example
        // 1,250,000 at mid 1.25 gives 1,000,000 for the amount tier lookup.
        if (spotLeg.getLeftRight() == 'R') {
            theorigAmount = theorigAmount / spotLeg.getMidPrice();
        }
        // Intervention is allowed only when the leg is not already marked as a price intervention.
        boolean allowintervention = !spotLeg.isPriceIntervention();
        // The spot leg's own tenor id picks the tenor spread, and the SPOT rate type selects spot
        // tick size and decimals; a missing spread throws instead of interpolating.
        double[] bidAsk = getSalesSpreadedPrice(spreadGroupId, ccyPair,
                                                ccyPairData,
                                                spotLeg.getTenorId(),
                                                "SPOT",
                                                theorigAmount,
                                                spotLeg.getBidPrice(),
                                                spotLeg.getAskPrice(),
                                                allowintervention);
        // Both sides are set together and then the leg is marked as spreaded; the cast requires a
        // DefaultPriceLeg implementation.
        spotLeg.setPrice(bidAsk[0], bidAsk[1]);
        ( (DefaultPriceLeg) spotLeg).hasBeenSpreaded(true);
        if (log.isDebugEnabled()) {

            log.debug("applied spot spread " + ccyPair + " " +
                      spotLeg.getTenorId() + " " + oldbid + "-" + oldask +
                      " -> " + spotLeg.getBidPrice() + "-" +
                      spotLeg.getAskPrice());
        }
    }

    /**
     * Apply the sales spread on on a FwdPointsLeg
     * @param spreadGroupId String
     * @param ccyPair String
     * @param ccyPairData CcyPairData
     * @param fwdPoints PointsLeg
     * @param midPrice double
     * @param ignoreMaxSpread boolean
     * @throws PricingException
     */
    private void applySalesSpread(String spreadGroupId, String ccyPair,
                                  CcyPairData ccyPairData,
                                  PointsLeg fwdPoints, double midPrice,
                                  boolean ignoreMaxSpread) throws
        PricingException {
        double oldbid = fwdPoints.getBidPoints();
        double oldask = fwdPoints.getAskPoints();

        // The same leg is passed as both the amount source and the leg to spread, so the points
        // are spread in place on their own tenor.
        double[] fwdBidAsk = getSalesSpread(spreadGroupId, ccyPair, ccyPairData,
                                            fwdPoints, fwdPoints,
                                            midPrice, ignoreMaxSpread);
        // The new points replace the old ones outright, unlike the transposed variant, which adds
        // a delta.
        fwdPoints.setPoints(fwdBidAsk[0], fwdBidAsk[1]);

        if (log.isDebugEnabled()) {
            log.debug("applied fwd spread " + ccyPair + " " +
                      fwdPoints.getTenorId() + " " + oldbid + "-" + oldask +
                      " -> " + fwdPoints.getBidPoints() + "-" +
                      fwdPoints.getAskPoints());
        }
    }

    /**
     * Apply sales spread to this price using the reference price and spreading
     * characteristics of a given price: the spread computed on the transposed
     * points leg is added to (or, before spot, subtracted from) the fwd points.
     *
     * @param spreadGroupId String
     * @param ccyPair String
     * @param ccyPairData CcyPairData
     * @param fwd PointsLeg
     * @param transposedPointsLeg PointsLeg
     * @param midPrice double
     * @throws PricingException
     */
    private void applySalesSpread(String spreadGroupId, String ccyPair,
                                  CcyPairData ccyPairData,
                                  PointsLeg fwd,
                                  PointsLeg transposedPointsLeg, double
	midPrice) throws PricingException {

        double oldbid = fwd.getBidPoints();
        double oldask = fwd.getAskPoints();

        // The amount comes from the far leg, but the tenor, price and intervention flag come from
        // the transposed leg; spot exclusion is always off here.
        double[] fwdBidAsk = getSalesSpread(spreadGroupId, ccyPair, ccyPairData,
                                            fwd, transposedPointsLeg, midPrice, false);

        // The delta is how far spreading moved the transposed leg, for example transposed 1.0/1.5
        // spreaded to 0.8/1.7 gives deltas -0.2 and +0.2.
        double deltabid = fwdBidAsk[0] - transposedPointsLeg.getBidPoints();
        double deltaask = fwdBidAsk[1] - transposedPointsLeg.getAskPoints();
        
        // Before spot the deltas are subtracted: far leg 3.0/3.4 becomes 3.2/3.2 with the deltas
        // above; otherwise they are added, giving 2.8/3.6.
        if(fwd.isBeforeSpot()) {
        	fwd.setPoints(fwd.getBidPoints() - deltabid, fwd.getAskPoints() - deltaask);
        } else
            fwd.setPoints(fwd.getBidPoints() + deltabid, fwd.getAskPoints() + deltaask);

        if (log.isDebugEnabled()) {

            log.debug("applied Transposed fwd spread " + ccyPair + " " +
                      fwd.getTenorId() + " " + oldbid + "-" + oldask +
                      " -> " + fwd.getBidPoints() + "-" +
                      fwd.getAskPoints());
        }
    }

    /**
     * Calculate the sales spreaded bid/ask points for the given legs.
     * @param spreadGroupId String
     * @param ccyPair String
     * @param ccyPairData CcyPairData
     * @param fwdPoints PointsLeg
     * @param transposedFwdPoints PointsLeg
     * @param midPrice double
     * @param spotExclusionOn boolean
     * @throws PricingException
     * @return double[]
     */
    public double[] getSalesSpread(String spreadGroupId, String ccyPair,
                                   CcyPairData ccyPairData,
                                   PointsLeg fwdPoints,
                                   PointsLeg transposedFwdPoints,
                                   double midPrice, boolean spotExclusionOn) throws
        PricingException {

        // Only the transposed leg's bid and ask are checked, because those are the points that get
        // spread.
        if (transposedFwdPoints.getBidPoints() > transposedFwdPoints.getAskPoints()) {
            throw new PriceReversalException(ExceptionType.BUSINESS_NORMAL,
                "Invalid Price for Spreading - Bid(" +
                transposedFwdPoints.getBidPoints() +
                ") is greater than ask(" + transposedFwdPoints.getAskPoints() +
                "). Unable to spread this price.",
                "SYSTEM ERROR");
        }

        SalesSpread spread = null;
        // The amount falls back from the leg's amount to its maximum limit when the amount is NaN;
        // unlike spot there is no caller-supplied amount.
        double theorigAmount = Double.isNaN(fwdPoints.getAmount()) ?
            fwdPoints.getMaxLimit() : fwdPoints.getAmount();
        // midPrice is the divisor for right-currency amounts, so callers passing 1 leave the
        // amount as it is.
        if (fwdPoints.getLeftRight() == 'R') {
            theorigAmount = theorigAmount / midPrice;
        }
        // With no tenor id the spread stays null and the maturity-date interpolation below is
        // used.
        if (transposedFwdPoints.getTenorId() != null) {
            // A null result here, from a missing group, amount tier or tenor spread, also falls
            // through to interpolation rather than failing.
            spread = getSalesSpreadDetails(spreadGroupId, ccyPair,
                                           transposedFwdPoints.getTenorId(),
                                           theorigAmount);
        }

        // Spot is recognised by the tenor id "SPOT", or by the maturity date when there is no
        // tenor id.
        boolean isSpot = transposedFwdPoints.getTenorId() != null ?
            transposedFwdPoints.getTenorId().equals(
                "SPOT") : transposedFwdPoints.getMaturityDate().isSpot();
        // With spot exclusion off only the intervention flag matters; with it on intervention is
        // further limited to spot legs, so a non-spot forward gets false.
        boolean allowintervention = !transposedFwdPoints.isPriceIntervention() //If we can intervene in the price.
            && ( (spotExclusionOn && isSpot) || !spotExclusionOn);

        double[] fwdBidAsk;
        if (spread != null) {
            // A direct tenor spread is priced as FWD, using forward point decimals.
            fwdBidAsk = getSalesSpreadedPrice(spread, ccyPairData,
                                              "FWD",
                                              transposedFwdPoints.getBidPoints(),
                                              transposedFwdPoints.getAskPoints(),
                                              allowintervention);
        }
        else { // no tenor spread found, interpolate by maturity date
            // Interpolation needs a valid amount tier and surrounding tenors; its checked failures
            // come back as PricingException and its unchecked ones as RuntimeException.
            fwdBidAsk = getSalesSpreadedPrice(spreadGroupId, ccyPair,
                                              ccyPairData,
                                              transposedFwdPoints.getMaturityDate(),
                                              theorigAmount,
                                              transposedFwdPoints.getBidPoints(),
                                              transposedFwdPoints.getAskPoints(),
                                              allowintervention);
        }
        return fwdBidAsk;
    }

    /**
     * Returns the group's spread for a tenor and amount tier, or null when the group, tier or
     * spread is missing; lookup errors are only logged at debug level so that callers can fall
     * back.
     */
    public SalesSpread getSalesSpreadDetails(String spreadGroupId,
                                             String ccyPair,
                                             String tenorId,
                                             double origAmountLeftCcy) {
        SpreadGroup spreadGroup = null;
        try {
            spreadGroup = (SpreadGroup) context.getSpreadGroupEntityManager().
                lookup(
                    spreadGroupId);
        } catch (EntityException ee) {
            log.debug(
                "Caught an exception while looking up the spread group ID", ee);
        }
        if (spreadGroup == null) {
            return null;
        }

        // The amount tier is chosen by the left-currency amount, so callers must convert
        // right-currency amounts first.
        AmountTier amountTier = spreadGroup.getAmountTier(ccyPair,
            origAmountLeftCcy);
        if (amountTier == null) {
            return null;
        }
        // The spread is keyed by currency pair, tenor and tier id; the group may return null,
        // which is passed straight to the caller.
        return spreadGroup.getSalesSpread(ccyPair, tenorId,
                                          amountTier.
                                          getAmountTierId());
    }

    /**
     * Converts a resolved SalesSpread into spreaded bid and ask, supplying the tick size and
     * decimals for the rate type from the currency pair data.
     */
    public double[] getSalesSpreadedPrice(SalesSpread spread,
                                          CcyPairData ccyPairData,
                                          String rateType,
                                          double bid, double ask,boolean allowintervention) throws
        PricingException {

        // Without CcyPairData there are no decimals to round to, so the calculation stops here.
        if (ccyPairData == null) {
            throw new PricingException(ExceptionType.BUSINESS_NORMAL,
                                       "CcyPairData not set up. Unable to calculate spread.",
                                       "SYSTEM ERROR");
        }

        int tickSize = 0;
        byte priceDecimals = 0;
        boolean isFwdTickSize;
        if (rateType.equals("SPOT")) {
            // The spot tick size is truncated to an int before being handed to the spread.
            tickSize = (int) ccyPairData.getSpotTickSize();
            isFwdTickSize = false;
            priceDecimals = ccyPairData.getSpotPriceDecimals();
        }
        else if (rateType.equals("FWD")) {
            // For FWD the tick size stays 0 and isFwdTickSize is true, so the spread receives only
            // the forward point decimals.
            isFwdTickSize = true;
            priceDecimals = ccyPairData.getForwardPointsDecimals();
        }
        else {
            // Only SPOT and FWD are accepted; the offending rate type is passed as a message
            // argument.
            throw new PricingException(ExceptionType.BUSINESS_NORMAL,
                "Unexpected rateType(" + rateType +
                "). Unable to determine price Decimals.",
                "server.unexpectedRateType", new String[] {rateType});
        }

        // The spread itself computes the new bid and ask from these inputs and returns them as a
        // two-element array, bid first.
        return spread.getSpreadedPrice(bid, ask, tickSize, priceDecimals,
                                       isFwdTickSize,allowintervention);
    }

    /**
     * Prices by a spread interpolated for a maturity date; the last argument is passed on as the
     * intervention flag of the final pricing step.
     */
    public double[] getSalesSpreadedPrice(String spreadGroupId, String ccyPair,
                                          CcyPairData data,
                                          MaturityDate maturityDate,
                                          double origAmountLeftCcy,
                                          double bid, double ask,boolean allowmax) throws
        PricingException {
        SpreadGroup spreadGroup = null;
        try {
            spreadGroup = (SpreadGroup) context.getSpreadGroupEntityManager().
                lookup(
                    spreadGroupId);
        } catch (EntityException ee) {
            throw new PricingException(ExceptionType.NULL,
                                       "Unable to retrieve SpreadGroup data for spreadGroupID(" +
                                       spreadGroupId + "). Error : " +
                                       ee.getMessage(),
                                       "server.spreadGroupSetupIncomplete");
        }
        String rateType = "FWD";

        AmountTier amountTier = spreadGroup.getAmountTier(ccyPair,
            origAmountLeftCcy);
        // Unlike the tenor lookup, a missing amount tier is a hard failure here, since no spread
        // can be built without one.
        if (amountTier == null) {
            throw new PricingException(ExceptionType.BUSINESS_NORMAL,
                "Unable to retrieve AmountTier data for spreadGroupID(" +
                spreadGroupId +
                ") ccyPair(" + ccyPair + ") leftCcyAamount(" +
                origAmountLeftCcy + ")",
                "server.spreadGroupSetupIncomplete");
        }

        // The interpolated spread is always priced with rate type FWD, so forward point decimals
        // apply.
        return getSalesSpreadedPrice(createInterpolatedSalesSpread(spreadGroup,
            ccyPair,
            maturityDate, amountTier),
                                     data, rateType, bid, ask,allowmax);
    }

    /**
     * Prices by the spread configured for an exact tenor, with no interpolation fallback.
     */
    public double[] getSalesSpreadedPrice(String spreadGroupId, String ccyPair,
                                          CcyPairData data, String tenorId,
                                          String rateType,
                                          double origAmountLeftCcy,
                                          double bid, double ask,
                                          boolean allowintervention) throws
        PricingException {
        SalesSpread spreadDetails = getSalesSpreadDetails(spreadGroupId,
            ccyPair,
            tenorId,
            origAmountLeftCcy);
        // Missing spread data is reported with the group, pair, tenor and amount so the missing
        // setup can be found.
        if (spreadDetails == null) {
            throw new PricingException(ExceptionType.BUSINESS_NORMAL,
                                       "Unable to retrieve SalesSpread data for spreadGroupID(" +
                                       spreadGroupId + ") ccyPair(" + ccyPair +
                                       ") tenorId(" + tenorId + ") leftCcyAamount(" +
                                       origAmountLeftCcy + ")",
                                       "server.spreadGroupSetupIncomplete");
        }
        return getSalesSpreadedPrice(spreadDetails, data, rateType, bid, ask,allowintervention);
    }

    /*
     * used to get the ratio of difference in date from the target to high low rates
     */
    public double getInterpolationRatio(MaturityDate lowMaturityDate,
                                        MaturityDate highMaturityDate,
                                        MaturityDate targetData) {

        // protect against divide by zero here - if high = low then interpolate ratio is 100%
        if (lowMaturityDate.getTime() == highMaturityDate.getTime()) {
            // Equal low and high dates return 1.0, so the interpolated value is the high rate and
            // no division by zero happens.
            return 1.0;
        }
        // Position of the target between the two dates, for example low at 10, high at 40 and
        // target 20 gives (20-10)/(40-10) = 0.333; a target outside the range gives a ratio below
        // 0 or above 1.
        return (double) (targetData.getTime() - lowMaturityDate.getTime()) /
            (highMaturityDate.getTime() - lowMaturityDate.getTime());
    }

    /*
     * gets the new rate with the ratio applied to the difference in rates
     */
    public double getInterpolatedPrice(double lowRate, double highRate,
                                       double ratio) {
        // Linear blend: low 2, high 5 and ratio 1/3 give 2 + 3 × 1/3 = 3.
        return lowRate + (highRate - lowRate) * ratio;
    }

    /*
     * gets a new interpolated price given the high .low and target dates and rates
     */
    public double getInterpolatedPrice(MaturityDate lowMaturityDate,
                                       double lowRate,
                                       MaturityDate highMaturityDate,
                                       double highRate,
                                       MaturityDate targetDate) {
        // Chains the date ratio into the rate blend, so the result depends only on the three dates
        // and the two rates.
        double ratio = getInterpolationRatio(lowMaturityDate, highMaturityDate,
                                             targetDate);
        return getInterpolatedPrice(lowRate, highRate, ratio);
    }

    /**
     * Linearly interpolated points, rounded half up to the desired decimal places
     * @param lowMaturityDate MaturityDate
     * @param lowPrice double
     * @param highMaturityDate MaturityDate
     * @param highPrice double
     * @param targetDate MaturityDate
     * @param desiredDecPoints int
     * @return new rate
     */
    public double getInterpolatedPointsWithRounding(MaturityDate
        lowMaturityDate,
        double lowPrice, MaturityDate highMaturityDate, double
        highPrice, MaturityDate targetDate, int desiredDecPoints) {
        double interpolatedPoint = getInterpolatedPrice(lowMaturityDate,
            lowPrice, highMaturityDate, highPrice, targetDate);
        // Rounds half up at the requested decimals, for example 12.345 at 2 places gives 12.35.
        double roundedPoints = Utilities.roundHalfUp(interpolatedPoint,
                                              desiredDecPoints);
        return roundedPoints;
    }

    /**
     * Return this spot quote's 'spread', ie the number of points that
     * have been added to the base price.
     *
     * Round the result to the requested number of decimal places.
     *
     * For a buy, this is (client.genericAsk-base.genericAsk).
     * For a sell, this is (client.genericBid-base.genericBid).
     *
     * @param clientQuoteSet QuoteSet
     * @param buysell char
     * @param decplaces int
     * @return double
     * @throws PricingException
     */
    public double getClientSpotSpread(QuoteSet clientQuoteSet, char
                                      buysell, int decplaces) throws
        PricingException {

        // NaN is only an initial value; every accepted side overwrites it and any other side
        // throws.
        double spread = Double.NaN;

        // For a buy the client pays the ask, so the spread is client ask minus base ask, for
        // example 1.25430 - 1.25410 = 0.00020 at 5 places.
        if (buysell == 'B') {
            spread = clientQuoteSet.getSpot().getGenericAskSidePrice() -
                clientQuoteSet.getBaseSpotQuoteSet().getSpot().
                getGenericAskSidePrice();
        }
        else if (buysell == 'S') {
            // For a sell the client receives the bid, so the spread is the difference of the bid
            // sides.
            spread = clientQuoteSet.getSpot().getGenericBidSidePrice() -
                clientQuoteSet.getBaseSpotQuoteSet().getSpot().
                getGenericBidSidePrice();
        }
        else {
            throw new PricingException(ExceptionType.BUSINESS_NORMAL,
                                       "Invalid buy/sell argument. [" + buysell +
                                       "]");
        }
        // Rounding removes floating point noise from the subtraction before the value is returned.
        spread = Utilities.roundHalfUp(spread, decplaces);
        return spread;
    }

    /**
     * Create interpolated SalesSpread from low and high tenors of spread group for tier amount
     * @param spreadGroup SpreadGroup
     * @param ccyPair String
     * @param maturityDate MaturityDate
     * @param amountTier AmountTier
     * @return SalesSpread
     */
    public SalesSpread createInterpolatedSalesSpread(SpreadGroup spreadGroup,
        String ccyPair, MaturityDate maturityDate, AmountTier
        amountTier) {
        // The tenor manager maps the maturity date onto the configured tenors and gives each
        // tenor's maturity date.
        TenorManager tm = context.getTenorManager();


        // Only tenors that have spreads configured for this pair and amount tier are used as
        // interpolation bounds.
        SalesSpreadTenors spreadTenors = spreadGroup.getSalesSpreadTenors(ccyPair,
            amountTier.getAmountTierId());
        // The low tenor is chosen from the configured tenor ids; null means no configured tenor
        // lies on or before the maturity date.
        String lowTenorId = tm.getLowTenorId(ccyPair, maturityDate,
                                             spreadTenors.getTenorIdSet().
                                             keySet());
        if (lowTenorId == null) {
            // These failures are unchecked. The forward loop and the swap far-leg handlers catch
            // them and remove the failing quote or far leg.
            throw new RuntimeException(
                 "Unable to retrieve LowTenorId for spreadGroupID(" +
                 spreadGroup.getKey() + ") ccyPair(" + ccyPair +
                 ") maturityDate(" + maturityDate + ") amountTier(" +
                 amountTier + ")");
        }

        // The high tenor is chosen the same way; null means no configured tenor lies on or after
        // the maturity date.
        String highTenorId = tm.getHighTenorId(ccyPair, maturityDate,
                                               spreadTenors.getTenorIdSet().
                                               keySet());
        if (highTenorId == null) {
            throw new RuntimeException(
                "Unable to retrieve highTenorId for spreadGroupID(" +
                spreadGroup.getKey() + ") ccyPair(" + ccyPair +
                ") maturityDate(" + maturityDate + ") amountTier(" +
                amountTier + ")");
        }

        // This date is taken from the original low tenor, before a spot low tenor is swapped for
        // the high one below.
        MaturityDate lowMaturityDate = tm.getMaturityDate(ccyPair, lowTenorId);

        // Distinct bounds must not start before spot; a spot low bound is replaced by the high
        // tenor, so both ends use the high spread and every ratio gives the high tenor's values.
        if (lowTenorId.equals(highTenorId) == false) {
            if (tm.isBeforeSpot(lowTenorId)) {
                // low tenor is before spot, can't blend
                throw new RuntimeException(
                    "spread interpolation before spot dates not allowed for " +
                    spreadGroup.getSpreadGroupId() + " " + ccyPair + " " +
                    maturityDate);
            }
            else if (tm.isSpot(lowTenorId)) {
                lowTenorId = highTenorId;
            }
        }
        else {
            if (tm.isSpot(lowTenorId)) {
                // When both bounds are the spot tenor a bid/ask spread is returned with zero bid
                // and ask adjustments and zero skew, and with percent, amount and max spread left
                // as NaN.
                return new MUSalesSpread(ccyPair,
                                         null,
                                         amountTier.getAmountTierId(),
                                         "BIDASK",
                                         Double.NaN,
                                         Double.NaN,
                                         0.0,
                                         0.0,
                                         Double.NaN,
                                         0.0);
            }
        }

        // Checked only after the spot cases, because those return or replace the low tenor first.
        if (lowMaturityDate == null) {
            throw new RuntimeException(
                "Unable to retrieve maturityDate for ccyPair(" + ccyPair +
                ") tenorId(" + lowTenorId + ")");
        }
        MaturityDate highMaturityDate = tm.getMaturityDate(ccyPair, highTenorId);
        if (highMaturityDate == null) {
            throw new RuntimeException(
                "Unable to retrieve maturityDate for ccyPair(" + ccyPair +
                ") tenorId(" + highTenorId + ")");
        }

        // the spread for the *low* tenor at this amount tier.
        SalesSpread low = spreadGroup.getSalesSpread(ccyPair, lowTenorId,
            amountTier.getAmountTierId());
        // Each bound must have a spread at this amount tier; a missing one is an unchecked
        // failure, like the others in this method.
        if (low == null) {
            throw new RuntimeException(
                "Unable to retrieve SalesSpread data for spreadGroupID(" +
                spreadGroup.getKey() + ") ccyPair(" + ccyPair +
                ") lowTenorId(" + lowTenorId + ") amountTier(" +
                amountTier + ")");
        }
        // the spread for the *high* tenor at this amount tier.
        SalesSpread high = spreadGroup.getSalesSpread(ccyPair, highTenorId,
            amountTier.getAmountTierId());
        if (high == null) {
            throw new RuntimeException(
                "Unable to retrieve SalesSpread data for spreadGroupID(" +
                spreadGroup.getKey() + ") ccyPair(" + ccyPair +
                ") highTenorId(" + highTenorId + ") amountTier(" +
                amountTier + ")");
        }

        // Interpolation only blends numbers, so both bounds must share spread method, input type
        // and whether a max spread is set.
        if (low.getSpreadMethod().equals(high.getSpreadMethod()) == false) {
            throw new RuntimeException(
                "Unable to interpolate spread as spread methods for " +
                "low/high tenors are different");
        }

        if (low.getSpreadInputType().equals(high.getSpreadInputType()) ==
            false) {
            throw new RuntimeException(
                "Unable to interpolate spread as spread input type for " +
                "low/high tenors are different");
        }

        // The two flags differ exactly when one side defines a max spread and the other does not.
        if (low.isMaxSpreadDefined() == !high.isMaxSpreadDefined()) {
            throw new RuntimeException(
                "Unable to interpolate spread as max spread setting for " +
                "low/high tenors are different");
        }

        // With both bounds on the same tenor the dates are equal and the ratio is 1.0, so the high
        // tenor's values are copied.
        double ratio = getInterpolationRatio(lowMaturityDate, highMaturityDate,
                                             maturityDate);
        double spreadPct = Double.NaN, spreadAmt = Double.NaN;
        double bid = Double.NaN, ask = Double.NaN;

        // Which components are blended is decided by the high spread; those not used stay NaN in
        // the new spread.
        if (high.isPercentSpreading()) {
            spreadPct = getInterpolatedPrice(low.getSpreadAsPct(),
                                       high.getSpreadAsPct(), ratio);
        }
        if (high.isAmountSpreading()) {
            spreadAmt = getInterpolatedPrice(low.getSpreadAsAmt(),
                                       high.getSpreadAsAmt(), ratio);
        }
        if (high.isBidAskSpreading()) {
            bid = getInterpolatedPrice(low.getBidAdjustment(),
                                       high.getBidAdjustment(), ratio);
            ask = getInterpolatedPrice(low.getAskAdjustment(),
                                       high.getAskAdjustment(), ratio);
        }

        // Max spread stays NaN unless both tenors define it, which the check above guarantees
        // happens together.
        double maxSpread = Double.NaN;
        if (high.isMaxSpreadDefined()) {
            maxSpread = getInterpolatedPrice(low.getMaxSpreadAsAmt(),
                                             high.getMaxSpreadAsAmt(), ratio);

        }
        // Skew is always interpolated, whichever spreading type is in use.
        double skew = getInterpolatedPrice(low.getSkew(), high.getSkew(),
                                           ratio);

        // The method string of the high spread selects the class, and the new spread carries no
        // tenor id, since it lies between two tenors.
        if (high.getSpreadMethod().equals("MS")) {
            return new MSSalesSpread(high.getCcyPair(), null,
                                     high.getAmountTierID(),
                                     high.getSpreadInputType(),
                                     spreadPct, spreadAmt, bid, ask, maxSpread, skew);
        }
        else
        if (high.getSpreadMethod().equals("MU")) {
            return new MUSalesSpread(high.getCcyPair(), null,
                                     high.getAmountTierID(),
                                     high.getSpreadInputType(),
                                     spreadPct, spreadAmt, bid, ask, maxSpread, skew);
        }
        else {
            // Only MS and MU are supported; any other method stops interpolation with an unchecked
            // exception.
            throw new IllegalArgumentException("SpreadMethod(" +
                high.getSpreadMethod() +
                ") is invalid. Unable to create SalesSpread object.");
        }
    }

}
