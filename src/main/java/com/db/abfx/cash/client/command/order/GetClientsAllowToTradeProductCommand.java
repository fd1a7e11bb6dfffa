/*
 * Pairs a currency pair string with an array of client ids for a command about which clients may
 * trade a product. Both move as two serialized objects, ccyPair first.
 */
package com.db.abfx.cash.client.command.order;

import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GetClientsAllowToTradeProductCommand extends AbstractServerCommand implements Externalizable {

    private static final long serialVersionUID = 1L;

    private String ccyPair;
    /**
     * The array is stored and returned by reference, with no copy made by either accessor.
     */
    private String[] clientIds;

    public String getCcyPair() {
        return ccyPair;
    }

    public void setCcyPair(String ccyPair) {
        this.ccyPair = ccyPair;
    }

    public String[] getClientIds() {
        return clientIds;
    }

    public void setClientIds(String[] clientIds) {
        this.clientIds = clientIds;
    }

    public String formatArguments() {
        Stringifier strfr = new Stringifier(this);
        // The log label for ccyPair is permissionKey, so log searches for this field must use that
        // name.
        strfr.add("permissionKey", ccyPair);
        strfr.add("clientIds", clientIds);
        return strfr.toString();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(ccyPair);
        out.writeObject(clientIds);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        ccyPair = (String) in.readObject();
        clientIds = (String[]) in.readObject();
    }
}
