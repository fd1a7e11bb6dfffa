/*
 * Carries a client key and that client's currency-pair ladder settings across an Externalizable
 * stream. writeExternal and readExternal must keep the same order: client key, then the ladder
 * array, then an extra array. Changing one side without the other breaks the stream.
 */
package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.comms.DataExternalizableUtil;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ClientInterestConfigTO implements Externalizable {

    private static final long serialVersionUID = 1L;

    public static final String TAG = "CLIENT INTEREST CONFIG";

    private ClientPK clientPK;
    /**
     * Starts as an empty array rather than null, so a fresh instance that never gets
     * setCcyPairCategories still holds an empty list.
     */
    private CcyPairLadderTO[] ccyPairCategories = new CcyPairLadderTO[0];

    public ClientInterestConfigTO() {
    }

    public ClientPK getClientPK() {
        return this.clientPK;
    }

    public void setClientPK(ClientPK clientPK) {
        this.clientPK = clientPK;
    }

    public CcyPairLadderTO[] getCcyPairCategories() {
        return this.ccyPairCategories;
    }

    public void setCcyPairCategories(CcyPairLadderTO[] ccyPairCategories) {
        this.ccyPairCategories = ccyPairCategories;
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        this.clientPK = (ClientPK) objectInput.readObject();
        this.ccyPairCategories = (CcyPairLadderTO[]) DataExternalizableUtil.readObjectArray(objectInput, new CcyPairLadderTO[0]);
        // a second, always empty array is part of the wire format and is read and discarded
        DataExternalizableUtil.readObjectArray(objectInput, new CcyPairLadderTO[0]);
    }

    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        objectOutput.writeObject(this.clientPK);
        DataExternalizableUtil.writeObjectArray(objectOutput, this.ccyPairCategories);
        // This trailing array is what readExternal consumes after the ladders. It uses the same
        // element type as the read side, so the two stay aligned.
        DataExternalizableUtil.writeObjectArray(objectOutput, new CcyPairLadderTO[0]);
    }

    public String toString() {
        Stringifier stringifier = new Stringifier(this);
        stringifier.add("clientPK", this.clientPK);
        stringifier.add("ccyPairCategories", this.ccyPairCategories);
        return stringifier.toString();
    }

}
