/*
 * Stand-in for the market-data system's client library: one amount band of a sub ladder, up to
 * maxTradingLimit, quoted with a spread between minSpread and maxSpread and booked to book.
 */
package com.db.reflex.messages.config;

import java.io.Serializable;

public class LadderRung implements Serializable {

    private double maxTradingLimit;
    private double minSpread;
    private double maxSpread;
    private String book;
    private boolean enabled;
    private boolean coreRung;

    public LadderRung(double maxTradingLimit, double minSpread, double maxSpread, String book, boolean enabled,
            boolean coreRung) {
        this.maxTradingLimit = maxTradingLimit;
        this.minSpread = minSpread;
        this.maxSpread = maxSpread;
        this.book = book;
        this.enabled = enabled;
        this.coreRung = coreRung;
    }

    public double getMaxTradingLimit() {
        return maxTradingLimit;
    }

    public double getMinSpread() {
        return minSpread;
    }

    public double getMaxSpread() {
        return maxSpread;
    }

    public String getBook() {
        return book;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isCoreRung() {
        return coreRung;
    }
}
