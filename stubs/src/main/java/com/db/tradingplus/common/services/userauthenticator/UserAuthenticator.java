/*
 * Stand-in for the trading platform's UserAuthenticator (Registry name "UserAuthenticator"): the
 * signed-in user of this program, its client and node, its session and the messaging channels it
 * was given.
 */
package com.db.tradingplus.common.services.userauthenticator;

public interface UserAuthenticator {

    String getUserId();

    String getClientId();

    String getNodeId();

    String getSessionId();

    com.db.tradingplus.common.comms.nirvana.ChannelFactory getChannelFactory();

    /**
     * The call wrapper channel of the user.
     */
    String getUserSynchChannel();
}
