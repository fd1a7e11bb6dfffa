/*
 * Holds a currency pair string given at construction and an indicative rate that is set
 * afterwards.
 */
package com.db.abfx.cash.client.command;

import com.db.tradingplus.common.command.AbstractServerCommand;

public class GetIndicativeRateCommand extends AbstractServerCommand {
    private static final long serialVersionUID = 1L;

    private String ccyPair;

    /**
     * Reads as 0.0 until setIndicativeRate is called.
     */
    private double indicativeRate;

    /**
     * The pair can only be given here, since there is no setter, so it stays fixed for the life of
     * the object.
     */
    public GetIndicativeRateCommand( String ccyPair ) {
        this.ccyPair = ccyPair;
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public double getIndicativeRate() {
        return indicativeRate;
    }

    public void setIndicativeRate( double indicativeRate ) {
        this.indicativeRate = indicativeRate;
    }

    public String formatArguments() {
        return new StringBuffer()
                .append( "ccyPair: " + ccyPair ).toString();
    }

    
}
