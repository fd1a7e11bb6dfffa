/*
 * Builds flat, display-ready trade snapshots from three kinds of input: a full domain Trade, an
 * entity-lite trade record, or a successful quote trade result paired with the signal that
 * requested it. Each convert path fills the same fields: state, action and source codes, dates,
 * party names, buy/sell, decimal and tick settings, legs, NDF data, and EFP contract details. The
 * EFP details come from the RateComponentsRepository found in the Registry. Every path asks
 * whether the current GUI user is internal and flips the side of the trade for one kind of user,
 * so buySell, party names and leg amounts are shown from that user's point of view.
 */
package com.db.fxit.fxplusimpl.abrc.gui.trading;

import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.fxit.fxplusimpl.abrc.FXCashApplication;
import com.db.fxit.fxplusimpl.abrc.signal.liquidity.veneer.helper.VeneerGuiUtilities;
import com.db.fxit.fxplusimpl.abrc.signal.liquidity.veneer.trade.QuoteTradeRequestSignal;
import com.db.fxit.fxplusimpl.abrc.system.liquidity.beans.TradeRequest;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.localisation.ResourceBundleManager;
import com.db.tradingplus.common.system.Registry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ratesapi.fx.Quotes;
import ratesapi.fx.TradeResult;
import ratesapi.fx.common.SuccessfulTradeResult;

/**
 * Mutable value holder read by the blotter-style getters below; instances come from the static
 * convert methods or from createWithGeneralFieldsMock.
 */
public class TradeLite {

	private String clientType;
	private boolean riskRouted;
	/**
	 * parentId is filled only by the entity-lite conversion; the other paths leave it null.
	 */
	private String tradeId, parentId;
    /**
     * tradeDate is a formatted string; tradeTime keeps the Date it came from, which can be null if
     * parsing failed in the quote result path.
     */
    private String tradeDate, tradeDateGMT;
    private Date tradeTime;
    
    /**
     * Single-letter codes: state is decoded by getTradeStateAsString and getLocalisedTradeState,
     * and source by getLocalisedTradeSource.
     */
    private char tradeSource,
    			 tradeState,
    			 tradeAction;

    private String dealerUserID;

	private String ourPartyName;
	private String theirPartyName;
	
	/**
	 * leftRight is 'L' when the traded currency is the base currency of the pair and 'R'
	 * otherwise; buySell is 'B' or 'S' after any side flip.
	 */
	private char leftRight,
				 buySell;

	private int ccy1AmountDecimals;
	private int ccy2AmountDecimals;

	private String productClass;
	private String ccyPair;
	private String clientId;
	private double fwdPoints;
	private int fwdTickSize;
	private int spotTickSize;
	private int fwdDecimals;
	private int spotDecimals;
	private boolean isOrderGenerated; 

	/**
	 * One leg for non-swap trades, two for swaps, with the near leg at index 0 and the far leg at
	 * index 1.
	 */
	private TradeLegLite[] legs;
	private boolean tradeWithParent;
	private String deliveryInstruction;

	private boolean isNdf;
	private String ndfFixingDate;
	/**
	 * contractCode and exchange may only be set or read while isEfp is true; their accessors throw
	 * otherwise.
	 */
	private boolean isEfp;
	private String contractCode;
	private String exchange;

	private long marketplaceOrderRemainingAmount;
	private long marketplaceOrderAmount;
	/**
	 * Stays 0.0 for spot trades, because every convert path sets it only for non-spot products.
	 */
	private double spotRateForOutrightAndSwap;

	/**
	 * Converts element by element into an array of the same length; an empty input gives an empty
	 * result, and a null element fails in convert(Trade) when its state is read.
	 */
	public static TradeLite[] convert(Trade[] trs) {
		TradeLite[] result = new TradeLite[trs.length];
		for (int i = 0; i < trs.length; i++) {
			result[i] = convert(trs[i]);
		}
		return result;
	}

