package com.db.abfx.cash.common.service.spread;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceLeg;
import com.db.fxplus.context.Context;
import com.db.fxplus.entity.Client;
import com.db.fxplus.pricing.spread.PriceRounding;
import com.db.fxplus.pricing.spread.SalesSpread;
import com.db.fxplus.pricing.spread.SpreadGroup;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.system.Registry;

/**
 * Adds the sales spread of the client's spread group to the spot of a valid price: the group's
 * SPOT spread of the pair widens the trader spot (asymmetric, rounded to the group's SPOT
 * decimals, within the maximum spread) and the widening becomes the sales spot markup of the
 * spot leg and of an outright leg. A NULL_SPREAD group adds nothing; a pair the group does not
 * spread makes the price invalid.
 */
public class DefaultSpotSalesSpreader implements SpotSalesSpreader {

	public void applySpotSalesSpread(Price price) {
		SpreadGroup group = findSpreadGroup(price);
		if (group == null) {
			return;
		}
		String ccyPair = price.getCcyPair().getCode();
		SalesSpread spread = findSalesSpread(price, group, "SPOT");
		if (spread == null) {
			return;
		}
		PriceRounding rounding = group.getPriceRounding(ccyPair, "SPOT");
		int decimals = rounding == null ? price.getTraderSpotDecimals() : rounding.getDecimals();
		PriceLeg spot = price.getSpotLeg();
		double bid = spot.getTraderSpot(MarketSide.BID);
		double ask = spot.getTraderSpot(MarketSide.ASK);
		double[] spreaded;
		try {
			spreaded = spread.getSpreadedPrice(bid, ask, price.getSpotTicksize(), decimals, false, true);
		} catch (Exception e) {
			invalidate(price, "Spot sales spread failed: " + e.getMessage());
			return;
		}
		price.setSalesExtraDecimals(Math.max(0, decimals - price.getTraderSpotDecimals()));
		setMarkup(spot, bid - spreaded[0], spreaded[1] - ask);
		if (price.getOutrightLeg() != null) {
			setMarkup(price.getOutrightLeg(), bid - spreaded[0], spreaded[1] - ask);
		}
	}

	private static void setMarkup(PriceLeg leg, double bid, double ask) {
		leg.setSalesSpotMarkup(bid, MarketSide.BID);
		leg.setSalesSpotMarkup(ask, MarketSide.ASK);
	}

	static void invalidate(Price price, String reason) {
		price.setValid(false);
		price.setInvalidityReason(reason);
	}

	/**
	 * The spread group of the price's client; null (nothing to spread) for an invalid price and
	 * for NULL_SPREAD. A client or group that cannot be found makes the price invalid.
	 */
	static SpreadGroup findSpreadGroup(Price price) {
		if (!price.isValid()) {
			return null;
		}
		Context context = (Context) Registry.getInstance().lookup("Context");
		try {
			Client client = (Client) context.getClientEntityManager().lookup(price.getClientPK().getClientId());
			SpreadGroup group = client == null ? null
					: (SpreadGroup) context.getSpreadGroupEntityManager().lookup(client.getSpreadGroupId());
			if (group == null) {
				invalidate(price, "No spread group for client " + price.getClientPK().getClientId());
			}
			return group == null || group.isNullSpread() ? null : group;
		} catch (Exception e) {
			invalidate(price, "Cannot read spread group: " + e.getMessage());
			return null;
		}
	}

	/**
	 * The group's spread of the pair and tenor for the leg amount's tier; null and the price
	 * invalid when there is none.
	 */
	static SalesSpread findSalesSpread(Price price, SpreadGroup group, String tenorId) {
		String ccyPair = price.getCcyPair().getCode();
		SalesSpread spread = group.getSalesSpread(ccyPair, tenorId,
				group.getAmountTier(ccyPair, price.getSpotLeg().getAmount()).getAmountTierId());
		if (spread == null) {
			invalidate(price, "No sales spread of " + group.getSpreadGroupId() + " for " + ccyPair + " " + tenorId);
		}
		return spread;
	}
}
