package com.db.fxit.fxplusimpl.gui.fxplusapplet.util;

import com.db.fxplus.pricing.quote.Quote;

/**
 * Utility to compare quotes
 */
public class Compare {

    /**
     * Compare bid value in the two quotes passed and returns a character
     * that indicates which rate is higher or same
     * @param oldQuote Quote
     * @param newQuote Quote
     * @return Status of bid
     */
    public static char changeInBid(Quote oldQuote, Quote newQuote) {

        // Compares only the two bid prices. Equal prices give GUI_RATE_NONE.
        try {
            if (newQuote.getGenericBidSidePrice() >
                oldQuote.getGenericBidSidePrice()) {
                return StaticData.GUI_RATE_UP;
            }
            else if (newQuote.getGenericBidSidePrice() <
                oldQuote.getGenericBidSidePrice()) {
                return StaticData.GUI_RATE_DOWN;
            }
            else {
                return StaticData.GUI_RATE_NONE;
            }
        }
        catch (RuntimeException e) {
            return StaticData.GUI_RATE_NONE;
        }
    }

    /**
     * Compare ask value in the two quotes passed and returns a character
     * that indicates which rate is higher or same
     * @param oldQuote Quote
     * @param newQuote Quote
     * @return Status of ask
     */
    public static char changeInAsk(Quote oldQuote, Quote newQuote) {

        try {
            if (newQuote.getGenericAskSidePrice() >
                oldQuote.getGenericAskSidePrice()) {
                return StaticData.GUI_RATE_UP;
            }
            else if (newQuote.getGenericAskSidePrice() <
                oldQuote.getGenericAskSidePrice()) {
                return StaticData.GUI_RATE_DOWN;
            }
            else {
                return StaticData.GUI_RATE_NONE;
            }
        }
        catch (RuntimeException e) {
            return StaticData.GUI_RATE_NONE;
        }
    }

}