	/**
	 * Reads everything straight from the domain Trade, then works out the side, party names and
	 * leg signs from whether the GUI user is internal.
	 */
	public static TradeLite convert(Trade tr) {
		TradeLite trlite = new TradeLite();
		trlite.tradeState = tr.getState().getCode();
		trlite.tradeAction = tr.getTradeAction().getCode();
		trlite.tradeSource = tr.getSource().getCode();
		
		String baseCcyStr = tr.getCcyPair().getBaseCcy().getCode();
		String quotedCcyStr = tr.getCcyPair().getQuotedCcy().getCode();

		if (tr.hasTradeId()) {
			trlite.tradeId = tr.getTradeId().toString();
		}
		trlite.clientType = tr.getClientType();
		trlite.riskRouted = tr.isRiskRouted();
		trlite.tradeDate = VeneerGuiUtilities.dateToUkDash(tr.getTradeInputTime());
		Date ddd = tr.getTradeInputTime();
		// tradeDateGMT gets the same UK-dash string as tradeDate; no separate GMT conversion
		// happens in this path.
		trlite.tradeDateGMT = trlite.tradeDate;
		trlite.tradeTime = ddd;

		trlite.dealerUserID = tr.getDealerUserId();

		// For example, a EUR/USD trade dealt in EUR gives 'L' and one dealt in USD gives 'R'.
		if (tr.getCcyPair().getBaseCcy().equals(tr.getTradeCcy())) {
			trlite.leftRight = 'L';
		} else {
			trlite.leftRight = 'R';
		}

		trlite.ccy1AmountDecimals = tr.getCurrencyDecimals(Ccy
				.createCcy(baseCcyStr));
		trlite.ccy2AmountDecimals = tr.getCurrencyDecimals(Ccy
				.createCcy(quotedCcyStr));
		trlite.productClass = tr.getProduct().getName();
		trlite.ccyPair = tr.getCcyPair().getCode();
		trlite.clientId = tr.getClientPk().getClientId();
		// Swaps carry swap points and other products carry forward points, both stored in the
		// single fwdPoints field.
		if (tr.getProduct() == Product.SWAP) {
			trlite.fwdPoints = tr.getSwapPoints();
		} else {
			trlite.fwdPoints = tr.getForwardPoints();
		}
		trlite.fwdTickSize = tr.getFwdPointsTickSize();
		trlite.spotTickSize = tr.getSpotTickSize();
		trlite.fwdDecimals = tr.getTraderFwdPriceDecimals();
		trlite.spotDecimals = tr.getTraderSpotPriceDecimals();
		trlite.isOrderGenerated = tr.isOrderGenerated();
		trlite.tradeWithParent = tr.isTradeWithParent();

		// True when the GUI user is not internal; this one flag drives the side flip, the party
		// names and the leg sign below.
		boolean isOCTrade = !FXCashApplication.getInstance().getGuiUser()
				.isInternal();

		// The side is read from the bank's left amount, the far leg for swaps and the near leg
		// otherwise. With a near amount of 1000000, an internal user sees 'B' and an external user
		// sees 'S'. An amount of exactly zero fails the > 0.0 test, so it gives 'S' for internal
		// users and 'B' for external ones.
		if (!isOCTrade) {
			if (tr.getProduct() == Product.SWAP) {
				trlite.buySell = (tr.getBankFarLeftAmount() > 0.0 ? 'B' : 'S');
			} else {
				trlite.buySell = (tr.getBankNearLeftAmount() > 0.0 ? 'B' : 'S');
			}
		} else {
			if (tr.getProduct() == Product.SWAP) {
				trlite.buySell = (tr.getBankFarLeftAmount() > 0.0 ? 'S' : 'B');
			} else {
				trlite.buySell = (tr.getBankNearLeftAmount() > 0.0 ? 'S' : 'B');
			}
		}
		

		// External users see the client as our party and keep the leg amounts as they are.
		// Internal users see the counterparty as our party and get the leg amounts negated.
		if (isOCTrade) {	
			trlite.ourPartyName = tr.getClientName();
			trlite.theirPartyName = tr.getCounterpartyName();
			trlite.legs = createLegs(tr, false);
		} else {
			trlite.ourPartyName = tr.getCounterpartyName();
			trlite.theirPartyName = tr.getClientName();
			trlite.legs = createLegs(tr, true);
		}
		trlite.deliveryInstruction = tr.getDeliveryInstruction();
		trlite.isNdf = tr.isNdf();
		// Stores the fixing date's formatted string, or null when the trade has none.
		trlite.ndfFixingDate = (tr.getNdfFixingDate() == null) ? null : tr
				.getNdfFixingDate().format();

		// setEfp(true) has to run before setContractCode and setExchange, because both setters
		// throw IllegalArgumentException while isEfp is false. For non-EFP pairs the contract
		// fields stay unset and their getters throw.
		RateComponentsRepository rateComponentsRepository = (RateComponentsRepository)Registry.getInstance().lookup("RateComponentsRepository");
		PriceConfig priceConfig = rateComponentsRepository.getPriceConfig(tr.getCcyPair());
		if (priceConfig.isEfp()) {
			trlite.setEfp(true);
			trlite.setContractCode(priceConfig.getEfpConfig().getExchangeContractCode());
			trlite.setExchange(priceConfig.getEfpConfig().getExchange());
		}
		trlite.setMarketplaceOrderRemainingAmount(tr.getMarketplaceOrderRemainingAmount());
		trlite.setMarketplaceOrderAmount(tr.getMarketplaceOrderAmount());

		// Only outright and swap trades get a spot rate here; spot trades keep the default 0.0.
		if (tr.getProduct() != Product.SPOT) {
			trlite.spotRateForOutrightAndSwap = tr.getSpotClientRate();
		}

		return trlite;
	}

