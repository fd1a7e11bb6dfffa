package com.db.fxit.fxplusimpl.pricing.quote;

import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.pricing.quote.FwdQuote;
import com.db.fxplus.pricing.quote.PointsLeg;
import com.db.tradingplus.common.util.Utilities;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;

/**
 * The DefaultFwdQuote is the default implementation of the forward quote and the base class of the default outright quote.
 * 
 * @see com.db.fxplus.pricing.quote.FwdQuote
 * @see com.db.fxplus.pricing.quote.OutrightQuote
 */
public class DefaultFwdQuote extends DefaultQuote implements FwdQuote {
	private static final long serialVersionUID = 1;

	/**
	 * The points leg.
	 */
	private PointsLeg pointsLeg;

	/**
	 * The ndf date.
	 */
	Date ndfDate = null;

	/**
	 * Instantiates a new default fwd quote.
	 * 
	 * @param fwdQuote
	 *            the forward quote
	 */
	public DefaultFwdQuote(FwdQuote fwdQuote) {
		// The points leg is copied into a new DefaultPointsLeg, but the NDF Date object is shared
		// with the source quote.
		this(fwdQuote.getId(), new DefaultPointsLeg(fwdQuote.getPointsLeg()), fwdQuote.getNDFDate());
	}

	/**
	 * Instantiates a new default fwd quote.
	 * 
	 * @param id
	 *            the id
	 * @param pointsLeg
	 *            the points leg
	 */
	public DefaultFwdQuote(String id, PointsLeg pointsLeg) {
		// No NDF date.
		this(id, pointsLeg, null);
	}

	/**
	 * Instantiates a new default fwd quote.
	 * 
	 * @param id
	 *            the id
	 * @param pointsLeg
	 *            the points leg
	 * @param ndfDate
	 *            the ndf date
	 */
	public DefaultFwdQuote(String id, PointsLeg pointsLeg, Date ndfDate) {
		super(id);
		this.pointsLeg = pointsLeg;
		this.ndfDate = ndfDate;
	}

	/**
	 * Instantiates a new default fwd quote.
	 * 
	 * @param id
	 *            the id
	 * @param maturityDate
	 *            the maturity date
	 * @param tenorId
	 *            the tenor id
	 * @param leftRight
	 *            the left right
	 * @param amount
	 *            the amount
	 * @param minLimit
	 *            the min limit
	 * @param maxLimit
	 *            the max limit
	 * @param bidSideTradable
	 *            the bid side tradable
	 * @param askSideTradable
	 *            the ask side tradable
	 * @param bidPoints
	 *            the bid points
	 * @param askPoints
	 *            the ask points
	 * @param routingInfo
	 *            the routing info
	 * @param priceIntervention
	 *            the price intervention
	 */
	public DefaultFwdQuote(String id, MaturityDate maturityDate, String tenorId, char leftRight, double amount, double minLimit, double maxLimit,
			boolean bidSideTradable, boolean askSideTradable, double bidPoints, double askPoints, String routingInfo, boolean priceIntervention) {
		this(id, new DefaultPointsLeg(maturityDate, tenorId, leftRight, amount, minLimit, maxLimit, bidSideTradable, askSideTradable, bidPoints, askPoints,
				routingInfo, priceIntervention));
	}

	/**
	 * Gets the points leg.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the points leg
	 */
	public PointsLeg getPointsLeg() {
		return pointsLeg;
	}

	/**
	 * Gets the product class.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the product class
	 */
	public String getProductClass() {
		// DefaultOutrightQuote overrides this with OUTRIGHT.
		return "FWD_POINTS";
	}

	/**
	 * Gets the left right.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the left right
	 */
	public char getLeftRight() {
		return pointsLeg.getLeftRight();
	}

	/**
	 * Checks if is bid side tradable.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return true, if is bid side tradable
	 */
	public boolean isBidSideTradable() {
		// A forward points quote is never tradable on its own, and both sides report false
		// whatever the points leg says.
		return false;
	}

