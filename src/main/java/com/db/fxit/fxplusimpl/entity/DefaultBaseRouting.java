/*
 * Immutable routing settings for one currency pair, covering spot and forward separately: whether
 * each is enabled, a start and end time, and minimum and maximum amounts, plus an update
 * timestamp. The constructor sets all of these. getKey and getCcyPair both return the pair, so the
 * pair serves as the lookup key. Two mutable flags, spotChanged and fwdChanged, sit alongside;
 * they start true and are set from strings.
 */
package com.db.fxit.fxplusimpl.entity;

import com.db.fxplus.entity.BaseRouting;

import java.util.Date;

public class DefaultBaseRouting implements BaseRouting {

	private static final long serialVersionUID = 1;

	String ccyPair;
	boolean isSpotEnabled;
	boolean isFwdEnabled;
	/**
	 * Start and end times are kept as the strings passed in; this class never parses or compares
	 * them.
	 */
	String spotstartTime;
	String spotendTime;
	String fwdstartTime;
	String fwdendTime;
	double spotMaxAmount;
	double spotMinAmount;
	double fwdMaxAmount;
	double fwdMinAmount;
	Date updateTime;
	/**
	 * Both change flags read true until a setter receives exactly "0".
	 */
	boolean spotChanged = true;
	boolean fwdChanged = true;
	

	public DefaultBaseRouting(String ccyPair, boolean isSpotEnabled,
			boolean isFwdEnabled, String spotstartTime, String spotendTime,
			String fwdstartTime, String fwdendTime, double spotMaxAmount,
			double spotMinAmount, double fwdMaxAmount, double fwdMinAmount,
			Date updateTime)
	{

		this.ccyPair = ccyPair;
		this.isSpotEnabled = isSpotEnabled;
		this.isFwdEnabled = isFwdEnabled;
		this.spotstartTime = spotstartTime;
		this.spotendTime = spotendTime;
		this.fwdstartTime = fwdstartTime;
		this.fwdendTime = fwdendTime;
		this.spotMaxAmount = spotMaxAmount;
		this.spotMinAmount = spotMinAmount;
		this.fwdMaxAmount = fwdMaxAmount;
		this.fwdMinAmount = fwdMinAmount;
		this.updateTime = updateTime;
	}

	public String getKey() {

		return this.ccyPair;
	}

	public String getCcyPair() {
		return this.ccyPair;
	}

	public boolean isSpotEnabled() {
		return this.isSpotEnabled;
	}

	public String getSpotStartTime() {
		return this.spotstartTime;
	}

	public String getSpotEndTime() {
		return this.spotendTime;
	}

	public String getFwdStartTime() {
		return this.fwdstartTime;
	}

	public String getFwdEndTime() {
		return this.fwdendTime;
	}

	public boolean isFwdEnabled() {
		return this.isFwdEnabled;
	}

	public boolean isEnabled(boolean forSpot) {
		// Chooses between the two flags, so callers can pass a spot-or-forward boolean instead of
		// branching themselves.
		return forSpot ? isSpotEnabled() : isFwdEnabled();
	}

	public double getSpotMaxAmount() {
		return this.spotMaxAmount;
	}

	public double getSpotMinAmount() {
		return this.spotMinAmount;
	}

	public double getFwdMaxAmount() {
		return this.fwdMaxAmount;
	}

	public double getFwdMinAmount() {
		return this.fwdMinAmount;
	}

	public Date getUpdateTime() {
		return this.updateTime;
	}

	/**
	 * Lists every constructor field, with isFwdEnabled placed last; the two change flags are not
	 * included.
	 */
	public String toString() {
		return new StringBuffer()
				.append("DefaultBaseRouting [")
				.append(" ccyPair = ")
				.append(ccyPair)
				.append(",")
				.append("isSpotEnabled = ")
				.append(isSpotEnabled)
				.append(",")
				.append("spotstartTime = ")
				.append(spotstartTime)
				.append(",")
				.append("spotendTime = ")
				.append(spotendTime)
				.append(",")
				.append("fwdstartTime = ")
				.append(fwdstartTime)
				.append(",")
				.append("fwdendTime = ")
				.append(fwdendTime)
				.append(",")
				.append("spotMaxAmount = ")
				.append(spotMaxAmount)
				.append(",")
				.append("spotMinAmount = ")
				.append(spotMinAmount)
				.append(",")
				.append("fwdMaxAmount = ")
				.append(fwdMaxAmount)
				.append(",")
				.append("fwdMinAmount = ")
				.append(fwdMinAmount)
				.append(",")
				.append("isFwdEnabled = ")
				.append(isFwdEnabled)
				.append(",")
				.append("updateTime = ")
				.append(updateTime).append(" ]")
				.toString();

	}

	public void setSpotChanged(String changed) {
		
		// Only the exact string "0" clears the flag. null, "1", "" and any other value all set it
		// to true.
		spotChanged = (changed == null || !changed.equals("0"))? true:false;
		
	}

	public void setFwdChanged(String changed) {
		
		// Same rule as setSpotChanged, applied to the forward flag.
		fwdChanged = (changed == null || !changed.equals("0"))? true:false;
		
	}

	public boolean getSpotChanged() {
		return spotChanged;
		
	}

	public boolean getFwdChanged() {
		
		return fwdChanged;
	}
}
