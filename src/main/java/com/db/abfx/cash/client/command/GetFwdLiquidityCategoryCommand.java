/*
 * Pairs a forward liquidity category key with its category transfer object, both set and read
 * through plain accessors with no null checks.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.FwdLiquidityCategoryTO;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.domain.pk.FwdLiquidityCategoryPK;

public class GetFwdLiquidityCategoryCommand extends AbstractServerCommand {
    private static final long serialVersionUID = 1L;

    private FwdLiquidityCategoryPK fwdLiquidityCategoryPK;

    private FwdLiquidityCategoryTO fwdLiquidityCategoryTO;

    public FwdLiquidityCategoryPK getFwdLiquidityCategoryPK() {
        return fwdLiquidityCategoryPK;
    }

    public void setFwdLiquidityCategoryPK( FwdLiquidityCategoryPK fwdLiquidityCategoryPK ) {
        this.fwdLiquidityCategoryPK = fwdLiquidityCategoryPK;
    }

    public FwdLiquidityCategoryTO getFwdLiquidityCategoryTO() {
        return fwdLiquidityCategoryTO;
    }

    public void setFwdLiquidityCategoryTO( FwdLiquidityCategoryTO fwdLiquidityCategoryTO ) {
        this.fwdLiquidityCategoryTO = fwdLiquidityCategoryTO;
    }

    /**
     * Concatenates both values into one string. A field that was never set appears as the text
     * null rather than causing an error.
     */
    public String formatArguments() {
        return new StringBuffer()
                .append( "fwdLiquidityCategoryPK: " + fwdLiquidityCategoryPK + "; " +
                         "fwdLiquidityCategoryTO" + fwdLiquidityCategoryTO ).toString();
    }

}
