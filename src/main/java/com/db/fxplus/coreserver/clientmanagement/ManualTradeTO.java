/*
 * Serializable transfer object for one manually entered trade. It holds ids, a currency pair and
 * amounts, client and trader prices with their decimal counts for the spot, forward, near and far
 * legs, routing targets, dates, and several String arrays. Every value goes in through a setter
 * and comes out through a getter, with no validation, conversion or derived value. toString
 * renders the held values through Stringifier. The constructor gives most Strings and every array
 * a non-null empty default.
 */
package com.db.fxplus.coreserver.clientmanagement;

import com.db.tradingplus.common.domain.DateTO;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;

public class ManualTradeTO implements Serializable {
	/**
	 * Java serialization compares this value with the reading class, and a mismatch there fails
	 * deserialization.
	 */
	private static final long serialVersionUID = 1L;
	private String tradeId;	
	private String tradeType;
	private char tradeStatus;	
	private String userId;
	private char buySell;
	private String ccyPair;
	private double ccy1Amount;
	private double ccy2Amount;
	/**
	 * Decimal counts are stored beside the amounts as plain ints. Nothing in this class rounds
	 * ccy1Amount or ccy2Amount to them.
	 */
	private int ccy1AmountDecimals;
	private int ccy2AmountDecimals;	
	private String clientId;
	private String clientReference;
	private String comments;
	/**
	 * The far leg has amounts, client and trader prices and client points, but no decimal count of
	 * its own, unlike the near, spot and forward legs.
	 */
	private double farCcy1Amount;
	private double farCcy2Amount;
	private double farClientPrice;
	private double farClientPoints;
	private double farTraderPrice;
	/**
	 * The forward and spot groups share one shape: client price and decimals, trader price and
	 * decimals, tick size, and a routing trader id, area and portfolio.
	 */
	private int fwdClientDecimals;
	private double fwdClientPrice;
	private String fwdRoutingTraderId;
	private String fwdRoutingArea;
	private String fwdRoutingPortfolio;	
	private int fwdTickSize;
	private int fwdTraderDecimals;
	private double fwdTraderPrice;	
	private char leftRight;
	private double nearCcy1Amount;
	private double nearCcy2Amount;
	private int nearClientDecimals;
	private double nearClientPrice;
	private double nearClientPoints;
	private int nearTraderDecimals;
	private double nearTraderPrice;
	private String productionCredit;
	private String salesUser;
	private int spotClientDecimals;
	private double spotClientPrice;
	private String spotRoutingTraderId;
	private String spotRoutingArea;
	private String spotRoutingPortfolio;
	private int spotTickSize;
	private int spotTraderDecimals;
	private double spotTraderPrice;
	/**
	 * These five arrays start as length-zero arrays, so their getters return non-null until a
	 * setter stores null.
	 */
	private String[] clients;
	private String[] users;
	private String[] userClients;
	private String[] ccyPairs;
	private String[] ndfCcyPairs;
	private String childId;
	private String orderLegId;	
	private String parentId;	
	private boolean riskRouted;
	/**
	 * None of the six dates gets a default, so each stays null until its setter runs, and toString
	 * passes them on as they are.
	 */
	private DateTO tradeDate;
	private DateTO spotDate;
	private DateTO fwdDate;
	private DateTO nearDate;
	private DateTO farDate;
	private DateTO ndfDate;
	
	/**
	 * These points are not tied to a leg and are kept apart from nearClientPoints and
	 * farClientPoints.
	 */
	private double traderPoints;
	private double clientPoints;
	private char source;
	/**
	 * Not set in the constructor, so it is null until setQuoteId runs.
	 */
	private String quoteId;
		
