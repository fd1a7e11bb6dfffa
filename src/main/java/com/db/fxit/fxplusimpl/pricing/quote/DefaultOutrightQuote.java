package com.db.fxit.fxplusimpl.pricing.quote;

import com.db.fxplus.coreserver.productrequest.OutrightPR;
import com.db.fxplus.pricing.quote.OutrightQuote;
import com.db.fxplus.pricing.quote.PointsLeg;
import com.db.fxplus.pricing.quote.PriceLeg;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.util.Utilities;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;

/**
 * The DefaultOutrightQuote is the default implementation of the <code>OutrightQuote</code> abstraction.
 * 
 * @see com.db.fxplus.pricing.quote.OutrightQuote
 */
public class DefaultOutrightQuote extends DefaultFwdQuote implements OutrightQuote {
	private static final long serialVersionUID = 1;

	/**
	 * The spot leg.
	 */
	private PriceLeg spotLeg;

	/**
	 * Instantiates a new default outright quote.
	 * 
	 * @param id
	 *            the id
	 * @param spotPriceLeg
	 *            the spot price leg
	 * @param pointsLeg
	 *            the points leg
	 * @param ndfDate
	 *            the ndf date
	 * 
	 * @throws RuntimeException
	 *             the runtime exception
	 */
	public DefaultOutrightQuote(String id, PriceLeg spotPriceLeg, PointsLeg pointsLeg, Date ndfDate) {
		super(id, pointsLeg, ndfDate);
		// The spot leg must have the SPOT tenor and the same left/right flag as the points leg. A
		// null spot leg fails here with a NullPointerException.
		if (!spotPriceLeg.getTenorId().equals("SPOT")) {
			throw new RuntimeException("The spot leg tenor Id has to be SPOT, not " + spotPriceLeg.getTenorId());
		}
		if (spotPriceLeg.getLeftRight() != pointsLeg.getLeftRight()) {
			throw new RuntimeException("Assert failed : Left/Right flags on spot leg and point leg must match. Spot leg:" + spotPriceLeg.getLeftRight());
		}
		this.spotLeg = spotPriceLeg;
	}

	/**
	 * Instantiates a new default outright quote.
	 * 
	 * @param outrightQuote
	 *            the outright quote
	 */
	public DefaultOutrightQuote(OutrightQuote outrightQuote) {
		// Copies both legs. When the source has no spot leg of its own, the one from its quote set
		// is copied.
		this(outrightQuote.getId(), new DefaultPriceLeg(outrightQuote.getSpotLeg()), new DefaultPointsLeg(outrightQuote.getPointsLeg()), outrightQuote.getNDFDate());
	}

	/**
	 * Instantiates a new default outright quote.
	 * 
	 * @param rfsQuote
	 *            the rfs quote
	 * @param spotLeg
	 *            the spot leg
	 */
	public DefaultOutrightQuote(OutrightQuote rfsQuote, PriceLeg spotLeg) {
		// Uses the given spot leg as is and copies only the points leg.
		this(rfsQuote.getId(), spotLeg, new DefaultPointsLeg(rfsQuote.getPointsLeg()), rfsQuote.getNDFDate());
	}

	/**
	 * Instantiates a new default outright quote.
	 * 
	 * @param quote
	 *            the quote
	 * @param quoteSet
	 *            the quote set
	 * @param spotLeg
	 *            the spot leg
	 */
	public DefaultOutrightQuote(OutrightQuote quote, QuoteSet quoteSet, PriceLeg spotLeg) {
		this(quote.getId(), spotLeg, new DefaultPointsLeg(quote.getPointsLeg()), quote.getNDFDate());
		// The quote set is attached after construction, so the constructor checks run without it.
		setQuoteSet(quoteSet);
	}

	/**
	 * Instantiates a new default outright quote.
	 * 
	 * @param quote
	 *            the quote
	 * @param quoteSet
	 *            the quote set
	 */
	public DefaultOutrightQuote(OutrightQuote quote, QuoteSet quoteSet) {
		this(quote);
		setQuoteSet(quoteSet);
	}

	/**
	 * Gets the spot leg.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the spot leg
	 */
	public PriceLeg getSpotLeg() {
		// A null spot leg falls back to the spot leg of the quote set's spot quote, so a quote
		// without its own spot leg needs a quote set.
		return spotLeg != null ? spotLeg : getQuoteSet().getSpot().getSpotLeg();
	}

	/**
	 * Sets the spot leg.
	 * 
	 * @param spotLeg
	 *            A new spot leg to set.
	 */
	void setSpotLeg(PriceLeg spotLeg) {
		this.spotLeg = spotLeg;
	}

