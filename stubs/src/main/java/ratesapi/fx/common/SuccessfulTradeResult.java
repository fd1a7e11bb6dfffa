/*
 * Stand-in for the FX API: a trade result of a booked trade, with the trade itself.
 */
package ratesapi.fx.common;

import com.db.abfx.cash.common.domain.trade.Trade;

import ratesapi.fx.TradeResult;

public interface SuccessfulTradeResult extends TradeResult {

    Trade getTrade();
}
