/*
 * Stand-in for the FX API: the client-side service that receives the trades of the logged-in
 * user's client (Registry name "fxapi/TradeReceiver") and answers trade queries.
 */
package ratesapi.fx.common.services.tradereceiver;

import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.fxplus.coreserver.trading.TradeFilter;
import com.db.fxplus.coreserver.trading.TradeSortBy;

import ratesapi.fx.FxApiException;

public interface TradeReceiver {

    void addTradeRecieverListener(TradeReceiverListener listener);

    void removeTradeRecieverListener(TradeReceiverListener listener);

    /**
     * The trades of the client matching the filter, in the order sortBy gives, as the named
     * blotter view shows them.
     */
    Trade[] getTrades(String clientId, String view, TradeFilter filter, TradeSortBy sortBy) throws FxApiException;
}
