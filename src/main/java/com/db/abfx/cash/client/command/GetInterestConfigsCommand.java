/*
 * Holds optional currency pairs and currencies as inputs, and the matching pair configs and
 * currency limit configs. All four arrays start null and accept null. hasCcyPairs and hasCcys
 * report whether each input array was supplied; a supplied but empty array still counts as
 * present.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.interestapi.InterestCcyLimitConfigTO;
import com.db.abfx.cash.client.domain.interestapi.InterestCcyPairConfigTO;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.util.Stringifier;

public class GetInterestConfigsCommand extends AbstractServerCommand {

    private static final long serialVersionUID = 1L;

    /**
     * A null value is what hasCcyPairs reports as absent.
     */
    private CcyPair[] ccyPairs;

    /**
     * A null value is what hasCcys reports as absent.
     */
    private Ccy[] ccys;

    private InterestCcyPairConfigTO[] ccyPairConfigs;

    private InterestCcyLimitConfigTO[] ccyConfigs;

    public InterestCcyPairConfigTO[] getCcyPairConfigs() {
        return ccyPairConfigs;
    }

    public void setCcyPairConfigs( InterestCcyPairConfigTO[] ccyPairConfigs ) {
        this.ccyPairConfigs = ccyPairConfigs;
    }

    public InterestCcyLimitConfigTO[] getCcyConfigs() {
        return ccyConfigs;
    }

    public void setCcyConfigs( InterestCcyLimitConfigTO[] ccyConfigs ) {
        this.ccyConfigs = ccyConfigs;
    }

    public void setCcyPairs( CcyPair[] ccyPairs ) {
        this.ccyPairs = ccyPairs;
    }

    public void setCcys( Ccy[] ccys ) {
        this.ccys = ccys;
    }

    public CcyPair[] getCcyPairs() {
        return ccyPairs;
    }

    public Ccy[] getCcys() {
        return ccys;
    }

    /**
     * This only checks for null. An empty array returns true.
     */
    public boolean hasCcyPairs() {
        return ccyPairs != null;
    }

    public boolean hasCcys() {
        return ccys != null;
    }

    /**
     * All four arrays are added under their field names, inputs before configs, and unset ones
     * still go to Stringifier as null.
     */
    public String formatArguments() {
        Stringifier stringifier = new Stringifier( this );
        stringifier.add( "ccyPairs", ccyPairs );
        stringifier.add( "ccyPairConfigs", ccyPairConfigs );
        stringifier.add( "ccys", ccys );
        stringifier.add( "ccyConfigs", ccyConfigs );
        return stringifier.toString();
    }

}
