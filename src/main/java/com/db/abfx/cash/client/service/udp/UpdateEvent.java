/*
 * Holds, with no setters, one update's identifier, currency pair and whether it came over UDP,
 * with the time it was built.
 */
package com.db.abfx.cash.client.service.udp;

import ratesapi.fx.common.HRTimer;

public class UpdateEvent {
    private String uid;
    private String ccyPair;
    private boolean udp;
    /**
     * Set from HRTimer when the object is built.
     */
    private long timestamp = HRTimer.currentTimeMillis();

    public UpdateEvent(String uid, String ccyPair, boolean udp) {
        this.uid = uid;
        this.ccyPair = ccyPair;
        this.udp = udp;
    }

    public String getUid() {
        return uid;
    }

    public boolean isUdp() {
        return udp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getCcyPair() {
        return ccyPair;
    }
}
