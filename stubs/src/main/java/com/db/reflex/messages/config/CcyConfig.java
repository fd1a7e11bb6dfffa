/*
 * Stand-in for the market-data system's client library: the pricing configuration of one
 * currency pair as Reflex keeps it in its RMS database and publishes it on change. source is
 * "Other" (priced from the ladders), "Reciprocal" or "Cross" (priced from crossConfig);
 * valueDate is the spot date, yyyy-MM-dd.
 */
package com.db.reflex.messages.config;

import com.db.reflex.messages.serialize.NVPairSerialize;

import java.io.Serializable;

public class CcyConfig implements Serializable {

    private long configChangeID;
    private String ccyPair;
    private String depoCcy;
    private String valueDate;
    private String source;
    private String owner;
    private boolean manualTradeable;
    private double manualShade;
    private double ticksize;
    private double roundingTicks;
    private int displayDecimals;
    private double maxSpread;
    private double minCoreSpreadFactor;
    private boolean boogleable;
    private LadderGroup[] ladders;
    private CrossConfig crossConfig;

    public CcyConfig(long configChangeID, String ccyPair, String depoCcy, String valueDate, String source,
            String owner, boolean manualTradeable, double manualShade, double ticksize, double roundingTicks,
            int displayDecimals, double maxSpread, double minCoreSpreadFactor, boolean boogleable,
            LadderGroup[] ladders, CrossConfig crossConfig) {
        this.configChangeID = configChangeID;
        this.ccyPair = ccyPair;
        this.depoCcy = depoCcy;
        this.valueDate = valueDate;
        this.source = source;
        this.owner = owner;
        this.manualTradeable = manualTradeable;
        this.manualShade = manualShade;
        this.ticksize = ticksize;
        this.roundingTicks = roundingTicks;
        this.displayDecimals = displayDecimals;
        this.maxSpread = maxSpread;
        this.minCoreSpreadFactor = minCoreSpreadFactor;
        this.boogleable = boogleable;
        this.ladders = ladders;
        this.crossConfig = crossConfig;
    }

    public long getConfigChangeID() {
        return configChangeID;
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public String getValueDate() {
        return valueDate;
    }

    public String getSource() {
        return source;
    }

    /** The RMS user that owns the pair, or null. */
    public String getOwner() {
        return owner;
    }

    public boolean getManualTradeable() {
        return manualTradeable;
    }

    public double getManualShade() {
        return manualShade;
    }

    public double getTicksize() {
        return ticksize;
    }

    public double getRoundingTicks() {
        return roundingTicks;
    }

    public int getDispayDecimals() {
        return displayDecimals;
    }

    public LadderGroup[] getLadders() {
        return ladders;
    }

    public CrossConfig getCrossConfig() {
        return crossConfig;
    }

    public byte[] serializeABFX() {
        return NVPairSerialize.toBytes(this);
    }

    public String toString() {
        return NVPairSerialize.describe(this);
    }
}
