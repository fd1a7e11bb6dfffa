/*
 * Requests a trade blotter by filter, sort order, blotter type and an optional on-behalf client,
 * and carries back the trades as a `TradeLite` array. The `Externalizable` form picks one of two
 * shapes according to whether `trades` is null. The request shape is a flag byte with bit 4 set,
 * plus bit 0 for the external blotter type, followed by the on-behalf id, filter and sorter. The
 * response shape is the flag byte and the trades array only, so a read-back response has no
 * filter, sorter, type or on-behalf id.
 */
package com.db.abfx.cash.client.command;

import com.db.fxplus.coreserver.trading.TradeFilter;
import com.db.fxplus.coreserver.trading.TradeSortBy;
import com.db.fxplus.entitylite.TradeLite;
import com.db.tradingplus.common.command.AbstractServerCommand;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Command for request of a trade blotter.
 *
 */
public class GetTradeBlotterCommand extends AbstractServerCommand implements Externalizable
{
    private static final long serialVersionUID = 2L;

    private TradeLite[] trades;

    private TradeFilter filter;

    private TradeSortBy sorter;

    /**
     * Only two values survive the wire: "EXTERNAL_BLOTTER_VIEW" stays as it is, and any other type
     * is read back as "INTERNAL_BLOTTER_VIEW".
     */
    private String tradeBlotterType;

    private String onBehalfClientId;

    public GetTradeBlotterCommand()
    {
    }

    public GetTradeBlotterCommand(TradeFilter filter, TradeSortBy sorter, String tradeBlotterType)
    {
        this.filter = filter;
        this.sorter = sorter;
        this.tradeBlotterType = tradeBlotterType;
    }

    public GetTradeBlotterCommand(String onBehalfClientId, TradeFilter filter, TradeSortBy sorter,
            String tradeBlotterType)
    {
        // Reuses the three-argument constructor, then adds the on-behalf client.
        this(filter, sorter, tradeBlotterType);
        this.onBehalfClientId = onBehalfClientId;
    }

    public TradeFilter getFilter()
    {
        return filter;
    }

    public TradeSortBy getSorter()
    {
        return sorter;
    }

    public String getTradeBlotterType()
    {
        return tradeBlotterType;
    }

    public String getOnBehalfClientId()
    {
        return onBehalfClientId;
    }

    public void setOnBehalfClientId(String onBehalfClientId)
    {
        this.onBehalfClientId = onBehalfClientId;
    }

    public void setTrades(TradeLite[] trades)
    {
        this.trades = trades;
    }

    public TradeLite[] getTrades()
    {
        return trades;
    }

    public String formatArguments()
    {
        // Calls `toString()` on `filter` and `sorter`, so it throws when either is null, as after
        // reading a response shape; the on-behalf part appears only when set.
        return new StringBuffer()
                .append("filter: ").append(filter.toString()).append(" sorter: ").append(sorter.toString())
                .append(" tradeBlotterType: ").append(tradeBlotterType)
                .append(onBehalfClientId != null
                        ? new StringBuffer().append(" onBehalf: ").append(onBehalfClientId).toString()
                        : "").toString();
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // A null `trades` array means the command is still a request, so the request fields are
        // sent.
        boolean filterSorterPresent = trades == null;
        // For example, a request with the external type writes 16|1 = 17, and an internal request
        // writes 16; `tradeBlotterType` must be non-null here.
        out.writeByte((filterSorterPresent ? 1 << 4 : 0x00)
                | (tradeBlotterType.equals("EXTERNAL_BLOTTER_VIEW") ? (1 << 0) : 0x00)
        );

        if (filterSorterPresent)
        {
            out.writeObject(onBehalfClientId);
            out.writeObject(filter);
            out.writeObject(sorter);
        }
        else
        {
            out.writeObject(trades);
        }
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        byte flags = in.readByte();
        boolean filterSorterPresent = (flags & (1 << 4)) != 0;
        if (filterSorterPresent)
        {
            // Bit 0 is decoded only in the request shape; in a response it is ignored.
            boolean externalBlotter = (flags & (1 << 0)) != 0;
            tradeBlotterType = externalBlotter ?
                    "EXTERNAL_BLOTTER_VIEW" : "INTERNAL_BLOTTER_VIEW";

            onBehalfClientId = (String) in.readObject();
            filter = (TradeFilter) in.readObject();
            sorter = (TradeSortBy) in.readObject();
        }
        else
        {
            // Trades travel as one serialized array object.
            trades = (TradeLite[]) in.readObject();
        }
    }
}
