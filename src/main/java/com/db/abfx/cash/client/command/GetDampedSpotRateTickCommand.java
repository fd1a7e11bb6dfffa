/*
 * Carries one damped spot rate tick interval in milliseconds and serializes it by hand through
 * Externalizable as a single long.
 */
package com.db.abfx.cash.client.command;

import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GetDampedSpotRateTickCommand extends AbstractServerCommand implements Externalizable {

    /**
     * Starts at -1 and stays there until the setter or readExternal replaces it; writeExternal
     * sends whatever value is held, including -1.
     */
    private long dampedSpotRateTickInMillis = -1L;

    public long getDampedSpotRateTickInMillis() {
        return dampedSpotRateTickInMillis;
    }

    public void setDampedSpotRateTickInMillis( long dampedSpotRateTickInMillis ) {
        this.dampedSpotRateTickInMillis = dampedSpotRateTickInMillis;
    }

    public String formatArguments() {
        return
            new Stringifier( this )
                .add( "dampedSpotRateTickInMillis", dampedSpotRateTickInMillis )
                .toString();
    }

    /**
     * Must read exactly what writeExternal writes, one long and nothing else, or the stream falls
     * out of step for whatever follows.
     */
    public void readExternal( ObjectInput in )
            throws IOException, ClassNotFoundException {
        dampedSpotRateTickInMillis = in.readLong();
    }

    public void writeExternal( ObjectOutput out ) throws IOException {
        out.writeLong( dampedSpotRateTickInMillis );
    }

}
