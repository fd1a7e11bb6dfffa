/*
 * Serializable mutable holder for a currency code, a weight category label and a forward cover
 * number, read and written through plain getters and setters with no checks. toString passes all
 * three fields to a Stringifier built on this object.
 */
package com.db.fxit.fxplusimpl.tradingpower.reports;

import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;

public class TpmCurrencyWeightTO implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String ccyCode;
	private String weightCategory;
	private double forwardCover;
	
	public String getCcyCode() {
		return ccyCode;
	}
	public void setCcyCode(String ccyCode) {
		this.ccyCode = ccyCode;
	}
	public double getForwardCover() {
		return forwardCover;
	}
	public void setForwardCover(double forwardCover) {
		this.forwardCover = forwardCover;
	}
	public String getWeightCategory() {
		return weightCategory;
	}
	public void setWeightCategory(String weightCategory) {
		this.weightCategory = weightCategory;
	}
	
	/**
	 * The fields go to the Stringifier in a different order from their declaration: forwardCover
	 * comes before weightCategory.
	 */
	@Override
		public String toString() {
		Stringifier ess = new Stringifier(this);
		
		ess.add("ccyCode",     ccyCode);
		ess.add("forwardCover",     forwardCover);
		ess.add("weightCategory",     weightCategory);
		
		return ess.toString();
	}
}
