/*
 * Serializable bean holding, for a currency pair and client, the tick sizes and the trader and
 * client decimal counts for spot and forward prices. Setters store values as given without checks,
 * so the ints stay 0 and the strings stay null until they are set. It uses default Java
 * serialization, so its fields together with serialVersionUID define the stream form. toString
 * renders every field through Stringifier.
 */
package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;

public class CcyPairClientDetailsTO implements Serializable {

    /**
     * Changing this id makes streams written under the old id unreadable by this class.
     */
    private static final long serialVersionUID = 1L;

    private String ccyPair;
    private String clientId;

    private int spotTickSize;
    private int fwdTickSize;

    private int spotTraderDecimals;
    private int spotClientDecimals;
    private int fwdTraderDecimals;
    private int fwdClientDecimals;

    public String getCcyPair() {
        return ccyPair;
    }

    public void setCcyPair(String ccyPair) {
        this.ccyPair = ccyPair;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getFwdTickSize() {
        return fwdTickSize;
    }

    public void setFwdTickSize(int fwdTickSize) {
        this.fwdTickSize = fwdTickSize;
    }

    public int getFwdClientDecimals() {
        return fwdClientDecimals;
    }

    public void setFwdClientDecimals(int fwdClientDecimals) {
        this.fwdClientDecimals = fwdClientDecimals;
    }

    public int getFwdTraderDecimals() {
        return fwdTraderDecimals;
    }

    public void setFwdTraderDecimals(int fwdTraderDecimals) {
        this.fwdTraderDecimals = fwdTraderDecimals;
    }

    public int getSpotClientDecimals() {
        return spotClientDecimals;
    }

    public void setSpotClientDecimals(int spotClientDecimals) {
        this.spotClientDecimals = spotClientDecimals;
    }

    public int getSpotTickSize() {
        return spotTickSize;
    }

    public void setSpotTickSize(int spotTickSize) {
        this.spotTickSize = spotTickSize;
    }

    public int getSpotTraderDecimals() {
        return spotTraderDecimals;
    }

    public void setSpotTraderDecimals(int spotTraderDecimals) {
        this.spotTraderDecimals = spotTraderDecimals;
    }

    /**
     * The text key for fwdTickSize is "forwardTickSize", unlike the other keys, which match their
     * field names.
     */
    public String toString() {
        Stringifier builder = new Stringifier(this);

        builder.add("ccyPair", ccyPair);
        builder.add("clientId", clientId);
        builder.add("spotTickSize", spotTickSize);
        builder.add("forwardTickSize", fwdTickSize);
        builder.add("spotTraderDecimals", spotTraderDecimals);
        builder.add("spotClientDecimals", spotClientDecimals);
        builder.add("fwdTraderDecimals", fwdTraderDecimals);
        builder.add("fwdClientDecimals", fwdClientDecimals);

        return builder.toString();
    }

}
