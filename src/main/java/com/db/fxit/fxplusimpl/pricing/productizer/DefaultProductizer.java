package com.db.fxit.fxplusimpl.pricing.productizer;

import com.db.fxit.fxplusimpl.pricing.quote.DefaultFwdQuote;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultOutrightQuote;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultPointsLeg;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultPriceLeg;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultQuoteSet;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultSpotQuote;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultSwapQuote;
import com.db.fxit.fxplusimpl.util.LocalNameFactory;
import com.db.fxplus.coreserver.productrequest.FwdPointsPR;
import com.db.fxplus.coreserver.productrequest.OutrightPR;
import com.db.fxplus.coreserver.productrequest.PR;
import com.db.fxplus.coreserver.productrequest.PRLeg;
import com.db.fxplus.coreserver.productrequest.PRSet;
import com.db.fxplus.coreserver.productrequest.SwapPR;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.pricing.PricingException;
import com.db.fxplus.pricing.productizer.Productizer;
import com.db.fxplus.pricing.quote.CcyPairData;
import com.db.fxplus.pricing.quote.FwdQuote;
import com.db.fxplus.pricing.quote.OutrightQuote;
import com.db.fxplus.pricing.quote.PointsLeg;
import com.db.fxplus.pricing.quote.PriceLeg;
import com.db.fxplus.pricing.quote.Quote;
import com.db.fxplus.pricing.quote.QuoteLeg;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.pricing.quote.SwapQuote;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.util.Utilities;

import java.util.Date;
import java.util.Vector;

/**
 * Joins a spot quote set and a forward quote set into the quotes a product request set asks for:
 * the spot, the forward points of its forward and near forward requests, an outright quote per
 * outright request (spot leg + forward points leg) and a swap quote per swap request (spot leg +
 * near and far points legs). Points missing from the forward set are interpolated between the
 * forwards around the requested date, with spot as zero points.
 */
public class DefaultProductizer implements Productizer {

    /**
     * Selects the far forwards in the QuoteSet search methods (the same value the server customizer
     * passes).
     */
    private static final int FAR_FWDS = 0;

    private final Log log = LogFactory.getLog(DefaultProductizer.class);

    /**
     * Joins only what the forward set holds: no outright or swap far leg is interpolated.
     */
    public QuoteSet create(final PRSet requestSet, final QuoteSet baseSpotQuoteSet, final QuoteSet baseFwdQuoteSet,
            final boolean ignoreSpotTTL) throws PricingException {
        return create(requestSet, baseSpotQuoteSet, baseFwdQuoteSet, ignoreSpotTTL, false, false);
    }

