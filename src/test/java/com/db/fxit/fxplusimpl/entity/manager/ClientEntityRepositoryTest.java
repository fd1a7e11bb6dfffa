/*
 * Reads and changes clients through the client entity repository of a running server. Lookups
 * build a client from its platform record and FX settings, and the second lookup of a client
 * returns the same object. Updates either go straight through or run in a committed transaction.
 * Each one replaces the cached client and notifies every registered EntityListener, while a failed
 * create leaves both the ids and the listeners untouched. The checks run in order on shared state,
 * so each one depends on the changes made before it.
 */
package com.db.fxit.fxplusimpl.entity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.db.abfx.cash.Main;
import com.db.fxit.fxplusimpl.entity.MutableDefaultClient;
import com.db.fxit.fxplusimpl.permissioning.DefaultProductPermissionKey;
import com.db.fxplus.context.Context;
import com.db.fxplus.entity.Client;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.event.EntityEvent;
import com.db.fxplus.entity.event.EntityListener;
import com.db.fxplus.entity.manager.ClientEntityRepository;
import com.db.fxplus.permissioning.OperationsList;
import com.db.fxplus.transaction.Transaction;
import com.db.tradingplus.common.system.Registry;

public class ClientEntityRepositoryTest {

    @Test
    public void clientsAreReadThroughTheCacheAndCommittedChangesReachListenersAndCache() throws Exception {
        Main main = new Main();
        main.start(Main.load("server.xml"));
        try {
            ClientEntityRepository repository = ((Context) Registry.getInstance().lookup("Context")).getClientEntityManager();
            Client client = (Client) repository.lookup("CLIENT1");
            assertEquals("Client One", client.getFullName());
            assertEquals("Anne Smith", client.getPrimaryContact());
            assertTrue(client.isTradingEnabled());
            assertTrue(client.isAllowed(DefaultProductPermissionKey.create("EURUSD", "SWAP"), OperationsList.RFS_PRICES));
            assertFalse(client.isAllowed(DefaultProductPermissionKey.create("EURUSD", "SWAP"), OperationsList.STREAMING_PRICES));
            assertFalse(client.isAllowed(DefaultProductPermissionKey.create("USDJPY", "SPOT"), OperationsList.CAN_TRADE));
            // The same instance proves that the second lookup was served from the cache.
            assertSame(client, repository.lookup("CLIENT1"));
            assertEquals("CLIENT1", repository.getClientWithShortName("CL1"));

            // a platform client without FX settings gets the defaults; an unknown one is null
            Client defaults = (Client) repository.lookup("CLIENT2");
            assertEquals("DBAG", defaults.getLegalEntity());
            assertFalse(defaults.isTradingEnabled());
            assertNull(repository.lookup("CLIENT9"));

            final List events = new ArrayList();
            repository.addEntityListener(new EntityListener() {
                public void actionPerformed(EntityEvent event) {
                    events.add(event.getEntityKey() + " " + event.getAction());
                }
            });
            // The direct update both notifies the listener (action 2) and replaces the cached
            // client, as the two reads below show.
            repository.updateClientTradingEnabled("CLIENT1", false, "test");
            assertEquals(Arrays.asList(new String[] {"CLIENT1 2"}), events);
            assertFalse(((Client) repository.lookup("CLIENT1")).isTradingEnabled());
            assertFalse(repository.getClientTradingEnabled("CLIENT1"));

            // a client that exists already is not created again, and nothing of it stays
            try {
                repository.create(new MutableDefaultClient("CLIENT1", client), "test");
                fail();
            } catch (EntityException e) {
                // The id list still has only CLIENT1 and SYSTEM, so the failed create added
                // nothing.
                assertEquals(Arrays.asList(new String[] {"CLIENT1", "SYSTEM"}), Arrays.asList(repository.getClientIds()));
            }
            // Still only the update's event, so the failed create notified no listener.
            assertEquals(1, events.size());

            // a copy with another contact keeps the rest of the client when it is written back
            MutableDefaultClient changed = new MutableDefaultClient("CLIENT1", client);
            changed.setPrimaryContact("Bob Jones");
            Transaction transaction = ((Context) Registry.getInstance().lookup("Context")).getEntityTransactionFactory().createTransaction();
            transaction.begin();
            repository.updateClient(changed, "test", transaction);
            // The lookup after the commit returns the new contact, so the commit has refreshed the
            // cache.
            transaction.commit();
            Client updated = (Client) repository.lookup("CLIENT1");
            assertEquals("Bob Jones", updated.getPrimaryContact());
            assertEquals("SG1", updated.getSpreadGroupId());
            assertEquals("4", updated.getProductPermissionsId());
            assertTrue(updated.isAllowed(DefaultProductPermissionKey.create("EURUSD", "SWAP"), OperationsList.RFS_PRICES));

            // FX settings for a platform client: its defaults give way to them
            repository.create(new MutableDefaultClient("CLIENT2", client), "test");
            assertEquals("Anne Smith", ((Client) repository.lookup("CLIENT2")).getPrimaryContact());
            assertEquals("CLIENT2 0", events.get(events.size() - 1));
        } finally {
            main.stop();
        }
    }
}
