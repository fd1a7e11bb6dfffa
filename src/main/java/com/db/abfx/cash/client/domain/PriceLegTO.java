package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.domain.DateTO;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;

/** A transfer object which represents a price leg.
 */
public class PriceLegTO implements Serializable {

	/**
	 * This object is serialized, so changing this value makes previously serialized forms
	 * unreadable by this class.
	 */
	private static final long serialVersionUID = 1L;

	private DateTO valueDate;
	/**
	 * Null when the leg has no tenor.
	 */
	private String tenor;
	private double amount;

	private String reflexDealer;
	private String area;
	private String portfolio;

    /**
     * Each per-side quantity is held as a bid field and an ask field. The side-taking accessors
     * below choose between them.
     */
    private double bidTraderSpot;
    private double askTraderSpot;
	private double bidUnroundedTraderSpot;
	private double askUnroundedTraderSpot;
    private double bidSalesSpotMarkup;
    private double askSalesSpotMarkup;
    private double bidWlcSpotMarkup;
    private double askWlcSpotMarkup;

    private double bidTraderSwapPoints;
    private double askTraderSwapPoints;
	private double bidUnroundedTraderSwapPoints;
	private double askUnroundedTraderSwapPoints;
    private double bidSalesSwapPointsMarkup;
    private double askSalesSwapPointsMarkup;
    private double bidWlcSwapPointsMarkup;
    private double askWlcSwapPointsMarkup;

	private boolean usingOppositeSpotSide;

	/** Returns the value date.
	 * @return the value date.
	 */
	public DateTO getValueDate() {
		return valueDate;
	}


	/** Sets the value date.
	 * @param valueDate	the value date.
	 */
	public void setValueDate(DateTO valueDate) {
		this.valueDate = valueDate;
	}


	/** Returns the tenor code if the leg has one.
	 * @return the tenor code.
	 */
	public String getTenor() {
		return tenor;
	}


	/** Sets the tenor.
	 * @param tenor	the tenor code.
	 */
	public void setTenor(String tenor) {
		this.tenor = tenor;
	}


	/** Returns the amount.
	 * @return the amount.
	 */
	public double getAmount() {
		return amount;
	}


	/** Sets the amount.
	 * @param amount	the amount.
	 */
	public void setAmount(double amount) {
		this.amount = amount;
	}


	/** Returns the Sales spot markup.
	 * @return the Sales spot markup.
	 */
	public double getSalesSpotMarkup(MarketSide side) {
		// BID selects the bid field. Any other side, including null, selects the ask field. The
		// same rule holds for every side-taking getter and setter in this class.
		return (side == MarketSide.BID ? bidSalesSpotMarkup : askSalesSpotMarkup);
	}


	/** Sets the Sales spot markup.
	 * @param bidSalesSpotMarkup	the Sales spot markup.
	 */
	public void setSalesSpotMarkup(double bidSalesSpotMarkup, MarketSide side) {
		// The parameter is named for bid but holds the value for whichever side is given. A
		// non-BID side writes the ask field.
		if (side == MarketSide.BID)
			this.bidSalesSpotMarkup = bidSalesSpotMarkup;
		     else askSalesSpotMarkup = bidSalesSpotMarkup;
	}


    /** Returns the Sales swap points markup.
     * @return the Sales swap points markup.
     */
    public double getSalesSwapPointsMarkup(MarketSide side) {
        return (side == MarketSide.BID ? bidSalesSwapPointsMarkup : askSalesSwapPointsMarkup);
    }


    /** Sets the Sales swap points markup.
     * @param bidSalesSwapPointsMarkup	the Sales swap points markup.
     */
    public void setSalesSwapPointsMarkup(double bidSalesSwapPointsMarkup, MarketSide side) {
        if (side == MarketSide.BID)
            this.bidSalesSwapPointsMarkup = bidSalesSwapPointsMarkup;
        else askSalesSwapPointsMarkup = bidSalesSwapPointsMarkup;
    }


