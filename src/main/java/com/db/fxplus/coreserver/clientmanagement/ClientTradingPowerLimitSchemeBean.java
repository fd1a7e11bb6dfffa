/*
 * Contract for a serializable bean that holds one client's trading power limit scheme: client and
 * risk type, tenor limits, margin levels, collateral, haircut and a ceiling, plus String array
 * views and report text. It declares no behaviour. Storage, parsing and tenor lookup are left to
 * implementations, and callers only set and read values through these methods.
 */
package com.db.fxplus.coreserver.clientmanagement;

import com.db.fxplus.tradingpower.entity.TenorLimit;

import java.io.Serializable;
import java.util.Vector;

public interface ClientTradingPowerLimitSchemeBean extends Serializable
{

	/**
	 * Interface fields are implicitly public static final. The isCredit/setCredit and
	 * isMargin/setMargin pairs cover these two values, but how they relate to getRiskType is
	 * decided by the implementation.
	 */
	final String MARGIN = "MARGIN";

	final String CREDIT = "CREDIT";

	public boolean isNew();

	public void setNew(boolean newClient);

	public String getClientId();

	public void setClientId(String clientId);

	public String getRiskType();

	public void setRiskType(String riskType);

	public String getDomicileCurrency();

	public void setDomicileCurrency(String domicileCurrency);

	public String getCalculationType();

	public void setCalculationType(String calculationType);

	public String getNettingType();

	public void setNettingType(String nettingType);

	public boolean isIncludeOrders();

	public void setIncludeOrders(boolean includeOrders);

	public void addTenorLimit(TenorLimit tenorLimit);

	/**
	 * Takes a raw Vector, so element types are not checked at compile time, unlike addTenorLimit,
	 * which takes one TenorLimit.
	 */
	public void setTenorLimits(Vector v);

	public String findLimit(String sTenor);

	public Vector getSortedStandardTenors();

	public void setSortedStandardTenors(Vector v);

	public double getHaircutOnProfits();

	public void setHaircutOnProfits(double haircutOnProfits);

	public double getCollateral();

	public void setCollateral(double collateral);

	public void setLimit(String tenor, String limit);

	public boolean isCredit();

	public boolean isMargin();

	public void setCredit();

	public void setMargin();

	public double getMaintainLevel();

	/**
	 * The level and ceiling setters take text while their getters return double or long. An
	 * implementation must convert the text, and how bad input is handled lives there.
	 */
	public void setMaintainLevel(String maintainLevel);

	public double getCallLevel();

	public void setCallLevel(String callLevel);

	public double getCloseOutLevel();

	public void setCloseOutLevel(String closeOutLevel);

	public long getCeilingLimit();

	public void setCeilingLimit(String ceilingLimit);

	String[] tenorsToString();

	String[] limitsToString();

	void setReportData(String reportData);

	String getReportData();

}
