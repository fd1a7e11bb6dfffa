/*
 * Caches client profiles by ClientPK, loading a missing one from the server through the registry's
 * CommandExecutor and replacing entries when CLIENT_PROFILE messages arrive. Reads go to the map
 * without locking. On a miss, a per-client lock makes concurrent callers for the same client run a
 * single load. start subscribes this object to client messages, and stop unsubscribes it and
 * empties the profile cache, while the per-client locks stay.
 */
package com.db.abfx.cash.client.service.client;

import com.db.abfx.cash.client.command.GetClientProfileCommand;
import com.db.abfx.cash.client.domain.ClientProfileTO;
import com.db.abfx.cash.common.domain.spread.ClientProfile;
import com.db.abfx.cash.common.service.client.ClientProfileRepository;
import com.db.abfx.cash.common.service.pricedistributor.PriceUpdateDistributor;
import com.db.tradingplus.common.command.ServerCommandException;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.services.commandexecutor.CommandExecutor;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.comms.DeprecatedMessageSubscriber;
import com.db.tradingplus.comms.MessageReceiver;

import edu.emory.mathcs.backport.java.util.concurrent.ConcurrentHashMap;
import edu.emory.mathcs.backport.java.util.concurrent.ConcurrentMap;
import edu.emory.mathcs.backport.java.util.concurrent.locks.Lock;
import edu.emory.mathcs.backport.java.util.concurrent.locks.ReentrantLock;

import java.io.Serializable;
import java.util.Map;

import org.apache.avalon.framework.activity.Startable;

public class ClientProfileRepositoryImpl implements ClientProfileRepository, Startable, MessageReceiver {
	/**
	 * Declared as a raw Map but holds a ConcurrentHashMap; the putIfAbsent call in the lookup
	 * casts it to ConcurrentMap and depends on that.
	 */
	private Map clientsByClientPK = new ConcurrentHashMap();
	/**
	 * Locks are added on first use of a client key and are never removed.
	 */
	private ConcurrentMap lockByClientPK = new ConcurrentHashMap();

	/**
	 * Synchronized so two threads can't each create a lock for the same key; every caller for one
	 * client then shares the same lock.
	 */
	private synchronized Lock getClientLock(ClientPK id) {
		ReentrantLock lock = (ReentrantLock) lockByClientPK.get(id);
		if (lock == null) {
			lock = new ReentrantLock();
			lockByClientPK.put(id, lock);
		}
		return lock;
	}

	public void start() throws Exception {
		DeprecatedMessageSubscriber deprecatedMessageSubscriber = (DeprecatedMessageSubscriber) Registry.getInstance().lookup("DeprecatedMessageSubscriber");
		deprecatedMessageSubscriber.subscribeForClientMessages(this);
	}

	public void stop() throws Exception {
		DeprecatedMessageSubscriber deprecatedMessageSubscriber = (DeprecatedMessageSubscriber) Registry.getInstance().lookup("DeprecatedMessageSubscriber");
		deprecatedMessageSubscriber.unsubscribeFromClientMessages(this);
		clientsByClientPK.clear();
	}

	public ClientProfile findClientProfileByClientPK(ClientPK clientPK) {
		ClientProfile clientProfile = (ClientProfile) clientsByClientPK.get(clientPK);
		if (clientProfile == null) {
			Lock lock = getClientLock(clientPK);
			try {
				lock.lock();
				// Checked again under the lock because a thread that held the lock, or a message,
				// may have stored the profile while this one waited.
				clientProfile = (ClientProfile) clientsByClientPK.get(clientPK);
				if (clientProfile != null) {
					return clientProfile;
				}
				GetClientProfileCommand command = new GetClientProfileCommand(clientPK);
				CommandExecutor commandExecutor = (CommandExecutor) Registry.getInstance().lookup("CommandExecutor");
				try {
					// The executor returns the command object, which is then read for the loaded
					// ClientProfileTO.
					command = (GetClientProfileCommand) commandExecutor.execute(ProductType.FX, command);
				} catch (ServerCommandException e) {
					// Callers get an unchecked exception naming the client, and the finally block
					// still releases the lock.
					throw new RuntimeException("Failed to load client profile " + clientPK.format());
				}
				clientProfile = ClientProfile.createClientProfile(command.getClientProfileTO());
				// A profile pushed by a message while loading is newer, so it is kept.
				ClientProfile pushedProfile = (ClientProfile) ((ConcurrentMap) clientsByClientPK).putIfAbsent(clientPK, clientProfile);
				if (pushedProfile != null) {
					clientProfile = pushedProfile;
				}
			} finally {
				lock.unlock();
			}
		}
		return clientProfile;
	}

	public void receive(String messageType, Serializable serializable) {
		// Any other message type is ignored.
		if (!messageType.equals("CLIENT_PROFILE")) {
			return;
		}
		ClientProfile clientProfile = ClientProfile.createClientProfile((ClientProfileTO) serializable);

		// if this profile has wlc settings then the cache key 
		// must match the primary (wlc) client pk.
		// find it and use that.
		ClientPK clientPK;
		if (clientProfile.isWlcSpreadApplied()) {
			clientPK = clientProfile.getWlcClientProfile().getClientPK();
		} else {
			clientPK = clientProfile.getClientPK();
		}

		// Overwrites any cached entry unconditionally. For a WLC profile the key is the WLC
		// client's PK rather than the profile's own.
		clientsByClientPK.put(clientPK, clientProfile);
		PriceUpdateDistributor priceUpdateDistributor = (PriceUpdateDistributor) Registry.getInstance().lookup("PriceUpdateDistributor");
		// Tells the distributor that spot settings changed for the same key the profile was stored
		// under.
		priceUpdateDistributor.spotClientSettingsUpdated(clientPK);
	}
}
