package com.db.abfx.cash.common.service.efp;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.PriceLeg;
import com.db.abfx.cash.common.domain.efp.EfpConfig;
import com.db.tradingplus.common.domain.MarketSide;

/**
 * Adds the exchange charges of an EFP pair to the outright leg of a valid price: the future's
 * exchange and clearing charges per unit of contract widen the sales swap points on both
 * sides. Prices of pairs without EFP config are left alone.
 */
public class DefaultEfpCharger implements EfpCharger {

	public void applyEfpCharges(Price price) {
		PriceLeg leg = price.getOutrightLeg();
		PriceConfig config = price.getRateComponents() == null ? null : price.getRateComponents().getPriceConfig();
		if (!price.isValid() || leg == null || config == null || !config.isEfp()) {
			return;
		}
		EfpConfig efp = config.getEfpConfig();
		if (efp.getContractSize() <= 0) {
			return;
		}
		double charge = (efp.getFutureExchangeCharge() + efp.getFutureClearingCharge()) / efp.getContractSize();
		leg.setSalesSwapPointsMarkup(leg.getSalesSwapPointsMarkup(MarketSide.BID) + charge, MarketSide.BID);
		leg.setSalesSwapPointsMarkup(leg.getSalesSwapPointsMarkup(MarketSide.ASK) + charge, MarketSide.ASK);
	}
}