	public ManualTradeTO()
	{		
		tradeType = "";
		
		tradeId = "";
		userId = "";
		ccyPair = "";
		clientId = "";
		clientReference = "";
		comments = "";
		fwdRoutingTraderId = "";
		fwdRoutingArea = "";
		fwdRoutingPortfolio = "";
		spotRoutingTraderId = "";
		spotRoutingArea = "";
		spotRoutingPortfolio = "";
		productionCredit = "";
		salesUser = "";
		childId = "";
		orderLegId = "";
		parentId = "";
		clients = new String[0];
		users = new String[0];
		userClients = new String[0];
		ccyPairs = new String[0];
		ndfCcyPairs = new String[0];
	}

	public char getSource()
	{
		return source;
	}
	
	public void setSource(char source)
	{
		this.source = source;
	}
	
	/**
	 * Returns the stored array itself, not a copy, so a caller that changes its elements changes
	 * this object too.
	 */
	public String[] getCcyPairs()
	{
		return ccyPairs;
	}

	/**
	 * Under JavaBeans introspection a name that starts with two capitals keeps its case, so this
	 * property is NDFCcyPairs, not ndfCcyPairs.
	 */
	public String[] getNDFCcyPairs()
	{
		return ndfCcyPairs;
	}

	public String getTradeType()
	{
		return tradeType;
	}

	public char getBuySell()
	{
		return buySell;
	}
	
	public String getCcyPair()
	{
		return ccyPair;
	}

	public double getCcy1Amount()
	{
		return ccy1Amount;
	}

	public double getCcy2Amount()
	{
		return ccy2Amount;
	}

	public int getCcy1AmountDecimals()
	{
		return ccy1AmountDecimals;
	}

	public int getCcy2AmountDecimals()
	{
		return ccy2AmountDecimals;
	}

	public String getClientId()
	{
		return clientId;
	}

	public String getClientReference()
	{
		return clientReference;
	}

	public String getComments()
	{
		return comments;
	}

	public double getFarCcy1Amount()
	{
		return farCcy1Amount;
	}

	public double getFarCcy2Amount()
	{
		return farCcy2Amount;
	}

	public double getFarClientPrice()
	{
		return farClientPrice;
	}

	public double getFarTraderPrice()
	{
		return farTraderPrice;
	}

	/**
	 * Returns 0.0 until setTraderPoints runs, and no price field feeds into it.
	 */
	public double getTraderPoints()
	{
		return traderPoints;
	}
	
	public void setTraderPoints(double d)
	{
		traderPoints = d;
	}
	
	public double getClientPoints()
	{
		return clientPoints;
	}
	
	public void setClientPoints(double d)
	{
		clientPoints = d;
	}
	
	public int getFwdClientDecimals()
	{
		return fwdClientDecimals;
	}

	public double getFwdClientPrice()
	{
		return fwdClientPrice;
	}

	public String getFwdRoutingArea()
	{
		return fwdRoutingArea;
	}

	public String getFwdRoutingPortfolio()
	{
		return fwdRoutingPortfolio;
	}

	public String getFwdRoutingTraderId()
	{
		return fwdRoutingTraderId;
	}

	public int getFwdTickSize()
	{
		return fwdTickSize;
	}

	public int getFwdTraderDecimals()
	{
		return fwdTraderDecimals;
	}

	public double getFwdTraderPrice()
	{
		return fwdTraderPrice;
	}

	public char getLeftRight()
	{
		return leftRight;
	}

	public double getNearCcy1Amount()
	{
		return nearCcy1Amount;
	}

	public double getNearCcy2Amount()
	{
		return nearCcy2Amount;
	}

	public int getNearClientDecimals()
	{
		return nearClientDecimals;
	}

	public double getNearClientPrice()
	{
		return nearClientPrice;
	}

	public int getNearTraderDecimals()
	{
		return nearTraderDecimals;
	}

	public double getNearTraderPrice()
	{
		return nearTraderPrice;
	}

	public String getProductionCredit()
	{
		return productionCredit;
	}

	public String getSalesUser()
	{
		return salesUser;
	}

