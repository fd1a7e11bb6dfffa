/*
 * Turns edited upload legs into Trade objects and resolves what they need: whether a currency pair
 * has a price configuration, which product a leg maps to, which date a tenor or typed date names,
 * and which client id an account stands for. convertToTrade drives the rest: it resolves account,
 * value dates and product, parses the amounts, then createTrade fills the fields every upload
 * shares and fillSpotOutrightDetails or fillSwapDetails add dates and signed amounts. configure
 * must run before use, since the tenor calculator and authenticator are only looked up there.
 */
package com.db.abfx.cash.client.service.tradeupload;

import com.db.abfx.cash.client.domain.tradeupload.LegDetails;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.trade.ProductionCredit;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.abfx.cash.common.domain.trade.TradeAction;
import com.db.abfx.cash.common.domain.trade.TradeRequestType;
import com.db.abfx.cash.common.domain.trade.TradeSource;
import com.db.abfx.cash.common.domain.trade.TradeState;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.abfx.cash.common.service.tenorcalculator.TenorCalculator;
import com.db.abrc.widgets.AmountFormatter;
import com.db.fxit.fxplusimpl.abrc.FXCashApplication;
import com.db.fxit.fxplusimpl.coreserver.clientmanagement.ClientPair;
import com.db.tradingplus.common.domain.BuySell;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.services.userauthenticator.UserAuthenticator;
import com.db.tradingplus.common.system.Registry;

import java.text.ParseException;
import java.util.Date;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;

import ratesapi.fx.common.Tenor;

public class LegDetailsHelper implements Configurable {
	private static final Log log = LogFactory.getLog(LegDetailsHelper.class);
	
	private TenorOrDateParser tenorDateParser = new TenorOrDateParser();
	private AmountFormatter amountFormatter = new AmountFormatter(false, false);
	
	private TenorCalculator tenorCalculator;
	private UserAuthenticator userAuthenticator;
	
	public void configure(Configuration config) {
		tenorCalculator = (TenorCalculator) Registry.getInstance().lookup("TenorCalculator");
		userAuthenticator = (UserAuthenticator) Registry.getInstance().lookup("UserAuthenticator");
	}
	
	/**
	 * True when the pair has a price configuration.
	 */
	public boolean isCcyPair(CcyPair ccyPair) {
		return resolveCcyPair(ccyPair) != null;		
	}
	