	/**
	 * source keeps the record as received. When the GUI user is external, tr is swapped for the
	 * reversed copy from createReverseTradeLite, so every field read from tr below is already
	 * flipped.
	 */
	public static TradeLite convert(com.db.fxplus.entitylite.TradeLite tr) {
		com.db.fxplus.entitylite.TradeLite source = tr;
		boolean isOCTrade = shouldReverseTrade(tr);

		if (isOCTrade) {
			tr = tr.createReverseTradeLite(tr);
		}

		TradeLite trlite = new TradeLite();
		trlite.tradeId = tr.getTradeId();
		trlite.parentId = tr.getParentId();
		trlite.clientType = tr.getClientType();
		trlite.riskRouted = tr.isRiskRouted();
		trlite.tradeDate = tr.getTradeDate();
		trlite.tradeDateGMT = tr.getTradeDateGMT();

		trlite.tradeTime = tr.getTradeTime();
		trlite.tradeState = tr.getTradeState();
		trlite.tradeAction = tr.getTradeAction();
		trlite.tradeSource = tr.getSource();
		trlite.dealerUserID = tr.getDealerUserId();

		trlite.ourPartyName = tr.getOurPartyName();
		trlite.theirPartyName = tr.getTheirPartyName();
		trlite.leftRight = tr.getLeftRight();
		trlite.buySell = tr.getBuySell();
		trlite.ccy1AmountDecimals = tr.getCcy1AmountDecimals();
		trlite.ccy2AmountDecimals = tr.getCcy2AmountDecimals();
		trlite.productClass = tr.getProductClass();
		trlite.ccyPair = tr.getCcyPair();
		trlite.clientId = tr.getClientId();
		trlite.fwdPoints = tr.getFwdPoints();
		trlite.fwdTickSize = tr.getFwdTickSize();
		trlite.fwdTickSize = tr.getFwdTickSize(); 
		trlite.spotTickSize = tr.getSpotTickSize();
		trlite.fwdDecimals = tr.getFwdDecimals();
		trlite.spotDecimals = tr.getSpotDecimals();
		// The array is sized first and then filled one leg at a time in the loop below, keeping
		// the same order as the record's legs.
		trlite.legs = new TradeLegLite[tr.getLegs().length];
		// An order leg id marks the trade as order-generated, and a tradeWith code of 'P' marks it
		// as traded with the parent.
		trlite.isOrderGenerated = tr.getOrderLegId() != null;
		trlite.tradeWithParent = tr.getTradeWith() == 'P';

		for (int i = 0; i < tr.getLegs().length; i++) {
			trlite.legs[i] = TradeLegLite.convert(tr.getLegs()[i]);
		}

		trlite.deliveryInstruction = tr.getDeliveryInstruction();
		
		RateComponentsRepository rateComponentsRepository = (RateComponentsRepository)Registry.getInstance().lookup("RateComponentsRepository");
		// The pair arrives as a string code here, so it is parsed into a CcyPair before the price
		// config lookup.
		PriceConfig priceConfig = rateComponentsRepository.getPriceConfig(CcyPair.createCcyPair(tr.getCcyPair()));
		if (priceConfig.isEfp()) {
			trlite.setEfp(true);
			trlite.setContractCode(priceConfig.getEfpConfig().getExchangeContractCode());
			trlite.setExchange(priceConfig.getEfpConfig().getExchange());
		}
		
		// marketplace amounts and spot rate come from the trade as received, not the reversed one
		trlite.setMarketplaceOrderRemainingAmount(source.getMarketplaceOrderRemainingAmount());
		trlite.setMarketplaceOrderAmount(source.getMarketplaceOrderAmount());

		if (Product.valueOf(source.getProductClass()) != Product.SPOT) {
			trlite.spotRateForOutrightAndSwap = source.getSpotRate();
		}
		
		return trlite;
	}

