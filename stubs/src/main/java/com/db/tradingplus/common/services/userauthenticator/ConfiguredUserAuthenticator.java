/*
 * Stand-in for the trading platform's sign-in: the signed-in user is the one the program's
 * configuration names (children userId, clientId, nodeId, realm, userSynchChannel). Each start of
 * the program is a new session with its own id. Registered as "UserAuthenticator".
 */
package com.db.tradingplus.common.services.userauthenticator;

import com.db.tradingplus.common.comms.nirvana.ChannelFactory;
import com.db.tradingplus.common.comms.nirvana.DefaultChannelFactory;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

public class ConfiguredUserAuthenticator implements UserAuthenticator, Configurable {

    private String userId;
    private String clientId;
    private String nodeId;
    private String sessionId;
    private String userSynchChannel;
    private ChannelFactory channelFactory;

    public void configure(Configuration config) throws ConfigurationException {
        userId = config.getChild("userId").getValue();
        clientId = config.getChild("clientId").getValue();
        nodeId = config.getChild("nodeId").getValue();
        userSynchChannel = config.getChild("userSynchChannel").getValue(null);
        String realm = config.getChild("realm").getValue(null);
        channelFactory = realm == null ? null : new DefaultChannelFactory(realm, userId);
        sessionId = Long.toString(System.currentTimeMillis(), 36);
    }

    public String getUserId() {
        return userId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Null when no realm is configured.
     */
    public ChannelFactory getChannelFactory() {
        return channelFactory;
    }

    public String getUserSynchChannel() {
        return userSynchChannel;
    }
}
