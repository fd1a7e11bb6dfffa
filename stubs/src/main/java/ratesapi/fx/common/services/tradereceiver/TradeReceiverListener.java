/*
 * Stand-in for the FX API: told of each trade the TradeReceiver receives.
 */
package ratesapi.fx.common.services.tradereceiver;

import com.db.abfx.cash.common.domain.trade.Trade;

public interface TradeReceiverListener {

    void onTrade(Trade trade);
}
