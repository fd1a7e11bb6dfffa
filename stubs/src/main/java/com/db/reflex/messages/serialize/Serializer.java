/*
 * Stand-in for the market-data system's client library: turns a Reflex message into the text a
 * JMS text message carries, and back. NVPairSerialize is the default one; a configured parser
 * (ReflexSubscriberImpl's reflexParser) may replace it.
 */
package com.db.reflex.messages.serialize;

public interface Serializer {

    String serialize(Object message);

    /**
     * @throws IllegalArgumentException when the text is not a message this serializer reads.
     */
    Object deserialize(String text);
}
