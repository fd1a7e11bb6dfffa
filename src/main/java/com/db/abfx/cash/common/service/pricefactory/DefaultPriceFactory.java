package com.db.abfx.cash.common.service.pricefactory;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.PriceLeg;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.RateComponents;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.LadderGroup;
import com.db.reflex.messages.config.SubLadder;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.system.Registry;

/**
 * Creates core prices (before any client spread) of a client from the current rate components
 * of the pair ("RateComponentsRepository"): the legs of the product, the amount in the base ccy
 * and the tick sizes and decimals of the pair's price config, and the spot leg's Reflex dealer and
 * book (its portfolio, resolved to area and portfolio through the BookingInfoRepository when the
 * price is converted). validatePrice marks a price that lacks what the pricers need.
 */
public class DefaultPriceFactory implements PriceFactory {

	public Price createCoreSpotPrice(CcyPair ccyPair, ClientPK clientPK) {
		return createCorePrice(ccyPair, clientPK, Product.SPOT);
	}

	public Price createCoreOutrightPrice(CcyPair ccyPair, ClientPK clientPK) {
		Price price = createCorePrice(ccyPair, clientPK, Product.OUTRIGHT);
		price.setOutrightLeg(new PriceLeg());
		return price;
	}

	private Price createCorePrice(CcyPair ccyPair, ClientPK clientPK, Product product) {
		Price price = new Price();
		price.setCcyPair(ccyPair);
		price.setClientPK(clientPK);
		price.setCorePrice(true);
		price.setProduct(product);
		price.setAmountCcy(ccyPair.getBaseCcy());
		price.setSpotLeg(new PriceLeg());
		price.setValid(true);
		RateComponentsRepository repository = (RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository");
		RateComponents rateComponents = repository.getCurrentRateComponents(ccyPair);
		price.setRateComponents(rateComponents);
		PriceConfig config = rateComponents.getPriceConfig();
		if (config != null) {
			price.setSpotTicksize(config.getSpotTicksize());
			price.setTraderSpotDecimals(config.getSpotDecimals());
			price.setReflexSpotRounding(config.getSpotRounding());
			price.setFwdTickSize(config.getFwdTicksize());
			price.setFwdPointsDecimals(config.getFwdDecimals());
			price.getSpotLeg().setReflexDealer(config.getReflexDealer());
			price.getSpotLeg().setPortfolio(getBook(config.getCcyConfig()));
		}
		return price;
	}

	/**
	 * The book Reflex prices the pair into: that of the first rung of the active sub-ladder of the
	 * pair's first ladder; null without ladders.
	 */
	private static String getBook(CcyConfig ccyConfig) {
		LadderGroup[] ladders = ccyConfig == null ? null : ccyConfig.getLadders();
		SubLadder subLadder = ladders == null || ladders.length == 0 ? null : ladders[0].getActiveSubLadder();
		return subLadder == null || subLadder.getRungCount() == 0 ? null : subLadder.getRung(0).getBook();
	}

	/**
	 * Valid needs a valid price config and a valid spot rate, and for an outright a forward quote
	 * set and a tenor or value date; otherwise the price is invalid with the first reason missing.
	 */
	public void validatePrice(Price price) {
		RateComponents components = price.getRateComponents();
		String reason = null;
		if (components == null || components.getPriceConfig() == null) {
			reason = "No price config for " + price.getCcyPair();
		} else if (!components.getPriceConfig().isValid()) {
			reason = "Price config invalid: " + components.getPriceConfig().getInvalidityReason();
		} else if (components.getBaseSpotRate() == null) {
			reason = "No spot rate for " + price.getCcyPair();
		} else if (!components.getBaseSpotRate().isValid()) {
			reason = "Spot rate invalid for " + price.getCcyPair();
		} else if (price.getProduct() == Product.OUTRIGHT && price.getQuoteSet() == null) {
			reason = "No forward rates for " + price.getCcyPair();
		} else if (price.getProduct() == Product.OUTRIGHT && !price.getOutrightLeg().isTenorSpecified()
				&& price.getOutrightLeg().getValueDate() == null) {
			reason = "No tenor or value date for the outright";
		}
		price.setValid(reason == null);
		price.setInvalidityReason(reason);
	}
}
