/*
 * Read-only view of a spread group entity. It gives the spot and forward spread methods, the
 * server and price channels, and lookups by currency pair, tenor or amount for sales spreads,
 * roundings, amount tiers, product tenors and auto-tradable limits. Enumeration accessors cover
 * each kind of held item, and createCcyPairData takes and returns CcyPairData.
 */
package com.db.fxplus.pricing.spread;

import com.db.fxplus.pricing.AutoTradableLimit;
import com.db.fxplus.pricing.AutoTradableLimitTenors;
import com.db.fxplus.pricing.quote.CcyPairData;
import com.db.tradingplus.common.entity.Entity;

import java.util.Enumeration;

public interface SpreadGroup extends Entity
{
	String NO_PUBLISH_CHANNEL = "NO_PUBLISH_CHANNEL";
	String NAME = "SpreadGroup";
	String NULL_SPREAD = "NULL_SPREAD";

	String getSpotSpreadMethod();

	String getFwdSpreadMethod();
	
	boolean ignoreTradableFlag();
	
	String getSpreadGroupId();

	String getServerId();

	String getSpotPriceChannel();

	String getForwardPriceChannel();

	SalesSpread getSalesSpread(String ccyPair, String tenorId,
			String amountTierId);

	SalesSpreadTenors getSalesSpreadTenors(String ccyPair, String amountTier);

	PriceRounding getPriceRounding(String ccyPair, String tenorId);

	/**
	 * Takes the deal amount as a double, matching AmountTier.isInAmountTier, although tier bounds
	 * are long.
	 */
	AmountTier getAmountTier(String ccyPair, double amount);

	Enumeration getProducts(String product);

	Enumeration getProductTenors(String ccyPair, String product);

	AutoTradableLimit getAutoTradableLimit(String ccyPair, String tenorId);
	
	AutoTradableLimitTenors getAutoTradableLimitTenors(String ccyPair);
	
	SalesSpreadTenors getSalesSpreadTenors(String ccyPair);

	Enumeration getSalesSpread();

	Enumeration getSalesSpreadTenors();

	Enumeration getPriceRounding();

	Enumeration getAmountTierSet();

	Enumeration getProductTenors();

	Enumeration getAutoTradableLimit();

	Enumeration getAutoTradableLimitTenors();
	
	CcyPairData createCcyPairData(CcyPairData ccyPairData);

	boolean isNullSpread();

	Enumeration getCurrencyPairs();
}
