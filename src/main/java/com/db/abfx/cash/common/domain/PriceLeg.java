package com.db.abfx.cash.common.domain;

import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.MarketSide;

/**
 * One leg of a price (spot, outright, near or far swap). The trader spot and swap points come
 * from the pricers; the sales and WLC markups widen them for the client: a markup is subtracted
 * on the bid and added on the ask. The sales (client) rate is trader rate plus sales markup plus
 * WLC markup.
 */
public class PriceLeg {

	private static final int BID = 0;
	private static final int ASK = 1;

	private double amount;
	private String area;
	private String reflexDealer;
	private String portfolio;
	private String tenor;
	private FinDate valueDate;
	private boolean usingOppositeSpotSide;

	private double[] traderSpot = new double[2];
	private double[] traderSwapPoints = new double[2];
	private double[] unroundedTraderSpot = new double[2];
	private double[] unroundedTraderSwapPoints = new double[2];
	private double[] salesSpotMarkup = new double[2];
	private double[] salesSwapPointsMarkup = new double[2];
	private double[] wlcSpotMarkup = new double[2];
	private double[] wlcSwapPointsMarkup = new double[2];

	/**
	 * BID selects the bid value, any other side the ask value (also for Price's per-side values).
	 */
	static int index(MarketSide side) {
		return MarketSide.BID.equals(side) ? BID : ASK;
	}

	/**
	 * -1 on the bid, +1 on the ask: the direction in which a markup moves the rate.
	 */
	private static int sign(MarketSide side) {
		return index(side) == BID ? -1 : 1;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getReflexDealer() {
		return reflexDealer;
	}

	public void setReflexDealer(String reflexDealer) {
		this.reflexDealer = reflexDealer;
	}

	public String getPortfolio() {
		return portfolio;
	}

	public void setPortfolio(String portfolio) {
		this.portfolio = portfolio;
	}

	public String getTenor() {
		return tenor;
	}

	public void setTenor(String tenor) {
		this.tenor = tenor;
	}

	public boolean isTenorSpecified() {
		return tenor != null;
	}

	public FinDate getValueDate() {
		return valueDate;
	}

	public void setValueDate(FinDate valueDate) {
		this.valueDate = valueDate;
	}

	public boolean isUsingOppositeSpotSide() {
		return usingOppositeSpotSide;
	}

	public void setUsingOppositeSpotSide(boolean usingOppositeSpotSide) {
		this.usingOppositeSpotSide = usingOppositeSpotSide;
	}

	public double getTraderSpot(MarketSide side) {
		return traderSpot[index(side)];
	}

	public void setTraderSpot(double value, MarketSide side) {
		traderSpot[index(side)] = value;
	}

	public double getTraderSwapPoints(MarketSide side) {
		return traderSwapPoints[index(side)];
	}

	public void setTraderSwapPoints(double value, MarketSide side) {
		traderSwapPoints[index(side)] = value;
	}

	public double getUnroundedTraderSpot(MarketSide side) {
		return unroundedTraderSpot[index(side)];
	}

	public void setUnroundedTraderSpot(double value, MarketSide side) {
		unroundedTraderSpot[index(side)] = value;
	}

	public double getUnroundedTraderSwapPoints(MarketSide side) {
		return unroundedTraderSwapPoints[index(side)];
	}

	public void setUnroundedTraderSwapPoints(double value, MarketSide side) {
		unroundedTraderSwapPoints[index(side)] = value;
	}

	public double getSalesSpotMarkup(MarketSide side) {
		return salesSpotMarkup[index(side)];
	}

	public void setSalesSpotMarkup(double value, MarketSide side) {
		salesSpotMarkup[index(side)] = value;
	}

	public double getSalesSwapPointsMarkup(MarketSide side) {
		return salesSwapPointsMarkup[index(side)];
	}

	public void setSalesSwapPointsMarkup(double value, MarketSide side) {
		salesSwapPointsMarkup[index(side)] = value;
	}

	public double getWlcSpotMarkup(MarketSide side) {
		return wlcSpotMarkup[index(side)];
	}

	public void setWlcSpotMarkup(double value, MarketSide side) {
		wlcSpotMarkup[index(side)] = value;
	}

	public double getWlcSwapPointsMarkup(MarketSide side) {
		return wlcSwapPointsMarkup[index(side)];
	}

	public void setWlcSwapPointsMarkup(double value, MarketSide side) {
		wlcSwapPointsMarkup[index(side)] = value;
	}

	/**
	 * The client spot: trader spot with the sales and WLC markups.
	 */
	public double getSalesSpot(MarketSide side) {
		return getSalesSpot(side, true);
	}

	/**
	 * The trader spot with the sales markup, and the WLC markup when includingWlcMarkup.
	 */
	public double getSalesSpot(MarketSide side, boolean includingWlcMarkup) {
		int i = index(side);
		double markup = salesSpotMarkup[i] + (includingWlcMarkup ? wlcSpotMarkup[i] : 0);
		return traderSpot[i] + sign(side) * markup;
	}

	/**
	 * The client swap points: trader points with the sales and WLC markups.
	 */
	public double getSalesSwapPoints(MarketSide side) {
		return getSalesSwapPoints(side, true);
	}

	public double getSalesSwapPoints(MarketSide side, boolean includingWlcMarkup) {
		int i = index(side);
		double markup = salesSwapPointsMarkup[i] + (includingWlcMarkup ? wlcSwapPointsMarkup[i] : 0);
		return traderSwapPoints[i] + sign(side) * markup;
	}

	/**
	 * The client outright rate of the leg: sales spot plus sales swap points.
	 */
	public double getSalesOutright(MarketSide side) {
		return getSalesSpot(side) + getSalesSwapPoints(side);
	}
}
