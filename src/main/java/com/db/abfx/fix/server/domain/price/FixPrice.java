/*
 * Holds one FIX price quote: an ordered array of rungs plus the session and subscription it
 * belongs to, decimal and rounding settings, value dates, spot and forward booking fields, and a
 * validity flag with its reason. format and isEqualTo loop over the rungs and pass this price into
 * each rung's own format and isEqualTo calls. Most object-typed getters throw
 * IllegalArgumentException when their field was never set, so the object must be filled through
 * its setters before it is read. The three forward booking fields also have isXxxSet checks, so
 * callers can test them without triggering that exception.
 */
package com.db.abfx.fix.server.domain.price;

import com.db.abfx.cash.common.domain.Product;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.util.Stringifier;

import java.util.Date;

public class FixPrice {

	private boolean exist;
	private long sessionId;
	private String subscriptionId;
	/**
	 * Order matters: isEqualTo pairs rungs by index, and format labels each one with its position.
	 */
	private FixRung[] rungs;
	private int amountDecimals;
	private int spotDecimals;
	private double spotRounding;
	private int priceDecimals;
	private double priceRounding;
	private long createdTimestamp;
	private Product product;
	private FinDate spotValueDate;
	private FinDate nearValueDate;
	private FinDate farValueDate;
	private String spotArea;
	private String spotPortfolio;
	private String spotReflexDealer;
	private String fwdArea;
	private String fwdPortfolio;
	private String fwdReflexDealer;
	private boolean isUsingOppositeSpotSide;
	/**
	 * Defaults to false, so a freshly built price counts as invalid and format prints its reason
	 * until setValid(true) is called.
	 */
	private boolean isValid;
	/**
	 * format reads this field directly rather than through the throwing getter, so an invalid
	 * price with no reason set prints "[null]" instead of failing.
	 */
	private String invalidityReason;

	@Override
	public String toString() {
		Stringifier stringifier = new Stringifier(this);
		stringifier.add("exist", exist);
		stringifier.add("sessionId", sessionId);
		stringifier.add("subscriptionId", subscriptionId);
		stringifier.add("rungs", rungs);
		stringifier.add("amountDecimals", amountDecimals);
		stringifier.add("spotDecimals", spotDecimals);
		stringifier.add("spotRounding", spotRounding);
		stringifier.add("priceDecimals", priceDecimals);
		stringifier.add("priceRounding", priceRounding);
		stringifier.add("createdTimestamp", createdTimestamp);
		// Logs the same timestamp a second time as a Date with no field name, so the log shows a
		// readable time right after the raw milliseconds.
		stringifier.add("", new Date(createdTimestamp));
		stringifier.add("spotValueDate", spotValueDate);
		stringifier.add("nearValueDate", nearValueDate);
		stringifier.add("farValueDate", farValueDate);
		stringifier.add("spotArea", spotArea);
		stringifier.add("spotPortfolio", spotPortfolio);
		stringifier.add("spotReflexDealer", spotReflexDealer);
		stringifier.add("fwdArea", fwdArea);
		stringifier.add("fwdPortfolio", fwdPortfolio);
		stringifier.add("fwdReflexDealer", fwdReflexDealer);
		return stringifier.toString();
	}

	/**
	 * Builds a one-line summary, for example two rungs on a valid SWAP gives
	 * "0:[r0]1:[r1][near/far][session#sub][date#millis]". rungs and product must be set first,
	 * because rungs.length and product.equals throw NullPointerException on null fields.
	 */
	public String format() {
		StringBuffer formatted = new StringBuffer();
		for (int index = 0; index < rungs.length; index++) {
			formatted.append(index);
			formatted.append(":[");
			formatted.append(rungs[index].format(this));
			formatted.append("]");
		}
		// The reason block appears only for invalid prices, between the rungs and the dates.
		if (!isValid) {
			formatted.append("[");
			formatted.append(invalidityReason);
			formatted.append("]");
		}
		formatted.append("[");
		formatted.append(nearValueDate);
		// Only a SWAP shows the far date, so other products can leave farValueDate unset and still
		// format.
		if (product.equals(Product.SWAP)) {
			formatted.append("/");
			formatted.append(farValueDate);
		}
		formatted.append("][");
		formatted.append(sessionId);
		formatted.append("#");
		formatted.append(subscriptionId);
		formatted.append("][");
		// Date.toString renders in the JVM default time zone, and the raw millis that follow keep
		// the exact instant.
		formatted.append(new Date(createdTimestamp));
		formatted.append("#");
		formatted.append(createdTimestamp);
		formatted.append("]");
		return formatted.toString();
	}

