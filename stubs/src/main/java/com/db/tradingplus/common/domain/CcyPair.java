/*
 * Stand-in for the trading platform's currency pair value. The code is the two ISO codes run
 * together, base currency first ("EURUSD": EUR is the base, USD the quoted currency). Equality
 * and hash code go by the code.
 */
package com.db.tradingplus.common.domain;

import java.io.Serializable;

public final class CcyPair implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String code;

    private final Ccy baseCcy;

    private final Ccy quotedCcy;

    private CcyPair(String code) {
        this.code = code;
        this.baseCcy = Ccy.createCcy(code.substring(0, 3));
        this.quotedCcy = Ccy.createCcy(code.substring(3, 6));
    }

    /**
     * @throws IllegalArgumentException if the code is null or shorter than six characters
     */
    public static CcyPair createCcyPair(String code) {
        if (code == null || code.length() < 6) {
            throw new IllegalArgumentException("Invalid currency pair code: " + code);
        }
        return new CcyPair(code);
    }

    /**
     * The pair of the two currency codes, base first: ("EUR", "USD") gives EURUSD.
     */
    public static CcyPair createCcyPair(String baseCcy, String quotedCcy) {
        return createCcyPair(baseCcy + quotedCcy);
    }

    public String getCode() {
        return code;
    }

    public Ccy getBaseCcy() {
        return baseCcy;
    }

    public Ccy getQuotedCcy() {
        return quotedCcy;
    }

    /**
     * The same two currencies the other way round: EURUSD gives USDEUR.
     */
    public CcyPair reciprocal() {
        return new CcyPair(quotedCcy.getCode() + baseCcy.getCode());
    }

    /**
     * True if the given currency is the base or the quoted currency of this pair.
     */
    public boolean containsCcy(Ccy ccy) {
        return baseCcy.equals(ccy) || quotedCcy.equals(ccy);
    }

    public boolean equals(Object o) {
        return o == this || (o instanceof CcyPair && ((CcyPair) o).code.equals(code));
    }

    public int hashCode() {
        return code.hashCode();
    }

    public String toString() {
        return code;
    }
}