	/** Returns the Trader spot.
	 * @return the Trader spot.
	 */
	public double getTraderSpot(MarketSide side) {
		return (side == MarketSide.BID ? bidTraderSpot : askTraderSpot);
	}


	/** Sets the Trader spot.
	 * @param bidTraderSpot	the Trader spot.
	 */
	public void setTraderSpot(double bidTraderSpot, MarketSide side) {
        if (side == MarketSide.BID)
            this.bidTraderSpot = bidTraderSpot;
        else askTraderSpot = bidTraderSpot;
	}


    /** Returns the Trader swap points.
     * @return the Trader swap points.
     */
    public double getTraderSwapPoints(MarketSide side) {
		return (side == MarketSide.BID ? bidTraderSwapPoints : askTraderSwapPoints);
	}


	/** Sets the Trader swap points.
	 * @param bidTraderSwapPoints	the Trader swap points.
	 */
	public void setTraderSwapPoints(double bidTraderSwapPoints,MarketSide side) {
		if (side == MarketSide.BID)
            this.bidTraderSwapPoints = bidTraderSwapPoints;
        else askTraderSwapPoints = bidTraderSwapPoints;
	}


    /** Returns the unrounded trader spot.
     * @return the unrounded trader spot.
     */
    public double getUnroundedTraderSpot(MarketSide side) {
        return  (side == MarketSide.BID ? bidUnroundedTraderSpot : askUnroundedTraderSpot);
    }


    /** Sets the unrounded trader spot.
     * @param bidUnroundedTraderSpot	the unrounded trader spot.
     */
    public void setUnroundedTraderSpot(double bidUnroundedTraderSpot,MarketSide side) {
        if (side == MarketSide.BID)
            this.bidUnroundedTraderSpot = bidUnroundedTraderSpot;
        else askUnroundedTraderSpot = bidUnroundedTraderSpot;
    }


    /** Returns the unrounded trader swap points.
     * @return the unrounded trader swap points.
     */
    public double getUnroundedTraderSwapPoints(MarketSide side) {
        return (side == MarketSide.BID ? bidUnroundedTraderSwapPoints : askUnroundedTraderSwapPoints);
    }


    /** Sets the unrounded trader swap points.
     * @param bidUnroundedTraderSwapPoints	the unrounded trader swap points.
     */
    public void setUnroundedTraderSwapPoints(double bidUnroundedTraderSwapPoints,MarketSide side) {
		if (side == MarketSide.BID)
            this.bidUnroundedTraderSwapPoints = bidUnroundedTraderSwapPoints;
        else askUnroundedTraderSwapPoints = bidUnroundedTraderSwapPoints;
    }


    /** Returns the Wlc spot markup.
     * @return the Wlc spot markup.
     */
    public double getWlcSpotMarkup(MarketSide side) {
        // This uses the same selection as the ternary getters: only BID returns the bid value.
        if(side==MarketSide.BID)
            return bidWlcSpotMarkup;
        return askWlcSpotMarkup;
    }


    /** Sets the Wlc spot markup.
     * @param bidWlcSpotMarkup	the Wlc spot markup.
     */
    public void setWlcSpotMarkup(double bidWlcSpotMarkup,MarketSide side) {
        if (side == MarketSide.BID)
            this.bidWlcSpotMarkup = bidWlcSpotMarkup;
        else askWlcSpotMarkup = bidWlcSpotMarkup;
    }


    /** Returns the Wlc swap points markup.
     * @return the Wlc swap points markup.
     */
    public double getWlcSwapPointsMarkup(MarketSide side ) {
        if(side==MarketSide.BID)
            return bidWlcSwapPointsMarkup;
        return askWlcSwapPointsMarkup;
    }


    /** Sets the Wlc swap points markup.
     * @param bidWlcSwapPointsMarkup	the Wlc swap points markup.
     */
    public void setWlcSwapPointsMarkup(double bidWlcSwapPointsMarkup, MarketSide side ) {
		if (side == MarketSide.BID)
            this.bidWlcSwapPointsMarkup = bidWlcSwapPointsMarkup;
        else askWlcSwapPointsMarkup = bidWlcSwapPointsMarkup;
    }


