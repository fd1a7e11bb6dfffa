/*
 * Requests value dates for a currency pair, with an optional `QuoteSet` attached. The pair is
 * guarded in both directions: the setter rejects null and the getter throws until a pair has been
 * set. `hasQuoteSet` lets callers test for the quote set before using it.
 */
package com.db.abfx.cash.client.command;

import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.command.AbstractServerCommand;

/**
 * Command for requesting value dates.
 *
 */
public class GetValueDatesCommand extends AbstractServerCommand
{
    private static final long serialVersionUID = 1L;

    private String ccyPair;

    private QuoteSet quoteSet;

    public GetValueDatesCommand()
    {
    }

    public String getCcyPair()
    {
        // Fails fast with a `RuntimeException` instead of returning null, so callers must set the
        // pair first.
        if (ccyPair == null)
            throw new RuntimeException("ccyPair == null");
        return ccyPair;
    }

    public void setCcyPair(String ccyPair)
    {
        if (ccyPair == null)
            throw new RuntimeException("ccyPair == null");
        this.ccyPair = ccyPair;
    }

    public boolean hasQuoteSet()
    {
        return quoteSet != null;
    }

    public QuoteSet getQuoteSet()
    {
        return quoteSet;
    }

    public void setQuoteSet(QuoteSet quoteSet)
    {
        this.quoteSet = quoteSet;
    }

    public String formatArguments()
    {
        // Reads the fields directly, not through `getCcyPair`, so formatting an unset command
        // prints "null" instead of throwing.
        return new StringBuffer().append("ccyPair: ").append(ccyPair).append("; ").append(
                "quoteSet: ").append(quoteSet).toString();
    }
}
