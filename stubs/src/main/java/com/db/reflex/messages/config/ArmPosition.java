/*
 * Stand-in for the market-data system's client library: the risk manager's (ARM) position in one
 * currency.
 */
package com.db.reflex.messages.config;

import java.io.Serializable;

public class ArmPosition implements Serializable {

    private String ccy;
    private double amount;

    public String getCcy() {
        return ccy;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
