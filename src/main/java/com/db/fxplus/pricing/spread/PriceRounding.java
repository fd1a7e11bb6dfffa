/*
 * Keyed decimal count per currency pair and rate type, with a setter.
 */
package com.db.fxplus.pricing.spread;

public interface PriceRounding
{
	String getKey();

    String getCcyPair();

    String getRateType();

    int getDecimals();

    void setDecimals(int decimals);
}
