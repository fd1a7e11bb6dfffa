/*
 * Stand-in for the trading platform's currency value: a three-letter ISO code such as "EUR".
 * createCcy hands out one shared instance per code; equality and hash code go by the code, so
 * copies read from a stream are equal to the shared instance.
 */
package com.db.tradingplus.common.domain;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class Ccy implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Map instances = new HashMap();

    public static final Ccy EUR = createCcy("EUR");
    public static final Ccy USD = createCcy("USD");

    private final String code;

    private Ccy(String code) {
        this.code = code;
    }

    /**
     * @throws IllegalArgumentException if the code is null or not three characters long
     */
    public static Ccy createCcy(String code) {
        if (code == null || code.length() != 3) {
            throw new IllegalArgumentException("Invalid currency code: " + code);
        }
        synchronized (instances) {
            Ccy ccy = (Ccy) instances.get(code);
            if (ccy == null) {
                ccy = new Ccy(code);
                instances.put(code, ccy);
            }
            return ccy;
        }
    }

    public String getCode() {
        return code;
    }

    public boolean equals(Object o) {
        return o == this || (o instanceof Ccy && ((Ccy) o).code.equals(code));
    }

    public int hashCode() {
        return code.hashCode();
    }

    public String toString() {
        return code;
    }
}
