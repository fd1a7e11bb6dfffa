/*
 * Stand-in for the FX API: a trade result of a failed trade, with the localisation key of its
 * error.
 */
package ratesapi.fx.common;

import ratesapi.fx.TradeResult;

public interface FailedTradeResult extends TradeResult {

    String getErrorKey();
}
