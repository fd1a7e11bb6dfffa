/*
 * Holds one leg of a booked FX trade: maturity, trader and client prices, routing, buy/sell side
 * and an amount in each currency of the pair. The field-wise constructor stores values as given.
 * The quote-based constructors pick bid or ask prices by the owning Trade's hit side and derive
 * the counter amount from the dealt amount and client price, truncating it to whole units when the
 * trade is JPY-truncatable. They reject non-positive amounts with a BookingException. Pair,
 * currencies and dealt side come from the shared Trade, and the accessors map dealt/other and
 * buy/sell views onto ccy1Amt and ccy2Amt.
 */
package com.db.fxit.fxplusimpl.coreserver.trading;

import com.db.fxit.fxplusimpl.gui.fxplusapplet.util.FxPlusUtilities;
import com.db.fxplus.coreserver.trading.BookingException;
import com.db.fxplus.coreserver.trading.Trade;
import com.db.fxplus.coreserver.trading.TradeLeg;
import com.db.fxplus.coreserver.trading.TradeRequest;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.pricing.quote.CcyData;
import com.db.fxplus.pricing.quote.PriceLeg;
import com.db.tradingplus.common.util.Utilities;

import java.math.BigDecimal;
import java.util.Date;

public class DefaultTradeLeg implements TradeLeg {
	
	private static final long serialVersionUID = 1L;
	
	private Trade trade;
	private Date maturityDate;
	private double traderPrice;
	private double clientPrice;
	private String routingInfo;
	private char buySell;
	private double ccy1Amt;
	private double ccy2Amt;
	
    public static final String JPY = "JPY";
    
    /**
     * Stores every value as given with no checks; call validate to get the same amount checks the
     * quote-based constructor applies.
     */
    public DefaultTradeLeg(Trade trade, Date maturityDate, double traderPrice, double clientPrice, String routingInfo, char buySell, double ccy1Amt, double ccy2Amt) {
    	
    	this.trade = trade;
    	this.maturityDate = maturityDate;
    	this.traderPrice = traderPrice;
    	this.clientPrice = clientPrice;
    	this.routingInfo = routingInfo;
    	this.buySell = buySell;
    	this.ccy1Amt = ccy1Amt;
    	this.ccy2Amt = ccy2Amt;
    }
    

    /**
     * Picks the dealt and other amounts by the trade's dealt side and throws when
     * Utilities.compare ranks either at or below zero; the dealt amount is checked first, so a leg
     * with both amounts bad reports the dealt one.
     */
    public void validate () throws BookingException {
        
        double dealtAmt = trade.dealtOnLeftSide ()? ccy1Amt: ccy2Amt;
        if (Utilities.compare (dealtAmt, 0.0) <= 0)
                throw new BookingException (
                    ExceptionType.BUSINESS_NORMAL,
                    "Invalid Dealt Amount", 
                    "server.invalidDealtAmount", 
                    new String[] {""+dealtAmt}
                    );

		double otherAmt = trade.dealtOnLeftSide ()? ccy2Amt: ccy1Amt;
		if (Utilities.compare (otherAmt, 0.0) <= 0)
			throw new BookingException (
					ExceptionType.BUSINESS_NORMAL,
					"Currency Amount too small", 
					"server.tooSmallOtherAmount", 
					new String[] {""+otherAmt}
					);
		
    }
    
	/**
	 * Builds a near leg: takes buy/sell from the request and passes far as false, so the request's
	 * near dealt amount is used.
	 */
	public DefaultTradeLeg(Trade trade, TradeRequest request, PriceLeg traderLeg, PriceLeg clientLeg, CcyData ccy1Data, CcyData ccy2Data,
			boolean defaultToParent) throws BookingException {

		this(trade, request, request.getBuySell(), traderLeg, clientLeg, ccy1Data,
				ccy2Data, false, defaultToParent);		
	}
	
	/**
	 * Math.floor rounds toward negative infinity: 1234.9 gives 1234.0, but -1.5 gives -2.0.
	 */
	public static double truncateCcy2Amount(double initial)
	{
        return Math.floor(initial);
	}

