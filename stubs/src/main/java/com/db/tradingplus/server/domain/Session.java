/*
 * Stand-in for the trading platform's Session: one sign-on of a user for a client, with its
 * number and whether it is still logged in. SessionRepositoryImpl reads and makes them.
 */
package com.db.tradingplus.server.domain;

import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.domain.pk.UserPK;

public class Session implements java.io.Serializable {

    private final long sessionId;
    private final UserPK userPK;
    private final ClientPK clientPK;
    private final boolean loggedIn;

    public Session(long sessionId, UserPK userPK, ClientPK clientPK, boolean loggedIn) {
        this.sessionId = sessionId;
        this.userPK = userPK;
        this.clientPK = clientPK;
        this.loggedIn = loggedIn;
    }

    public long getSessionId() {
        return sessionId;
    }

    public UserPK getUserPK() {
        return userPK;
    }

    public ClientPK getClientPK() {
        return clientPK;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public String toString() {
        return sessionId + " user=" + (userPK == null ? null : userPK.getUserId())
                + " client=" + (clientPK == null ? null : clientPK.getClientId())
                + (loggedIn ? " logged in" : " logged out");
    }
}
