/*
 * Mutable implementation of TPMCurrencyWeightBean holding a currency code, a weight category name
 * and a forward cover value. The constructor sets all three at once, and the setters then replace
 * them one at a time.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement;

import com.db.fxplus.coreserver.clientmanagement.TPMCurrencyWeightBean;

public class DefaultTPMCurrencyWeightBean implements TPMCurrencyWeightBean {

    private static final long serialVersionUID = 1L;

    private String ccyCode;
    private String weightCategory;
    private double forwardCover;

    /**
     * No argument is checked: null strings and any double, including NaN or negatives, are stored
     * unchanged.
     */
    public DefaultTPMCurrencyWeightBean(String ccyCode, String weightCategory, double forwardCover) {
        super();

        this.ccyCode = ccyCode;
        this.weightCategory = weightCategory;
        this.forwardCover = forwardCover;

    }

    public String getCcyCode() {
        return ccyCode;
    }

    public void setCcyCode(String ccyCode) {
        this.ccyCode = ccyCode;
    }

    public String getWeightCategory() {
        return weightCategory;
    }

    public void setWeightCategory(String weightCategory) {
        this.weightCategory = weightCategory;
    }

    public double getForwardCover() {
        return forwardCover;
    }

    public void setForwardCover(double forwardCover) {
        this.forwardCover = forwardCover;
    }

}
