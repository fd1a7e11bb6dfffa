/*
 * Stand-in for the FX API: a quote stream's static data, the currency pair (e.g. "EUR/USD") and
 * the decimals and tick sizes its quotes use.
 */
package ratesapi.fx;

public interface Quotes {

    String getCurrencyPair();

    int getCurrencyDecimals(String ccy);

    int getSpotPriceDecimals();

    int getOutrightPriceDecimals();

    int getSpotTickSize();

    int getForwardPointsTickSize();
}
