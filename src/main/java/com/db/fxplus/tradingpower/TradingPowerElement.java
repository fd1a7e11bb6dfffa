package com.db.fxplus.tradingpower;

import java.io.Serializable;

/**
 * Contains one trading power tuple for a client This contains the concept of
 * ccy-pair, tenor, bid, and ask
 */
public interface TradingPowerElement extends Serializable {

	/**
	 * Returns the available bid power amount
	 */
	public long getBid();

	/**
	 * Returns the tenor code for this tuple
	 */
	public String getTenorCode();

	/**
	 * Returns the ccy pair for this tuple
	 */
	public String getCcyPair();

	/**
	 * Returns the available offer power amount
	 */
	public long getOffer();

}
