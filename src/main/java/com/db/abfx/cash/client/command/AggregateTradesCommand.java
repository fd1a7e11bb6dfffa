/*
 * A server command that carries the ids of the trades being aggregated together with the single
 * trade that results from the aggregation.
 */
package com.db.abfx.cash.client.command;

import com.db.fxplus.entitylite.TradeLite;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

public class AggregateTradesCommand extends AbstractServerCommand {

    private static final long serialVersionUID = 1L;
    
    private long[] aggregatedTrades;
    private TradeLite aggregationTrade;
        
    public long[] getAggregatedTrades() {
        return aggregatedTrades;
    }

    public void setAggregatedTrades(long[] aggregatedTrades) {
        this.aggregatedTrades = aggregatedTrades;
    }

    public TradeLite getAggregationTrade() {
        return aggregationTrade;
    }

    public void setAggregationTrade(TradeLite aggregationTrade) {
        this.aggregationTrade = aggregationTrade;
    }

    /**
     * Only the id array goes into the formatted arguments; aggregationTrade is left out of this
     * text.
     */
    public String formatArguments() {
        Stringifier str = new Stringifier(this);
        str.add("aggregatedTrades", aggregatedTrades);
        return str.toString();
    }
    
}
