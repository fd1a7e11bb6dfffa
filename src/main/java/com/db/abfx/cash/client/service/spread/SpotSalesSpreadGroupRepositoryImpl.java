/*
 * Client-side cache of spot sales spread groups keyed by group key. Lookups fetch only the keys
 * not yet cached, in one FX server command, and store the results before reading answers back from
 * the map. Both server results and pushed "SPOT SALES SPREAD GROUP" messages go through
 * writeSpotSalesSpreadGroup, which keeps only the entry with the later server timestamp. start
 * subscribes for client messages and stop unsubscribes. Delete and listing are not supported on
 * this side.
 */
package com.db.abfx.cash.client.service.spread;

import com.db.abfx.cash.client.command.GetSpotSpreadGroupsCommand;
import com.db.abfx.cash.client.domain.SpotSalesSpreadGroupTO;
import com.db.abfx.cash.common.domain.spread.SpotSalesSpreadGroup;
import com.db.abfx.cash.common.service.spread.SpotSalesSpreadGroupConverter;
import com.db.abfx.cash.common.service.spread.SpotSalesSpreadGroupRepository;
import com.db.tradingplus.common.command.ServerCommandException;
import com.db.tradingplus.common.domain.pk.SpotSalesSpreadGroupPK;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.services.commandexecutor.CommandExecutor;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.comms.DeprecatedMessageSubscriber;
import com.db.tradingplus.comms.MessageReceiver;

import edu.emory.mathcs.backport.java.util.concurrent.ConcurrentHashMap;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.avalon.framework.activity.Startable;

public class SpotSalesSpreadGroupRepositoryImpl implements SpotSalesSpreadGroupRepository, MessageReceiver, Startable{
    /**
     * Reads go straight to this concurrent map without any lock. Only writes are serialised.
     */
    private Map spotSalesSpreadGroupsByPK = new ConcurrentHashMap();
    private static final Log log = LogFactory.getLog(SpotSalesSpreadGroupRepositoryImpl.class);
    /**
     * Guards the check-then-put in writeSpotSalesSpreadGroup so that two writers cannot both pass
     * the timestamp check.
     */
    private Object lock = new Object();

    public void start() throws Exception {
        DeprecatedMessageSubscriber messageSubscriber = (DeprecatedMessageSubscriber) Registry.getInstance().lookup("DeprecatedMessageSubscriber");
        messageSubscriber.subscribeForClientMessages(this);
    }

    public void stop() throws Exception {
        DeprecatedMessageSubscriber messageSubscriber = (DeprecatedMessageSubscriber) Registry.getInstance().lookup("DeprecatedMessageSubscriber");
        messageSubscriber.unsubscribeFromClientMessages(this);
    }

    public SpotSalesSpreadGroup findSpotSalesSpreadGroupByPK(SpotSalesSpreadGroupPK spotSalesSpreadGroupPK) {
        SpotSalesSpreadGroup[] spotSalesSpreadGroups = findSpotSalesSpreadGroupsByIds
            (new SpotSalesSpreadGroupPK[] {spotSalesSpreadGroupPK});
        // Gives the single slot of the batch lookup, which is null when the server did not return
        // that group.
        return spotSalesSpreadGroups[0];
    }

    public SpotSalesSpreadGroup[] findSpotSalesSpreadGroupsByIds(SpotSalesSpreadGroupPK[] spotSalesSpreadGroupPKs) {
        // The set drops duplicates and cached keys. For example, a request for [A, B, A] with A
        // cached loads only {B}.
        Set spotGroupsToLoad = new HashSet();
        spotGroupsToLoad.addAll(Arrays.asList(spotSalesSpreadGroupPKs));
        // A key cached by another thread after this point is still found in the map when the
        // results are read below.
        spotGroupsToLoad.removeAll(spotSalesSpreadGroupsByPK.keySet());

        if (spotGroupsToLoad.size() > 0) {
            CommandExecutor commandExecutor = (CommandExecutor) Registry.getInstance().lookup("CommandExecutor");
            GetSpotSpreadGroupsCommand command = new GetSpotSpreadGroupsCommand();
            command.setSpotSalesSpreadGroupPKs((SpotSalesSpreadGroupPK[]) spotGroupsToLoad.toArray(
                    new SpotSalesSpreadGroupPK[0]));

            GetSpotSpreadGroupsCommand serverCommand;
            try {
                serverCommand = (GetSpotSpreadGroupsCommand) commandExecutor.execute(ProductType.FX,  command);
            } catch (ServerCommandException e) {
                // The message lists every requested key, not only the ones that were missing.
                throw new RuntimeException("Failed to load spread groups " + Arrays.asList(spotSalesSpreadGroupPKs));
            }

            SpotSalesSpreadGroupTO[] spotSalesSpreadGroupTOs = serverCommand.getSpotSalesSpreadGroupTOs();
            // Results pass through the timestamp check. An older server copy does not replace a
            // newer pushed one.
            for (int i = 0; i < spotSalesSpreadGroupTOs.length; i++)
                writeSpotSalesSpreadGroup(new SpotSalesSpreadGroupConverter().convertSpotSpreadGroupTO
                        (spotSalesSpreadGroupTOs[i]));
        }

        // The result follows the order and duplicates of the input, each slot read fresh from the
        // map.
        SpotSalesSpreadGroup[] spotSalesSpreadGroups = new SpotSalesSpreadGroup[spotSalesSpreadGroupPKs.length];
        for (int i = 0; i < spotSalesSpreadGroups.length; i++)
            spotSalesSpreadGroups[i] = (SpotSalesSpreadGroup) spotSalesSpreadGroupsByPK.get(spotSalesSpreadGroupPKs[i]);
        return spotSalesSpreadGroups;

    }

    /**
     * Listing is not available in this implementation.
     */
    public String[] findAllSpreadGroupIds(String s) {
        throw new UnsupportedOperationException();
    }

    public void writeSpotSalesSpreadGroup(SpotSalesSpreadGroup spotSalesSpreadGroup) {
        // Only a strictly newer server timestamp replaces an entry. An equal or older one is
        // logged and dropped.
        synchronized (lock) {
        SpotSalesSpreadGroup existing = (SpotSalesSpreadGroup) spotSalesSpreadGroupsByPK.get(spotSalesSpreadGroup.getSpotSalesSpreadGroupPK());
        if (existing == null || existing.getServerTimeStamp().getTime() < spotSalesSpreadGroup.getServerTimeStamp().getTime()) {
            spotSalesSpreadGroupsByPK.put(spotSalesSpreadGroup.getSpotSalesSpreadGroupPK(), spotSalesSpreadGroup);
        } else {
            log.warn("Ignoring " + existing.getServerTimeStamp().getTime() + "; " +
                spotSalesSpreadGroup.getServerTimeStamp().getTime());
        }
        }
    }

    /**
     * Does nothing, so groups stay cached.
     */
    public void evictSpreadGroup(SpotSalesSpreadGroupPK spotSalesSpreadGroupPK) { }

    public void deleteSpotSalesSpreadGroupByPK(SpotSalesSpreadGroupPK spotSalesSpreadGroupPK) {
        throw new UnsupportedOperationException("delete is not implemented on client side");
    }

    /**
     * Other message types are ignored, and a matching payload is cast directly to the transfer
     * type.
     */
    public void receive(String type, Serializable serializable) {
        if (!type.equals("SPOT SALES SPREAD GROUP"))
            return;

        writeSpotSalesSpreadGroup(new SpotSalesSpreadGroupConverter().convertSpotSpreadGroupTO
                ((SpotSalesSpreadGroupTO) serializable));
    }
}
