package com.db.fxit.fxplusimpl.mis;

/**
 * One trade with three bid/ask snapshots, t1 to t3, each with its time. Every value is set in the
 * constructor, and there are no setters.
 */
public class MISTradeDetailsData {

	private String tradeId, userId;

	/** First market data snapshot 
	 */
	private double t1Bid, t1Ask;
	private long t1Time;
	
	/** Second market data snapshot
	 */
	private double t2Bid, t2Ask;
	private long t2Time;
	
	/** Final market data snapshot 
	 */
	private double t3Bid, t3Ask;
	private long t3Time;
	/**
	 * Only the final snapshot has a tradable flag, and it is held as a String, not a boolean.
	 */
	private String t3Tradable;
	
	/** 
	 * @param tradeId
	 * @param userId
	 * @param t1Bid
	 * @param t1Ask
	 * @param t1Time
	 * @param t2Bid
	 * @param t2Ask
	 * @param t2Time
	 * @param t3Bid
	 * @param t3Ask
	 * @param t3Time
	 * @param t3Tradable
	 */
	public MISTradeDetailsData(String tradeId, String userId, double t1Bid,
			double t1Ask, long t1Time, double t2Bid, double t2Ask, long t2Time,
			double t3Bid, double t3Ask, long t3Time, String t3Tradable) {
		// This is an explicit call to the Object constructor; removing it changes nothing.
		super();
		this.tradeId = tradeId;
		this.userId = userId;
		this.t1Bid = t1Bid;
		this.t1Ask = t1Ask;
		this.t1Time = t1Time;
		this.t2Bid = t2Bid;
		this.t2Ask = t2Ask;
		this.t2Time = t2Time;
		this.t3Bid = t3Bid;
		this.t3Ask = t3Ask;
		this.t3Time = t3Time;
		this.t3Tradable = t3Tradable;
	}

	/**
	 * @return the tradeId
	 */
	public String getTradeId() {
		return tradeId;
	}
	
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}
	
	/**
	 * @return the t1Bid
	 */
	public double getT1Bid() {
		return t1Bid;
	}

	/**
	 * @return the t1Ask
	 */
	public double getT1Ask() {
		return t1Ask;
	}
	
	/**
	 * @return the t1Time
	 */
	public long getT1Time() {
		return t1Time;
	}
	
	/**
	 * @return the t2Bid
	 */
	public double getT2Bid() {
		return t2Bid;
	}
	
	/**
	 * @return the t2Ask
	 */
	public double getT2Ask() {
		return t2Ask;
	}
	
	/**
	 * @return the t2Time
	 */
	public long getT2Time() {
		return t2Time;
	}
	
	/**
	 * @return the t3Bid
	 */
	public double getT3Bid() {
		return t3Bid;
	}
	
	/**
	 * @return the t3Ask
	 */
	public double getT3Ask() {
		return t3Ask;
	}
	
	/**
	 * @return the t3Time
	 */
	public long getT3Time() {
		return t3Time;
	}

	/**
	 * @return the t3Tradable
	 */
	public String getT3Tradable() {
		return t3Tradable;
	}
}
