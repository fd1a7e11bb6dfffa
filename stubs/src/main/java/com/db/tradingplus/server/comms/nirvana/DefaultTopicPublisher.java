/*
 * Stand-in for the trading platform's topic publisher, made from publisher properties:
 * NIRVANA_CHANNEL_FACTORY (a ChannelFactory) and NIRVANA_CHANNEL_NAME. An object is published as
 * its Java serialization with the given event properties; on a multi-realm factory it goes to
 * every realm.
 */
package com.db.tradingplus.server.comms.nirvana;

import com.db.tradingplus.common.comms.CommsException;
import com.db.tradingplus.common.comms.nirvana.ChannelFactory;
import com.zalvavio.nirvana.client.nBaseClientException;
import com.zalvavio.nirvana.client.nChannel;
import com.zalvavio.nirvana.client.nConsumeEvent;
import com.zalvavio.nirvana.client.nEventProperties;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

public class DefaultTopicPublisher {

    private final ChannelFactory factory;
    private final String channelName;

    public DefaultTopicPublisher(Hashtable publisherProperties) throws CommsException {
        factory = (ChannelFactory) publisherProperties.get("NIRVANA_CHANNEL_FACTORY");
        channelName = (String) publisherProperties.get("NIRVANA_CHANNEL_NAME");
        if (factory == null || channelName == null) {
            throw new CommsException("Publisher properties lack NIRVANA_CHANNEL_FACTORY or NIRVANA_CHANNEL_NAME");
        }
    }

    /**
     * The channel is looked up on each publish, so a realm that was down is tried again.
     */
    public void publish(Object object, nEventProperties properties) throws CommsException {
        byte[] data;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            data = bytes.toByteArray();
        } catch (IOException e) {
            throw new CommsException("Cannot serialize " + object + " for " + channelName, e);
        }
        nChannel[] channels = factory instanceof DefaultMultiRealmChannelFactory
                ? ((DefaultMultiRealmChannelFactory) factory).getChannels(channelName)
                : new nChannel[] { factory.getChannel(channelName) };
        try {
            for (int i = 0; i < channels.length; i++) {
                channels[i].publish(new nConsumeEvent(null, properties, data));
            }
        } catch (nBaseClientException e) {
            throw new CommsException("Cannot publish on " + channelName, e);
        }
    }
}
