/*
 * A server command that carries an array of order ids and serializes itself by hand through
 * Externalizable, writing only that array.
 */
package com.db.abfx.cash.client.command;

import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class AlertDealtFixingOrdersCommand extends AbstractServerCommand implements Externalizable {
    
    private String[] orderIds;
    
    public String formatArguments() {
        Stringifier str = new Stringifier(this);
        // The ids are labelled "fxAllIds" in the formatted output.
        str.add("fxAllIds", orderIds);
        return str.toString();
    }

    public String[] getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(String[] orderIds) {
        this.orderIds = orderIds;
    }
    
    /**
     * Writes the whole array as one object, so readExternal must read exactly one object back.
     * Superclass state is not written by this method.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(this.orderIds);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        this.orderIds = (String[])in.readObject();
    }
}
