/*
 * Stand-in for the trading platform's CcyEurRate: the indicative rate of one currency against
 * EUR.
 */
package com.db.tradingplus.common.services.indicativerate;

import com.db.tradingplus.common.domain.Ccy;

import java.io.Serializable;

public class CcyEurRate implements Serializable {

    private static final long serialVersionUID = 1L;

    private Ccy ccy;
    private double rate;

    public Ccy getCcy() {
        return ccy;
    }

    public void setCcy(Ccy ccy) {
        this.ccy = ccy;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String toString() {
        return ccy + "=" + rate;
    }
}
