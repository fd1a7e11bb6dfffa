/*
 * Checks that a spot rate turns invalid only after the grey-price timeout, set to 2 seconds,
 * passes without a new rate, and that each update restarts the timeout. The substitute distributor
 * records each distribution, and the handler answers the price-config request with one EURUSD
 * config.
 */
package com.db.abfx.cash.client.service.greypricescheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.db.abfx.cash.ClientRun;
import com.db.abfx.cash.Main;
import com.db.abfx.cash.client.command.GetPriceConfigsCommand53;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.services.commandexecutor.CommandHandler;

public class GreyPriceSchedulerTest {

    @Test
    public void greysOutASpotRateOnlyAfterATimeoutWithoutUpdates() throws Exception {
        final ClientRun.Distributor distributor = new ClientRun.Distributor();
        Main main = ClientRun.start(new Object[] {"PriceUpdateDistributor", distributor,
                GetPriceConfigsCommand53.class, new CommandHandler() {
            public AbstractServerCommand handle(ProductType productType, AbstractServerCommand command) {
                ((GetPriceConfigsCommand53) command).setPriceConfigs(new PriceConfig[] {ClientRun.priceConfig("EURUSD", "1")});
                return command;
            }
        }}, new String[] {"GreyPriceScheduler/greyPriceTimeOutSeconds", "2"});
        try {
            ClientRun.bus().publishPublicMessage("SPOT_RATE", ClientRun.spotRate("EURUSD", 1.1012, 1.1015), "EURUSD");
            // At 1.2 seconds the second rate arrives, so the timeout now ends at 3.2 seconds
            // instead of 2.
            Thread.sleep(1200);
            ClientRun.bus().publishPublicMessage("SPOT_RATE", ClientRun.spotRate("EURUSD", 1.1013, 1.1016), "EURUSD");
            Thread.sleep(1200);
            // past the first rate's timeout, but the second one rescheduled it
            assertTrue(ClientRun.currentSpotRate("EURUSD").isValid());
            // One distribution for each published rate so far.
            assertEquals(2, distributor.calls.size());
            // Waits for the scheduler to fire, which happens about 2 seconds after the second
            // rate.
            ClientRun.await(new ClientRun.Condition() {
                public boolean holds() {
                    return !ClientRun.currentSpotRate("EURUSD").isValid();
                }
            });
            assertFalse(ClientRun.currentSpotRate("EURUSD").isValid());
            assertEquals(3, distributor.calls.size());
            // Greying out distributes the spot rate a third time.
            assertEquals("spot EURUSD", distributor.calls.get(2));
        } finally {
            main.stop();
        }
    }
}
