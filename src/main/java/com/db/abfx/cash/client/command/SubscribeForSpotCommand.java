/*
 * Subscribes a client key to spot prices for one currency pair. The pair travels as its code
 * string and is rebuilt with createCcyPair, while the ClientPK goes through writeObject as a whole
 * object. formatArguments shows both values through Stringifier.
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

public class SubscribeForSpotCommand extends AbstractServerCommand implements Externalizable {

	/**
	 * Neither field has a default, and no serialVersionUID is declared, so Java derives one from
	 * the class structure.
	 */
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

    public void setClientPK(ClientPK clientPK) {
        this.clientPK = clientPK;
    }

    public CcyPair getCcyPair() {
        return ccyPair;
    }

    public ClientPK getClientPK() {
        return clientPK;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // getCode() needs a non-null pair. A null clientPK is written as null without error.
        out.writeObject(ccyPair.getCode());
        out.writeObject(clientPK);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Reads in the same order as writeExternal. The first object must be a String code, and
        // the second must be a ClientPK or null.
        ccyPair = CcyPair.createCcyPair((String) in.readObject());
        clientPK = (ClientPK) in.readObject();
    }


}
