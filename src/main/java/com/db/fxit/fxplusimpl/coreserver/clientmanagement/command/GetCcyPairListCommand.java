/*
 * Request with no inputs that returns two separate string arrays, one of currency pairs and one of
 * single currencies. Both start null, and each is filled and read through its own setter and
 * getter.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement.command;

import com.db.tradingplus.common.command.AbstractServerCommand;

public class GetCcyPairListCommand extends AbstractServerCommand {
    private static final long serialVersionUID = 1L;

    private String[] ccyPairs;
    private String[] ccys;

    public String[] getCcyPairs() {
        return ccyPairs;
    }

    public void setCcyPairs(String[] ccyPairs) {
        this.ccyPairs = ccyPairs;
    }

    public String[] getCcys() {
        return ccys;
    }

    public void setCcys(String[] ccys) {
        this.ccys = ccys;
    }

    /**
     * Empty because nothing is sent.
     */
    public String formatArguments() {
        return "";
    }

}
