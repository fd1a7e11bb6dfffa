/*
 * Asks to submit or cancel a forward RFDS for one currency pair. The pair travels as its code
 * string and is rebuilt on arrival.
 */
package com.db.abfx.cash.client.command;

import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.domain.CcyPair;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ForwardRFDSCommand extends AbstractServerCommand implements Externalizable
{
    private CcyPair ccyPair;
    private boolean submit;

    /**
     * Externalizable needs this public no-argument constructor. readExternal then fills in the
     * fields.
     */
    public ForwardRFDSCommand() {
	}

    public ForwardRFDSCommand(CcyPair ccyPair, boolean submit) {
        super();
        this.ccyPair = ccyPair;
        this.submit = submit;
    }

    public CcyPair getCcyPair() {
        return ccyPair;
    }

    public void setCcyPair(CcyPair ccyPair) {
        this.ccyPair = ccyPair;
    }

    public boolean isSubmit() {
        return submit;
    }

    public void setSubmit(boolean submit) {
        this.submit = submit;
    }

    public String formatArguments() {
        // The submit flag alone chooses the wording: "submit" when true and "cancel" when false.
        return new StringBuffer()
            .append(submit ? "submit fwd RFDS " : "cancel fwd RFDS ")
            .append("ccyPair: ").append(ccyPair)
            .toString();
    }

    /* (non-Javadoc)
     * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        // The boolean goes first and the pair code second. readExternal reads them in that order.
        out.writeBoolean(submit);
        // Only the pair's code is sent, and a null pair is sent as a null string so the reader can
        // restore null.
        out.writeObject((ccyPair != null) ? ccyPair.getCode() : null);
    }

    /* (non-Javadoc)
     * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        submit = in.readBoolean();
        String ccyPairCode = (String)in.readObject();
        // A null code gives a null pair. Any other code is turned back into a CcyPair through
        // createCcyPair.
        ccyPair = (ccyPairCode != null) ? CcyPair.createCcyPair(ccyPairCode) : null;
    }
}