	public CcyPair resolveCcyPair(CcyPair ccyPair) {
		// The repository is looked up on each call rather than in configure.
		RateComponentsRepository rateComponentsRepository = (RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository");
		try {
			rateComponentsRepository.getPriceConfig(ccyPair);
			return ccyPair;
		} catch(Exception exception) {
			log.info("Unknown CCY pair, " + exception.getLocalizedMessage());
			return null;
		}
	}
	
	/**
	 * Null when spot cannot be resolved for the pair or the text, null included, is neither a
	 * tenor nor a parseable date. Every type other than SPF maps to SWAP; SPF maps to SPOT for the
	 * SPOT tenor or a date equal to the pair's spot date, and to OUTRIGHT otherwise.
	 */
	public Product resolveProduct(CcyPair ccyPair, String valueDateOrTenor, String productType) {
		if(!tenorCalculator.canResolve(ccyPair, Tenor.SPOT.toString()) || !tenorDateParser.canParse(valueDateOrTenor))
			return null;
		if (tenorDateParser.isTenor(valueDateOrTenor)) {
			if (Tenor.SPOT.toString().equals(valueDateOrTenor))
				return productType.equals("SPF") ? Product.SPOT : Product.SWAP;
			else
				return productType.equals("SPF") ? Product.OUTRIGHT : Product.SWAP;
		} else {
			FinDate spotDate = tenorCalculator.resolveTenor(ccyPair, Tenor.SPOT.toString());
			// Compared as FinDate values, so a typed date counts as spot only when it equals the
			// pair's resolved spot date.
			FinDate valueDate = FinDate.forGmtDate(tenorDateParser.toGmtDate(valueDateOrTenor));
			if (valueDate.equals(spotDate))
				return productType.equals("SPF") ? Product.SPOT : Product.SWAP;
			else
				return productType.equals("SPF") ? Product.OUTRIGHT : Product.SWAP;
		}
	}
	
	/**
	 * Tenors go through the calculator; other text is read as a date, and text that is neither
	 * throws ParseException with the text as message and error offset 0.
	 */
	public FinDate resolveValueDate(CcyPair ccyPair, String valueDateOrTenor) throws ParseException {
		if (tenorCalculator.canResolve(ccyPair, valueDateOrTenor)) {
			return tenorCalculator.resolveTenor(ccyPair, valueDateOrTenor);
		} else {
			Date date = tenorDateParser.toGmtDate(valueDateOrTenor);
			if (date == null)
				throw new ParseException(valueDateOrTenor, 0);
			else
				return FinDate.forGmtDate(date);
		}
	}

	/**
	 * Maps an account as typed to a client id: the user's own client matches by trimmed full name
	 * or by id, child accounts by trimmed name or by id, and the first match's id is returned; no
	 * match gives null. The local fullName holds the client id.
	 */
	public String resolveAccount(String account) {
		String fullName = FXCashApplication.getInstance().getGuiUser().getClient().getClientId();
		
		if (FXCashApplication.getInstance().getGuiUser().getClient().getFullname().trim().equals(account) || fullName.equals(account))
			return fullName;
		
		ClientPair[] childAccounts = FXCashApplication.getInstance().getGuiUser().getClient().getChildAccounts();
		for(int index = 0; index < childAccounts.length; index++) {
			if (childAccounts[index].getName().trim().equals(account) || childAccounts[index].getId().equals(account))
				return childAccounts[index].getId();			
		}

		return null;
	}
	
	/**
	 * Accepts exactly one SPF leg, or two legs ordered SWN then SWF; any other shape throws
	 * IllegalArgumentException. Shared data comes from the first leg's commons; bad dates surface
	 * as ParseException and bad amounts as a RuntimeException wrapping it.
	 */
	public Trade convertToTrade(LegDetails[] legDetails) throws ParseException {
		if (legDetails.length == 1 && legDetails[0].getType().equals("SPF")) {
			String clientId = resolveAccount(legDetails[0].getCommons().getAccount());
			String clientReference = legDetails[0].getCommons().getClientReference();
			CcyPair ccyPair = legDetails[0].getCommons().getCcyPair();
			Ccy tradeCcy = legDetails[0].getCommons().getTradeCcy();
			BuySell buySell = legDetails[0].getBuySell();
			FinDate valueDate = resolveValueDate(ccyPair, legDetails[0].getValueDate());
			Product product = resolveProduct(ccyPair, legDetails[0].getValueDate(), legDetails[0].getType());
			
			double amount = 0.0d;
			try {
				amount = ((Double) amountFormatter.stringToValue(legDetails[0].getAmount())).doubleValue();
			} catch (ParseException exception) {
				throw new RuntimeException("Cannot parse amount", exception);
			}

			Trade trade = createTrade(clientId, clientReference, ccyPair, tradeCcy);
			
			fillSpotOutrightDetails(trade, product, ccyPair, tradeCcy, buySell, valueDate, amount);
			
			return trade;
		} else if (legDetails.length == 2 && legDetails[0].getType().equals("SWN") && legDetails[1].getType().equals("SWF")) {
			String clientId = resolveAccount(legDetails[0].getCommons().getAccount());
			String clientReference = legDetails[0].getCommons().getClientReference();
			CcyPair ccyPair = legDetails[0].getCommons().getCcyPair();
			Ccy tradeCcy = legDetails[0].getCommons().getTradeCcy();
			// The swap's direction is taken from the far leg.
			BuySell buySell = legDetails[1].getBuySell();
			FinDate nearValueDate = resolveValueDate(ccyPair, legDetails[0].getValueDate());
			FinDate farValueDate = resolveValueDate(ccyPair, legDetails[1].getValueDate());
			
			double nearAmount = 0.0d;
			try {
				nearAmount = ((Double) amountFormatter.stringToValue(legDetails[0].getAmount())).doubleValue();
			} catch (ParseException exception) {
				throw new RuntimeException("Cannot parse near amount", exception);
			}
			
			double farAmount = 0.0d;
			try {
				farAmount = ((Double) amountFormatter.stringToValue(legDetails[1].getAmount())).doubleValue();
			} catch (ParseException exception) {
				throw new RuntimeException("Cannot parse far amount", exception);
			}
			
			Trade trade = createTrade(clientId, clientReference, ccyPair, tradeCcy);
			
			fillSwapDetails(trade, ccyPair, tradeCcy, buySell, nearValueDate, nearAmount, farValueDate, farAmount);
			
			return trade;
		} else {
			throw new IllegalArgumentException("Unsupported product");
		}
	}
	
	/**
	 * The trade's own client is the logged-in user's client, while pricing and liquidity usage go
	 * to the resolved upload account; the generated reference fills both the request and client
	 * reference fields.
	 */
	private Trade createTrade(String clientId, String clientReference, CcyPair ccyPair, Ccy tradeCcy) {
		ClientPK clientPk = ClientPK.valueOf(clientId, userAuthenticator.getNodeId());
		
		Trade trade = new Trade();
		trade.setState(TradeState.PENDING);
		trade.setTradeAction(TradeAction.NEW);
		trade.setSource(TradeSource.UPLOAD);
		trade.setTradeRequestType(TradeRequestType.UPLOAD);
		trade.setRequestRef(clientReference);
		trade.setClientReference(clientReference);
		trade.setDealerUserId(userAuthenticator.getUserId());
		trade.setClientPk(ClientPK.valueOf(userAuthenticator.getClientId(), userAuthenticator.getNodeId()));
		trade.setPricingClientPk(clientPk);
		trade.setLiquidityUsageClientPk(clientPk);
		trade.setTradeInputTime(new Date());
		// One-way pricing clients get side-known credit; all others get two-way credit.
		trade.setProductionCredit 
			(FXCashApplication.getInstance().getGuiUser().getClient().isOneWayPricing()
				 ? ProductionCredit.SIDE_KNOWN_PRODUCTION_CREDIT
				 : ProductionCredit.TWO_WAY_PRODUCTION_CREDIT);
		
		trade.setCcyPair(ccyPair);
		trade.setTradeCcy(tradeCcy);
		
		return trade;
	}
	
	/**
	 * BUY keeps the amount positive and SELL or no side negates it, e.g. SELL 1,000,000 EUR on
	 * EURUSD sets the near left amount to -1,000,000. When the trade currency is not the base, the
	 * signed amount goes on the right and the left gets -1 for a positive amount, 0 otherwise,
	 * e.g. BUY 500 USD on EURUSD gives right 500, left -1.
	 */
	private void fillSpotOutrightDetails(Trade trade, Product product, CcyPair ccyPair, Ccy tradeCcy, BuySell buySell, FinDate nearValueDate, double amount) {
		boolean isTradeCcyBase = ccyPair.getBaseCcy().equals(tradeCcy);
		double trndLeftAmount = (buySell == BuySell.BUY) ? amount : -amount;
		
		trade.setProduct(product);
		trade.setNearValueDate(nearValueDate);
		
		if (isTradeCcyBase) {
			trade.setClientNearLeftAmount(trndLeftAmount);
		} else {
			trade.setClientNearRightAmount(trndLeftAmount);
			trade.setClientNearLeftAmount(trndLeftAmount > 0 ? -1 : 0);
		}
	}

	private void fillSwapDetails(Trade trade, CcyPair ccyPair, Ccy tradeCcy, BuySell buySell, FinDate nearValueDate, double nearAmount, FinDate farValueDate, double farAmount) {
		boolean isTradeCcyBase = ccyPair.getBaseCcy().equals(tradeCcy);
		// Near and far get opposite signs: BUY with 100 on each leg gives near -100 and far +100,
		// while SELL gives near +100 and far -100.
		double nearTrndLeftAmount = buySell == BuySell.BUY ? -nearAmount : nearAmount;
		double farTrndLeftAmount = buySell == BuySell.BUY ? farAmount : -farAmount;
		
		trade.setProduct(Product.SWAP);
		trade.setNearValueDate(nearValueDate);
		trade.setFarValueDate(farValueDate);
		
		if (isTradeCcyBase) {
			trade.setClientNearLeftAmount(nearTrndLeftAmount);
			trade.setClientFarLeftAmount(farTrndLeftAmount);
		} else {
			trade.setClientNearRightAmount(nearTrndLeftAmount);
			trade.setClientNearLeftAmount(nearTrndLeftAmount > 0 ? -1 : 0);
			trade.setClientFarRightAmount(farTrndLeftAmount);
			trade.setClientFarLeftAmount(farTrndLeftAmount > 0 ? -1 : 0);
		}
	}
}
