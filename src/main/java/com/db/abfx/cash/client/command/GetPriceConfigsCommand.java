/*
 * Carries a price-configuration request and its answer. The request covers either all currency
 * pairs, which is the default, or a chosen subset kept as code strings. The answer is held as a
 * `PriceConfigTO` array. `setCcyPairsRequested` switches the request to the subset and
 * `getCcyPairsRequested` rebuilds `CcyPair` objects from the stored codes, so the getter only
 * works after the setter has run.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.PriceConfigTO;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.domain.CcyPair;

/**
 * Command for requesting price configuration.
 *
 */
public class GetPriceConfigsCommand extends AbstractServerCommand
{
    private static final long serialVersionUID = 1L;

    protected boolean allCcyPairsRequested = true;

    /**
     * Holds only pair codes, not `CcyPair` objects, and stays null until `setCcyPairsRequested` is
     * called.
     */
    protected String[] ccyPairsRequested;

    private PriceConfigTO[] priceConfigs;

    public boolean isAllCcyPairsRequested()
    {
        return allCcyPairsRequested;
    }

    public void setCcyPairsRequested(CcyPair[] ccyPairsRequested)
    {
        // Clearing the flag means even an empty array counts as an explicit empty subset rather
        // than "all pairs".
        allCcyPairsRequested = false;
        this.ccyPairsRequested = new String[ccyPairsRequested.length];
        for (int i = 0; i < ccyPairsRequested.length; i++)
            this.ccyPairsRequested[i] = ccyPairsRequested[i].getCode();
    }

    public CcyPair[] getCcyPairsRequested()
    {
        // Throws `NullPointerException` when no subset was ever set, because `ccyPairsRequested`
        // is then null.
        CcyPair[] answer = new CcyPair[ccyPairsRequested.length];
        for (int i = 0; i < ccyPairsRequested.length; i++)
            answer[i] = CcyPair.createCcyPair(ccyPairsRequested[i]);

        return answer;
    }

    public PriceConfigTO[] getPriceConfigs()
    {
        return priceConfigs;
    }

    public void setPriceConfigs(PriceConfigTO[] priceConfigs)
    {
        this.priceConfigs = priceConfigs;
    }

    public String formatArguments()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("allCcyPairsRequested=").append(allCcyPairsRequested);
        if (!allCcyPairsRequested)
        {
            sb.append("; ").append("ccyPairsRequested={");
            // The guard avoids reading index 0 of an empty list; codes X and Y give
            // "allCcyPairsRequested=false; ccyPairsRequested={X,Y}".
            if (ccyPairsRequested.length > 0)
            {
                sb.append(ccyPairsRequested[0]);
                for (int i = 1; i < ccyPairsRequested.length; i++)
                    sb.append(",").append(ccyPairsRequested[i]);
            }
            sb.append("}");
        }
        return sb.toString();
    }
}