    /**
     * Builds a new quote set for the request set. The spot set must hold a spot; the forward set
     * may be null, in which case only the spot and spot-dated quotes can be made.
     * <p>
     * The new set is a default (RFDS) stream only if both base sets are; otherwise it takes the
     * stream id of the RFS forward set, else that of the spot set. Its TTL is the smaller non-zero
     * TTL of the two sets; with ignoreSpotTTL the spot set's TTL is not used (the spot may come from
     * a shared RFDS stream). createOutright and createSwapFarLeg allow interpolating the points of
     * an outright, or of a swap far leg, that the forward set lacks; otherwise that quote is left
     * out. A quote that cannot be made is logged and left out; the others still go out.
     *
     * @throws PricingException if the spot set holds no spot.
     */
    public QuoteSet create(final PRSet requestSet, final QuoteSet baseSpotQuoteSet, final QuoteSet baseFwdQuoteSet,
            final boolean ignoreSpotTTL, final boolean createOutright, final boolean createSwapFarLeg)
            throws PricingException {
        if (baseSpotQuoteSet == null || !baseSpotQuoteSet.hasSpot()) {
            throw new PricingException(ExceptionType.BUSINESS_NORMAL, "No spot quote to productize for "
                    + requestSet.getCcyPair());
        }
        boolean hasFwdSet = baseFwdQuoteSet != null;
        boolean defaultStream = baseSpotQuoteSet.isDefaultStream() && (!hasFwdSet || baseFwdQuoteSet.isDefaultStream());
        String streamId = (hasFwdSet && !baseFwdQuoteSet.isDefaultStream()) ? baseFwdQuoteSet.getStreamId()
                : baseSpotQuoteSet.getStreamId();
        long ttl = ignoreSpotTTL ? 0 : baseSpotQuoteSet.getTTL();
        if (hasFwdSet && baseFwdQuoteSet.getTTL() > 0 && (ttl == 0 || baseFwdQuoteSet.getTTL() < ttl)) {
            ttl = baseFwdQuoteSet.getTTL();
        }

        DefaultQuoteSet quoteSet = new DefaultQuoteSet(requestSet.getId(), streamId, requestSet.getCcyPair(),
                baseSpotQuoteSet.getCcyPairData(), ttl, defaultStream, baseSpotQuoteSet.getQuoteType());
        quoteSet.setBaseSpotQuoteSet(baseSpotQuoteSet);
        quoteSet.setSpot(new DefaultSpotQuote(baseSpotQuoteSet.getSpot()));
        PriceLeg spotLeg = quoteSet.getSpot().getSpotLeg();

        if (hasFwdSet) {
            quoteSet.setFwdCcyPairData(baseFwdQuoteSet.getCcyPairData());
            // Also marks the new set as a forward set.
            quoteSet.setBaseFwdQuoteSet(baseFwdQuoteSet);
            FwdQuote[] fwds = copyFwds(baseFwdQuoteSet, requestSet.getFwdPointsPR(), false);
            if (fwds.length > 0) quoteSet.setFwds(fwds);
            FwdQuote[] nearFwds = copyFwds(baseFwdQuoteSet, requestSet.getNearFwdPointsPR(), true);
            if (nearFwds.length > 0) quoteSet.setNearFwds(nearFwds);
        }

        OutrightQuote[] outrights = createOutrights(requestSet.getOutrightPR(), quoteSet, spotLeg, baseFwdQuoteSet,
                createOutright);
        if (outrights.length > 0) quoteSet.setOutrights(outrights);
        SwapQuote[] swaps = createSwaps(requestSet.getSwapPR(), quoteSet, spotLeg, baseFwdQuoteSet, createSwapFarLeg);
        if (swaps.length > 0) quoteSet.setSwaps(swaps);

        if (log.isDebugEnabled()) log.debug("create " + requestSet + " -> " + quoteSet);
        return quoteSet;
    }

