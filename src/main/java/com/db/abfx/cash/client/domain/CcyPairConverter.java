/*
 * Converts currency pairs between string codes and CcyPair objects, singly or as arrays; the array
 * overloads keep length and order. Parsing goes through CcyPair.createCcyPair and formatting
 * through getCode.
 */
package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.domain.CcyPair;

public class CcyPairConverter {

	public static CcyPair[] convert(String[] ccys) {
		CcyPair[] results = new CcyPair[ccys.length];
		for (int i = 0; i < ccys.length; i++) {
			results[i] = convert(ccys[i]);
		}
		return results;
	}

	public static CcyPair convert(String ccy) {
		return CcyPair.createCcyPair(ccy);
	}

  public static String[] convert(CcyPair[] ccys) {
    String[] results = new String[ccys.length];
    for (int i = 0; i < ccys.length; i++) {
      results[i] = convert(ccys[i]);
    }
    return results;
	}	
	
	public static String convert(CcyPair ccy) {
		return ccy.getCode();
	}

	
}
