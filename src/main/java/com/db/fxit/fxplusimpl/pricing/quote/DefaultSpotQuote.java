/*
 * Holds a spot FX quote built around one price leg whose tenor id must be "SPOT". Bid and ask
 * prices, tradability flags, tradable limits and the price-intervention flag are all read from or
 * written to that leg, while id, quote set and stream type come from DefaultQuote. Constructors
 * wrap a given leg, build a new DefaultPriceLeg from another quote's leg, or build a leg from raw
 * rates. adjustForPR makes a copy with its own quote set and then narrows that copy in place
 * through adjustForPRinSitu. Serialization writes the base fields and then the leg, and reading
 * follows the same order.
 */
package com.db.fxit.fxplusimpl.pricing.quote;

import com.db.fxplus.coreserver.productrequest.SpotPR;
import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.pricing.quote.PriceLeg;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.pricing.quote.SpotQuote;
import com.db.tradingplus.common.util.Utilities;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The spot quote has one price leg, which must carry the SPOT tenor.
 */
public class DefaultSpotQuote extends DefaultQuote implements SpotQuote {
	private static final long serialVersionUID = 1L;

	private PriceLeg spotLeg;

	/**
	 * When converting from one quote class to another (from the same family)
	 */
	public DefaultSpotQuote(SpotQuote spotQuote){
		this(spotQuote.getId(),new DefaultPriceLeg(spotQuote.getSpotLeg()));
	}
	public DefaultSpotQuote(SpotQuote spotQuote, QuoteSet newQS){
		this(spotQuote);
		// The copying constructor carries over only the id and leg, so the replacement quote set
		// is attached afterwards.
		this.setQuoteSet(newQS);
	}

	/**
	 * Creates the quote from the spot leg only
	 */
	public DefaultSpotQuote(String id, PriceLeg spotLeg){
		super(id);	
		// The check is case-sensitive, so a tenor id of "spot" is rejected, and a null tenor id
		// fails here with a NullPointerException.
		if(!spotLeg.getTenorId().equals("SPOT"))
			throw new RuntimeException("The spot leg tenor Id has to be SPOT, not " + spotLeg.getTenorId());
		this.spotLeg = spotLeg;
	}

	public DefaultSpotQuote(
			String quoteId, MaturityDate spotDate, char spotLeftRight,
			double spotBidRate, double spotAskRate, double spotMidRate, boolean isBidSideTradable, boolean isAskSideTradable,
			double spotMidMinTradableRate, double spotMidMaxTradableRate, String spotQuotingSrc, boolean isSpotPriceIntervention) {
		this(quoteId,new DefaultPriceLeg(spotDate, "SPOT", spotLeftRight, spotBidRate, spotAskRate, spotMidRate,
				isBidSideTradable, isAskSideTradable, spotMidMinTradableRate, spotMidMaxTradableRate, spotQuotingSrc, isSpotPriceIntervention));
	}



	public PriceLeg getSpotLeg() {
		return this.spotLeg;
	}
	public String getProductClass() {
		return "SPOT";
	}

	public char getLeftRight() {
		return this.spotLeg.getLeftRight();
	}

	/* delegate to spot leg */
	public boolean isBidSideTradable() {
		return getSpotLeg().isBidTradable();
	}
	public boolean isAskSideTradable() {
		return getSpotLeg().isAskTradable();
	}
	/**
	 * These setters cast the leg to DefaultPriceLeg, so a quote built around another PriceLeg
	 * implementation throws ClassCastException when they are called.
	 */
	public void setBidSideNonTradable(){
		((DefaultPriceLeg)getSpotLeg()).setBidNonTradable();
	}
	public void setAskSideNonTradable(){
		((DefaultPriceLeg)getSpotLeg()).setAskNonTradable();
	}
	public void setTradable(){
		((DefaultPriceLeg)getSpotLeg()).setTradable();
	}
	public double getBidSidePrice() {
		return getSpotLeg().getBidPrice();
	}
	public double getAskSidePrice() {
		return getSpotLeg().getAskPrice();
	}
	public double getGenericBidSidePrice() {
		return getBidSidePrice();
	}
	public double getGenericAskSidePrice() {
		return getAskSidePrice();
	}
	public boolean isWithinTradableLimits(double s, char spotLR) {
		// An RFS quote has a fixed side, so it can only be checked against the flag it carries.
		if(isRFS() && getLeftRight() != spotLR) throw new IllegalArgumentException("Specified LeftRight Flag for isWithinTradableLimits check does not match the RFS quote");
		double actualSpot = s;
		// In a default stream, a rate passed with 'R' is divided by the leg's mid before the
		// inclusive limit check: s=2.50 with mid=1.25 gives 2.0, which passes for limits 1.9 to
		// 2.1.
		if(isDefaultStream() && spotLR == 'R'){
			// divide out the spot leg mid price before checking against the limits
			double undiscountedFwdAdjustment = getSpotLeg().getMidPrice();
			actualSpot = s / undiscountedFwdAdjustment;
		}
		return Utilities.compare(actualSpot, getMinTradableLimit()) >= 0 && Utilities.compare(actualSpot, getMaxTradableLimit()) <= 0;
	}
	public double getMaxTradableLimit() {
		return getSpotLeg().getMaxTradableLimit();
	}
	public double getMinTradableLimit() {
		return getSpotLeg().getMinTradableLimit();
	}
	public double getMaxTradableLimit(char spotLR) {
		// This is the inverse of the division in isWithinTradableLimits: with 'R' in a default
		// stream, a max of 2.1 and a mid of 1.25 give 2.625.
		return (isDefaultStream() && spotLR == 'R')?(getMaxTradableLimit() * getSpotLeg().getMidPrice()):getMaxTradableLimit();
	}
	public double getMinTradableLimit(char spotLR) {
		return (isDefaultStream() && spotLR == 'R')?(getMinTradableLimit() * getSpotLeg().getMidPrice()):getMinTradableLimit();
	}
	public boolean isSpotPriceIntervention() {
		return getSpotLeg().isPriceIntervention();
	}

