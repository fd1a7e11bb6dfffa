package com.db.fxplus.tradingpower.entity;

import com.db.fxplus.tradingpower.TradingPowerException;

import java.util.Vector;

/**
 * Provides the public interface for a trading power entity factory.
 * <p>
 * Each time a new entity is required, a call is made to the appropriate creator
 * method on this interface. Correct params MUST be supplied for all entities.
 * This implementation does some basic checking and throws exceptions, but the
 * best practice is that all methods that use the entity factory should locally
 * handle all possible exceptions.
 * <p>
 * It is important to note that this interface should not be used to store data
 * persistently in the cache or the database, it only provides creation
 * facilities.
 *
 */
public interface TradingPowerEntityFactory {
	
	/**
	 * Creates a collateral balance object
	 */	
	public CollateralBalance createCollateralBalance(String clientId, double balance);
	
	/**
	 * Creates a credit limit scheme object
	 */
	public CreditLimitScheme createCreditLimitScheme(String clientId, String sentryId, String calculationType, String nettingType,
													 boolean includeOrders, Vector tenorLimits);

	/**
	 * Creates a currency weight object
	 */
	public CurrencyWeight createCurrencyWeight(String ccyCode, String weightCategory, double fwdCover);
	/**
	 * This overload takes only the currency code. Unlike the three-argument form, it is given no
	 * weight category and no forward cover.
	 */
	public CurrencyWeight createCurrencyWeight(String ccyCode);
	
	/**
	 * Creates a margin limit scheme object
	 */
	public MarginLimitScheme createMarginLimitScheme(String clientId, String sentryId, String calculationType, String nettingType,
													 boolean includeOrders, double haircutOnProfits, Vector tiers)
													 throws TradingPowerException;

	/**
	 * Creates a system limit scheme object
	 */
	public SystemLimitScheme createSystemLimitScheme(String domicileCcyCode,
													 int creditRecalcPeriod,
													 int marginRecalcPeriod,													 
													 Vector ccyWeights,
													 Vector standardCcyPairs,
													 Vector fwdTenors,
													 Vector standardTenors,
													 Vector publishedTenors,
													 double ccyWeightLow,
													 double ccyWeightMedium,
													 double ccyWeightHigh)
													 throws TradingPowerException;
	/**
	 * This is the same as the overload above but without the low, medium and high weight amounts.
	 * Neither overload takes the order tenor lists or the settlement period tenors that
	 * SystemLimitScheme exposes, so those values are not set through these parameters. Like every
	 * method here, it only builds the object and does not store it in the cache or the database.
	 */
	public SystemLimitScheme createSystemLimitScheme(String domicileCcyCode,
													 int creditRecalcPeriod,
													 int marginRecalcPeriod,													 
													 Vector ccyWeights,
													 Vector standardCcyPairs,
													 Vector fwdTenors,
													 Vector standardTenors,
													 Vector publishedTenors)
													 throws TradingPowerException;
	
	/**
	 * Creates a tenor limit object
	 */
	public TenorLimit createTenorLimit(String tenorCode, long limit, String clientId) throws TradingPowerException;

	/**
	 * Creates a margin tier object
	 */
	public MarginTier createMarginTier(int rank, Vector ccys, double maintainLevel, double closeoutLevel, double callLevel, long ceilingLimit) 
																						throws TradingPowerException;
	
    /**
     * Creates a tenor based limit to replace an existing entity in a cache.
     */
	TenorLimit createTenorLimit(String tenor, String owner);
}
