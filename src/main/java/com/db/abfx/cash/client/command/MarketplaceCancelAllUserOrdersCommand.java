/*
 * Holds a server command that carries no data of its own. Because it declares no instance fields,
 * writeExternal writes nothing and readExternal reads nothing, so both sides of the stream stay in
 * step.
 */
package com.db.abfx.cash.client.command;

import com.db.tradingplus.common.command.AbstractServerCommand;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Externalizable needs a public no-argument constructor to rebuild the object, and the implicit
 * default constructor supplies it.
 */
public class MarketplaceCancelAllUserOrdersCommand extends AbstractServerCommand implements Externalizable {

    // ===================================================================================================== Constants

    /** Serialization version number */
    private static final long serialVersionUID = 1L;

    // ================================================================================================= Public Methods
    /**
     * {@inheritDoc}
     * 
     * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
     */
    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {

    }

    /**
     * {@inheritDoc}
     * 
     * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
     */
    @Override
    public void writeExternal(ObjectOutput output) throws IOException {

    }

    /**
     * @see AbstractServerCommand#formatArguments()
     */
    @Override
    public String formatArguments() {
        // There are no arguments to report, so this returns an empty string rather than null.
        return "";
    }

}
