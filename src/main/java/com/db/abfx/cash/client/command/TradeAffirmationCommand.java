/*
 * Tells the server about one trade by its id, carrying either an acknowledgement flag or a client
 * booking time. All three fields are always serialized in a fixed order: id, then time, then flag.
 */
package com.db.abfx.cash.client.command;

import com.db.tradingplus.common.command.AbstractServerCommand;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Affirmation of a trade, identified by its trade id.
 * The acknowledged flag marks an acknowledgement; otherwise
 * the client booking time is carried.
 */
public class TradeAffirmationCommand extends AbstractServerCommand implements Externalizable {
    
    private static final long serialVersionUID = 1L;

    private long tradeId;
    /**
     * Holds -1 until a time is set, and this value is written to the wire as it stands.
     */
    private int clientBookingTime = -1;
    private boolean acknowledged = false;
    
    public TradeAffirmationCommand() {
    }

    public TradeAffirmationCommand(long tradeId) {
        this.tradeId = tradeId;
    }

    public long getTradeId() {
        return tradeId;
    }

    public void setTradeId(long tradeId) {
        this.tradeId = tradeId;
    }

    public int getClientBookingTime() {
        return clientBookingTime;
    }

    public void setClientBookingTime(int clientBookingTime) {
        this.clientBookingTime = clientBookingTime;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    @Override
    public String formatArguments() {
        // The flag chooses the text. For trade 42 acknowledged the output is "tradeId: 42
        // acknowledged"; otherwise it is "tradeId: 42, clientBookingTime: " followed by the time.
        // The time is left out when acknowledged, even though it is still serialized.
        return new StringBuffer()
            .append("tradeId: ").append(tradeId)
            .append(acknowledged ? " acknowledged" : new StringBuffer().append(", clientBookingTime: ").append(clientBookingTime).toString())
            .toString();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // The layout is long, then int, then boolean. readExternal must read in the same order.
        out.writeLong(tradeId);
        out.writeInt(clientBookingTime);
        out.writeBoolean(acknowledged);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        tradeId = in.readLong();
        clientBookingTime = in.readInt();
        acknowledged = in.readBoolean();
    }

}
