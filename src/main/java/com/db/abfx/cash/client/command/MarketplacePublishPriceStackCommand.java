/*
 * Asks for the price stack of a single currency pair. On the wire the pair travels only as its
 * code string and is rebuilt from that code on read.
 */
package com.db.abfx.cash.client.command;

import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.domain.CcyPair;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class MarketplacePublishPriceStackCommand extends AbstractServerCommand implements Externalizable {

    private static final long serialVersionUID = 1L;
    private CcyPair ccyPair;
    
    public CcyPair getCcyPair() {
        return ccyPair;
    }

    public void setCcyPair(CcyPair ccyPair) {
        this.ccyPair = ccyPair;
    }

    @Override
    public String formatArguments() {
        return new StringBuffer()
            .append("CcyPair: ")
            .append(ccyPair)
            .toString();
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Rebuilding through createCcyPair means the receiver gets a pair made from the code
        // alone.
        ccyPair = CcyPair.createCcyPair((String) in.readObject());
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // ccyPair must be set before serialization, because its code is read with no null check.
        out.writeObject(ccyPair.getCode());
    }

}