	public int getSpotClientDecimals()
	{
		return spotClientDecimals;
	}

	public double getSpotClientPrice()
	{
		return spotClientPrice;
	}

	public String getSpotRoutingArea()
	{
		return spotRoutingArea;
	}

	public String getSpotRoutingPortfolio()
	{
		return spotRoutingPortfolio;
	}

	public String getSpotRoutingTraderId()
	{
		return spotRoutingTraderId;
	}

	public int getSpotTickSize()
	{
		return spotTickSize;
	}

	public int getSpotTraderDecimals()
	{
		return spotTraderDecimals;
	}

	public double getSpotTraderPrice()
	{
		return spotTraderPrice;
	}

	public String getTradeId()
	{
		return tradeId;
	}

	public char getTradeStatus()
	{
		return tradeStatus;
	}

	public String getUserId()
	{
		return userId;
	}

	public String getChildId()
	{
		return childId;
	}

	public String getOrderLegId()
	{
		return orderLegId;
	}

	public String getParentId()
	{
		return parentId;
	}

	/**
	 * Uses the get prefix for a boolean. JavaBeans introspection accepts get as well as is, so the
	 * property is still riskRouted.
	 */
	public boolean getRiskRouted()
	{
		return riskRouted;
	}

	/**
	 * Returns the stored DateTO reference, which is null on a fresh instance.
	 */
	public DateTO getTradeDate()
	{
		return tradeDate;
	}

	public DateTO getSpotDate()
	{
		return spotDate;
	}

	public DateTO getFwdDate()
	{
		return fwdDate;
	}

	public DateTO getFarDate()
	{
		return farDate;
	}

	/**
	 * Same naming rule as getNDFCcyPairs: the bean property is NDFDate.
	 */
	public DateTO getNDFDate()
	{
		return ndfDate;
	}

	public DateTO getNearDate()
	{
		return nearDate;
	}


	public double getFarClientPoints()
	{
		return farClientPoints;
	}

	public double getNearClientPoints()
	{
		return nearClientPoints;
	}

	public void setTradeType(String s)
	{
		tradeType = s;
	}
	
	public void setCcyPair(String s)
	{
		ccyPair = s;
	}

	/**
	 * Any char is accepted. No buy/sell code is checked here.
	 */
	public void setBuySell(char c)
	{
		buySell = c;
	}
	
	public void setCcy1Amount(double d)
	{
		ccy1Amount = d;
	}

	public void setCcy2Amount(double d)
	{
		ccy2Amount = d;
	}

	public void setCcy1AmountDecimals(int i)
	{
		ccy1AmountDecimals = i;
	}

	public void setCcy2AmountDecimals(int i)
	{
		ccy2AmountDecimals = i;
	}

	/**
	 * The String setters store the argument as given. Passing null replaces the "" default, so the
	 * matching getter can then return null.
	 */
	public void setClientId(String s)
	{
		clientId = s;
	}

	public void setClientReference(String s)
	{
		clientReference = s;
	}

	public void setComments(String s)
	{
		comments = s;
	}

	public void setTradeDate(DateTO dt)
	{
		tradeDate = dt;
	}

	public void setSpotDate(DateTO dt)
	{
		spotDate = dt;
	}

	public void setFwdDate(DateTO dt)
	{
		fwdDate = dt;
	}

	public void setFarDate(DateTO dt)
	{
		farDate = dt;
	}

	public void setNDFDate(DateTO dt)
	{
		ndfDate = dt;
	}

	public void setNearDate(DateTO dt)
	{
		nearDate = dt;
	}

	public void setFarCcy1Amount(double d)
	{
		farCcy1Amount = d;
	}

	public void setFarCcy2Amount(double d)
	{
		farCcy2Amount = d;
	}

	public void setFarClientPrice(double d)
	{
		farClientPrice = d;
	}

	public void setFarTraderPrice(double d)
	{
		farTraderPrice = d;
	}

