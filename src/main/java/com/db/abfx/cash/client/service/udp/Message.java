/*
 * Holds a message's type character, currency pair and payload bytes, all fixed at construction;
 * the array is kept as passed, not copied.
 */
package com.db.abfx.cash.client.service.udp;

class Message {
    private final char type;
    private final String ccyPair;
    private final byte[] data;

    public Message(char type, String ccyPair, byte[] data) {
        this.type = type;
        this.ccyPair = ccyPair;
        this.data = data;
    }

    public char getType() {
        return type;
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public byte[] getData() {
        return data;
    }
}
