/*
 * Stand-in for the messaging realm client's session factory.
 */
package com.zalvavio.nirvana.client;

public class nSessionFactory {

    /**
     * The session connects on init(). handler may be null.
     */
    public static nSession create(nSessionAttributes attributes, nReconnectHandler handler, String user)
            throws nBaseClientException {
        return new nSession(attributes, handler, user);
    }
}