	/**
	 * Creates a new price leg from the points leg corresponding to the outright quote.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the price leg
	 */
	public PriceLeg createPriceLeg() {
		PriceLeg priceLeg = null;
		PointsLeg points = getPointsLeg();
		// The price leg takes the points leg's dates, flags, limits and routing, with the outright
		// bid and ask prices in place of the points.
		priceLeg = new DefaultPriceLeg(points.getMaturityDate(), points.getTenorId(), points.getLeftRight(), points.getAmount(), points.getMinLimit(),
				points.getMaxLimit(), points.isBidTradable(), points.isAskTradable(), getBidSidePrice(), getAskSidePrice(), points.getRoutingInfo(), points
						.isPriceIntervention());
		return priceLeg;
	}

	/**
	 * Gets the product class.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the product class
	 */
	public String getProductClass() {
		return "OUTRIGHT";
	}

	/**
	 * Checks if is bid side spot price tradable.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return true, if is bid side spot price tradable
	 */
	public boolean isBidSideSpotPriceTradable() {
		return getSpotLeg().isBidTradable();
	}

	/**
	 * Checks if is ask side spot price tradable.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return true, if is ask side spot price tradable
	 */
	public boolean isAskSideSpotPriceTradable() {
		return getSpotLeg().isAskTradable();
	}

	/**
	 * Gets the bid side spot price.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the bid side spot price
	 */
	public double getBidSideSpotPrice() {
		return getSpotLeg().getBidPrice();
	}

	/**
	 * Gets the ask side spot price.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the ask side spot price
	 */
	public double getAskSideSpotPrice() {
		return getSpotLeg().getAskPrice();
	}

	/**
	 * Checks if is bid side points tradable.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return true, if is bid side points tradable
	 */
	public boolean isBidSidePointsTradable() {
		return getPointsLeg().isBeforeSpotAdjustedBidPointsTradable();
	}

	/**
	 * Checks if is ask side points tradable.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return true, if is ask side points tradable
	 */
	public boolean isAskSidePointsTradable() {
		return getPointsLeg().isBeforeSpotAdjustedAskPointsTradable();
	}

	/**
	 * Gets the bid side points.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the bid side points
	 */
	public double getBidSidePoints() {
		return getPointsLeg().getBeforeSpotAdjustedBidPoints();
	}

	/**
	 * Gets the ask side points.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the ask side points
	 */
	public double getAskSidePoints() {
		return getPointsLeg().getBeforeSpotAdjustedAskPoints();
	}

	/**
	 * Checks if is bid side tradable.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return true, if is bid side tradable
	 */
	public boolean isBidSideTradable() {
		// A side is tradable only when both its spot price and its points are tradable.
		return (isBidSideSpotPriceTradable() && isBidSidePointsTradable());
	}

	/**
	 * Checks if is ask side tradable.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return true, if is ask side tradable
	 */
	public boolean isAskSideTradable() {
		return isAskSideSpotPriceTradable() && isAskSidePointsTradable();
	}

	/**
	 * Sets the bid side non tradable.
	 * <p/>
	 * {@inheritDoc}
	 */
	public void setBidSideNonTradable() {
		((DefaultPriceLeg) getSpotLeg()).setBidNonTradable();
		((DefaultPointsLeg) this.getPointsLeg()).setBeforeSpotAdjustedBidPointsNonTradable();
	}

	/**
	 * Sets the ask side non tradable.
	 * <p/>
	 * {@inheritDoc}
	 */
	public void setAskSideNonTradable() {
		((DefaultPriceLeg) getSpotLeg()).setAskNonTradable();
		((DefaultPointsLeg) this.getPointsLeg()).setBeforeSpotAdjustedAskPointsNonTradable();
	}

	/**
	 * Sets the tradable.
	 * <p/>
	 * {@inheritDoc}
	 */
	public void setTradable() {
		((DefaultPriceLeg) this.getSpotLeg()).setTradable();
		((DefaultPointsLeg) this.getPointsLeg()).setTradable();
	}

	/**
	 * Gets the bid side price.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the bid side price
	 */
	public double getBidSidePrice() {
		// The outright price is spot plus points scaled by the forward tick value. For example,
		// spot 1.2500, 15 points and a tick value of 0.0001 give 1.2515. Needs getCcyPairData() to
		// be non-null.
		return (getBidSideSpotPrice() + getBidSidePoints() * getCcyPairData().getFwdTickValue());
	}

	/**
	 * Gets the ask side price.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the ask side price
	 */
	public double getAskSidePrice() {
		// Same as the bid side, using the ask spot price and the ask points.
		return (getAskSideSpotPrice() + getAskSidePoints() * getCcyPairData().getFwdTickValue());
	}

