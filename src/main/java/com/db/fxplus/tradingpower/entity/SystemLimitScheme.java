package com.db.fxplus.tradingpower.entity;

import com.db.tradingplus.common.entity.Entity;

import java.util.Vector;

/**
 * Entity interface for system limit schemes
 */
public interface SystemLimitScheme extends Entity {


// *************** Final Constants ***************	
	public static final String NAME = "SystemLimitScheme";	

	/**
	 * This is the fixed key for the single system-wide scheme.
	 * SystemLimitSchemeEntityManager.getScheme takes no id, so callers never choose the key.
	 * Unlike client schemes, this entity carries no client id. The two tenor tests below treat
	 * UNDEFINED differently: isSettlementPeriodTenor throws, while isForwardPeriodTenor returns
	 * true. Code that may pass UNDEFINED must guard the settlement test.
	 */
	public static final String KEY = "SYSTEM";


	/***************************************************************************
	 * Boolean test methods
	 **************************************************************************/

	/**
	 * Returns true if the specified tenor is a settlement period tenor.
	 * 
	 * This method will throw an exception if the tenor is UNDEFINED
	 */
	public boolean isSettlementPeriodTenor(String tenorCode);
	
	/**
	 * Returns true if the specified tenor is a forward period tenor.
	 * 
	 * This method will automatically return true if tenor is UNDEFINED,
	 * and will not throw an exception.
	 */
	public boolean isForwardPeriodTenor(String tenorCode);	
	
	
	/***************************************************************************
	 * Get methods
	 **************************************************************************/

	/**
	 * Returns the credit recalculation period
	 * <p>
	 * This is in MINUTES
	 */
	public int getCreditRecalcPeriod();
	
	/**
	 * Returns the margin recalculation period
	 * <p>
	 * This is in MINUTES
	 */
	public int getMarginRecalcPeriod();

	/**
	 * Returns the domicile currency ccy code
	 */
	public String getDomicileCcyCode();

	/**
	 * Returns a vector of CurrencyWeight objects
	 */
	public Vector getCcyWeights();

	/** 
	 * Returns the double value of the value of the currency weight multiplier
	 * represented by the "Currency Weight Category" string.
	 * <p>
	 * Low Medium High
	 */
	public double getCcyWeightValue(String category);

	/**
	 * Returns the CurrencyWeight object associated with the specified ccy 
	 */
	public CurrencyWeight getCcyWeight(String ccy);
	
  /**
	 * Returns a vector of the standard currency pairs
	 */
	public Vector getStandardCcyPairs();
		
	/** 
	 * Returns a vector of the forward periods.
	 */
	public Vector getFwdTenors();

  /**
	 * Returns a vector of the standard tenors
	 */
	public Vector getStandardTenors();
	
	/**
	 * Returns a vector of the published tenors
	 */
	public Vector getPublishedTenors();
	
	/**
	 * Returns a vector of the standard tenors (Orders)
	 */
	public Vector getStandardOrderTenors();
	
	/**
	 * Returns a vector of the published tenors (Orders)
	 */
	public Vector getPublishedOrderTenors();
	
	/**
	 * Returns a vector of all the tenors flagged as being "settlement period" tenors.
	 */
	public Vector getSettlementPeriodTenors();
	
	
	/**
	 * Returns the low currency weight amount
	 */
	public double getCcyWeightLow();
	
	/**
	 * Returns the medium currency weight amount
	 */
	public double getCcyWeightMedium();
	
	/**
	 * Returns the high currency weight amount
	 */
	public double getCcyWeightHigh();

	/**
	 * Returns the forward cover of the specified ccy
	 */
	public double getFwdCover(String ccyCode);
	
}
