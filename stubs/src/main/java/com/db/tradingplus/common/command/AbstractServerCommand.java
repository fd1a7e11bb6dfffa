/*
 * Stand-in for the trading platform's AbstractServerCommand: the base of every request/reply
 * carrier sent through the CommandExecutor. It holds the ids of the user and client the command
 * is executed for; the executor fills them from the signed-in session, so they are set on the
 * server's copy and on the reply whether or not the command's own wire layout carries them.
 */
package com.db.tradingplus.common.command;

import java.io.Serializable;

public abstract class AbstractServerCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String clientId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * The command's arguments as text, for the executor's log.
     */
    public abstract String formatArguments();
}
