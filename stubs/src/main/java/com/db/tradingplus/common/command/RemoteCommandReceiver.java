/*
 * Stand-in for the trading platform's RemoteCommandReceiver: the remote object through which one
 * server hands commands to another (looked up as "REMOTE_COMMAND_RECEIVER" through the call
 * wrapper).
 */
package com.db.tradingplus.common.command;

import com.db.tradingplus.common.comms.callwrapper.CallWrapperRemote;

public interface RemoteCommandReceiver extends CallWrapperRemote {

    /**
     * Executes the wrapped command for the wrapper's user and client and returns the reply, or
     * null when the wrapper is one-way.
     */
    AbstractServerCommand execute(CommandWrapper wrapper) throws ServerCommandException;
}
