/*
 * Carries one flag that says whether decimal pricing is enabled, written to and read from the
 * stream by hand as a single boolean through Externalizable.
 */
package com.db.abfx.cash.client.command;

import com.db.tradingplus.common.command.AbstractServerCommand;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GetDecimalPricingStatusCommand extends AbstractServerCommand implements Externalizable {

    private static final long serialVersionUID = -2861380385316456312L;

    /**
     * Defaults to false, so a command that was never set or read reports decimal pricing as off.
     */
    private boolean decimalPricingEnabled;

    public boolean isDecimalPricingEnabled() {
        return decimalPricingEnabled;
    }

    public void setDecimalPricingEnabled(boolean decimalPricingEnabled) {
        this.decimalPricingEnabled = decimalPricingEnabled;
    }

    @Override
    public String formatArguments() {
        return
            new StringBuffer()
                .append("decimalPricingEnabled:")
                .append(decimalPricingEnabled)
                .toString();
    }

    /**
     * The stream form is just this one boolean. Any field added later has to be written here and
     * read back in readExternal in the same order.
     */
    @Override
    public void writeExternal( ObjectOutput out ) throws IOException {
        out.writeBoolean(decimalPricingEnabled);
    }

    @Override
    public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {
        decimalPricingEnabled = in.readBoolean();
    }
}