	/* not applicable to a spot quote */
	public boolean isFwdPriceIntervention() {
		return false;
	}

	/**
	 * Creates a detached copy of this quote with a copied quote set and adjusts the copy
	 */
	public SpotQuote adjustForPR(SpotPR spotPR){
		DefaultSpotQuote spotQuote = new DefaultSpotQuote(this);
		QuoteSet oldQS = this.getQuoteSet();
		// The new quote set repeats the old set's id, stream, pair data, TTL and quote type, with
		// false as its sixth argument, so the caller's quote set is not altered by the adjustment.
		DefaultQuoteSet newQS = new DefaultQuoteSet(oldQS.getId(), oldQS.getStreamId(), oldQS.getCcyPair(), oldQS.getCcyPairData(), oldQS.getTTL(), false, oldQS.getQuoteType());
		newQS.setBaseFwdQuoteSet(oldQS.getBaseFwdQuoteSet());
		newQS.setBaseSpotQuoteSet(oldQS.getBaseSpotQuoteSet());
		newQS.setClientSpotQuoteSetId(oldQS.getClientSpotQuoteSetId());
		spotQuote.setQuoteSet(newQS);
		return spotQuote.adjustForPRinSitu(spotPR);
	}
	
	/**
	 * adjust this Quote in place with a pr adjustment leg
	 */
	public SpotQuote adjustForPRinSitu(SpotPR spotPR){
		// set the left right on the leg
		((DefaultPriceLeg)this.getSpotLeg()).setLeftRight(spotPR.getLeftRight());
		// Both tradable limits are cleared before the leg is sized for the request.
		getSpotLeg().setMaxLimit(Double.NaN);
		getSpotLeg().setMinLimit(Double.NaN);
		// then the size
		this.getSpotLeg().setAmount(spotPR.getSpotPRLeg().getAmount());
		// then disable one side
		char buySell = spotPR.getSpotPRLeg().getBuySell();
		// 'B' disables the bid side and 'S' disables the ask side. Any other value leaves both
		// sides as they were.
		if(buySell == 'B'){
			this.setBidSideNonTradable();
		}
		else if(buySell == 'S'){
			this.setAskSideNonTradable();
		}
		return this;
	}


	/* stringifiers */
	public String toString(){
		StringBuffer buffer = new StringBuffer(20);
		buffer.append(super.toString()).append("|");
		buffer.append(getSpotLeg());
		return buffer.toString();
	}

	public StringBuffer format(StringBuffer buffer) {
		buffer.append(getId()).append("|");
		// The base class formats the given leg after the id and separator written here.
		return format(buffer,getSpotLeg());
	}

	public String debugToString(){
		StringBuffer buffer = new StringBuffer("[DefaultSpotQuote");
		buffer.append("(").append("spotLeg=").append(getSpotLeg().debugToString()).append(")");
		buffer.append(" extends ").append(super.debugToString());
		buffer.append("]");
		return buffer.toString();
	}

	/**
	 * Used before readExternal, this leaves spotLeg null, so any leg-delegating method fails until
	 * the leg has been read.
	 */
	protected DefaultSpotQuote(){
		super();
	}

	// the spot leg is read and written after the base class fields
	public void readExternal(DataInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		// A fresh leg is created before reading, so the read order must match writeExternal
		// exactly.
		spotLeg = new DefaultPriceLeg();
		spotLeg.readExternal(in);
	}
	public void writeExternal(DataOutput out) throws IOException {
		super.writeExternal(out);
		spotLeg.writeExternal(out);
	}
}