	/**
	 * Builds the snapshot from a successful trade result. Market conventions such as decimals and
	 * tick sizes come from the quotes on the signal, and the side comes from the trade request.
	 */
	public static TradeLite convert(SuccessfulTradeResult result,
			QuoteTradeRequestSignal signal) {
		Quotes quotes = signal.getQuotes();
		char leftRight = signal.getLeftRight();
		TradeRequest tradeRequest = signal.getTradeRequest();

		TradeLite trlite = new TradeLite();
		// The base and quoted currency codes are taken out of the quotes' pair string by side, 'L'
		// for the base and 'R' for the quoted currency.
		String baseCcyStr = VeneerGuiUtilities.getCcy('L', quotes.getCurrencyPair());
		String quotedCcyStr = VeneerGuiUtilities.getCcy('R', quotes.getCurrencyPair());

		trlite.tradeId = result.getTradeId();
		trlite.clientType = FXCashApplication.getInstance().getGuiUser()
				.getClient().getClientType();
		trlite.riskRouted = false;
		trlite.tradeDate = VeneerGuiUtilities.isoDateTimeToUkDash(result.getTradeDateTime());
		// If the ISO timestamp cannot be parsed, the stack trace is printed and tradeTime stays
		// null, while tradeDate keeps whatever isoDateTimeToUkDash returned.
		Date ddd = null;
		try {
			ddd = VeneerGuiUtilities.isoToDateTime(result.getTradeDateTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		trlite.tradeDateGMT = trlite.tradeDate;
		trlite.tradeTime = ddd;

		
		// If the result carries no trade, or a trade without a state, the state defaults to 'B',
		// which getTradeStateAsString shows as BOOKED.
		if(result.getTrade()!=null && result.getTrade().getState()!=null){
			trlite.tradeState = result.getTrade().getState().getCode();
		}else{
			trlite.tradeState = 'B';		
		}
		// Action 'N' and source 'C' are fixed for this path; 'C' maps to the liquidity window
		// label in getLocalisedTradeSource.
		trlite.tradeAction = 'N';
		trlite.tradeSource = 'C';
		trlite.dealerUserID = result.getDealerUserId();

		trlite.leftRight = leftRight;

		trlite.ccy1AmountDecimals = quotes.getCurrencyDecimals(baseCcyStr);
		trlite.ccy2AmountDecimals = quotes.getCurrencyDecimals(quotedCcyStr);

		trlite.productClass = VeneerGuiUtilities.getProductClass(result);
		trlite.ccyPair = quotes.getCurrencyPair();
		trlite.clientId = result.getClientId();
		if (result.isSwap()) {
			trlite.fwdPoints = result.getSwapPoints();
		} else {
			trlite.fwdPoints = result.getForwardPoints();
		}
		trlite.fwdTickSize = quotes.getForwardPointsTickSize();
		trlite.spotTickSize = quotes.getSpotTickSize();
		trlite.fwdDecimals = quotes.getOutrightPriceDecimals();
		trlite.spotDecimals = quotes.getSpotPriceDecimals();
		trlite.isOrderGenerated = false;
		// The trade counts as traded with the parent unless the request's user type equals
		// SALES_TRADE_REQUEST_TYPE, ignoring case.
		trlite.tradeWithParent = !tradeRequest.getUserType().equalsIgnoreCase(
				"SALES_TRADE_REQUEST_TYPE");

		boolean isOCTrade = !FXCashApplication.getInstance().getGuiUser()
				.isInternal();
		
		// The unreversed side is set first, and the else branch overwrites it with the reversed
		// side for internal users; this is the opposite pairing from the side flip in
		// convert(Trade).
		trlite.buySell = VeneerGuiUtilities.getB2BBuySell(result.getBuySell()); 
		if (isOCTrade) {
			trlite.ourPartyName = result.getClientName();
			trlite.theirPartyName = result.getCounterpartyName();
		} else {
			trlite.buySell = VeneerGuiUtilities.getB2BBuySellReversed(result.getBuySell());
			trlite.ourPartyName = result.getCounterpartyName();
			trlite.theirPartyName = result.getClientName();
		}
		
		
		// With no trade on the result, the snapshot is treated as non-NDF and has no fixing date.
		trlite.isNdf = result.getTrade() != null && result.getTrade().isNdf();
		trlite.ndfFixingDate = (result.getTrade() == null || result.getTrade().getNdfFixingDate() == null) ? null
				: result.getTrade().getNdfFixingDate().format();
		// The legs are built after buySell is final, because each leg is converted using that
		// side.
		trlite.legs = createLegs(result, trlite.buySell, baseCcyStr,
				quotedCcyStr);
		
		RateComponentsRepository rateComponentsRepository = (RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository");
		// The pair is taken from the trade when there is one, and otherwise parsed from the
		// quotes' pair string.
		PriceConfig priceConfig = rateComponentsRepository.getPriceConfig(result.getTrade() != null
				? result.getTrade().getCcyPair() : CcyPair.createCcyPair(quotes.getCurrencyPair()));
		if (priceConfig.isEfp()) {
			trlite.setEfp(true);
			trlite.setContractCode(priceConfig.getEfpConfig().getExchangeContractCode());
			trlite.setExchange(priceConfig.getEfpConfig().getExchange());
		}
		
		// The spot rate is copied only for non-spot results that carry a trade; otherwise it stays
		// 0.0.
		if (!result.isSpot() && result.getTrade() != null) {
			trlite.spotRateForOutrightAndSwap = result.getTrade().getSpotClientRate();
		}

		return trlite;
	}

	/**
	 * A swap gets two legs from the same result, with the last argument false for the near leg and
	 * true for the far leg. Any other result gets the single near leg.
	 */
	private static TradeLegLite[] createLegs(TradeResult trres, char buySell,
			String baseCcyStr, String quotedCcyStr) {
		int legSize = 1;
		if (trres.isSwap()) {
			legSize = 2;
		}

		TradeLegLite[] result = new TradeLegLite[legSize];

		result[0] = TradeLegLite.convertLeg(trres, buySell, baseCcyStr,
				quotedCcyStr, trres.isSwap(), false);
		if (trres.isSwap()) {
			result[1] = TradeLegLite.convertLeg(trres, buySell, baseCcyStr,
					quotedCcyStr, trres.isSwap(), true);
		}
		return result;
	}

	/**
	 * Sizes the array from whether the product is SWAP and fills it near leg first, so index 1
	 * exists only for swaps.
	 */
	private static TradeLegLite[] createLegs(Trade trade) {
		boolean isSwapTrade = (trade.getProduct() == Product.SWAP);
		TradeLegLite[] result;

		if (isSwapTrade) {
			result = new TradeLegLite[2];
		} else {
			result = new TradeLegLite[1];
		}

		result[0] = TradeLegLite.convertLeg(trade, false);
		if (isSwapTrade) {
			result[1] = TradeLegLite.convertLeg(trade, true);
		}

		return (result);
	}

	/**
	 * Inverts the leg amounts when reverse is set
	 */
	private static TradeLegLite[] createLegs(Trade trade, boolean reverse) {
		TradeLegLite[] legs = createLegs(trade);
		if (reverse) {
			reverseLegs(legs);
		}

		return legs;
	}

	/**
	 * Negates both currency amounts of every leg in place, so a ccy1 amount of 1000000 becomes
	 * -1000000 on the same TradeLegLite objects the caller holds.
	 */
	private static void reverseLegs(TradeLegLite[] legs) {
		for (int i = 0; i < legs.length; i++) {
			TradeLegLite leg = legs[i];
			leg.setCcy1Amount(leg.getCcy1Amount() * -1.0);
			leg.setCcy2Amount(leg.getCcy2Amount() * -1.0);
		}

	}

	/**
	 * The result depends only on whether the GUI user is internal; the trade argument is not read.
	 */
	private static boolean shouldReverseTrade(
			com.db.fxplus.entitylite.TradeLite tr) {
		return !FXCashApplication.getInstance().getGuiUser().isInternal();
	}

	public boolean isRiskRouted() {
		return riskRouted;
	}

	public char getBuySell() {
		return buySell;
	}

	public String getCcyPair() {
		return ccyPair;
	}

	public String getClientId() {
		return clientId;
	}

	public String getDealerUserID() {
		return dealerUserID;
	}

	public String getOurPartyName() {
		return ourPartyName;
	}

	public String getProductClass() {
		return productClass;
	}

	public String getTradeId() {
		return tradeId;
	}

	public String getParentId() {
		return parentId;
	}

	/**
	 * Maps the state code to a fixed English label. Unmatched codes, including 'A', give an empty
	 * string rather than null; getLocalisedTradeState gives the translated form.
	 */
	public String getTradeStateAsString() {
		String stateString = null;

		if ('U' == tradeState) {
			stateString = "UNCONFIRMED";
		} else if ('P' == tradeState) {
			stateString = "PENDING";
		} else if ('B' == tradeState) {
			stateString = "BOOKED";
		} else if ('C' == tradeState) {
			stateString = "CANCELLED";
		} else if ('M' == tradeState) {
			stateString = "MODIFIED";
		} else if ('F' == tradeState) {
			stateString = "FAILED";
		} else if ('W' == tradeState) {
			stateString = "AWAITING AGGREGATION";
		} else {
			stateString = "";
		}

		return stateString;
	}

	public char getTradeState() {
		return tradeState;
	}

	public char getTradeSource() {
		return tradeSource;
	}

	public Date getTradeTime() {
		return tradeTime;
	}

	public int getCcy1AmountDecimals() {
		return ccy1AmountDecimals;
	}

	public int getCcy2AmountDecimals() {
		return ccy2AmountDecimals;
	}

	public void setCcy2AmountDecimals(int ccy2AmountDecimals) {
		this.ccy2AmountDecimals = ccy2AmountDecimals;
	}

	public char getLeftRight() {
		return leftRight;
	}

	public String getTheirPartyName() {
		return theirPartyName;
	}

	public String getTradeDate() {
		return tradeDate;
	}

	public String getTradeDateGMT() {
		return tradeDateGMT;
	}

	public double getFwdPoints() {
		return fwdPoints;
	}

	public int getSpotTickSize() {
		return spotTickSize;
	}

	public int getFwdTickSize() {
		return fwdTickSize;
	}

	public int getFwdDecimals() {
		return fwdDecimals;
	}

	public int getSpotDecimals() {
		return spotDecimals;
	}

	public TradeLegLite[] getLegs() {
		return legs;
	}

	public boolean isOrderGenerated() {
		return isOrderGenerated;
	}

	/**
	 * Returns index 0 with no checks, so it throws if legs is empty or null, as it is on a
	 * snapshot from createWithGeneralFieldsMock.
	 */
	public TradeLegLite getNearLeg() {
		return legs[0];
	}

	/**
	 * Returns null unless the product class is exactly "SWAP" and a second leg is present.
	 */
	public TradeLegLite getFarLeg() {
		TradeLegLite farLeg = null;
		if (productClass.equals("SWAP") && this.legs.length > 1) {
			farLeg = legs[1];
		}
		return farLeg;
	}

	public void setBuySell(char buySell) {
		this.buySell = buySell;
	}

	public void setCcy1AmountDecimals(int ccy1AmountDecimals) {
		this.ccy1AmountDecimals = ccy1AmountDecimals;
	}

	public void setCcyPair(String ccyPair) {
		this.ccyPair = ccyPair;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setDealerUserID(String dealerUserID) {
		this.dealerUserID = dealerUserID;
	}

	public void setFwdDecimals(int fwdDecimals) {
		this.fwdDecimals = fwdDecimals;
	}

	public void setFwdPoints(double fwdPoints) {
		this.fwdPoints = fwdPoints;
	}

	public void setFwdTickSize(int fwdTickSize) {
		this.fwdTickSize = fwdTickSize;
	}

	public void setLeftRight(char leftRight) {
		this.leftRight = leftRight;
	}

	public void setLegs(TradeLegLite[] legs) {
		this.legs = legs;
	}

	public void setOurPartyName(String ourPartyName) {
		this.ourPartyName = ourPartyName;
	}

	public void setProductClass(String productClass) {
		this.productClass = productClass;
	}

	public void setSpotDecimals(int spotDecimals) {
		this.spotDecimals = spotDecimals;
	}

	public void setSpotTickSize(int spotTickSize) {
		this.spotTickSize = spotTickSize;
	}

	public void setTheirPartyName(String theirPartyName) {
		this.theirPartyName = theirPartyName;
	}

	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}

	public void setTradeDateGMT(String tradeDateGMT) {
		this.tradeDateGMT = tradeDateGMT;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setTradeState(char tradeState) {
		this.tradeState = tradeState;
	}

	public void setTradeSource(char tradeSource) {
		this.tradeSource = tradeSource;
	}

	public void setTradeTime(Date tradeTime) {
		this.tradeTime = tradeTime;
	}

	public void setOrderGenerated(boolean isOrderGenerated) {
		this.isOrderGenerated = isOrderGenerated;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public boolean isTradeWithParent() {
		return tradeWithParent;
	}
	
	public String getLocalisedTradeState() {
		return getLocalisedTradeState(tradeState);
	}
	
	public String getLocalisedTradeSource() {
		return getLocalisedTradeSource(tradeSource);
	}

	/**
	 * Replaces a null instruction with an empty string and stores it, so later calls and callers
	 * never see null.
	 */
	public String getDeliveryInstruction(){
	    if (deliveryInstruction == null){
	        deliveryInstruction = "";
        }
	    return deliveryInstruction;
    }

	public String getFixingDate() {
		return ndfFixingDate;
	}

	public boolean isNdf() {
		return isNdf;
	}

	/**
	 * Looks up the display label for each known source code in the FX resource bundle; any other
	 * code gets the unknown-source label.
	 */
	public static String getLocalisedTradeSource(char ts) {
		switch (ts) {
		case 'C':
			return ResourceBundleManager.getInstance().getValue(ProductType.FX, "tradeBlotter.trade.source.liquidityWindow");
		case 'D':
			return ResourceBundleManager.getInstance().getValue(ProductType.FX, "tradeBlotter.trade.source.marketplace");
		case 'F':
			return ResourceBundleManager.getInstance().getValue(ProductType.FX, "tradeBlotter.trade.source.fastorder");
		case 'O':
			return ResourceBundleManager.getInstance().getValue(ProductType.FX, "tradeBlotter.trade.source.order");
		case 'U':
			return ResourceBundleManager.getInstance().getValue(ProductType.FX, "tradeBlotter.trade.source.upload");
		default:
			return ResourceBundleManager.getInstance().getValue(ProductType.FX, "tradeBlotter.trade.source.unknown");
		}
	}
	
	/**
	 * Known state codes, including 'A', map to bundle labels. Any other code gets a formatted
	 * unknown-type message with the code passed as its argument.
	 */
	public static String getLocalisedTradeState(char state) {
		switch (state) {
		case 'P':
			return ResourceBundleManager.getInstance().getValue(ProductType.FX, "tradeBlotter.trade.state.pending");
		case 'B':
			return ResourceBundleManager.getInstance().getValue(ProductType.FX, "tradeBlotter.trade.state.booked");
		case 'M':
			return ResourceBundleManager.getInstance().getValue(ProductType.FX, "tradeBlotter.trade.state.modified");
		case 'C':
			return ResourceBundleManager.getInstance().getValue(ProductType.FX, "tradeBlotter.trade.state.cancelled");
		case 'F':
			return ResourceBundleManager.getInstance().getValue(ProductType.FX, "tradeBlotter.trade.state.failed");
		case 'A':
			return ResourceBundleManager.getInstance().getValue(ProductType.FX, "tradeBlotter.trade.state.aggregated");
		case 'U':
			return ResourceBundleManager.getInstance().getValue(ProductType.FX, "tradeBlotter.trade.state.unconfirmed");
		case 'W':
			return ResourceBundleManager.getInstance().getValue(ProductType.FX, "tradeBlotter.trade.state.awaiting.aggregation");
		default:
			return ResourceBundleManager.getInstance().getMessage(ProductType.FX, 
					"tradeBlotter.trade.state.message.unknownType",
					new Character[] { new Character(state) });
		}
	}
	
	/**
	 * Fills only general header fields for a trade of the given product class, taken from the GUI
	 * user and the current time. The state is 'B', the source 'C', and the other party is "BANK".
	 * The legs, currency pair and decimal fields stay unset.
	 */
	public static TradeLite createWithGeneralFieldsMock(String productClass) {
		TradeLite tl = new TradeLite();
		tl.clientType = FXCashApplication.getInstance().getGuiUser().getClient().getClientType();
		tl.riskRouted = false;
		// The pattern gives a day, an abbreviated month and a two-digit year in the default
		// locale, and tradeDateGMT uses the same pattern.
		tl.tradeDate = new SimpleDateFormat("dd-MMM-yy").format(new Date());
		tl.tradeDateGMT = new SimpleDateFormat("dd-MMM-yy").format(new Date());
		tl.tradeTime = new Date();
		tl.tradeState = 'B';
		tl.tradeSource = 'C';
		tl.dealerUserID = FXCashApplication.getInstance().getGuiUser().getUserId();
		// Our party name is set to the client id, not a client name.
		tl.ourPartyName = FXCashApplication.getInstance().getGuiUser().getClient().getClientId();
		tl.clientId = FXCashApplication.getInstance().getGuiUser().getClient().getClientId();
		tl.theirPartyName = "BANK";
		tl.tradeWithParent = true;
		tl.productClass = productClass;
		return tl;
	}
	
	/**
	 * Throws IllegalArgumentException unless the snapshot is marked EFP and a contract code has
	 * been stored; check isEfp before calling.
	 */
	public String getContractCode() {
		if (!this.isEfp) {
			throw new IllegalArgumentException("The trade is not an EFP one");
		}
		if (this.contractCode == null) {
			throw new IllegalArgumentException("contractCode should not be null");
		}
		return this.contractCode;
	}
	
	/**
	 * Has to be called after setEfp(true), and rejects null, so a stored contract code is never
	 * null.
	 */
	public void setContractCode(String contractCode) {
		if (!this.isEfp) {
			throw new IllegalArgumentException("The trade is not an EFP one");
		}
		if (contractCode == null) {
			throw new IllegalArgumentException("contractCode should not be null");
		}
		this.contractCode = contractCode;
	}
	
	/**
	 * Follows the same rules as getContractCode: it throws unless the snapshot is marked EFP and
	 * an exchange has been stored.
	 */
	public String getExchange() {
		if (!this.isEfp) {
			throw new IllegalArgumentException("The trade is not an EFP one");
		}
		if (this.exchange == null) {
			throw new IllegalArgumentException("exchange should not be null");
		}
		return this.exchange;
	}
	
	/**
	 * Has to be called after setEfp(true), and rejects a null exchange.
	 */
	public void setExchange(String exchange) {
		if (!this.isEfp) {
			throw new IllegalArgumentException("The trade is not an EFP one");
		}
		if (exchange == null) {
			throw new IllegalArgumentException("exchange should not be null");
		}
		this.exchange = exchange;
	}

	public boolean isEfp() {
		return isEfp;
	}

	/**
	 * Clearing the flag later leaves any stored contract code and exchange in place, but their
	 * getters then throw.
	 */
	public void setEfp(boolean isEfp) {
		this.isEfp = isEfp;
	}
	
	public long getMarketplaceOrderRemainingAmount() {
		return marketplaceOrderRemainingAmount;
	}

	public void setMarketplaceOrderRemainingAmount(
			long marketplaceOrderRemainingAmount) {
		this.marketplaceOrderRemainingAmount = marketplaceOrderRemainingAmount;
	}

	public long getMarketplaceOrderAmount() {
		return marketplaceOrderAmount;
	}

	public void setMarketplaceOrderAmount(
			long marketplaceOrderAmount) {
		this.marketplaceOrderAmount = marketplaceOrderAmount;
	}

	public double getSpotRateForOutrightAndSwap() {
		return spotRateForOutrightAndSwap;
	}

	/**
	 * The rate is taken as an int and widened to double when stored.
	 */
	public void setSpotRateForOutrightAndSwap(int spotRate) {
		this.spotRateForOutrightAndSwap = spotRate;
	}

	public char getTradeAction() {
		return tradeAction;
	}

	public void setTradeAction(char tradeAction) {
		this.tradeAction = tradeAction;
	}
	
	
}
