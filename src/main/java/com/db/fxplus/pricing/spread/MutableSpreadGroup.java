/*
 * Extends the read-only spread group contract with add and remove operations for sales spreads,
 * amount tier sets, single tiers keyed by currency pair, price roundings, auto-tradable limits and
 * product tenors. It also adds setters for the spot and forward spread methods and the tradable
 * flag. getImmutableInstance hands back the result as the read-only SpreadGroup type.
 */
package com.db.fxplus.pricing.spread;

import com.db.fxplus.pricing.AutoTradableLimit;
import com.db.fxplus.pricing.ProductTenors;

import java.util.Vector;

public interface MutableSpreadGroup extends SpreadGroup
{
	void addSalesSpread(SalesSpread salesSpread);

	void removeSalesSpread(SalesSpread salesSpread);

	void addAmountTierSet(AmountTierSet amountTierSet);

	void removeAmountTierSet(AmountTierSet amountTierSet);

	void addAmountTier(String ccyPair, AmountTier amountTier);

	void removeAmountTier(String ccyPair, AmountTier amountTier);
	
	void addPriceRounding(PriceRounding priceRounding);

	void removePriceRounding(PriceRounding priceRounding);

	void addAutoTradableLimit(AutoTradableLimit autoTradableLimit);

	void removeAutoTradableLimit(AutoTradableLimit autoTradableLimit);

	void addProductTenors(ProductTenors productTenors);

	void removeProductTenors(ProductTenors productTenors);

	/**
	 * Tenors arrive as a raw Vector, so element types are not checked at compile time.
	 */
	void addProductTenors(String ccyPair, String product, Vector tenorIds);

	void removeProductTenors(String ccyPair, String product, Vector tenorIds);

	/**
	 * Takes one tenor id, unlike the Vector overload above.
	 */
	void removeProductTenor(String ccyPair, String product, String tenorId);

	SpreadGroup getImmutableInstance();

	void setFwdSpreadMethod(String fwdSpreadMethod);

	void setSpotSpreadMethod(String spotSpreadMethod);
	
	void setIgnoreTradableFlag(boolean ignoreTradableFlag);
	
}
