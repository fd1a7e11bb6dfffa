package com.db.fxplus.pricing;

/** An instance of this class represents the auto-trade-able limit for a particular product+currency pair.
 */
public interface AutoTradableLimit
{
  /** Get the product:currecy pair key.
   */
  String getKey();

  /** Get the currency pair to which this limit applies.
   *
   * @return the currency pair.
   */
	String getCcyPair();

  /** Get the tenor to which this limit applies.
   *
   * @return the tenor.
   */
	String getTenorId();

  /** Get the trade-able limit.
   *
   * @return the trade-able limit.
   */
  long getLimit();

	/**
	 * The only mutator; the key, ccy pair and tenor have no setters.
	 */
	void setLimit(long limit);
}
