/*
 * Stand-in for the trading platform's CommandWrapper: a command as it is handed to a remote
 * command receiver, together with the product it is for and the client, user and server it is
 * executed on behalf of.
 */
package com.db.tradingplus.common.command;

import com.db.tradingplus.common.enum_.ProductType;

import java.io.Serializable;

public class CommandWrapper implements Serializable {

    private static final long serialVersionUID = 1L;

    private AbstractServerCommand command;
    private ProductType productType;
    private String clientId;
    private String userId;
    private String serverId;
    private boolean oneWay;

    /**
     * @param oneWay true when the sender does not wait for a reply
     */
    public CommandWrapper(AbstractServerCommand command, ProductType productType, String clientId,
            String userId, String serverId, boolean oneWay) {
        this.command = command;
        this.productType = productType;
        this.clientId = clientId;
        this.userId = userId;
        this.serverId = serverId;
        this.oneWay = oneWay;
    }

    public AbstractServerCommand getCommand() {
        return command;
    }

    public ProductType getProductType() {
        return productType;
    }

    public String getClientId() {
        return clientId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isOneWay() {
        return oneWay;
    }

    public String toString() {
        return "CommandWrapper[" + command.getClass().getName() + ", " + productType + ", client "
                + clientId + ", user " + userId + ", server " + serverId + (oneWay ? ", one-way]" : "]");
    }
}