	public void setFwdClientDecimals(int i)
	{
		fwdClientDecimals = i;
	}

	public void setFwdClientPrice(double d)
	{
		fwdClientPrice = d;
	}

	public void setFwdTickSize(int i)
	{
		fwdTickSize = i;
	}

	public void setFwdTraderDecimals(int i)
	{
		fwdTraderDecimals = i;
	}

	public void setFwdTraderPrice(double d)
	{
		fwdTraderPrice = d;
	}

	/**
	 * Stores any char as is, with no check on allowed values.
	 */
	public void setLeftRight(char c)
	{
		leftRight = c;
	}
	
	public void setNearCcy1Amount(double d)
	{
		nearCcy1Amount = d;
	}

	public void setNearCcy2Amount(double d)
	{
		nearCcy2Amount = d;
	}

	public void setNearClientDecimals(int i)
	{
		nearClientDecimals = i;
	}

	public void setNearClientPrice(double d)
	{
		nearClientPrice = d;
	}

	public void setNearTraderDecimals(int i)
	{
		nearTraderDecimals = i;
	}

	public void setNearTraderPrice(double d)
	{
		nearTraderPrice = d;
	}

	public void setProductionCredit(String s)
	{
		productionCredit = s;
	}

	public void setSalesUser(String s)
	{
		salesUser = s;
	}

	public void setSpotClientDecimals(int i)
	{
		spotClientDecimals = i;
	}

	public void setSpotClientPrice(double d)
	{
		spotClientPrice = d;
	}

	public void setSpotTickSize(int i)
	{
		spotTickSize = i;
	}

	public void setSpotTraderDecimals(int i)
	{
		spotTraderDecimals = i;
	}

	public void setSpotTraderPrice(double d)
	{
		spotTraderPrice = d;
	}

	public void setFarClientPoints(double d)
	{
		farClientPoints = d;
	}

	public void setNearClientPoints(double d)
	{
		nearClientPoints = d;
	}

	public void setTradeId(String s)
	{
		tradeId = s;
	}

	/**
	 * Takes any char and makes no check against a set of statuses.
	 */
	public void setTradeStatus(char s)
	{
		tradeStatus = s;
	}

	public void setUserId(String s)
	{
		userId = s;
	}

	public void setFwdRoutingArea(String s)
	{
		fwdRoutingArea = s;
	}

	public void setFwdRoutingPortfolio(String s)
	{
		fwdRoutingPortfolio = s;
	}

	public void setFwdRoutingTraderId(String s)
	{
		fwdRoutingTraderId = s;
	}

	public void setSpotRoutingArea(String s)
	{
		spotRoutingArea = s;
	}

	public void setSpotRoutingPortfolio(String s)
	{
		spotRoutingPortfolio = s;
	}

	public void setSpotRoutingTraderId(String s)
	{
		spotRoutingTraderId = s;
	}

	/**
	 * Keeps a reference to the caller's array rather than a copy, and null is accepted.
	 */
	public void setCcyPairs(String[] sArray)
	{
		ccyPairs = sArray;
	}

	public void setNDFCcyPairs(String[] sArray)
	{
		ndfCcyPairs = sArray;
	}

	public void setChildId(String s)
	{
		childId = s;
	}

	public void setOrderLegId(String s)
	{
		orderLegId = s;
	}

	public void setParentId(String s)
	{
		parentId = s;
	}

	public void setRiskRouted(boolean b)
	{
		riskRouted = b;
	}

	/**
	 * Hands out the stored array reference, so the caller shares it with this object.
	 */
	public String[] getClients()
	{
		return clients;
	}

	public void setClients(String[] clients)
	{
		this.clients = clients;
	}

	public String[] getUsers()
	{
		return users;
	}

	public void setUsers(String[] users)
	{
		this.users = users;
	}

	public String[] getUserClients()
	{
		return userClients;
	}

