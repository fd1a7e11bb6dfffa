package com.db.fxplus.pricing;

import java.util.Hashtable;

/** An instance of this class represents the set of tenors for which limits exist
 *  for a particular product+currency pair.
 */
public interface AutoTradableLimitTenors
{
  /** Get the product:currecy pair key.
   */
  String getKey();

  /** Get the currency pair to which these tenors apply.
   *
   * @return the currency pair.
   */
	String getCcyPair();

  /** Get the set of tenors for which limits exist for
   *  this product+currency pair.
   *
   * @return a Hashtable containing the tenor set, keyed on tenor.
   */
  Hashtable getTenorIdSet();
}