	/**
	 * Determines if the leg uses the opposite spot side.
	 */
	public boolean isUsingOppositeSpotSide() {
		return usingOppositeSpotSide;
	}


	/**
	 * Sets the use of the opposite spot side.
	 */
	public void setUsingOppositeSpotSide(boolean usingOppositeSpotSide) {
		this.usingOppositeSpotSide = usingOppositeSpotSide;
	}


	/** Returns the area.
	 * @return the area.
	 */
	public String getArea() {
		return area;
	}


	/** Sets the area.
	 * @param area	the area.
	 */
	public void setArea(String area) {
		this.area = area;
	}


	/** Returns the portfolio.
	 * @return the portfolio.
	 */
	public String getPortfolio() {
		return portfolio;
	}


	/** Sets the portfolio.
	 * @param portfolio	the portfolio.
	 */
	public void setPortfolio(String portfolio) {
		this.portfolio = portfolio;
	}

	public void setReflexDealer(String reflexDealer) {
		this.reflexDealer = reflexDealer;
	}
	
	public String getReflexDealer() {
		return reflexDealer;
	}


	/** Returns a formatted snapshot of what this domain contains.
	 * @return the formatted snapshot of what this domain contains.
	 */
	public String format() {
		// Builds a compact line: the value date, then dealer/area/portfolio, then spot and points
		// blocks of trader, sales and Wlc bid/ask pairs. Amount, tenor, unrounded values and the
		// opposite-side flag are not shown. Null strings print as "null". For example,
		// bidTraderSpot 1.1 and askTraderSpot 1.2 give " [spot: 1.1/1.2 ", followed by the sales
		// and Wlc spot markups.
		String s = new String();
		s += valueDate;
		s += " ";
		s += reflexDealer;
		s += "/";
		s +=  area;
		s +=   "/" ;
		s += portfolio;
		s += " [spot: ";
		s += bidTraderSpot;
		s += "/" ;
        s += askTraderSpot;
        s += " ";
        s += bidSalesSpotMarkup;
        s += "/";
        s += askSalesSpotMarkup;
		s += " ";
		s += bidWlcSpotMarkup;
        s += "/";
        s += askWlcSpotMarkup;
        s += "]";
        s += " [points: ";
        s += bidTraderSwapPoints;
        s += "/";
        s += askTraderSwapPoints;
        s += " ";
        s += bidSalesSwapPointsMarkup;
        s += "/";
        s += askSalesSwapPointsMarkup;
        s += " ";
        s += bidWlcSwapPointsMarkup;
        s += "/";
        s += askWlcSwapPointsMarkup;
        s += "]";
		return s;
	}


	/** Returns the object as a string.
	 * @return the object as a string.
	 */
	public String toString() {
		Stringifier s = new Stringifier(this);
		s.add("valueDate", valueDate);
		s.add("amount", amount);
		// Pairs are rendered as bid/ask text, so a bid of 1.1 and an ask of 1.2 appear as
		// "1.1/1.2". Tenor, dealer, area, portfolio and the opposite-side flag are not included.
		s.add("traderSpot", bidTraderSpot+"/"+askTraderSpot);
		s.add("unroundedTraderSpot", bidUnroundedTraderSpot+"/"+askUnroundedTraderSpot);
		s.add("salesSpotMarkup", bidSalesSpotMarkup+"/"+askSalesSpotMarkup);
		s.add("traderSwapPoints", bidTraderSwapPoints+"/"+askTraderSwapPoints);
		s.add("unroundedTraderSwapPoints", bidUnroundedTraderSwapPoints+"/"+askUnroundedTraderSwapPoints);
		s.add("salesSwapPointsMarkup", bidSalesSwapPointsMarkup+"/"+askSalesSwapPointsMarkup);
		s.add("wlcSpotMarkup", bidWlcSpotMarkup+"/"+askWlcSpotMarkup);
		s.add("wlcSwapPointsMarkup", bidWlcSwapPointsMarkup+"/"+askWlcSwapPointsMarkup);
		return s.toString();
	}
}
