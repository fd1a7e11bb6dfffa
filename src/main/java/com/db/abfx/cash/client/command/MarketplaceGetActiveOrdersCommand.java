/*
 * Asks for the active marketplace orders and carries the resulting orders back in the same
 * command. A flag decides whether the request covers only the current user or the whole client.
 * writeExternal and readExternal share one layout: the flag, an int count, and then each order's
 * own externalized fields.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;
import com.db.tradingplus.common.command.AbstractServerCommand;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class MarketplaceGetActiveOrdersCommand extends AbstractServerCommand implements Externalizable {
    
    private static final long serialVersionUID = -7356189160289052116L;
    private boolean loadOnlyCurrentUserOrders;
    /**
     * Starts as an empty array, so writeExternal can read its length when no orders have been set.
     * A null passed to setOrders would make that length read throw.
     */
    private MarketplaceOrder[] orders = new MarketplaceOrder[0];
    
    public boolean isLoadOnlyCurrentUserOrders() {
        return loadOnlyCurrentUserOrders;
    }

    public void setLoadOnlyCurrentUserOrders(boolean loadOnlyCurrentUserOrders) {
        this.loadOnlyCurrentUserOrders = loadOnlyCurrentUserOrders;
    }

    public MarketplaceOrder[] getOrders() {
        return orders;
    }

    public void setOrders(MarketplaceOrder[] orders) {
        this.orders = orders;
    }

    @Override
    public String formatArguments() {
        // The flag only chooses which id the text shows. With true the output is "load active
        // orders of user: " followed by getUserId(); with false it shows getClientId().
        return loadOnlyCurrentUserOrders ?
                new StringBuffer()
                .append("load active orders of user: ").append(getUserId()).toString() :
                new StringBuffer()
                .append("load active orders of client: ").append(getClientId()).toString();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeBoolean(loadOnlyCurrentUserOrders);
        out.writeInt(orders.length);
        // Each order writes its fields directly, with no class header and no null marker. Every
        // element must therefore be non-null, and the reader must build each element as a plain
        // MarketplaceOrder.
        for (int i = 0; i < orders.length; i++)
            orders[i].writeExternal(out);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        loadOnlyCurrentUserOrders = in.readBoolean();
        int n = in.readInt();
        // The count comes from the stream, so a negative value can only mean the data is damaged.
        // Rejecting it here gives a clear stream error instead of an odd loop.
        if (n < 0)
            throw new StreamCorruptedException("Invalid order count: " + n);
        List<MarketplaceOrder> list = new ArrayList<MarketplaceOrder>();
        for (int i = 0; i < n; i++) {
            MarketplaceOrder order = new MarketplaceOrder();
            order.readExternal(in);
            list.add(order);
        }
        // A count of zero gives an empty array, never null, which matches the field's default.
        orders = list.toArray(new MarketplaceOrder[list.size()]);
    }

}
