/*
 * Stand-in for the market-data system's client library: the spot price Reflex publishes, with
 * the price source and one LadderPrice per ladder. serializeABFX/deserializeABFX give its byte
 * form for the client (the default name-value text, UTF-8).
 */
package com.db.reflex.messages.rates;

import com.db.reflex.messages.serialize.NVPairSerialize;

import java.io.InputStream;

public class ReflexSpotPrice extends BasicSpotPrice {

    private String source;
    private LadderPrice[] ladders;

    public ReflexSpotPrice() {
    }

    public ReflexSpotPrice(String ccyPair, double bid, double ask, String source) {
        super(ccyPair, bid, ask);
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getLaddersSize() {
        return ladders == null ? 0 : ladders.length;
    }

    public LadderPrice getLadder(int index) {
        return ladders[index];
    }

    public void setLadders(LadderPrice[] ladders) {
        this.ladders = ladders;
    }

    public byte[] serializeABFX() {
        return NVPairSerialize.toBytes(this);
    }

    public static ReflexSpotPrice deserializeABFX(InputStream in) {
        Object message = NVPairSerialize.fromBytes(in);
        if (!(message instanceof ReflexSpotPrice)) {
            throw new IllegalArgumentException("Not a ReflexSpotPrice: " + message.getClass().getName());
        }
        return (ReflexSpotPrice) message;
    }
}
