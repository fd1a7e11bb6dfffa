/*
 * Stand-in for the platform's command executor and the servers behind it, in one process. Each
 * command crosses a wire: it is serialized (its own writeExternal/readExternal when it is
 * Externalizable, otherwise Java serialization) and read back as the server's copy, which goes to
 * the handler registered for the command's class; the reply (or the ServerCommandException
 * thrown) comes back the same way. With no handler the server's copy is the reply. The user and
 * client ids of the "UserAuthenticator" in the Registry are stamped on the command, the server's
 * copy and the reply. One-way commands run in order on a worker thread.
 *
 * Registered as "CommandExecutor" by configuration; runs and tests add handlers with register.
 * It is also a RemoteCommandReceiver, so it can be bound as a parent server's
 * "REMOTE_COMMAND_RECEIVER".
 */
package com.db.tradingplus.common.services.commandexecutor;

import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.command.CommandWrapper;
import com.db.tradingplus.common.command.RemoteCommandReceiver;
import com.db.tradingplus.common.command.ServerCommandException;
import com.db.tradingplus.common.comms.callwrapper.Utils;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.services.userauthenticator.UserAuthenticator;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.threadpool.DefaultThreadPool;
import com.db.tradingplus.common.threadpool.ThreadPool;

import java.util.HashMap;
import java.util.Map;

public class InProcessCommandExecutor implements CommandExecutor, RemoteCommandReceiver {

    private static final Log log = LogFactory.getLog(InProcessCommandExecutor.class);

    private final Map handlers = new HashMap();

    /**
     * One worker keeps one-way commands in the order sent.
     */
    private final ThreadPool oneWayPool = new DefaultThreadPool("CommandExecutorOneWay", 60000, 1, 10000, 60000);

    /**
     * Serves commands of exactly this class with the handler; a null handler removes it.
     */
    public synchronized void register(Class commandClass, CommandHandler handler) {
        if (handler == null) {
            handlers.remove(commandClass);
        } else {
            handlers.put(commandClass, handler);
        }
    }

    public AbstractServerCommand execute(ProductType productType, AbstractServerCommand command) throws ServerCommandException {
        String[] user = stampUser(command);
        return serve(productType, command, user[0], user[1]);
    }

    public void executeOneWay(final ProductType productType, final AbstractServerCommand command) {
        String[] user = stampUser(command);
        // Serialized now, so later changes by the sender do not travel.
        final AbstractServerCommand serverCopy;
        try {
            serverCopy = transfer(command, user[0], user[1]);
        } catch (ServerCommandException e) {
            log.error("One-way " + command.getClass().getName() + " cannot be sent", e);
            return;
        }
        oneWayPool.invoke(new Runnable() {
            public void run() {
                try {
                    handle(productType, serverCopy);
                } catch (ServerCommandException e) {
                    log.error("One-way " + command.getClass().getName() + " failed", e);
                }
            }
        });
    }

    /**
     * Executes the wrapped command for the wrapper's user and client, one-way ones too, before
     * returning.
     */
    public AbstractServerCommand execute(CommandWrapper wrapper) throws ServerCommandException {
        AbstractServerCommand command = wrapper.getCommand();
        command.setUserId(wrapper.getUserId());
        command.setClientId(wrapper.getClientId());
        AbstractServerCommand reply = serve(wrapper.getProductType(), command, wrapper.getUserId(), wrapper.getClientId());
        return wrapper.isOneWay() ? null : reply;
    }

    /**
     * The signed-in user and client, stamped on the command; without a "UserAuthenticator", the
     * command's own. Not read back from the command: a command may answer getUserId with a user of
     * its own (UpdateTradingPowerLimitsCommand).
     */
    private static String[] stampUser(AbstractServerCommand command) {
        UserAuthenticator authenticator = (UserAuthenticator) Registry.getInstance().lookup("UserAuthenticator");
        if (authenticator == null) {
            return new String[] {command.getUserId(), command.getClientId()};
        }
        command.setUserId(authenticator.getUserId());
        command.setClientId(authenticator.getClientId());
        return new String[] {authenticator.getUserId(), authenticator.getClientId()};
    }

    /**
     * Sends the command across, runs its handler and brings the reply back.
     */
    private AbstractServerCommand serve(ProductType productType, AbstractServerCommand command, String userId, String clientId)
            throws ServerCommandException {
        AbstractServerCommand reply = handle(productType, transfer(command, userId, clientId));
        return reply == null ? null : transfer(reply, userId, clientId);
    }

    /**
     * Runs the handler of the server's copy; with none, the copy is the reply.
     */
    private AbstractServerCommand handle(ProductType productType, AbstractServerCommand serverCopy) throws ServerCommandException {
        if (log.isDebugEnabled()) {
            log.debug(productType + " " + serverCopy.getClass().getName() + " for user " + serverCopy.getUserId() + ": " + serverCopy.formatArguments());
        }
        CommandHandler handler;
        synchronized (this) {
            handler = (CommandHandler) handlers.get(serverCopy.getClass());
        }
        if (handler == null) {
            return serverCopy;
        }
        try {
            return handler.handle(productType, serverCopy);
        } catch (ServerCommandException e) {
            throw (ServerCommandException) transfer(e);
        } catch (RuntimeException e) {
            throw new ServerCommandException("Server failed to execute " + serverCopy.getClass().getName(), (Throwable) transfer(e));
        }
    }

    /**
     * The copy read back on the far side, for the given user and client.
     */
    private static AbstractServerCommand transfer(AbstractServerCommand command, String userId, String clientId) throws ServerCommandException {
        AbstractServerCommand copy = (AbstractServerCommand) transfer(command);
        copy.setUserId(userId);
        copy.setClientId(clientId);
        return copy;
    }

    private static Object transfer(Object object) throws ServerCommandException {
        try {
            return Utils.fromByteArray(Utils.toByteArray(object));
        } catch (Exception e) {
            throw new ServerCommandException("Cannot transfer " + object.getClass().getName(), e);
        }
    }
}
