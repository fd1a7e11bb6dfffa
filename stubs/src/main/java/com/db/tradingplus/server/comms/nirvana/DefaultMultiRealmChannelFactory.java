/*
 * Stand-in for the trading platform's multi-realm channel factory: one channel factory a realm.
 * Subscriptions use the first realm that answers; publishers publish on every realm.
 */
package com.db.tradingplus.server.comms.nirvana;

import com.db.tradingplus.common.comms.CommsException;
import com.db.tradingplus.common.comms.nirvana.ChannelFactory;
import com.db.tradingplus.common.comms.nirvana.DefaultChannelFactory;
import com.zalvavio.nirvana.client.nChannel;
import com.zalvavio.nirvana.client.nReconnectHandler;

import java.util.Vector;

public class DefaultMultiRealmChannelFactory implements ChannelFactory {

    private final ChannelFactory[] factories;

    public DefaultMultiRealmChannelFactory(String[] realms) {
        factories = new ChannelFactory[realms.length];
        for (int i = 0; i < realms.length; i++) {
            factories[i] = new DefaultChannelFactory(realms[i]);
        }
    }

    public nChannel getChannel(String channelName) throws CommsException {
        CommsException last = new CommsException("No realm to get channel " + channelName + " from");
        for (int i = 0; i < factories.length; i++) {
            try {
                return factories[i].getChannel(channelName);
            } catch (CommsException e) {
                last = e;
            }
        }
        throw last;
    }

    /**
     * The channel on each realm that answers; fails only when none does.
     */
    public nChannel[] getChannels(String channelName) throws CommsException {
        Vector channels = new Vector();
        CommsException last = new CommsException("No realm to get channel " + channelName + " from");
        for (int i = 0; i < factories.length; i++) {
            try {
                channels.addElement(factories[i].getChannel(channelName));
            } catch (CommsException e) {
                last = e;
            }
        }
        if (channels.isEmpty()) throw last;
        return (nChannel[]) channels.toArray(new nChannel[channels.size()]);
    }

    public void addReconnectHandler(nReconnectHandler handler) {
        for (int i = 0; i < factories.length; i++) {
            factories[i].addReconnectHandler(handler);
        }
    }
}
