/*
 * Part of the plain command server stand-in (InProcessCommandExecutor): serves one class of
 * command.
 */
package com.db.tradingplus.common.services.commandexecutor;

import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.command.ServerCommandException;
import com.db.tradingplus.common.enum_.ProductType;

public interface CommandHandler {

    /**
     * Gets the server's copy of the command (user and client ids set) and returns the reply,
     * usually the same command with its result fields set.
     */
    AbstractServerCommand handle(ProductType productType, AbstractServerCommand command) throws ServerCommandException;
}
