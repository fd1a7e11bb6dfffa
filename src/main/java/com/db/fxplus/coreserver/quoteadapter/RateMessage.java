/*
 * Rate update for one currency pair carrying tick size, display decimals, routing info, rate
 * source, receipt time and transport. It also holds an indexed list of quotes for each tenor, read
 * through getNumberOfRateQuotes and getRateQuote.
 */
package com.db.fxplus.coreserver.quoteadapter;

public interface RateMessage {

	/**
	 * Change-type codes used when a message is compared with another; RATE_TYPES_DIFFERENT stands
	 * apart at 10.
	 */
	public static final int NO_CHANGE = 0;

	public static final int RATE_CHANGE = 1;

	public static final int TENOR_CHANGE = 2;

	public static final int SOURCE_CHANGE = 3;

	public static final int RATE_TYPES_DIFFERENT = 10;

	/**
	 * Values for setReceivedFrom that name the transport a message arrived on.
	 */
	public static final String RECEIVED_FROM_NIRVANA = "NIRVANA";

	public static final String RECEIVED_FROM_JMS = "JMS";

	public int getChangeType(RateMessage message);

	public String getCcyPair();

	public byte getTickSize();

	public byte getDisplayDecimals();

	public int getNumberOfRateQuotes();

	public RateQuote getRateQuote(int index);

	public String getRoutingInfo();

	public String getRateSource();

	public long getTimeReceived();

	public String getReceivedFrom();

	public void setReceivedFrom(String source);

	/**
	 * Quote for one tenor, with maturity as a long, tradability for each side, bid, ask and a
	 * maximum limit.
	 */
	public interface RateQuote {

		public String getTenorId();

		public long getMaturityDateLong();

		public boolean isTomNext();

		public double getMaxLimit();

		public boolean getBidTradable();

		public boolean getAskTradable();

		public double getBidPrice();

		public double getAskPrice();

	}

}
