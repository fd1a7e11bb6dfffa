/*
 * Serializable mutable bundle of settings: a domicile currency, two recalculation periods in
 * seconds, two arrays of tenor codes, three numeric currency weights and an array of
 * TpmCurrencyWeightTO entries. Every field has a plain getter and setter that performs no checks,
 * so any int, any double or a null array is kept exactly as given. toString passes all nine fields
 * to a Stringifier.
 */
package com.db.fxit.fxplusimpl.tradingpower.reports;

import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;

public class TradingPowerLimitsTO implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String domicileCcy;
	/**
	 * Both periods are whole seconds held as int; nothing here rejects zero or negative values.
	 */
	private int marginRecalcPeriodSecs;
	private int creditRecalcPeriodSecs;
	/**
	 * Both tenor arrays stay null until their setters are called, so readers must allow for null.
	 */
	private String[] forwardTenors;	
	private String[] publishedTenors;			
	/**
	 * Three separate weight values named low, medium and high; this class enforces no ordering or
	 * range between them.
	 */
	private double ccyWeightLow;		
	private double ccyWeightMedium;	
	private double ccyWeightHigh;		
	/**
	 * Each TpmCurrencyWeightTO entry carries its own currency code, weight category string and
	 * forward cover value.
	 */
	private TpmCurrencyWeightTO[] tpmCurrencyWeights;	
		
	public String getDomicileCcy() {
		return domicileCcy;
	}
	public void setDomicileCcy(String domicileCcy) {
		this.domicileCcy = domicileCcy;
	}
	public int getMarginRecalcPeriodSecs() {
		return marginRecalcPeriodSecs;
	}
	public void setMarginRecalcPeriodSecs(int marginRecalcPeriodSecs) {
		this.marginRecalcPeriodSecs = marginRecalcPeriodSecs;
	}
	public int getCreditRecalcPeriodSecs() {
		return creditRecalcPeriodSecs;
	}
	public void setCreditRecalcPeriodSecs(int creditRecalcPeriodSecs) {
		this.creditRecalcPeriodSecs = creditRecalcPeriodSecs;
	}
	/**
	 * Array getters and setters share references rather than copying, so later edits to a
	 * passed-in or returned array change this object's contents.
	 */
	public String[] getForwardTenors() {
		return forwardTenors;
	}
	public void setForwardTenors(String[] forwardTenors) {
		this.forwardTenors = forwardTenors;
	}
	public String[] getPublishedTenors() {
		return publishedTenors;
	}
	public void setPublishedTenors(String[] publishedTenors) {
		this.publishedTenors = publishedTenors;
	}
	public double getCcyWeightLow() {
		return ccyWeightLow;
	}
	public void setCcyWeightLow(double ccyWeightLow) {
		this.ccyWeightLow = ccyWeightLow;
	}
	public double getCcyWeightMedium() {
		return ccyWeightMedium;
	}
	public void setCcyWeightMedium(double ccyWeightMedium) {
		this.ccyWeightMedium = ccyWeightMedium;
	}
	public double getCcyWeightHigh() {
		return ccyWeightHigh;
	}
	public void setCcyWeightHigh(double ccyWeightHigh) {
		this.ccyWeightHigh = ccyWeightHigh;
	}
	public TpmCurrencyWeightTO[] getTpmCurrencyWeights() {
		return tpmCurrencyWeights;
	}
	public void setTpmCurrencyWeights(TpmCurrencyWeightTO[] tpmCurrencyWeights) {
		this.tpmCurrencyWeights = tpmCurrencyWeights;
	}
	
	/**
	 * Fields are added in declaration order, and each array field is handed over as the array
	 * object itself.
	 */
	@Override
	public String toString() {
		Stringifier ess = new Stringifier(this);
		
		ess.add("domicileCcy",     domicileCcy);
		ess.add("marginRecalcPeriodSecs",     marginRecalcPeriodSecs);		
		ess.add("creditRecalcPeriodSecs",     creditRecalcPeriodSecs);
		ess.add("forwardTenors",     forwardTenors);
		ess.add("publishedTenors",     publishedTenors);		
		ess.add("ccyWeightLow",     ccyWeightLow); 	
		ess.add("ccyWeightMedium",     ccyWeightMedium);
		ess.add("ccyWeightHigh",     ccyWeightHigh);		
		ess.add("tpmCurrencyWeights",     tpmCurrencyWeights);
		
		return ess.toString();
	}
}