	/**
	 * Gets the generic bid side price.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the generic bid side price
	 */
	public double getGenericBidSidePrice() {
		return getBidSidePrice();
	}

	/**
	 * Gets the generic ask side price.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the generic ask side price
	 */
	public double getGenericAskSidePrice() {
		return getAskSidePrice();
	}

	/**
	 * Checks if is bid points used in bid side price.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return true, if is bid points used in bid side price
	 */
	public boolean isBidPointsUsedInBidSidePrice() {
		return !getPointsLeg().isBeforeSpot();
	}

	/**
	 * Checks if is within tradable limits.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @param price
	 *            the price
	 * @param leftRight
	 *            the left right
	 * 
	 * @return true, if is within tradable limits
	 * 
	 * @throws IllegalArgumentException
	 *             the illegal argument exception
	 */
	public boolean isWithinTradableLimits(double price, char leftRight) {
		boolean isWithinTradableLimits = true;

		// An RFS quote is for one side only, so a check for the other side is rejected rather than
		// answered.
		if (isRFS() && getLeftRight() != leftRight) {
			throw new IllegalArgumentException("Specified LeftRight Flag for isWithinTradableLimits check does not match the RFS quote");
		}

		/*
		 * Divide a right-side value by the spot mid before comparing it with the limits
		 */
		if (isDefaultStream() && leftRight == 'R') {
			// For example, a right-side value of 1,250,000 with a mid of 1.25 becomes 1,000,000,
			// in the same units as the plain limits. getMinTradableLimit(char) and
			// getMaxTradableLimit(char) do the inverse.
			price = price / getSpotLeg().getMidPrice();
		}

		if (Utilities.compare(price, getMinTradableLimit()) < 0 || Utilities.compare(price, getMaxTradableLimit()) > 0) {
			isWithinTradableLimits = false;
		}

		return isWithinTradableLimits;
	}

	/**
	 * Gets the max tradable limit.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the max tradable limit
	 */
	public double getMaxTradableLimit() {
		// On a default stream the tighter of the two legs applies, e.g. a spot max of 5,000,000
		// and a points max of 3,000,000 give 3,000,000. Other streams use the points leg alone.
		return isDefaultStream() ? Math.min(getSpotLeg().getMaxTradableLimit(), getPointsLeg().getMaxTradableLimit()) : getPointsLeg().getMaxTradableLimit();
	}

	/**
	 * Gets the min tradable limit.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the min tradable limit
	 */
	public double getMinTradableLimit() {
		// On a default stream the higher of the two minimums applies.
		return isDefaultStream() ? Math.max(getSpotLeg().getMinTradableLimit(), getPointsLeg().getMinTradableLimit()) : getPointsLeg().getMinTradableLimit();
	}

	/**
	 * Gets the max tradable limit.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @param leftRight
	 *            the left right
	 * 
	 * @return the max tradable limit
	 */
	public double getMaxTradableLimit(char leftRight) {
		// Converts the left-side limit into right-side units on a default stream, e.g. 3,000,000
		// at a mid of 1.25 gives 3,750,000.
		return (isDefaultStream() && leftRight == 'R' ? getMaxTradableLimit() * getSpotLeg().getMidPrice() : getMaxTradableLimit());
	}

	/**
	 * Gets the min tradable limit.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @param leftRight
	 *            the left right
	 * 
	 * @return the min tradable limit
	 */
	public double getMinTradableLimit(char leftRight) {
		return (isDefaultStream() && leftRight == 'R' ? getMinTradableLimit() * getSpotLeg().getMidPrice() : getMinTradableLimit());
	}

	/**
	 * Checks if is spot price intervention.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return true, if is spot price intervention
	 */
	public boolean isSpotPriceIntervention() {
		return getSpotLeg().isPriceIntervention();
	}

	/**
	 * Checks if is fwd price intervention.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return true, if is fwd price intervention
	 */
	public boolean isFwdPriceIntervention() {
		return getPointsLeg().isPriceIntervention();
	}

	/**
	 * Checks if is nDF.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return true, if is nDF
	 */
	public boolean isNDF() {
		// NDF status comes from the pair data's NDF currency, not from the NDF date. With no pair
		// data the quote is not NDF.
		return getCcyPairData() != null && getCcyPairData().hasNDFCcy();
	}

	/**
	 * Gets the nDF ccy.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the nDF ccy
	 */
	public String getNDFCcy() {
		return getCcyPairData() != null ? getCcyPairData().getNDFCcy() : null;
	}

