/*
 * Holds two arrays of liquidity usage transfer objects, one for spot and one for forward, and
 * serializes them by hand. Each array is written as an int count followed by each element's own
 * writeExternal output, spot first and then forward. readExternal reads them back in that order.
 * The accessors reject null with IllegalArgumentException, and both fields start as empty arrays,
 * so writeExternal always finds two arrays whose length it can read.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.common.domain.liquidity.LiquidityUsageTO;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GetLiquidityUsagesCommand extends AbstractServerCommand implements Externalizable {
    private static final long serialVersionUID = 1L;

    /**
     * Empty defaults let a fresh command serialize as two zero counts with no elements.
     */
    private LiquidityUsageTO[] spotLiquidityUsages = new LiquidityUsageTO[0];
    private LiquidityUsageTO[] fwdLiquidityUsages = new LiquidityUsageTO[0];

    public String formatArguments() {
        Stringifier stringifier = new Stringifier( this );
        stringifier.add( "spotLiquidityUsages", spotLiquidityUsages );
        stringifier.add( "fwdLiquidityUsages", fwdLiquidityUsages );
        return stringifier.toString();
    }

    /**
     * Each element is created empty and then fills itself from the stream, so the element format
     * belongs entirely to LiquidityUsageTO. With one spot usage and no forward usages, the stream
     * reads int 1, one element's fields, then int 0, which leaves fwdLiquidityUsages as an empty
     * array.
     */
    public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {
        int spotLiquidityUsagesLength = in.readInt();
        spotLiquidityUsages = new LiquidityUsageTO[spotLiquidityUsagesLength];
        for ( int i=0; i<spotLiquidityUsagesLength; i++ ) {
            spotLiquidityUsages[i] = new LiquidityUsageTO();
            spotLiquidityUsages[i].readExternal( in );
        }

        // This second count is only reached after every spot element has been read. Reading fewer
        // or more spot fields would misplace this int.
        int fwdLiquidityUsagesLength = in.readInt();
        fwdLiquidityUsages = new LiquidityUsageTO[fwdLiquidityUsagesLength];
        for ( int i=0; i<fwdLiquidityUsagesLength; i++ ) {
            fwdLiquidityUsages[i] = new LiquidityUsageTO();
            fwdLiquidityUsages[i].readExternal( in );
        }
    }

    /**
     * The spot block must come before the forward block to match readExternal. Every element must
     * be non-null, since writeExternal is called on each without a check.
     */
    public void writeExternal( ObjectOutput out ) throws IOException {
        out.writeInt( spotLiquidityUsages.length );
        for ( int i=0; i<spotLiquidityUsages.length; i++ ) {
            spotLiquidityUsages[i].writeExternal( out );
        }

        out.writeInt( fwdLiquidityUsages.length );
        for ( int i=0; i<fwdLiquidityUsages.length; i++ ) {
            fwdLiquidityUsages[i].writeExternal( out );
        }
    }

    /**
     * The null check cannot fire through this class's own paths, because the field starts non-null
     * and both the setter and readExternal store only arrays.
     */
    public LiquidityUsageTO[] getFwdLiquidityUsages() {
        if ( fwdLiquidityUsages == null )
            throw new IllegalArgumentException( "this.fwdLiquidityUsages should not be null" );
        return fwdLiquidityUsages;
    }

    /**
     * Refusing null here keeps writeExternal able to read the length.
     */
    public void setFwdLiquidityUsages( LiquidityUsageTO[] fwdLiquidityUsages ) {
        if ( fwdLiquidityUsages == null )
            throw new IllegalArgumentException( "fwdLiquidityUsages should not be null" );

        this.fwdLiquidityUsages = fwdLiquidityUsages;
    }

    public LiquidityUsageTO[] getSpotLiquidityUsages() {
        if ( spotLiquidityUsages == null )
            throw new IllegalArgumentException( "this.spotLiquidityUsages should not be null" );
        return spotLiquidityUsages;
    }

    /**
     * Same rule as the forward setter: refusing null keeps the spot array non-null for
     * serialization.
     */
    public void setSpotLiquidityUsages( LiquidityUsageTO[] spotLiquidityUsages ) {
        if ( spotLiquidityUsages == null )
            throw new IllegalArgumentException( "spotLiquidityUsages should not be null" );

        this.spotLiquidityUsages = spotLiquidityUsages;
    }
}