	/**
	 * Equality here covers the rungs alone: ids, dates, booking fields and validity are ignored. A
	 * length mismatch returns false at once (3 rungs against 2 never reaches the loop). Otherwise
	 * the first rung pair that differs ends the check, and this price is passed into each rung
	 * comparison.
	 */
	public boolean isEqualTo(FixPrice other) {
		if (rungs.length != other.rungs.length) {
			return false;
		}
		for (int index = 0; index < rungs.length; index++) {
			if (!rungs[index].isEqualTo(other.rungs[index], this)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * There is no isRungsSet check, so only call this once setRungs has run.
	 */
	public FixRung[] getRungs() {
		if (rungs == null) {
			throw new IllegalArgumentException("this.rungs should not be null");
		}
		return this.rungs;
	}

	/**
	 * Stores the caller's array reference itself, so later writes into that array show up in this
	 * price.
	 */
	public void setRungs(FixRung[] rungs) {
		if (rungs == null) {
			throw new IllegalArgumentException("rungs should not be null");
		}
		this.rungs = rungs;
	}

	public String getSubscriptionId() {
		if (subscriptionId == null) {
			throw new IllegalArgumentException("this.subscriptionId should not be null");
		}
		return this.subscriptionId;
	}

	public void setSubscriptionId(String subscriptionId) {
		if (subscriptionId == null) {
			throw new IllegalArgumentException("subscriptionId should not be null");
		}
		this.subscriptionId = subscriptionId;
	}

	/**
	 * Primitive with no null check; reads 0 until set.
	 */
	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Spot and price decimals and rounding are plain values with no range checks, so zero or
	 * negative values are accepted as given.
	 */
	public int getSpotDecimals() {
		return this.spotDecimals;
	}

	public void setSpotDecimals(int spotDecimals) {
		this.spotDecimals = spotDecimals;
	}

	public double getSpotRounding() {
		return this.spotRounding;
	}

	public void setSpotRounding(double spotRounding) {
		this.spotRounding = spotRounding;
	}

	public int getAmountDecimals() {
		return amountDecimals;
	}

	public void setAmountDecimals(int amountDecimals) {
		this.amountDecimals = amountDecimals;
	}

	public int getPriceDecimals() {
		return priceDecimals;
	}

	public void setPriceDecimals(int priceDecimals) {
		this.priceDecimals = priceDecimals;
	}

	public long getCreatedTimestamp() {
		return createdTimestamp;
	}

	/**
	 * Milliseconds since the epoch, the unit both toString and format pass to new Date.
	 */
	public void setCreatedTimestamp(long createdTimestamp) {
		this.createdTimestamp = createdTimestamp;
	}

	/**
	 * format depends on this being set, since it calls product.equals without a null guard.
	 */
	public Product getProduct() {
		if (product == null) {
			throw new IllegalArgumentException("this.product should not be null");
		}
		return this.product;
	}

	public void setProduct(Product product) {
		if (product == null) {
			throw new IllegalArgumentException("product should not be null");
		}
		this.product = product;
	}

	public FinDate getNearValueDate() {
		if (nearValueDate == null) {
			throw new IllegalArgumentException("this.nearValueDate should not be null");
		}
		return this.nearValueDate;
	}

	public void setNearValueDate(FinDate nearValueDate) {
		if (nearValueDate == null) {
			throw new IllegalArgumentException("nearValueDate should not be null");
		}
		this.nearValueDate = nearValueDate;
	}

	/**
	 * Throws for any price whose far date was never set, which format avoids by reading the field
	 * only for SWAP.
	 */
	public FinDate getFarValueDate() {
		if (farValueDate == null) {
			throw new IllegalArgumentException("this.farValueDate should not be null");
		}
		return this.farValueDate;
	}

	public void setFarValueDate(FinDate farValueDate) {
		if (farValueDate == null) {
			throw new IllegalArgumentException("farValueDate should not be null");
		}
		this.farValueDate = farValueDate;
	}

	public FinDate getSpotValueDate() {
		if (spotValueDate == null) {
			throw new IllegalArgumentException("this.spotValueDate should not be null");
		}
		return this.spotValueDate;
	}

	public void setSpotValueDate(FinDate spotValueDate) {
		if (spotValueDate == null) {
			throw new IllegalArgumentException("spotValueDate should not be null");
		}
		this.spotValueDate = spotValueDate;
	}

	public double getPriceRounding() {
		return priceRounding;
	}

	public void setPriceRounding(double priceRounding) {
		this.priceRounding = priceRounding;
	}

	public boolean isExist() {
		return exist;
	}

	/**
	 * The parameter is named exists but stores into the exist field.
	 */
	public void setExist(boolean exists) {
		this.exist = exists;
	}

	/**
	 * The spot booking fields have no isXxxSet checks, so they are expected to be filled on every
	 * price that is read.
	 */
	public String getSpotReflexDealer() {
		if (spotReflexDealer == null) {
			throw new IllegalArgumentException("this.spotReflexDealer should not be null");
		}
		return spotReflexDealer;
	}

	public void setSpotReflexDealer(String spotReflexDealer) {
		if (spotReflexDealer == null) {
			throw new IllegalArgumentException("spotReflexDealer should not be null");
		}
		this.spotReflexDealer = spotReflexDealer;
	}

	public String getSpotArea() {
		if (spotArea == null) {
			throw new IllegalArgumentException("this.spotArea should not be null");
		}
		return this.spotArea;
	}

	public void setSpotArea(String spotArea) {
		if (spotArea == null) {
			throw new IllegalArgumentException("spotArea should not be null");
		}
		this.spotArea = spotArea;
	}

	public String getSpotPortfolio() {
		if (spotPortfolio == null) {
			throw new IllegalArgumentException("this.spotPortfolio should not be null");
		}
		return this.spotPortfolio;
	}

	public void setSpotPortfolio(String spotPortfolio) {
		if (spotPortfolio == null) {
			throw new IllegalArgumentException("spotPortfolio should not be null");
		}
		this.spotPortfolio = spotPortfolio;
	}

	/**
	 * Forward booking fields are optional; test with this before calling getFwdArea, which throws
	 * when unset.
	 */
	public boolean isFwdAreaSet() {
		return fwdArea != null;
	}

	public String getFwdArea() {
		if (fwdArea == null) {
			throw new IllegalArgumentException("this.fwdArea should not be null");
		}
		return this.fwdArea;
	}

	public void setFwdArea(String fwdArea) {
		if (fwdArea == null) {
			throw new IllegalArgumentException("fwdArea should not be null");
		}
		this.fwdArea = fwdArea;
	}

	/**
	 * Same guard as isFwdAreaSet, for the forward portfolio.
	 */
	public boolean isFwdPortfolioSet() {
		return fwdPortfolio != null;
	}

	public String getFwdPortfolio() {
		if (fwdPortfolio == null) {
			throw new IllegalArgumentException("this.fwdPortfolio should not be null");
		}
		return this.fwdPortfolio;
	}

	public void setFwdPortfolio(String fwdPortfolio) {
		if (fwdPortfolio == null) {
			throw new IllegalArgumentException("fwdPortfolio should not be null");
		}
		this.fwdPortfolio = fwdPortfolio;
	}

	/**
	 * Same guard as isFwdAreaSet, for the forward dealer.
	 */
	public boolean isFwdReflexDealerSet() {
		return fwdReflexDealer != null;
	}

	public String getFwdReflexDealer() {
		if (fwdReflexDealer == null) {
			throw new IllegalArgumentException("this.fwdReflexDealer should not be null");
		}
		return fwdReflexDealer;
	}

	/**
	 * Once set, a forward field cannot be cleared back to unset, because null is rejected.
	 */
	public void setFwdReflexDealer(String fwdReflexDealer) {
		if (fwdReflexDealer == null) {
			throw new IllegalArgumentException("fwdReflexDealer should not be null");
		}
		this.fwdReflexDealer = fwdReflexDealer;
	}

	/**
	 * Plain flag with no setter checks; it defaults to false.
	 */
	public boolean isUsingOppositeSpotSide() {
		return isUsingOppositeSpotSide;
	}

	public void setUsingOppositeSpotSide(boolean isUsingOppositeSpotSide) {
		this.isUsingOppositeSpotSide = isUsingOppositeSpotSide;
	}

	public boolean isValid() {
		return this.isValid;
	}

	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}

	/**
	 * Throws for any price whose reason was never set, including valid prices, so check isValid
	 * before reading it.
	 */
	public String getInvalidityReason() {
		if (invalidityReason == null) {
			throw new IllegalArgumentException("this.invalidityReason should not be null");
		}
		return invalidityReason;
	}

	/**
	 * Null is rejected, so the reason can be replaced but not removed; marking a price valid again
	 * leaves the old reason stored.
	 */
	public void setInvalidityReason(String invalidityReason) {
		if (invalidityReason == null) {
			throw new IllegalArgumentException("invalidityReason should not be null");
		}
		this.invalidityReason = invalidityReason;
	}


}
