/*
 * Serves per-client EFP currency-pair accounts from an in-memory cache that is filled on demand
 * from the server. Every lookup goes through findAllEfpClientCcyPairsAccountsByClient. On a
 * client's first request it sends a GET command through the registry's command executor, converts
 * the returned transfer objects and stores the array, and later requests reuse that array. The
 * pair-based lookups then scan the array linearly by contract currency pair.
 */
package com.db.abfx.cash.client.service.efp;

import com.db.abfx.cash.client.command.ManageEfpClientCcyPairAccountsByClientCommand;
import com.db.abfx.cash.common.domain.efp.EfpClientCcyPairAccount;
import com.db.abfx.cash.common.domain.efp.EfpClientCcyPairAccountConverter;
import com.db.abfx.cash.common.service.efp.EfpClientCcyPairAccountRepository;
import com.db.fxplus.coreserver.clientmanagement.EntityAction;
import com.db.tradingplus.common.command.ServerCommandException;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.services.commandexecutor.CommandExecutor;
import com.db.tradingplus.common.system.Registry;

import java.util.HashMap;
import java.util.Map;

public class EfpClientCcyPairAccountRepositoryImpl
        implements EfpClientCcyPairAccountRepository {

    /**
     * Keyed by ClientPK. Once an entry is stored it is returned for the life of this instance,
     * since nothing shown removes or refreshes it.
     */
    private Map accountArraysByClientPK = new HashMap();

    /**
     * Callers get the cached array itself, so every call for the same client returns the same
     * array object.
     */
    public EfpClientCcyPairAccount[] findAllEfpClientCcyPairsAccountsByClient(
            ClientPK clientPK) {
        EfpClientCcyPairAccount[] accounts;
        if (accountArraysByClientPK.containsKey(clientPK)) {
            accounts = (EfpClientCcyPairAccount[]) accountArraysByClientPK
                    .get(clientPK);
        } else {
            accounts = loadAllEfpClientCcyPairsAccountsByClient(clientPK);
            accountArraysByClientPK.put(clientPK, accounts);
        }
        return accounts;
    }

    /**
     * If the server command fails, the wrapping RuntimeException propagates before the caller's
     * put, so nothing is cached and the next call retries the load.
     */
    private EfpClientCcyPairAccount[] loadAllEfpClientCcyPairsAccountsByClient(
            ClientPK clientPK) {
        ManageEfpClientCcyPairAccountsByClientCommand command =
                new ManageEfpClientCcyPairAccountsByClientCommand();
        command.setAction(EntityAction.GET);
        command.setClientPK(clientPK);
        CommandExecutor commandExecutor = (CommandExecutor) Registry
                .getInstance().lookup("CommandExecutor");
        try {
            command = (ManageEfpClientCcyPairAccountsByClientCommand)
                    commandExecutor.execute(ProductType.FX, command);
            return EfpClientCcyPairAccountConverter.convert(
                    command.getEfpClientCcyPairAccountTOs());
        } catch (ServerCommandException ex) {
            throw new RuntimeException("Failed to load " +
                    "EfpClientCcyPairAccounts for " + clientPK.format(), ex);
        }
    }

    /**
     * Returns true exactly when findEfpClientCcyPairAccount would succeed; an empty account array
     * yields false rather than an exception.
     */
    public boolean hasEfpClientCcyPairAccount(ClientPK clientPK, CcyPair
            ccyPair) {
        EfpClientCcyPairAccount[] accounts =
                findAllEfpClientCcyPairsAccountsByClient(clientPK);
        for (int i = 0; i < accounts.length; i++) {
            if (accounts[i].getContractCcyPair().equals(ccyPair)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first account whose contract pair equals ccyPair. With no match it throws
     * IllegalArgumentException instead of returning null, so callers that may miss should check
     * hasEfpClientCcyPairAccount first.
     */
    public EfpClientCcyPairAccount findEfpClientCcyPairAccount(
            ClientPK clientPK, CcyPair ccyPair) {
        EfpClientCcyPairAccount[] accounts =
                findAllEfpClientCcyPairsAccountsByClient(clientPK);
        for (int i = 0; i < accounts.length; i++) {
            if (accounts[i].getContractCcyPair().equals(ccyPair)) {
                return accounts[i];
            }
        }
        throw new IllegalArgumentException(
                "No EFP client account found for client=" + clientPK +
                        ", ccyPair=" + ccyPair);
    }

    public void writeAllEfpClientCcyPairAccount(ClientPK clientPK,
                                                EfpClientCcyPairAccount[]
                                                        accounts) {
        throw new UnsupportedOperationException(
                "The method is not implemented yet in " + getClass().getName());
    }

    public void deleteAllEfpClientCcyPairAccount(ClientPK clientPK) {
        throw new UnsupportedOperationException(
                "The method is not implemented yet in " + getClass().getName());
    }

}
