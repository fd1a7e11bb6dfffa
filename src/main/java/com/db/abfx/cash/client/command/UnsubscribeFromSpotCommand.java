/*
 * Unsubscribes a client key from spot prices for one currency pair. Unlike the subscribe command,
 * this one writes the CcyPair itself through writeObject rather than its code. The two commands
 * therefore have different wire forms for the pair, and CcyPair must be serializable on this path.
 */
package com.db.abfx.cash.client.command;

import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class UnsubscribeFromSpotCommand extends AbstractServerCommand implements Externalizable {

    private CcyPair ccyPair;
    private ClientPK clientPK;

    @Override
    public String formatArguments() {
        Stringifier s = new Stringifier(this);
        s.add("ccyPair", ccyPair);
        s.add("clientPK", clientPK);
        return s.toString();
    }

    public void setCcyPair(CcyPair ccyPair) {
        this.ccyPair = ccyPair;
    }

    public ClientPK getClientPK() {
        return clientPK;
    }

    public void setClientPK(ClientPK clientPK) {
        this.clientPK = clientPK;
    }

    public CcyPair getCcyPair() {
        return ccyPair;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Writing the whole object allows a null pair here, and the reader receives an object
        // rather than rebuilding one from a code.
        out.writeObject(ccyPair);
        out.writeObject(clientPK);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // The casts require the stream to hold a CcyPair then a ClientPK, or nulls, in that order.
        ccyPair = (CcyPair) in.readObject();
        clientPK = (ClientPK) in.readObject();
    }

}