    /**
     * Builds the points leg for a requested maturity date from the forward set: a copy of the
     * forward at exactly that date, zero points on the spot date (baseFwdQuoteLeg, the spot-dated
     * leg, gives the spot date), or points interpolated linearly in time between the nearest
     * forwards before and after the date (spot with zero points when no forward lies between spot
     * and the date), rounded half up to the pair's forward points decimals. An O/T far leg
     * (isOTFwd) dated like the set's OT swap far leg takes that leg's points.
     * <p>
     * The new leg has the requested date, the given tenor id (may be null), side and tradable
     * flags of the legs used, and the routing of the far one. For an exact amount
     * (isExactFarLegRequested, as in RFS) it carries the amount and no limits; otherwise limits 0
     * to the amount, or to the far leg's max limit when the amount is NaN.
     *
     * @throws PricingException for a date before spot, when no forward lies after the date, or
     *         when no amount or limit is known.
     */
    public PointsLeg getPointsLegForRequestMaturityDate(final QuoteSet fullFwdQuoteSet, final QuoteLeg baseFwdQuoteLeg,
            final String tenorId, final MaturityDate requestMaturityDate, final char leftRight, final double amount,
            final boolean isOTFwd, final boolean isExactFarLegRequested) throws PricingException {
        long target = requestMaturityDate.getTime();
        long spot = baseFwdQuoteLeg.getMaturityDate().getTime();
        double basePoints[] = points(baseFwdQuoteLeg);
        QuoteLeg low;
        QuoteLeg high;
        double bid;
        double ask;

        PointsLeg exact = null;
        FwdQuote exactFwd = fullFwdQuoteSet.getFwdByMaturityDate(target);
        if (isOTFwd && fullFwdQuoteSet.hasOTSwapFarLeg()
                && fullFwdQuoteSet.getOTSwapFarLeg().getMaturityDate().getTime() == target) {
            exact = fullFwdQuoteSet.getOTSwapFarLeg();
        } else if (exactFwd != null) {
            exact = exactFwd.getPointsLeg();
        }

        if (exact != null) {
            low = high = exact;
            bid = exact.getBidPoints();
            ask = exact.getAskPoints();
        } else if (target == spot) {
            low = high = baseFwdQuoteLeg;
            bid = basePoints[0];
            ask = basePoints[1];
        } else if (target < spot) {
            throw new PricingException(ExceptionType.BUSINESS_NORMAL, "no interpolation for quotes before spot date "
                    + requestMaturityDate.format() + " for " + fullFwdQuoteSet.getCcyPair());
        } else {
            PointsLeg highLeg = fullFwdQuoteSet.hasFwds()
                    ? fullFwdQuoteSet.getHighFwdPointsLegByMaturityDate(target, spot, FAR_FWDS) : null;
            if (highLeg == null) {
                throw new PricingException(ExceptionType.BUSINESS_NORMAL, "no fwd data available after "
                        + requestMaturityDate.format() + " for " + fullFwdQuoteSet.getCcyPair());
            }
            PointsLeg lowLeg = fullFwdQuoteSet.getLowFwdPointsLegByMaturityDate(target, spot, FAR_FWDS);
            double lowPoints[] = lowLeg == null ? basePoints : points(lowLeg);
            low = lowLeg == null ? baseFwdQuoteLeg : (QuoteLeg) lowLeg;
            high = highLeg;
            long lowTime = low.getMaturityDate().getTime();
            long highTime = high.getMaturityDate().getTime();
            double ratio = (highTime == lowTime) ? 1.0 : (double) (target - lowTime) / (highTime - lowTime);
            bid = round(lowPoints[0] + (highLeg.getBidPoints() - lowPoints[0]) * ratio, fullFwdQuoteSet);
            ask = round(lowPoints[1] + (highLeg.getAskPoints() - lowPoints[1]) * ratio, fullFwdQuoteSet);
        }

        double minLimit = Double.NaN;
        double maxLimit = Double.NaN;
        if (!isExactFarLegRequested) {
            minLimit = 0.0;
            maxLimit = Double.isNaN(amount) ? high.getMaxLimit() : amount;
            if (Double.isNaN(maxLimit)) {
                throw new PricingException(ExceptionType.BUSINESS_NORMAL, "no amount or limit for "
                        + requestMaturityDate.format() + " for " + fullFwdQuoteSet.getCcyPair());
            }
        } else if (Double.isNaN(amount)) {
            throw new PricingException(ExceptionType.BUSINESS_NORMAL, "no amount for "
                    + requestMaturityDate.format() + " for " + fullFwdQuoteSet.getCcyPair());
        }
        return new DefaultPointsLeg(requestMaturityDate, tenorId, leftRight,
                isExactFarLegRequested ? amount : Double.NaN, minLimit, maxLimit,
                low.isBidTradable() && high.isBidTradable(), low.isAskTradable() && high.isAskTradable(),
                bid, ask, high.getRoutingInfo(), high.isPriceIntervention());
    }

    /**
     * Copies of the forwards (or near forwards) the requests name. Requests without a forward in
     * the set are skipped.
     */
    private FwdQuote[] copyFwds(QuoteSet fwdSet, FwdPointsPR[] prs, boolean near) {
        Vector result = new Vector();
        for (int i = 0; prs != null && i < prs.length; i++) {
            FwdQuote fwd = findFwd(fwdSet, prs[i].getFwdPointsPRLeg(), near);
            if (fwd == null) {
                if (log.isDebugEnabled()) log.debug("No fwd quote for " + prs[i]);
            } else if (!contains(result, fwd.getId())) {
                result.add(new DefaultFwdQuote(fwd));
            }
        }
        return (FwdQuote[]) result.toArray(new FwdQuote[result.size()]);
    }