	/**
	 * Checks if is ask side tradable.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return true, if is ask side tradable
	 */
	public boolean isAskSideTradable() {
		return false;
	}

	/**
	 * Checks if is within tradable limits.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @param fwdPoints
	 *            the fwd points
	 * @param leftRight
	 *            the left right
	 * 
	 * @return true, if is within tradable limits
	 */
	public boolean isWithinTradableLimits(double fwdPoints, char leftRight) {
		// Always false, so any check against a pure forward quote fails.
		return false;
	}

	/**
	 * Sets the tradable.
	 * <p/>
	 * {@inheritDoc}
	 */
	public void setTradable() {
		((DefaultPointsLeg) getPointsLeg()).setTradable();
	}

	/**
	 * Gets the max tradable limit.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the max tradable limit
	 */
	public double getMaxTradableLimit() {
		return getPointsLeg().getMaxTradableLimit();
	}

	/**
	 * Gets the min tradable limit.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the min tradable limit
	 */
	public double getMinTradableLimit() {
		return getPointsLeg().getMinTradableLimit();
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
		// On a default stream the right-hand side has no limit here, and NaN is returned. Every
		// comparison with NaN is false. Otherwise the points leg limit applies.
		return (isDefaultStream() && leftRight == 'R' ? Double.NaN : getMaxTradableLimit());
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
		return (isDefaultStream() && leftRight == 'R' ? Double.NaN : getMinTradableLimit());
	}

	/**
	 * Gets the generic bid side price.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the generic bid side price
	 */
	public double getGenericBidSidePrice() {
		// A forward quote carries points, not prices, so callers must check the product class
		// before asking for a generic price.
		throw new RuntimeException("FwdQuote does not contain a bid price");
	}

	/**
	 * Gets the generic ask side price.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the generic ask side price
	 */
	public double getGenericAskSidePrice() {
		throw new RuntimeException("FwdQuote does not contain an ask price");
	}

	/**
	 * Checks if is spot price intervention.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return true, if is spot price intervention
	 */
	public boolean isSpotPriceIntervention() {
		return false;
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
	 * Gets the ndF date.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the ndF date
	 */
	public Date getNDFDate() {
		return ndfDate;
	}

	/**
	 * Sets the ndF date.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @param ndfDate
	 *            the ndF date
	 */
	public void setNDFDate(Date ndfDate) {
		this.ndfDate = ndfDate;
	}

	/**
	 * To string.
	 * 
	 * @return the string
	 */
	public String toString() {
		return format(new StringBuffer()).toString();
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
		// The output is id|points leg|NDF date, with "null" when no NDF date is set.
		sb.append(this.getId());
		sb.append("|");
		format(sb, pointsLeg);
		sb.append("|");
		sb.append(ndfDate != null ? Utilities.formatDate(ndfDate) : "null");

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
		sb.append("[DefaultFwdQuote(");
		sb.append("pointsLeg=").append((pointsLeg == null ? "null" : pointsLeg.debugToString()));
		sb.append(", quoteType=").append(ndfDate != null ? Utilities.formatDate(ndfDate) : ndfDate + "");
		sb.append(") extends ").append(super.debugToString()).append("]");
		return sb.toString();
	}

	/**
	 * Instantiates a new default fwd quote.
	 */
	protected DefaultFwdQuote() {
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
		// Order must match writeExternal: base quote fields, then the points leg, then the NDF
		// date time.
		super.readExternal(in);
		pointsLeg = new DefaultPointsLeg();
		pointsLeg.readExternal(in);
		// -1 marks a null NDF date, so a date whose millisecond value is exactly -1 reads back as
		// null. When -1 is read, ndfDate is left as it was.
		long ndfTime = in.readLong();
		if (ndfTime != -1) {
			ndfDate = new Date(ndfTime);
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
		// pointsLeg must be non-null here. readExternal always rebuilds it as a DefaultPointsLeg.
		pointsLeg.writeExternal(out);
		out.writeLong(ndfDate != null ? ndfDate.getTime() : -1);
	}
}