	/**
	 * Adjust for pr.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @param pr
	 *            the pr
	 * 
	 * @return the outright quote
	 */
	public OutrightQuote adjustForPR(OutrightPR pr) {
		// Works on a copy with its own quote set, so the in-situ changes go to the copy and not to
		// this quote or its quote set.
		final DefaultOutrightQuote dosClone = new DefaultOutrightQuote(this);
		QuoteSet qs = getQuoteSet();
		// The copied quote set keeps the id, stream, pair data, TTL and quote type, and the links
		// to the base and client spot quote sets are copied next.
		final DefaultQuoteSet qsClone = new DefaultQuoteSet(qs.getId(), qs.getStreamId(), qs.getCcyPair(), qs.getCcyPairData(), qs.getTTL(), false, qs
				.getQuoteType());
		qsClone.setBaseFwdQuoteSet(qs.getBaseFwdQuoteSet());
		qsClone.setBaseSpotQuoteSet(qs.getBaseSpotQuoteSet());
		qsClone.setClientSpotQuoteSetId(qs.getClientSpotQuoteSetId());

		dosClone.setQuoteSet(qsClone);
		return dosClone.adjustForPRinSitu(pr);
	}

	/**
	 * Adjust for pr in situ.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @param pr
	 *            the pr
	 * 
	 * @return the outright quote
	 */
	public OutrightQuote adjustForPRinSitu(OutrightPR pr) {
		((DefaultPriceLeg) getSpotLeg()).setLeftRight(pr.getLeftRight());
		((DefaultPointsLeg) this.getPointsLeg()).setLeftRight(pr.getLeftRight());

		// NaN clears the min and max limits on both legs. The amounts then come from the product
		// request legs.
		this.getSpotLeg().setMaxLimit(Double.NaN);
		this.getSpotLeg().setMinLimit(Double.NaN);
		this.getPointsLeg().setMaxLimit(Double.NaN);
		this.getPointsLeg().setMinLimit(Double.NaN);
		this.getSpotLeg().setAmount(pr.getSpotPRLeg().getAmount());
		this.getPointsLeg().setAmount(pr.getFwdPRLeg().getAmount());

		final char buySell = pr.getFwdPRLeg().getBuySell();

		// 'B' on the forward leg marks the bid side non-tradable and 'S' the ask side. Any other
		// flag leaves both sides as they are.
		if (buySell == 'B') {
			setBidSideNonTradable();
		} else if (buySell == 'S') {
			setAskSideNonTradable();
		}
		return this;
	}

	/**
	 * To string.
	 * 
	 * @return the string
	 */
	public String toString() {
		return format(new StringBuffer(20)).toString();
	}

	/**
	 * Format.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @param sb
	 *            the sb
	 * 
	 * @return the string buffer
	 */
	public StringBuffer format(StringBuffer sb) {
		sb.append(getId()).append("|");

		// The spot leg is printed only when there is no quote set or the stream is not the default
		// one. It prints this quote's own spot leg field, not the quote set's.
		if (getQuoteSet() == null || !isDefaultStream()) {
			sb.append("S=(");
			format(sb, spotLeg).append(")|");
		}

		sb.append("p=(");
		format(sb, getPointsLeg()).append(")");
		return sb;
	}

	/**
	 * Debug to string.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the string
	 */
	public String debugToString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[DefaultOutrightQuote(");
		sb.append("spotLeg=").append((spotLeg == null ? "null" : spotLeg.debugToString()));
		sb.append(") extends ").append(super.debugToString()).append("]");
		return sb.toString();
	}

	/**
	 * Instantiates a new default outright quote.
	 */
	protected DefaultOutrightQuote() {
	}

	/**
	 * Read external.
	 * 
	 * @param in
	 *            the in
	 * 
	 * @throws IOException
	 *             the IO ex ception
	 * @throws ClassNotFoundException
	 *             the class not found ex ception
	 */
	public void readExternal(DataInput in) throws IOException, ClassNotFoundException {
		// Reads in writeExternal order: the forward quote fields, then the spot leg flag, then the
		// spot leg if the flag is set.
		super.readExternal(in);
		// If spot leg was written; otherwise getSpotLeg() takes it from the quote set
		if (in.readBoolean()) {
			spotLeg = new DefaultPriceLeg();
			spotLeg.readExternal(in);
		}
	}

	/**
	 * Write external.
	 * 
	 * @param out
	 *            the out
	 * 
	 * @throws IOException
	 *             the IO ex ception
	 */
	public void writeExternal(DataOutput out) throws IOException {
		super.writeExternal(out);
		boolean hasSpotLeg = spotLeg != null;
		out.writeBoolean(hasSpotLeg);
		if (hasSpotLeg) {
			// the spot leg is only written when it is set on this quote
			spotLeg.writeExternal(out);
		}
	}
}
