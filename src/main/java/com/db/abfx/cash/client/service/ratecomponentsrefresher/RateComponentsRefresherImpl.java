/*
 * Runs one background worker that refreshes cached price configs on request. Callers pass an array
 * of config ids to synchronizePriceConfigs, which stores it and wakes the worker. The worker takes
 * the array under this object's monitor and does the work outside it. For each id it checks
 * whether the cached config is missing or older, fetches only those currency pairs from the server
 * in one FX command, and replaces the cached entries. start must run before anything is processed,
 * and stop ends the loop.
 */
package com.db.abfx.cash.client.service.ratecomponentsrefresher;

import com.db.abfx.cash.client.command.GetPriceConfigsCommand53;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.PriceConfigId;
import com.db.abfx.cash.common.service.dampedspotrate.DampedSpotRateCalculator;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.reflex.messages.config.LadderGroup;
import com.db.reflex.messages.config.LadderRung;
import com.db.tradingplus.common.command.ServerCommandException;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.services.commandexecutor.CommandExecutor;
import com.db.tradingplus.common.system.Registry;

import java.util.ArrayList;

import org.apache.avalon.framework.activity.Startable;

public class RateComponentsRefresherImpl implements RateComponentsRefresher, Startable, Runnable {
    private static final Log log = LogFactory.getLog(RateComponentsRefresherImpl.class);
    private static final Log ratesLog = LogFactory.getLog("archive.rates.spot");

    /**
     * Set by start and cleared by stop; the worker loop and its wait condition both check it.
     */
    private boolean running;
    /**
     * Holds at most one pending batch. The worker sets it back to null once it takes the batch.
     */
    private PriceConfigId[] enqueuedPriceConfigIds;
    private Thread thread;

    public synchronized void start() throws Exception {
        running = true;
        thread = new Thread(this);
        thread.start();
    }

    public synchronized void stop() throws Exception {
        running = false;
        notifyAll();
    }

    /**
     * Replaces any batch the worker has not yet taken, so only the latest array is processed and
     * earlier unprocessed ids are dropped.
     */
    public synchronized void synchronizePriceConfigs(PriceConfigId[] priceConfigIds) {
        this.enqueuedPriceConfigIds = priceConfigIds;
        notifyAll();
    }

    public void run() {
        while (running) {
            PriceConfigId[] priceConfigIds = null;
            try {
                synchronized (this) {
                    // Waiting in a loop guards against spurious wakeups and also wakes when stop
                    // clears running.
                    while (running && enqueuedPriceConfigIds == null)
                        wait();

                    // A stop wins even when a batch is waiting, so that batch is never processed.
                    if (!running)
                        return;
                    priceConfigIds = enqueuedPriceConfigIds;
                    // The batch is cleared while the lock is still held, so a new call can queue
                    // the next batch while this one is processed outside the lock.
                    enqueuedPriceConfigIds = null;
                }

                if (priceConfigIds != null)
                    processPriceConfigs(priceConfigIds);
            } catch (Throwable t) {
                log.error("Unexpected exception in price config refresher thread", t);
            }
        }
    }

    private void processPriceConfigs(PriceConfigId[] priceConfigIds) {
        ArrayList ccyPairs = new ArrayList(priceConfigIds.length);
        RateComponentsRepository repository = (RateComponentsRepository)
                Registry.getInstance().lookup("RateComponentsRepository");
        DampedSpotRateCalculator dampedSpotRateCalculator = (DampedSpotRateCalculator)
                Registry.getInstance().lookup("DampedSpotRateCalculator");
        for (int i = 0; i < priceConfigIds.length; i++) {
            CcyPair ccyPair = priceConfigIds[i].getCcyPair();
            // A pair with no cached config is always fetched.
            if (repository.hasPriceConfig(ccyPair)) {
                PriceConfig priceConfig = repository.getPriceConfig(ccyPair);
                // A cached config is refetched only when its numeric unique id is strictly below
                // the change id. For example, cached id "41" with change id 42 is fetched, but 42
                // with 42 is skipped.
                if (Long.parseLong(priceConfig.getUniqueId()) < priceConfigIds[i].getReflexCcyConfigChangeId())
                    ccyPairs.add(priceConfig.getCcyPair());
            } else {
                ccyPairs.add(ccyPair);
            }
        }

        // Nothing is sent to the server when every requested config is already current.
        if (ccyPairs.size() != 0) {
            try {
                log.info("Price config update forced for " + ccyPairs.toString());
                GetPriceConfigsCommand53 command = new GetPriceConfigsCommand53();
                command.setCcyPairsRequested((CcyPair[])
                        ccyPairs.toArray(new CcyPair[ccyPairs.size()]));
                CommandExecutor commandExecutor = (CommandExecutor)
                        Registry.getInstance().lookup("CommandExecutor");
                GetPriceConfigsCommand53 getPriceConfigsCommand = (GetPriceConfigsCommand53)
                        commandExecutor.execute(ProductType.FX, command);
                PriceConfig[] priceConfigs = getPriceConfigsCommand.getPriceConfigs();

                for (int i = 0; i < priceConfigs.length; i++) {
                    PriceConfig priceConfig = priceConfigs[i];
                    // Rung-level detail is written only for major pairs, and only when the archive
                    // log has debug enabled.
                    if (ratesLog.isDebugEnabled()) {
                        ratesLog.debug("[price-config] " + priceConfig.format());
                        if (priceConfig.isMajor()) {
                            LadderGroup[] ladders = priceConfig.getCcyConfig().getLadders();
                            for (int j = 0; j < ladders.length; j++) {
                                LadderGroup ladder = ladders[j];
                                LadderRung[] rungs = ladder.getActiveSubLadder().getRungs();
                                for (int k = 0; k < rungs.length; k++) {
                                    ratesLog.debug("[price-config] " + priceConfig.formatRung
                                            (ladder, ladder.getActiveSubLadder(), rungs[k]));
                                }
                            }
                        }
                    }
                    // Each returned config clears that pair's damped rate and replaces its
                    // repository entry.
                    dampedSpotRateCalculator.cleanupDampedRate(priceConfig.getCcyPair());
                    repository.putPriceConfig(priceConfig);
                }
            } catch (ServerCommandException sce) {
                log.error("Failed to execute GetPriceConfigsCommand command", sce);
            }
        }
    }
}
