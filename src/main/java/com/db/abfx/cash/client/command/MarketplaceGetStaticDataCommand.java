/*
 * Carries three arrays of marketplace reference data: currency pair strings, groups and tiers. It
 * has only getters and setters and no custom serialization. formatArguments lists all three arrays
 * by name through Stringifier.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.common.domain.dbmp.MarketplaceGroup;
import com.db.abfx.cash.common.domain.dbmp.MarketplaceTier;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

public class MarketplaceGetStaticDataCommand extends AbstractServerCommand {

    private static final long serialVersionUID = 1L;
    
    /**
     * Unlike the array fields in the Externalizable commands here, these three start as null. Any
     * getter can return null until its setter has been called.
     */
    private String[] ccyPairs;
    private MarketplaceGroup[] marketplaceGroups;
    private MarketplaceTier[] marketplaceTiers;

    public String[] getCcyPairs() {
        return ccyPairs;
    }

    public void setCcyPairs(String[] ccyPairs) {
        this.ccyPairs = ccyPairs;
    }

    public MarketplaceGroup[] getMarketplaceGroups() {
        return marketplaceGroups;
    }

    public void setMarketplaceGroups(MarketplaceGroup[] marketplaceGroups) {
        this.marketplaceGroups = marketplaceGroups;
    }

    public MarketplaceTier[] getMarketplaceTiers() {
        return marketplaceTiers;
    }

    public void setMarketplaceTiers(MarketplaceTier[] marketplaceTiers) {
        this.marketplaceTiers = marketplaceTiers;
    }

    @Override
    public String formatArguments() {
        // Stringifier is built around this command, and each add call appends one labelled field.
        // The resulting text follows the order of the add calls.
        Stringifier s = new Stringifier(this);
        s.add("ccyPairs", ccyPairs);
        s.add("marketplaceGroups", marketplaceGroups);
        s.add("marketplaceTiers", marketplaceTiers);
        return s.toString();
    }

}
