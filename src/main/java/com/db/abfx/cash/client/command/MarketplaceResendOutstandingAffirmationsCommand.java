/*
 * Asks for the user's outstanding affirmations to be resent. The command has no fields of its own,
 * so both serialization methods are empty, and formatArguments shows only the inherited user id.
 */
package com.db.abfx.cash.client.command;

import com.db.tradingplus.common.command.AbstractServerCommand;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class MarketplaceResendOutstandingAffirmationsCommand extends AbstractServerCommand implements Externalizable {

    private static final long serialVersionUID = 1L;

    @Override
    public String formatArguments() {
        return new StringBuffer()
            .append("User id: ")
            .append(getUserId())
            .toString();
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
    }

}
