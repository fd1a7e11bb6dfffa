/*
 * Stand-in for the market-data system's client library: an interest API configuration change
 * Reflex publishes on its config channel, carrying the changed pair configs and/or limit configs.
 */
package com.db.reflex.messages.interestapi;

import com.db.reflex.messages.serialize.NVPairSerialize;

import java.io.Serializable;

public class InterestAPIConfigCarrier implements Serializable {

    private InterestCcyPairConfig[] ccyPairConfigs;
    private InterestCcyLimitsConfig[] ccyLimitsConfigs;

    /** The changed pair configs; empty when the change holds none. */
    public InterestCcyPairConfig[] getCcyPairConfigs() {
        return ccyPairConfigs == null ? new InterestCcyPairConfig[0] : ccyPairConfigs;
    }

    /** The changed limit configs; empty when the change holds none. */
    public InterestCcyLimitsConfig[] getCcyLimitsConfigs() {
        return ccyLimitsConfigs == null ? new InterestCcyLimitsConfig[0] : ccyLimitsConfigs;
    }

    public String toString() {
        return NVPairSerialize.describe(this);
    }
}
