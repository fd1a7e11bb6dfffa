/*
 * Stand-in for the messaging realm client's event: a tag, properties and the data bytes, as
 * published on a channel and as handed to listeners.
 */
package com.zalvavio.nirvana.client;

public class nConsumeEvent {

    private final String tag;
    private final nEventProperties properties;
    private final byte[] data;
    private String channelName;

    /**
     * tag and properties may be null.
     */
    public nConsumeEvent(String tag, nEventProperties properties, byte[] data) {
        this.tag = tag;
        this.properties = properties == null ? new nEventProperties() : properties;
        this.data = data == null ? new byte[0] : data;
    }

    /**
     * Null when the event was published without a tag.
     */
    public String getEventTag() {
        return tag;
    }

    public nEventProperties getProperties() {
        return properties;
    }

    public byte[] getEventData() {
        return data;
    }

    /**
     * The channel the event was read from; null on an event not yet published.
     */
    public String getChannelName() {
        return channelName;
    }

    void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
