/*
 * Stand-in for the messaging realm client's reconnect handler: told when a session loses its realm
 * and when it gets it back, and asked whether to keep trying.
 */
package com.zalvavio.nirvana.client;

public interface nReconnectHandler {

    public void disconnected(nSession session);

    public void reconnected(nSession session);

    /**
     * Returning false closes the session instead of reconnecting.
     */
    public boolean tryAgain(nSession session);
}
