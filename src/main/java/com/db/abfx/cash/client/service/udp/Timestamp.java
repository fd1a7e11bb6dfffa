/*
 * Records one update's currency pair and its arrival time on each of the two channels; Stat treats
 * zero as not yet arrived.
 */
package com.db.abfx.cash.client.service.udp;

public class Timestamp {

    private String ccyPair;
    private long udp;
    private long nirvana;

    public Timestamp(String ccyPair) {
        this.ccyPair = ccyPair;
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public void setUdp(long udp) {
        this.udp = udp;
    }

    public long getUdp() {
        return udp;
    }

    public void setNirvana(long nirvana) {
        this.nirvana = nirvana;
    }

    public long getNirvana() {
        return nirvana;
    }
}
