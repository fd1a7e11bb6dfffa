/*
 * Serializable value holder for one client's pricing settings. It is keyed by a client key and can
 * point at a parent client and at another profile of its own type. Setters store values without
 * checks and getters return them as stored, so any defaults or validation belong to callers.
 * toString gives a log view through Stringifier.
 */
package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.domain.pk.FwdLiquidityCategoryPK;
import com.db.tradingplus.common.domain.pk.SpotLiquidityCategoryPK;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;

public class ClientProfileTO implements Serializable {

    /**
     * Fixed at 1, so any change to the fields here must stay compatible with profiles already
     * serialized by default Java serialization elsewhere.
     */
    private static final long serialVersionUID = 1L;

    public static final String TAG = "CLIENT_PROFILE";

    /*
     * ClientPK - for a client profile object.
     */
    private ClientPK clientPK;
    /**
     * Zero unless set. No range is enforced, so negative values pass through unchanged.
     */
    private int additionalSpotDecimals;
    private SpotLiquidityCategoryPK spotLiquidityCategoryPK;
    private FwdLiquidityCategoryPK fwdLiquidityCategoryPK;
    /**
     * A nested profile of this same class. Default serialization writes it out along with this
     * object, and toString passes it to Stringifier as an object value.
     */
    private ClientProfileTO wlcClientProfileTO;
    /**
     * The two TTL values are plain longs with no unit fixed by this class. They default to 0 and
     * are not added in toString.
     */
    private long spotRfsTTL;
    private long swapRfsTTL;
    private ClientPK parentClientPK;
    private boolean interestPricing;

    private double fwdSpreadFactorForOutrights;

    public ClientProfileTO() {
    }

    public boolean isInterestPricing() {
        return interestPricing;
    }

    public void setInterestPricing(boolean interestPricing) {
        this.interestPricing = interestPricing;
    }

    public int getAdditionalSpotDecimals() {
        return this.additionalSpotDecimals;
    }

    public void setAdditionalSpotDecimals(int additionalSpotDecimals) {
        this.additionalSpotDecimals = additionalSpotDecimals;
    }

    public ClientPK getClientPK() {
        return this.clientPK;
    }

    public void setClientPK(ClientPK clientPK) {
        this.clientPK = clientPK;
    }

    public FwdLiquidityCategoryPK getFwdLiquidityCategoryPK() {
        return this.fwdLiquidityCategoryPK;
    }

    public void setFwdLiquidityCategoryPK(FwdLiquidityCategoryPK fwdLiquidityCategoryPK) {
        this.fwdLiquidityCategoryPK = fwdLiquidityCategoryPK;
    }

    public SpotLiquidityCategoryPK getSpotLiquidityCategoryPK() {
        return this.spotLiquidityCategoryPK;
    }

    public void setSpotLiquidityCategoryPK(SpotLiquidityCategoryPK spotLiquidityCategoryPK) {
        this.spotLiquidityCategoryPK = spotLiquidityCategoryPK;
    }

    public ClientProfileTO getWlcClientProfileTO() {
        return this.wlcClientProfileTO;
    }

    public void setWlcClientProfileTO(ClientProfileTO wlcClientProfileTO) {
        this.wlcClientProfileTO = wlcClientProfileTO;
    }

    public long getSpotRfsTTL() {
        return this.spotRfsTTL;
    }

    public void setSpotRfsTTL(long spotRfsTTL) {
        this.spotRfsTTL = spotRfsTTL;
    }

    public long getSwapRfsTTL() {
        return this.swapRfsTTL;
    }

    public void setSwapRfsTTL(long swapRfsTTL) {
        this.swapRfsTTL = swapRfsTTL;
    }

    public ClientPK getParentClientPK() {
        return this.parentClientPK;
    }

    public void setParentClientPK(ClientPK parentClientPK) {
        this.parentClientPK = parentClientPK;
    }

    public double getFwdSpreadFactorForOutrights() {
        return this.fwdSpreadFactorForOutrights;
    }

    public void setFwdSpreadFactorForOutrights(double fwdSpreadFactorForOutrights) {
        this.fwdSpreadFactorForOutrights = fwdSpreadFactorForOutrights;
    }

    /**
     * Builds the log string in the order of the add calls. The nested profile is added as a whole
     * object. spotRfsTTL and swapRfsTTL are not included.
     */
    public String toString() {
        Stringifier stringifier = new Stringifier(this);
        stringifier.add("clientPK", this.clientPK);
        stringifier.add("additionalSpotDecimals", this.additionalSpotDecimals);
        stringifier.add("spotLiquidityCategoryPK", this.spotLiquidityCategoryPK);
        stringifier.add("fwdLiquidityCategoryPK", this.fwdLiquidityCategoryPK);
        stringifier.add("wlcClientProfileTO", this.wlcClientProfileTO);
        stringifier.add("parentClientPK", this.parentClientPK);
        stringifier.add("interestPricing", this.interestPricing);
        stringifier.add("fwdSpreadFactorForOutrights", this.fwdSpreadFactorForOutrights);
        return stringifier.toString();
    }

}
