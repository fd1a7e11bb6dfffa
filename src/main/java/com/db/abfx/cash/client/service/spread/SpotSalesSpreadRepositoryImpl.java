/*
 * Keeps each client's spot sales spread in memory, fetching it from the server through the
 * registry's CommandExecutor on a miss and accepting spreads pushed as "SPOT SALES SPREAD" client
 * messages. Both paths go through writeSpotSalesSpread, which keeps whichever spread has the later
 * server timestamp. Work for one client is serialized by that client's own ReentrantLock, while
 * different clients proceed in parallel. start must run before pushed updates arrive, since it
 * registers this object with the DeprecatedMessageSubscriber, and stop unregisters it. Each
 * accepted push is followed by a PriceUpdateDistributor notification for that client.
 */
package com.db.abfx.cash.client.service.spread;

import com.db.abfx.cash.client.command.GetSpotSalesSpreadCommand;
import com.db.abfx.cash.client.domain.SpotSalesSpreadTO;
import com.db.abfx.cash.common.domain.spread.SpotSalesSpread;
import com.db.abfx.cash.common.service.pricedistributor.PriceUpdateDistributor;
import com.db.abfx.cash.common.service.spread.SpotSalesSpreadConverter;
import com.db.abfx.cash.common.service.spread.SpotSalesSpreadRepository;
import com.db.tradingplus.common.command.ServerCommandException;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.services.commandexecutor.CommandExecutor;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.comms.DeprecatedMessageSubscriber;
import com.db.tradingplus.comms.MessageReceiver;

import edu.emory.mathcs.backport.java.util.concurrent.ConcurrentHashMap;
import edu.emory.mathcs.backport.java.util.concurrent.locks.ReentrantLock;

import java.io.Serializable;
import java.util.Map;

import org.apache.avalon.framework.activity.Startable;

public class SpotSalesSpreadRepositoryImpl implements
        SpotSalesSpreadRepository, Startable, MessageReceiver {
    // keep SPS per client
    private Map spotSalesSpreadByClientPK = new ConcurrentHashMap();

    // one lock per client
    private Map lockByClientPK = new ConcurrentHashMap();

    private static final Log log = LogFactory.getLog(SpotSalesSpreadRepositoryImpl.class);

    /**
     * Synchronized so that two threads asking for a new client at the same moment receive the same
     * lock object; otherwise each could store its own lock and both would enter the critical
     * section.
     */
    private synchronized ReentrantLock getClientLock( ClientPK clientPK ) {
        ReentrantLock lock = (ReentrantLock) lockByClientPK.get( clientPK );
        if ( lock == null ) {
            lock = new ReentrantLock();
            lockByClientPK.put( clientPK, lock );
        }
        return lock;
    }

    public void start() throws Exception {
        DeprecatedMessageSubscriber subscriber = (DeprecatedMessageSubscriber) Registry.getInstance().lookup(
                "DeprecatedMessageSubscriber" );
        subscriber.subscribeForClientMessages( this );
    }

    public void stop() throws Exception {
        DeprecatedMessageSubscriber subscriber = (DeprecatedMessageSubscriber) Registry.getInstance().lookup(
                "DeprecatedMessageSubscriber" );
        subscriber.unsubscribeFromClientMessages( this );
    }

    /**
     * On a miss the server load happens while the client lock is held, so concurrent callers for
     * one client cause a single request and the later callers find the cached result.
     */
    public SpotSalesSpread findSpotSalesSpreadByClient( ClientPK clientPK ) {
        ReentrantLock clientLock = getClientLock( clientPK );
        try {
            clientLock.lock();
            SpotSalesSpread spread = (SpotSalesSpread) spotSalesSpreadByClientPK.get( clientPK );
            if ( spread == null ) {
                try {
                    // we do not have SPS cache for this client, request it from server
                    GetSpotSalesSpreadCommand command = new GetSpotSalesSpreadCommand( clientPK );
                    CommandExecutor commandExecutor = (CommandExecutor) Registry.getInstance().lookup(
                            "CommandExecutor" );
                    command = (GetSpotSalesSpreadCommand) commandExecutor.execute( ProductType.FX, command );
                    spread = new SpotSalesSpreadConverter().convertSpotSalesSpreadTO( command.getSpotSalesSpreadTO() );
                    // This thread already holds the client lock, and ReentrantLock lets
                    // writeSpotSalesSpread take it again without deadlock. The map was empty for
                    // this client under that same lock, so the timestamp check stores the loaded
                    // spread.
                    writeSpotSalesSpread( spread );
                }
                catch (ServerCommandException e) {
                    // Nothing is cached on failure, so the next lookup for this client asks the
                    // server again.
                    throw new RuntimeException( "Failed to load spot sales spread for " + clientPK.format() );
                }
            }
            return spread;
        }
        finally {
            clientLock.unlock();
        }
    }

    public String[] findClientIdsBySpreadGroupId( String spreadGroupId, String spotSalesTemplateId ) {
        throw new UnsupportedOperationException();
    }

    public String[] findAffectedClientIdsBySpreadGroupId( String groupId, String spotSalesTemplateId ) {
        throw new UnsupportedOperationException();
    }


    public void writeSpotSalesSpread( SpotSalesSpread spread ) {
        ReentrantLock clientLock = getClientLock( spread.getClientPK() );
        try {
            clientLock.lock();
            SpotSalesSpread existingSpread = (SpotSalesSpread) spotSalesSpreadByClientPK.get( spread.getClientPK() );
            // The comparison is strict, so an equal timestamp counts as stale: with a cached value
            // of 1000, an incoming 1000 is logged and dropped, while an incoming 1500 replaces it.
            if ( existingSpread == null || existingSpread.getServerTimeStamp().getTime() < spread.getServerTimeStamp().getTime() ) {
                // we did not have spread for this client or the one we had was out of date
                spotSalesSpreadByClientPK.put( spread.getClientPK(), spread );
            }
            else {
                // our cached spread is more up to date than the one we are trying to update
                log.warn( "Ignoring " + existingSpread.getServerTimeStamp().getTime() + "; " + spread.getServerTimeStamp().getTime() );
            }
        }
        finally {
            clientLock.unlock();
        }
    }

    public void evictSpotSalesSpreadByClientPK( ClientPK clientPK ) {
    }

    public boolean hasSpotSalesSpread( ClientPK clientPK ) {
        // Reads the map without the client lock, so the answer reflects only that instant and may
        // change immediately afterwards.
        return spotSalesSpreadByClientPK.containsKey(clientPK);
    }

    public void receive( String messageType, Serializable state ) {
        // The subscription delivers every client message type, so anything other than spot sales
        // spreads returns here.
        if (!messageType.equals( "SPOT SALES SPREAD" )) return;
        SpotSalesSpread spread = new SpotSalesSpreadConverter().convertSpotSalesSpreadTO( (SpotSalesSpreadTO) state );
        writeSpotSalesSpread( spread );

        // get the distributor and notify interested parties that settings have been updated
        PriceUpdateDistributor priceUpdateDistributer = (PriceUpdateDistributor) Registry.getInstance().lookup( "PriceUpdateDistributor" );
        // The notification is sent even when writeSpotSalesSpread dropped the update as older than
        // the cached one.
        priceUpdateDistributer.spotClientSettingsUpdated( spread.getClientPK() );
    }
}
