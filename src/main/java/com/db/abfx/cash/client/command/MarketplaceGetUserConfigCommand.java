/*
 * Carries a user's marketplace setup in one command: active orders, available currency pairs, spot
 * tick sizes, spot price decimals, a price group and a client reference prefix. writeExternal and
 * readExternal share a fixed layout that must change together. That layout is: orders as a count
 * plus the externalized fields of each order; pairs as a count plus each pair's code string; the
 * two int arrays through DataExternalizableUtil; then the price group and the prefix.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.comms.DataExternalizableUtil;
import com.db.tradingplus.common.domain.CcyPair;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class MarketplaceGetUserConfigCommand extends AbstractServerCommand implements Externalizable {
    
    private static final long serialVersionUID = 3L;
    /**
     * The four array fields start empty rather than null, because writeExternal reads each length
     * with no null check.
     */
    private MarketplaceOrder[] activeOrders = new MarketplaceOrder[0];
    private CcyPair[] availableCcyPair = new CcyPair[0];
    private int[] spotTickSize = new int[0];
    private int[] spotPriceDecimal = new int[0];
    private int priceGroup;
    /**
     * This is the only field written with writeObject as a whole value, so it may be null on the
     * wire.
     */
    private String clientReferencePrefix;
    
    public String getClientReferencePrefix() {
		return clientReferencePrefix;
	}

	public void setClientReferencePrefix(String clientReferencePrefix) {
		this.clientReferencePrefix = clientReferencePrefix;
	}

	public MarketplaceOrder[] getActiveOrders() {
        return activeOrders;
    }

    public void setActiveOrders(MarketplaceOrder[] activeOrders) {
        this.activeOrders = activeOrders;
    }

    public CcyPair[] getAvailableCcyPair() {
        return availableCcyPair;
    }

    public void setAvailableCcyPair(CcyPair[] availableCcyPair) {
        this.availableCcyPair = availableCcyPair;
    }

    public int[] getSpotTickSize() {
        return spotTickSize;
    }

    public void setSpotTickSize(int[] spotTickSize) {
        this.spotTickSize = spotTickSize;
    }

    public int[] getSpotPriceDecimal() {
        return spotPriceDecimal;
    }

    public void setSpotPriceDecimal(int[] spotPriceDecimal) {
        this.spotPriceDecimal = spotPriceDecimal;
    }

    public int getPriceGroup() {
        return priceGroup;
    }

    public void setPriceGroup(int priceGroup) {
        this.priceGroup = priceGroup;
    }

    @Override
    public String formatArguments() {
        return new StringBuffer()
            .append("userId: ").append(getUserId())
            .toString();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        int n = activeOrders.length;
        // The count comes first so that readExternal knows how many MarketplaceOrder instances to
        // build. Orders carry no per-element header, so each element must be non-null.
        out.writeInt(n);
        for (int i = 0; i < n; i++)
            activeOrders[i].writeExternal(out);
        n = availableCcyPair.length;
        out.writeInt(n);
        for (int i = 0; i < n; i++)
            out.writeObject(availableCcyPair[i].getCode());
        // The two int arrays are written one after the other. readExternal must read them in the
        // same order, tick sizes before decimals.
        DataExternalizableUtil.writeIntArray(out, spotTickSize);
        DataExternalizableUtil.writeIntArray(out, spotPriceDecimal);
        out.writeInt(priceGroup);
        out.writeObject(clientReferencePrefix);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        int n = in.readInt();
        // A negative count read from the stream means damaged data, so it is rejected before any
        // orders are built.
        if (n < 0)
            throw new StreamCorruptedException("Invalid order count: " + n);
        List<MarketplaceOrder> orders = new ArrayList<MarketplaceOrder>();
        for (int i = 0; i < n; i++) {
            MarketplaceOrder order = new MarketplaceOrder();
            order.readExternal(in);
            orders.add(order);
        }
        activeOrders = orders.toArray(new MarketplaceOrder[orders.size()]);
        n = in.readInt();
        // The pair count gets the same sign check as the order count. Each entry is then read as a
        // String, so the stream must hold pair codes here, not CcyPair objects.
        if (n < 0)
            throw new StreamCorruptedException("Invalid ccy pair count: " + n);
        List<CcyPair> pairs = new ArrayList<CcyPair>();
        for (int i = 0; i < n; i++) {
            pairs.add(CcyPair.createCcyPair((String)in.readObject()));
        }
        availableCcyPair = pairs.toArray(new CcyPair[pairs.size()]);
        spotTickSize = DataExternalizableUtil.readIntArray(in);
        spotPriceDecimal = DataExternalizableUtil.readIntArray(in);
        priceGroup = in.readInt();
        // The cast fails with ClassCastException if the final object is not a String. A null read
        // back as null is accepted.
        clientReferencePrefix = (String) in.readObject();
    }

}
