/*
 * Stand-in for the FX API's trade receiver (registered as "fxapi/TradeReceiver"): the trades of
 * the signed-in user's client reach it as client messages "TRADE" on the bus
 * ("DeprecatedMessageSubscriber"), each carrying one Trade. Each is told to the listeners and kept
 * for this session; getTrades answers from the kept trades that pass the filter's trade date
 * range, source and order leg id, in the order they arrived.
 */
package ratesapi.fx.common.services.tradereceiver;

import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.fxplus.coreserver.trading.TradeFilter;
import com.db.fxplus.coreserver.trading.TradeSortBy;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.comms.DeprecatedMessageSubscriber;
import com.db.tradingplus.comms.MessageReceiver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.avalon.framework.activity.Startable;
import org.apache.log4j.Logger;

public class BusTradeReceiver implements TradeReceiver, MessageReceiver, Startable {

    private static final Logger log = Logger.getLogger(BusTradeReceiver.class);

    private final List listeners = new ArrayList();
    private final List trades = new ArrayList();

    public void start() {
        bus().subscribeForClientMessages(this);
    }

    public void stop() {
        bus().unsubscribeFromClientMessages(this);
    }

    public synchronized void addTradeRecieverListener(TradeReceiverListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeTradeRecieverListener(TradeReceiverListener listener) {
        listeners.remove(listener);
    }

    public void receive(String type, Serializable object) {
        if (!"TRADE".equals(type)) {
            return;
        }
        Trade trade = (Trade) object;
        Object[] targets;
        synchronized (this) {
            trades.add(trade);
            targets = listeners.toArray();
        }
        for (int i = 0; i < targets.length; i++) {
            try {
                ((TradeReceiverListener) targets[i]).onTrade(trade);
            } catch (RuntimeException e) {
                log.error("Trade listener failed on " + trade, e);
            }
        }
    }

    public synchronized Trade[] getTrades(String clientId, String view, TradeFilter filter, TradeSortBy sortBy) {
        List result = new ArrayList();
        for (int i = 0; i < trades.size(); i++) {
            Trade trade = (Trade) trades.get(i);
            if ((filter.getStartTradeDate() == null || !trade.getTradeInputTime().before(filter.getStartTradeDate()))
                    && (filter.getEndTradeDate() == null || !trade.getTradeInputTime().after(filter.getEndTradeDate()))
                    && (filter.getSource() == null || filter.getSource().equals(String.valueOf(trade.getSource().getCode())))
                    && (filter.getOrderLegId() == null || filter.getOrderLegId().equals(trade.getOrderLegId()))) {
                result.add(trade);
            }
        }
        return (Trade[]) result.toArray(new Trade[result.size()]);
    }

    private static DeprecatedMessageSubscriber bus() {
        return (DeprecatedMessageSubscriber) Registry.getInstance().lookup("DeprecatedMessageSubscriber");
    }
}
