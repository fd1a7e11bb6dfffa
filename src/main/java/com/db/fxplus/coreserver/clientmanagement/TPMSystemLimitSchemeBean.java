/*
 * Contract for a serializable bean that holds system-wide limit settings: domicile currency,
 * margin and credit recalculation periods, per-currency weight beans, currency pair and tenor
 * lists, weights for the low, medium and high categories, and the currencies assigned to each
 * category. Collections travel as raw Vectors, with String array views for reporting.
 */
package com.db.fxplus.coreserver.clientmanagement;

import java.io.Serializable;
import java.util.Vector;

public interface TPMSystemLimitSchemeBean extends Serializable {

	public String getDomicileCcy();
	
	public void setDomicileCcy(String domicileCurrency);
	
	public int getMarginRecalcPeriodSecs();
	
	public void setMarginRecalcPeriodSecs(int marginRecalcPeriodSecs);
	
	public int getCreditRecalcPeriodSecs();
	
	public void setCreditRecalcPeriodSecs(int creditRecalcPeriodSecs);
	
	/**
	 * The raw Vector gives no element type. Elements added through addCcyDetails are
	 * TPMCurrencyWeightBean, so readers cast them.
	 */
	public Vector getAllCcyDetails();
	
	public void addCcyDetails(TPMCurrencyWeightBean ccyDetail);
	
	public Vector getStandardCcyPairs();
	
	public void setStandardCcyPairs(Vector v);
	
	public Vector getSettlementTenors();
	
	public void setSettlementTenors(Vector v);
	
	public Vector getForwardTenors();
	
	public void setForwardTenors(Vector v);

	public Vector getPublishedTenors();
	
	public void setPublishedTenors(Vector v);
	
	public double getCcyWeightLow();
	
	public void setCcyWeightLow(double ccyWeightLow);
	
	public double getCcyWeightMedium();
	
	public void setCcyWeightMedium(double ccyWeightMedium);
	
	public double getCcyWeightHigh();
	
	public void setCcyWeightHigh(double ccyWeightHigh);
	
	/**
	 * Each risk category has a setter for a whole Vector and a setter for one currency. Whether
	 * the single-currency setter adds to the list or replaces it is decided by the implementation.
	 */
	public void setHighRiskCcys(Vector v);
	
	public void setHighRiskCcy(String ccy);
	
	public void setMediumRiskCcys(Vector v);
	
	public void setMediumRiskCcy(String ccy);
	
	public void setLowRiskCcys(Vector v);
	
	public void setLowRiskCcy(String ccy);
	
	/**
	 * The risk currency lists can be read back only through these array views, because the
	 * interface declares no Vector getters for them.
	 */
	public String[] lowRiskCcysToStrArray();
	
	public String[] mediumRiskCcysToStrArray();
	
	public String[] highRiskCcysToStrArray();
	
	public String[] standardTenorsToStrArray();
	
	public String[] publishedTenorsToStrArray();

}