	public DefaultTradeLeg(Trade trade, TradeRequest request, char buySell, PriceLeg traderLeg, PriceLeg clientLeg, CcyData ccy1Data, CcyData ccy2Data,
			boolean far, boolean defaultToParent) throws BookingException {
		
		this.trade = trade;
		// A new Date is built from the millisecond value, so this leg does not share the price
		// leg's date object.
		this.maturityDate = new Date(clientLeg.getMaturityDate().getTime());
		
		this.traderPrice = trade.isBidSideHit() ? traderLeg.getBidPrice() : traderLeg.getAskPrice();
		this.clientPrice = trade.isBidSideHit() ? clientLeg.getBidPrice() : clientLeg.getAskPrice();
		this.routingInfo = clientLeg.getRoutingInfo();
		this.buySell = buySell;
		
		// far selects the request's far dealt amount, used for the second leg of a two-date trade.
		double dealtAmount = far ? request.getFarDealtAmount() : request.getDealtAmount();
		
		// When dealt on the right, ccy1 is derived by division: 1,000,000 at a client price of
		// 1.25 with 2 amount decimals gives 800000.00.
		this.ccy1Amt = request.dealtOnLeftSide() ? 
				dealtAmount : Utilities.roundHalfUp(dealtAmount / clientPrice, ccy1Data.getAmountDecimals());
		
		// Multiplies the dealt amount, rounded half-up to ccy1 decimals, by the client price
		// rounded half-up to the spot or forward price decimals, then drops the fraction: 1000.555
		// becomes 1000.56, 110.1234 becomes 110.123, and their product 110184.66888 becomes
		// 110184.
		if (trade.isJpyTruncatable()) {	
			
			// the other amount is truncated to whole units
			BigDecimal dealtAmt = new BigDecimal(dealtAmount).setScale(ccy1Data.getAmountDecimals(), BigDecimal.ROUND_HALF_UP);
			int nDecimals = clientLeg.getMaturityDate().isSpot() ? trade.getClientSpotPriceDecimals() : trade.getClientFwdPriceDecimals();
			BigDecimal otherAmt = dealtAmt.multiply(new BigDecimal(clientPrice).setScale(nDecimals, BigDecimal.ROUND_HALF_UP));			
			
			this.ccy2Amt = otherAmt.setScale(0, BigDecimal.ROUND_DOWN).doubleValue();
		} else {
			
			// Dealt on the left: ccy2 is dealt times client price, rounded half-up to ccy2
			// decimals; otherwise ccy2 is the dealt amount itself.
			this.ccy2Amt = request.dealtOnLeftSide() ?				
				Utilities.roundHalfUp(dealtAmount * clientPrice, ccy2Data.getAmountDecimals()) : dealtAmount;		
		}
		
		// Same checks as validate, but the side comes from the request rather than the trade.
		double dealtAmt = request.dealtOnLeftSide()? ccy1Amt: ccy2Amt;
        if (Utilities.compare (dealtAmt, 0.0) <= 0)
                throw new BookingException (
                    ExceptionType.BUSINESS_NORMAL,
                    "Invalid Dealt Amount", 
                    "server.invalidDealtAmount", 
                    new String[] {""+dealtAmt}
                    );

		double otherAmt = request.dealtOnLeftSide()? ccy2Amt: ccy1Amt;
		if (Utilities.compare (otherAmt, 0.0) <= 0)
			throw new BookingException (
					ExceptionType.BUSINESS_NORMAL,
					"Currency Amount too small", 
					"server.tooSmallOtherAmount", 
					new String[] {""+otherAmt}
					);
        
		// Routing falls back to "PARENT" only when the client leg carried none and the caller
		// asked for it.
		if (this.routingInfo == null && defaultToParent) {
			this.routingInfo = "PARENT";
		}
	}
	
	@Override
	public Trade getTrade() {
		return trade;
	}

	@Override
	public String getCcyPair() {
		return trade.getCcyPair();
	}

	@Override
	public char getLeftRight() {
		return trade.getLeftRight();
	}

	@Override
	public boolean dealtOnLeftSide() {
		return trade.dealtOnLeftSide();
	}

	@Override
	public Date getMaturityDate() {
		return maturityDate;
	}

	/**
	 * Only the trader price can be changed after construction; the client price and amounts stay
	 * as built.
	 */
	public void setTraderPrice (double price) {
		this.traderPrice = price;
	}
	
	@Override
	public double getTraderPrice() {
		return traderPrice;
	}

	@Override
	public double getClientPrice() {
		return clientPrice;
	}

	@Override
	public String getRoutingInfo() {
		return routingInfo;
	}

	@Override
	public char getBuySell() {
		return buySell;
	}

	/**
	 * True only for 'S'; any other side value, including 'B', gives false.
	 */
	@Override
	public boolean isBidSiteHit() {
		return getBuySell() == 'S';
	}
	
	@Override
	public boolean isCcy1Bought() {
		return buySell == 'B';
	}

	@Override
	public double getCcy1Amt() {
		return ccy1Amt;
	}

	@Override
	public double getCcy2Amt() {
		return ccy2Amt;
	}

	@Override
	public String getCcy1() {
		
		return FxPlusUtilities.getCcy1(getCcyPair());
	}

	@Override
	public String getCcy2() {
		
		return FxPlusUtilities.getCcy2(getCcyPair());
	}

	@Override
	public String getDealtCcy() {
		
		return dealtOnLeftSide () ? getCcy1 () : getCcy2 ();
	}
	
	@Override
	public String getOtherCcy() {
		
		return dealtOnLeftSide () ? getCcy2 () : getCcy1 ();
	}

	@Override
	public double getDealtAmt() {
		
		return dealtOnLeftSide () ? ccy1Amt : ccy2Amt; 
	}

	@Override
	public double getOtherAmt() {
		
		return dealtOnLeftSide () ? ccy2Amt : ccy1Amt; 
	}

	/**
	 * Writes only the amount on the dealt side; the other amount is not recomputed and must be set
	 * separately if the price relation should hold.
	 */
	protected void setDealtAmount (double amount) {
		if (dealtOnLeftSide ())
			ccy1Amt = amount;
		else
			ccy2Amt = amount;
	}
	
	protected void setOtherAmount (double amount) {
		if (dealtOnLeftSide ())
			ccy2Amt = amount;
		else
			ccy1Amt = amount;
	}
	
	/**
	 * Any side other than 'B' is treated as buying ccy2, so the buy and sell views flip together.
	 */
	public String getBuyCcy() {
		
		return isCcy1Bought() ? getCcy1() : getCcy2();
	}
	
	public String getSellCcy() {

		return isCcy1Bought() ? getCcy2() : getCcy1();
	}

	@Override
	public double getBuyAmt() {
		
		return isCcy1Bought() ? ccy1Amt : ccy2Amt;		
	}
	
	@Override
	public double getSellAmt() {
		
		return isCcy1Bought() ? ccy2Amt : ccy1Amt;
	}
}
