/*
 * Names a currency pair and a client key for a dictionary reset. The pair is sent as its code
 * string, and the ClientPK is sent as a whole object through writeObject. Both methods use the
 * same order: pair first, then client key.
 */
package com.db.abfx.cash.client.command;

import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ResetDictionaryCommand extends AbstractServerCommand implements Externalizable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class structure.
     */
    private CcyPair ccyPair;
    private ClientPK clientPK;

    public CcyPair getCcyPair() {
        return ccyPair;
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

    @Override
    public String formatArguments() {
        // Only the pair appears in the text. The client key is carried on the wire but is not
        // shown here.
        return new StringBuffer().append("ccyPair:").append(ccyPair).toString();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // getCode() is called with no null check, so ccyPair must be set. clientPK may be null,
        // because writeObject accepts null.
        out.writeObject(ccyPair.getCode());
        out.writeObject(clientPK);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Reads in the same order as writeExternal. The second object must be a ClientPK or null,
        // or the cast throws.
        ccyPair = CcyPair.createCcyPair((String) in.readObject());
        clientPK = (ClientPK) in.readObject();
    }

}
