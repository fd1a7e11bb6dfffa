/*
 * Holds a list of currency-to-EUR rates and serializes it by hand. The stream form is a count
 * followed by, for each entry, the currency code as an object and the rate as a double. Both
 * accessors reject null with IllegalArgumentException, and the field starts as an empty array, so
 * the array used for serialization is never null.
 */
package com.db.abfx.cash.client.command;

import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.services.indicativerate.CcyEurRate;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GetEurRatesCommand extends AbstractServerCommand implements Externalizable {

    private static final long serialVersionUID = 1L;

    /**
     * The empty default lets writeExternal run on a fresh command, writing just a count of 0.
     */
    private CcyEurRate[] eurRates = new CcyEurRate[0];

    public CcyEurRate[] getEurRates() {
        if ( eurRates == null )
            throw new IllegalArgumentException( "this.eurRates should not be null" );
        return eurRates;
    }

    public void setEurRates( CcyEurRate[] eurRates ) {
        if ( eurRates == null )
            throw new IllegalArgumentException( "eurRates should not be null" );
        this.eurRates = eurRates;
    }

    /**
     * Rebuilds each rate from the same sequence writeExternal produced. With two rates, the stream
     * holds int 2, code, double, code, double, and the loop runs twice. The currency is recreated
     * from its code via Ccy.createCcy rather than read as a Ccy object.
     */
    public void readExternal( ObjectInput in )
            throws IOException, ClassNotFoundException {
        this.eurRates = new CcyEurRate[in.readInt()];
        for ( int i = 0; i < this.eurRates.length; i++ ) {
            this.eurRates[i] = new CcyEurRate();
            this.eurRates[i].setCcy( Ccy.createCcy( (String)in.readObject() ) );
            this.eurRates[i].setRate( in.readDouble() );
        }
    }

    /**
     * Every element and its currency must be non-null, since getCcy().getCode() is called on each
     * one without a check.
     */
    public void writeExternal( ObjectOutput out ) throws IOException {
        out.writeInt( this.eurRates.length );
        for ( int i = 0; i < this.eurRates.length; i++ ) {
            out.writeObject( this.eurRates[i].getCcy().getCode() );
            out.writeDouble( this.eurRates[i].getRate() );
        }
    }

    public String formatArguments() {
        return new StringBuffer()
                .append( "eurRates: " + Stringifier.toString( this.eurRates ) ).toString();
    }
    
}
