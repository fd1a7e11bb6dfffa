/*
 * Stand-in for the trading platform's channel factory on one realm (e.g. nsp://localhost:9000,
 * or several separated by commas). The session is opened on the first channel asked for, and
 * opened again on a later request if that failed or the factory was closed.
 */
package com.db.tradingplus.common.comms.nirvana;

import com.db.tradingplus.common.comms.CommsException;
import com.zalvavio.nirvana.client.nBaseClientException;
import com.zalvavio.nirvana.client.nChannel;
import com.zalvavio.nirvana.client.nChannelAttributes;
import com.zalvavio.nirvana.client.nReconnectHandler;
import com.zalvavio.nirvana.client.nSession;
import com.zalvavio.nirvana.client.nSessionAttributes;
import com.zalvavio.nirvana.client.nSessionFactory;

import java.util.Vector;

public class DefaultChannelFactory implements ChannelFactory, nReconnectHandler {

    private final String realm;
    private final String user;
    private nSession session;
    private final Vector handlers = new Vector();

    /**
     * Connects as the user running the program.
     */
    public DefaultChannelFactory(String realm) {
        this(realm, System.getProperty("user.name"));
    }

    public DefaultChannelFactory(String realm, String user) {
        this.realm = realm;
        this.user = user;
    }

    public synchronized nChannel getChannel(String channelName) throws CommsException {
        try {
            if (session == null) {
                nSession newSession = nSessionFactory.create(new nSessionAttributes(realm), this, user);
                newSession.init();
                session = newSession;
            }
            nChannelAttributes attributes = new nChannelAttributes();
            attributes.setName(channelName);
            return session.findChannel(attributes);
        } catch (nBaseClientException e) {
            throw new CommsException("Cannot get channel " + channelName + " on realm " + realm, e);
        }
    }

    /**
     * Closes the session to the realm; a later channel request opens a new one.
     */
    public void close() {
        nSession closed;
        synchronized (this) {
            closed = session;
            session = null;
        }
        if (closed != null) {
            closed.close();
        }
    }

    public void addReconnectHandler(nReconnectHandler handler) {
        handlers.addElement(handler);
    }

    public void disconnected(nSession disconnected) {
        Object[] list = handlers.toArray();
        for (int i = 0; i < list.length; i++) {
            ((nReconnectHandler) list[i]).disconnected(disconnected);
        }
    }

    public void reconnected(nSession reconnected) {
        Object[] list = handlers.toArray();
        for (int i = 0; i < list.length; i++) {
            ((nReconnectHandler) list[i]).reconnected(reconnected);
        }
    }

    /**
     * The session keeps trying to get its realm back.
     */
    public boolean tryAgain(nSession session) {
        return true;
    }
}
