package com.db.fxplus.tradingpower;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * Contains a series of TradingPowerElements for a client.
 * 
 * 
 */
public interface TradingPower extends Serializable {

	/**
	 * Returns all currency pairs that have TP elements in this object
	 */
	public Vector getAllCcyPairs();

	/**
	 * Returns the FXPlusId (client id) that this TP element relates to
	 */
	public String getClientId();

	/**
	 * Returns the creation date/time of this TP
	 */
	public Date getCreationTime();

	/**
	 * Returns the expiry date/time of this TP
	 */
	public Date getExpiryTime();

	/**
	 * Returns all TradingPowerElements for the specified currency pair
	 */
	public Vector getTradingPowerByCcyPair(String ccyPair);

	/**
	 * Returns the TradingPowerElement object that matches the specified
	 * parameters
	 */
	public TradingPowerElement getTradingPowerElement(String ccyPair,
			String tenorCode);

	/**
	 * Returns all TradingPowerElement objects stored by this object
	 * 
	 * Each element of the returned vector will be a TradingPowerElement
	 */
	public Vector getTradingPowerElements();

	/**
	 * Returns a list of all the tenors that have TP elements in this object
	 * 
	 * Each element in this will be a String containing a tenor code. These are
	 * all the tenors that have TP element objects, not just the published
	 * tenors. Reasons for a tenor not having a TP element could be because a
	 * limit has not been put in place for the client, because they do not trade
	 * that ccy pair etc.
	 */
	public Vector getAllTenors();

	/**
	 * Returns the TradingPowerElement object that matches the specified
	 * currency pair and tenor code which defines the TP threshold in the
	 * "execute via ordering" pricing model.
	 */
	public TradingPowerElement getOrderingPowerElement(String ccyPair,
			String tenorCode);

	/**
	 * Returns all OrderingPowerElement objects stored by this object meaning
	 * all TPE for tradable pairs which are traded for pricing model "execute
	 * with ordering".
	 * 
	 * Each element of the returned vector will be a TradingPowerElement
	 */
	public Vector getOrderingPowerElements();

	/**
	 * Returns all TradingPowerElements for the specified currency pair used in
	 * the "execute via ordering" pricing model
	 */
	public Vector getOrderingPowerByCcyPair(String ccyPair);

}
