/*
 * Greys out a currency pair's spot price when no reschedule call has arrived for it within a
 * configured timeout. configure reads the timeout and looks up the rate repository and price
 * distributor, and start creates the timer. Each reschedule replaces the pair's pending task with
 * a fresh one. When a task fires it invalidates the base spot rate and pushes an update. Calls
 * made before start or after stop are ignored.
 */
package com.db.abfx.cash.client.service.greypricescheduler;

import com.db.abfx.cash.common.service.pricedistributor.PriceUpdateDistributor;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

public class GreyPriceSchedulerImpl implements Configurable, GreyPriceScheduler,
        Startable {
    private static final Log log =
            LogFactory.getLog(GreyPriceSchedulerImpl.class);

    /**
     * Holds at most one live task per pair, because the previous task is cancelled before its
     * replacement is stored.
     */
    private Map greyPriceTaskByCcyPair = new HashMap();
    private long greyPriceTimeOutMillis;
    private Timer greyPriceTimer;

    private RateComponentsRepository rateComponentsRepository;
    private PriceUpdateDistributor priceUpdateDistributor;

    public void configure(Configuration configuration) throws
            ConfigurationException {
        // The setting is in seconds, so a value of 30 gives a delay of 30000 ms.
        greyPriceTimeOutMillis = configuration.getChild("greyPriceTimeOutSeconds")
                .getValueAsLong() * 1000;

        rateComponentsRepository = (RateComponentsRepository) Registry
                .getInstance().lookup(RateComponentsRepository.class
                        .getSimpleName());

        priceUpdateDistributor = (PriceUpdateDistributor) Registry
                .getInstance().lookup(PriceUpdateDistributor.class
                        .getSimpleName());
    }

    public synchronized void start() throws Exception {
        greyPriceTimer = new Timer();
    }

    public synchronized void stop() throws Exception {
        if (greyPriceTimer != null) {
            greyPriceTimer.cancel();
            greyPriceTimer = null;
        }

    }

    public synchronized void reschedule(CcyPair ccyPair) {
        // A null timer means the scheduler has not been started or has been stopped, so the
        // request is dropped.
        if (greyPriceTimer == null) {
            return;
        }
        java.util.TimerTask greyPriceTaskOfCcyPair = (java.util.TimerTask)
                greyPriceTaskByCcyPair.get(ccyPair);

        // Cancelling the old task makes the timeout count from the latest call. With a 30 s
        // timeout, calls at 0 s and 20 s grey the pair out at 50 s, not at 30 s.
        if (greyPriceTaskOfCcyPair != null) {
            greyPriceTaskOfCcyPair.cancel();
        }

        java.util.TimerTask newGreyPriceTask = new GreyPriceTask(ccyPair);
        greyPriceTaskByCcyPair.put(ccyPair, newGreyPriceTask);
        greyPriceTimer.schedule(newGreyPriceTask, greyPriceTimeOutMillis);
    }

    private class GreyPriceTask extends TimerTask {
        private CcyPair ccyPair;

        public GreyPriceTask(CcyPair ccyPair) {
            this.ccyPair = ccyPair;
        }

        /**
         * Runs on the Timer's thread. The rate is marked invalid before distribution, so listeners
         * see the greyed state.
         */
        public void run() {
            rateComponentsRepository.getCurrentRateComponents(ccyPair)
                    .getBaseSpotRate().setValid(false);
            priceUpdateDistributor.spotRateUpdated(ccyPair);
            log.info("Greying out prices" + " for " +
                    ccyPair.getCode() + " due to inactivity for " +
                    greyPriceTimeOutMillis + " ms");
        }
    }
}
