/*
 * Stand-in for the trading platform's CommandExecutor (Registry name "CommandExecutor"): sends a
 * command to the server of a product and returns the server's reply.
 */
package com.db.tradingplus.common.services.commandexecutor;

import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.command.ServerCommandException;
import com.db.tradingplus.common.enum_.ProductType;

public interface CommandExecutor {

    /**
     * Returns the reply: a copy of the command as the server filled it in.
     */
    AbstractServerCommand execute(ProductType productType, AbstractServerCommand command) throws ServerCommandException;

    /**
     * Sends the command without waiting; failures are only logged.
     */
    void executeOneWay(ProductType productType, AbstractServerCommand command);
}
