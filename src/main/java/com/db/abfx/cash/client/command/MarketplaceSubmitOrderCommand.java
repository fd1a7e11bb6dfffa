/*
 * Wraps one MarketplaceOrder and delegates all serialization and display to it. The order's own
 * writeExternal and readExternal define the whole wire form.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;
import com.db.tradingplus.common.command.AbstractServerCommand;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class MarketplaceSubmitOrderCommand extends AbstractServerCommand implements Externalizable {

    private static final long serialVersionUID = 1L;
    private MarketplaceOrder order;

    public MarketplaceOrder getOrder() {
        return order;
    }

    public void setOrder(MarketplaceOrder order) {
        this.order = order;
    }

    @Override
    public String formatArguments() {
        // Calls toString with no null check, so the order must be set before this command is
        // formatted.
        return order.toString();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // No marker precedes the order's fields, so a null order cannot be encoded and must be set
        // first.
        order.writeExternal(out);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // A fresh MarketplaceOrder is created on every read, so an order set earlier on this
        // instance is replaced rather than reused.
        order = new MarketplaceOrder();
        order.readExternal(in);
    }

}