    private OutrightQuote[] createOutrights(OutrightPR[] prs, QuoteSet quoteSet, PriceLeg spotLeg, QuoteSet fwdSet,
            boolean interpolate) {
        Vector result = new Vector();
        for (int i = 0; prs != null && i < prs.length; i++) {
            PRLeg prLeg = prs[i].getFwdPRLeg();
            char side = side(prs[i], spotLeg);
            try {
                Date ndfDate = null;
                PointsLeg points = null;
                FwdQuote fwd = fwdSet == null ? null : findFwd(fwdSet, prLeg, false);
                if (fwd != null) {
                    points = fwd.getPointsLeg();
                    ndfDate = fwd.getNDFDate();
                } else if (isSpot(prLeg)) {
                    points = new DefaultPointsLeg(spotLeg, 0.0, 0.0);
                } else if (interpolate && fwdSet != null && prLeg.getMaturityDate() != null) {
                    points = getPointsLegForRequestMaturityDate(fwdSet, new DefaultPointsLeg(spotLeg, 0.0, 0.0),
                            prLeg.getTenorId(), prLeg.getMaturityDate(), side, prLeg.getAmount(),
                            prLeg.getMaturityDate().isBeforeSpot(), quoteSet.isRFS());
                }
                if (points == null) {
                    if (log.isDebugEnabled()) log.debug("No fwd points for outright " + prs[i]);
                    continue;
                }
                PointsLeg leg = pointsLeg(points, side, prLeg, quoteSet.isRFS());
                String id = LocalNameFactory.createOutrightQuoteId(prLeg.getTenorId(), leg.getMaturityDate());
                if (!contains(result, id)) {
                    result.add(new DefaultOutrightQuote(id, priceLeg(spotLeg, side), leg, ndfDate));
                }
            } catch (PricingException pe) {
                log.debug("Failed to create outright " + prs[i] + ": " + pe.getMessage());
            }
        }
        return (OutrightQuote[]) result.toArray(new OutrightQuote[result.size()]);
    }

    /**
     * Near legs come from the near forwards (then the forwards); far legs from the forwards, except
     * the special swaps: a far leg of T or before spot takes the OT swap far leg, a spot far leg
     * the O-spot or T-spot far leg for near O or T. A spot-dated leg has zero points.
     */
    private SwapQuote[] createSwaps(SwapPR[] prs, QuoteSet quoteSet, PriceLeg spotLeg, QuoteSet fwdSet,
            boolean interpolateFar) {
        Vector result = new Vector();
        for (int i = 0; prs != null && i < prs.length; i++) {
            PRLeg nearPR = prs[i].getNearPRLeg();
            PRLeg farPR = prs[i].getFarPRLeg();
            char side = side(prs[i], spotLeg);
            try {
                PointsLeg near = null;
                PointsLeg far = null;
                if (isSpot(nearPR)) {
                    near = new DefaultPointsLeg(spotLeg, 0.0, 0.0);
                } else if (fwdSet != null) {
                    FwdQuote fwd = findFwd(fwdSet, nearPR, true);
                    if (fwd == null) fwd = findFwd(fwdSet, nearPR, false);
                    near = fwd == null ? null : fwd.getPointsLeg();
                }
                if ("T".equals(farPR.getTenorId())
                        || (farPR.getMaturityDate() != null && farPR.getMaturityDate().isBeforeSpot())) {
                    far = fwdSet == null ? null : fwdSet.getOTSwapFarLeg();
                } else if (isSpot(farPR)) {
                    if ("O".equals(nearPR.getTenorId())) {
                        far = fwdSet == null ? null : fwdSet.getOSpotSwapFarLeg();
                    } else if ("T".equals(nearPR.getTenorId())) {
                        far = fwdSet == null ? null : fwdSet.getTSpotSwapFarLeg();
                    } else {
                        far = new DefaultPointsLeg(spotLeg, 0.0, 0.0);
                    }
                } else if (fwdSet != null) {
                    FwdQuote fwd = findFwd(fwdSet, farPR, false);
                    if (fwd != null) {
                        far = fwd.getPointsLeg();
                    } else if (interpolateFar && farPR.getMaturityDate() != null) {
                        far = getPointsLegForRequestMaturityDate(fwdSet, new DefaultPointsLeg(spotLeg, 0.0, 0.0),
                                farPR.getTenorId(), farPR.getMaturityDate(), side, farPR.getAmount(), false,
                                quoteSet.isRFS());
                    }
                }
                if (near == null || far == null) {
                    if (log.isDebugEnabled()) log.debug("No " + (near == null ? "near" : "far") + " points for swap " + prs[i]);
                    continue;
                }
                PointsLeg nearLeg = pointsLeg(near, side, nearPR, quoteSet.isRFS());
                PointsLeg farLeg = pointsLeg(far, side, farPR, quoteSet.isRFS());
                String id = LocalNameFactory.createSwapQuoteId(nearPR.getTenorId(), farPR.getTenorId(),
                        nearLeg.getMaturityDate(), farLeg.getMaturityDate());
                if (!contains(result, id)) {
                    result.add(new DefaultSwapQuote(id, priceLeg(spotLeg, side), nearLeg, farLeg));
                }
            } catch (PricingException pe) {
                log.debug("Failed to create swap " + prs[i] + ": " + pe.getMessage());
            }
        }
        return (SwapQuote[]) result.toArray(new SwapQuote[result.size()]);
    }

