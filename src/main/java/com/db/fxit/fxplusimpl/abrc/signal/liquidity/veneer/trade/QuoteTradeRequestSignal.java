package com.db.fxit.fxplusimpl.abrc.signal.liquidity.veneer.trade;

import com.db.fxit.fxplusimpl.abrc.signal.liquidity.TradeRequestSignal;
import com.db.fxit.fxplusimpl.abrc.system.liquidity.beans.TradeRequest;

import ratesapi.fx.Quote;
import ratesapi.fx.Quotes;

/**
* Signal carrying a trade request against a quote.
*/
public class QuoteTradeRequestSignal extends TradeRequestSignal {

	private Quotes quotes;
	private Quote quote;
	private char leftRight;
	/**
	 * Neither constructor sets amount, so it stays 0.0 until setAmount is called.
	 */
	private double amount;
	private TradeRequest tradeRequest;
	/**
	 * isRfs and awaitingAggregation are package-private, so classes in this package can change
	 * them without the accessors; awaitingAggregation starts false.
	 */
	boolean isRfs;
	boolean awaitingAggregation;
	/**
	 * Null means no legal entity was given. Only the six-argument constructor sets it, and that
	 * constructor rejects null.
	 */
	private String legalEntity;


    /**
     * Default constructor
     * <p>
     * Constructor has to construct all signal directed associations.
     */
	public QuoteTradeRequestSignal(Quotes quotes, Quote quote, char leftRight, TradeRequest request, boolean isRfs) {
		this.quotes = quotes;
		this.quote = quote;
		this.leftRight = leftRight;
		this.tradeRequest = request;
		this.isRfs = isRfs;
	}

    /**
     * Constructor, which specifies a legal entity
     * <p>
     */
	public QuoteTradeRequestSignal(Quotes quotes, Quote quote,char leftRight,TradeRequest request, boolean isRfs, String le ) {
		// All shared fields are assigned first. A null legal entity then throws, so the caller
		// never receives the object.
		this(quotes,quote,leftRight,request, isRfs);
		if (le==null){
			throw new IllegalArgumentException("null legal entity is not allowed");
		}
		this.legalEntity = le;
	}

    /**
     * Getter method for field quotes
     * <p>
     * @return This field quotes. The quotes on the multicast feed that the client rate broker took to create this trade request signal
     * 
     */
	public Quotes getQuotes() {
		return quotes;
	}


    /**
     * Getter method for field quote
     * <p>
     * @return This field quote. This is the individual quote from the multicast references by the trade request signal 
     * 
     */
	public Quote getQuote() {
		return quote;
	}

	public char getLeftRight(){
		return leftRight;
	}




    /**
     * Client Reference used for this Request for Streams Transaction 
     * 
     */
	public String getClientReference() {
		// Returns the request's user type, not a separate reference, and throws
		// IllegalStateException if setUserType was never called.
		return tradeRequest.getUserType();
	}

    /**
     * Signifies the user in whose name the quote should be taken.
     * 
     */
	public String getOnBehalfOf() {
		// Returns the request's client id and throws IllegalStateException if setClientId was
		// never called.
		return tradeRequest.getClientId();
	}

	public TradeRequest getTradeRequest() {
		return tradeRequest;
	}

	public boolean isRfs(){
		return isRfs;
	}


    /**
     * The size that is being traded for this RFS request 
     * 
     */
	public double getAmount() {
		return amount;
	}



    /**
     * Setter Method for attibute amount
     * @param inVal 
     */
	public void setAmount(double inVal) {
		amount=inVal;
	}

	/**
	 * Whether in aggregation mode
	 */
	public boolean isAwaitingAggregation(){
		return awaitingAggregation;
	}
    /**
     * Setter Method for attibute awaitingAggregation
     * @param inVal 
     */
	public void setAwaitingAggregation(boolean inVal) {
		awaitingAggregation = inVal;
	}
	
	/**
	 * Indicate whether a Legal Entity has been specified
	 */
	public boolean isLegalEntitySpecified(){
		// Call this before getLegalEntity, which throws rather than returning null.
		return legalEntity!=null;
	}
	
    /**
     * Returns the legal entity; fails if none was specified.
     * 
     */
	public String getLegalEntity() {
		if (legalEntity==null){
			throw new IllegalStateException("legal entity is not specified");
		}
		return legalEntity;
	}
}