	public void setUserClients(String[] userClients)
	{
		this.userClients = userClients;
	}

	/**
	 * Builds the text from a Stringifier created for this object, with one labelled add call per
	 * field. A field appears in the output only if it has its own add line here.
	 */
	public String toString()
	{
		Stringifier s = new Stringifier(this);
		s.add("TradeId", tradeId);
		s.add("tradeType", tradeType);
		s.add("tradeStatus", tradeStatus);
		s.add("userId", userId);
		s.add("buySell", buySell);
		s.add("ccyPair", ccyPair);
		s.add("ccy1Amount", ccy1Amount);
		s.add("ccy2Amount", ccy2Amount);
		s.add("ccy1AmountDecimals", ccy1AmountDecimals);
		s.add("ccy2AmountDecimals", ccy2AmountDecimals);
		s.add("clientId", clientId);
		s.add("clientReference", clientReference);
		s.add("comments", comments);
		s.add("farCcy1Amount", farCcy1Amount);
		s.add("farCcy2Amount", farCcy2Amount);
		s.add("farClientPrice", farClientPrice);
		s.add("farClientPoints", farClientPoints);
		s.add("farTraderPrice", farTraderPrice);
		s.add("fwdClientDecimals", fwdClientDecimals);
		s.add("fwdClientPrice", fwdClientPrice);
		s.add("fwdRoutingTraderId", fwdRoutingTraderId);
		s.add("fwdRoutingArea", fwdRoutingArea);
		s.add("fwdRoutingPortfolio", fwdRoutingPortfolio);
		s.add("fwdTickSize", fwdTickSize);
		s.add("fwdTraderDecimals", fwdTraderDecimals);
		s.add("fwdTraderPrice", fwdTraderPrice);
		s.add("leftRight", leftRight);
		s.add("nearCcy1Amount", nearCcy1Amount);
		s.add("nearCcy2Amount", nearCcy2Amount);
		s.add("nearClientDecimals", nearClientDecimals);
		s.add("nearClientPrice", nearClientPrice);
		s.add("nearClientPoints", nearClientPoints);
		s.add("nearTraderDecimals", nearTraderDecimals);
		s.add("nearTraderPrice", nearTraderPrice);
		s.add("productionCredit", productionCredit);
		s.add("salesUser", salesUser);
		s.add("spotClientDecimals", spotClientDecimals);
		s.add("spotClientPrice", spotClientPrice);
		s.add("spotRoutingTraderId", spotRoutingTraderId);
		s.add("spotRoutingArea", spotRoutingArea);
		s.add("spotRoutingPortfolio", spotRoutingPortfolio);
		s.add("spotTickSize", spotTickSize);
		s.add("spotTraderDecimals", spotTraderDecimals);
		s.add("spotTraderPrice", spotTraderPrice);
		// Whole arrays are passed to add, and how they are rendered is up to Stringifier.
		s.add("clients", clients);
		s.add("users", users);
		s.add("ccyPairs", ccyPairs);
		s.add("ndfCcyPairs", ndfCcyPairs);
		s.add("childId", childId);
		s.add("orderLegId", orderLegId);
		s.add("parentId", parentId);
		s.add("riskRouted", riskRouted);
		// Dates that were never set reach Stringifier as null.
		s.add("tradeDate", tradeDate);
		s.add("spotDate", spotDate);
		s.add("fwdDate", fwdDate);
		s.add("nearDate", nearDate);
		s.add("farDate", farDate);
		s.add("ndfDate", ndfDate);
		s.add("traderPoints", traderPoints);
		s.add("clientPoints", clientPoints);
		return s.toString();
	}

	/**
	 * Returns null until setQuoteId runs, because the constructor leaves quoteId unset.
	 */
	public String getQuoteId() {
		return quoteId;
	}

	public void setQuoteId(String quoteId) {
		this.quoteId = quoteId;
	}

}
