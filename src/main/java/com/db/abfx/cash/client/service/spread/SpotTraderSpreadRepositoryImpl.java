/*
 * Keeps spot trader spreads per client, loading a missing one from the server through the
 * CommandExecutor and accepting "SPOT TRADER SPREAD" client messages pushed after start subscribes
 * this object. Loads and pushes both go through writeSpotTraderSpread, which stores a spread only
 * when its server timestamp is later than the cached one. All compound cache access runs under
 * this object's single monitor instead of per-client locks. After each push, the
 * PriceUpdateDistributor is told that the client's settings changed.
 */
package com.db.abfx.cash.client.service.spread;

import com.db.abfx.cash.client.command.GetSpotTraderSpreadCommand;
import com.db.abfx.cash.client.domain.SpotTraderSpreadTO;
import com.db.abfx.cash.common.domain.spread.SpotTraderSpread;
import com.db.abfx.cash.common.service.pricedistributor.PriceUpdateDistributor;
import com.db.abfx.cash.common.service.spread.SpotTraderSpreadConverter;
import com.db.abfx.cash.common.service.spread.SpotTraderSpreadRepository;
import com.db.tradingplus.common.command.ServerCommandException;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.services.commandexecutor.CommandExecutor;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.comms.DeprecatedMessageSubscriber;
import com.db.tradingplus.comms.MessageReceiver;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.avalon.framework.activity.Startable;

/*
 * Store of spot trader spreads by client. Older updates
 * are ignored so we always keep the latest
 *
 */
public class SpotTraderSpreadRepositoryImpl implements
        SpotTraderSpreadRepository, Startable, MessageReceiver {

    /**
     * Collections.synchronizedMap lets hasSpotTraderSpread read without the object monitor. The
     * get-then-put steps still depend on the synchronized methods.
     */
    private Map spotTraderSpreadByClientPK = Collections.synchronizedMap( new HashMap() );

    private static final Log log = LogFactory.getLog(SpotTraderSpreadRepositoryImpl.class);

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
     * Looks up SpotTraderSpread by client, loading it from the server if not cached
     *
     * @param clientPK - client we need the spread for
     * @return SpotTraderSpread for the given client
     */
    public synchronized SpotTraderSpread findSpotTraderSpreadByClientPk( ClientPK clientPK ) {
        // The monitor is held for the whole server round trip, so lookups and writes for every
        // client wait while one client's spread loads. Callers for the same client then find it
        // cached.
        SpotTraderSpread spotTraderSpread = (SpotTraderSpread) spotTraderSpreadByClientPK.get( clientPK );
        if ( spotTraderSpread == null ) {
            GetSpotTraderSpreadCommand command = new GetSpotTraderSpreadCommand();
            command.setClientPK( clientPK );

            CommandExecutor commandExecutor = (CommandExecutor) Registry.getInstance().lookup( "CommandExecutor" );
            try {
                command = (GetSpotTraderSpreadCommand) commandExecutor.execute( ProductType.FX, command );
                spotTraderSpread = new SpotTraderSpreadConverter().convertSpotTraderSpreadTO( command.getSpotTraderSpreadTO() );
                // Java monitors are reentrant, so calling the synchronized write from this
                // synchronized method does not block.
                writeSpotTraderSpread( spotTraderSpread );
            }
            catch (ServerCommandException e) {
                // Nothing is cached when the command fails, so a later call retries the server.
                throw new RuntimeException( "Failed to load spot trader spread for " + clientPK.format() );
            }
        }
        return spotTraderSpread;
    }

    public synchronized void writeSpotTraderSpread( SpotTraderSpread spotTraderSpread ) {
        SpotTraderSpread existingSpread =(SpotTraderSpread) spotTraderSpreadByClientPK.get(spotTraderSpread.getClientPK());
        // An equal timestamp is treated as stale: a cached 2000 against an incoming 2000 is logged
        // and ignored, while an incoming 2500 replaces it.
        if ((existingSpread == null) || (existingSpread.getServerTimeStamp().getTime() < spotTraderSpread.getServerTimeStamp().getTime())) {
            spotTraderSpreadByClientPK.put( spotTraderSpread.getClientPK(), spotTraderSpread );
        }
        else {
            log.warn("Ignoring spread "+  existingSpread.getServerTimeStamp().getTime() + "; " + spotTraderSpread.getServerTimeStamp().getTime());
        }
    }

    public void evictSpotTraderSpreadByClientPK( ClientPK clientPK ) {
    }

    public boolean hasSpotTraderSpread( ClientPK clientPK ) {
        return spotTraderSpreadByClientPK.containsKey(clientPK);
    }

    public void receive( String messageType, Serializable state ) {
        // Every client message reaches this receiver, so only the spot trader spread type is
        // handled.
        if (!messageType.equals( "SPOT TRADER SPREAD" )) return;
        SpotTraderSpread spotTraderSpread = new SpotTraderSpreadConverter().convertSpotTraderSpreadTO( (SpotTraderSpreadTO) state );
        writeSpotTraderSpread( spotTraderSpread );

        // get the distributor and notify interested parties that settings have been updated
        PriceUpdateDistributor priceUpdateDistributer = (PriceUpdateDistributor) Registry.getInstance().lookup( "PriceUpdateDistributor" );
        // Sent whether or not writeSpotTraderSpread actually stored the pushed spread.
        priceUpdateDistributer.spotClientSettingsUpdated( spotTraderSpread.getClientPK() );
    }
}
