/*
 * Pairs a currency code, fixed when the object is built, with a quote set and an amount decimal
 * count that are filled in later through setters.
 */
package com.db.abfx.cash.client.command;

import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.command.AbstractServerCommand;

public class GetDiscountFactorsCommand extends AbstractServerCommand {
    private static final long serialVersionUID = 1L;

    private String ccy;

    private QuoteSet quoteSet;

    private int amountDecimals;

    /**
     * This is the only way ccy is assigned, and there is no setter, so the currency cannot change
     * after construction. Null is stored as given.
     */
    public GetDiscountFactorsCommand(String ccy) {
        this.ccy = ccy;
    }

    public String getCcy() {
        return ccy;
    }

    public QuoteSet getQuoteSet() {
        return quoteSet;
    }

    public void setQuoteSet(QuoteSet quoteSet) {
        this.quoteSet = quoteSet;
    }

    public int getAmountDecimals() {
        return amountDecimals;
    }

    /**
     * The count is 0 until it is set.
     */
    public void setAmountDecimals(int amountDecimals) {
        this.amountDecimals = amountDecimals;
    }

    public String formatArguments() {
        return new StringBuffer()
                .append( "ccy: " + ccy ).toString();
    }

}