    /**
     * The forward for a request leg: by tenor first (several forwards may share a date), then by
     * maturity date.
     */
    private FwdQuote findFwd(QuoteSet fwdSet, PRLeg leg, boolean near) {
        FwdQuote fwd = null;
        if (leg.getTenorId() != null) {
            fwd = near ? fwdSet.getNearFwdByTenor(leg.getTenorId()) : fwdSet.getFwdByTenor(leg.getTenorId());
        }
        if (fwd == null && leg.getMaturityDate() != null) {
            long time = leg.getMaturityDate().getTime();
            fwd = near ? fwdSet.getNearFwdByMaturityDate(time) : fwdSet.getFwdByMaturityDate(time);
        }
        return fwd;
    }

    /**
     * A copy of the points leg on the request's side. In RFS it carries the request leg's amount
     * (when given) and no limits; in RFDS it keeps the forward's amount and limits.
     */
    private PointsLeg pointsLeg(PointsLeg points, char side, PRLeg prLeg, boolean isRFS) {
        DefaultPointsLeg leg = new DefaultPointsLeg(points);
        leg.setLeftRight(side);
        if (isRFS && !Double.isNaN(prLeg.getAmount())) {
            leg.setAmount(prLeg.getAmount());
            leg.setMinLimit(Double.NaN);
            leg.setMaxLimit(Double.NaN);
        }
        return leg;
    }

    private PriceLeg priceLeg(PriceLeg spotLeg, char side) {
        DefaultPriceLeg leg = new DefaultPriceLeg(spotLeg);
        leg.setLeftRight(side);
        return leg;
    }

    /**
     * The request's side, or the spot leg's when the request leaves it undefined.
     */
    private char side(PR pr, PriceLeg spotLeg) {
        char side = pr.getLeftRight();
        return (side == PR.LEFT || side == PR.RIGHT) ? side : spotLeg.getLeftRight();
    }

    private boolean isSpot(PRLeg leg) {
        return "SPOT".equals(leg.getTenorId()) || (leg.getMaturityDate() != null && leg.getMaturityDate().isSpot());
    }

    /**
     * Bid and ask points of a leg; a leg without points (the spot price leg) counts as zero.
     */
    private double[] points(QuoteLeg leg) {
        if (leg instanceof PointsLeg) {
            return new double[] { ((PointsLeg) leg).getBidPoints(), ((PointsLeg) leg).getAskPoints() };
        }
        return new double[] { 0.0, 0.0 };
    }

    private double round(double points, QuoteSet quoteSet) {
        CcyPairData data = quoteSet.getCcyPairData();
        return data == null ? points : Utilities.roundHalfUp(points, data.getForwardPointsDecimals());
    }

    private boolean contains(Vector quotes, String id) {
        for (int i = 0; i < quotes.size(); i++) {
            if (((Quote) quotes.get(i)).getId().equals(id)) return true;
        }
        return false;
    }
}
