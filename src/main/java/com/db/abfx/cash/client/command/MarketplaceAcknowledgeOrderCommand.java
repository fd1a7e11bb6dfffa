package com.db.abfx.cash.client.command;

import com.db.tradingplus.common.command.AbstractServerCommand;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Only tradeId goes on the stream, and readExternal must read it back with the matching call. Any
 * added field must be written and read at the same position in both methods.
 */
public class MarketplaceAcknowledgeOrderCommand extends AbstractServerCommand implements Externalizable {

    // ===================================================================================================== Constants

    /** Serialization version number */
    private static final long serialVersionUID = 1L;

    // ============================================================================================== Instance Fields

    /** the trade id of the order */

    private String tradeId;

    // =================================================================================================== Properties

    /**
     * @return tradeId the tradeId of the order
     */
    public String getTradeId() {
	return tradeId;
    }

    /**
     * @param tradeId the tradeId to set
     */
    public void setTradeId(String tradeId) {
	this.tradeId = tradeId;
    }

    // ================================================================================================= Public Methods
    /**
     * {@inheritDoc}
     * 
     * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
     */
    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
	// writeObject is used rather than writeUTF, so a null tradeId survives the round trip as null.
	tradeId = (String) input.readObject();
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
     */
    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
	output.writeObject(tradeId);
    }

    /**
     * @see AbstractServerCommand#formatArguments()
     */
    @Override
    public String formatArguments() {
        return "tradeId:" + tradeId;
    }

}
