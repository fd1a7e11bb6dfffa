/*
 * Runs the client with the server reporting decimal pricing enabled. It checks that the switcher
 * reports it enabled and that "SpotPricer" resolves to the object registered as
 * "DecimalisedSpotPricer". It also checks that price configs are taken in the 8.1 layout, both
 * from the startup snapshot and from bus updates. Finally, across a config update in each layout,
 * a spot rate and a position, the distributor is expected to record only one notification, for
 * EURUSD.
 */
package com.db.abfx.cash.client.service.spotpricer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.db.abfx.cash.ClientRun;
import com.db.abfx.cash.Main;
import com.db.abfx.cash.client.command.GetDecimalPricingStatusCommand;
import com.db.abfx.cash.client.command.GetPriceConfigsCommand53;
import com.db.abfx.cash.client.domain.CcyConfigSerializer;
import com.db.abfx.cash.client.domain.PositionConverter;
import com.db.abfx.cash.common.domain.Position;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.abfx.cash.common.service.spotpricer.DecimalPricingSwitcher;
import com.db.reflex.messages.config.ArmPosition;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.comms.callwrapper.Utils;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.services.commandexecutor.CommandHandler;

public class DecimalPricingSwitcherTest {

    @Test
    public void decimalPricingFromTheServerSwitchesPricerAndPriceConfigLayout() throws Exception {
        ClientRun.Distributor distributor = new ClientRun.Distributor();
        // A plain object is enough, because the pricer lookup is checked by identity with
        // assertSame.
        Object decimalisedPricer = new Object();
        Main main = ClientRun.start(new Object[] {"PriceUpdateDistributor", distributor,
                "DecimalisedSpotPricer", decimalisedPricer,
                GetDecimalPricingStatusCommand.class, new CommandHandler() {
            public AbstractServerCommand handle(ProductType productType, AbstractServerCommand command) {
                ((GetDecimalPricingStatusCommand) command).setDecimalPricingEnabled(true);
                return command;
            }
        }, GetPriceConfigsCommand53.class, new CommandHandler() {
            public AbstractServerCommand handle(ProductType productType, AbstractServerCommand command) {
                ((GetPriceConfigsCommand53) command).setPriceConfigs(new PriceConfig[] {ClientRun.priceConfig("EURUSD", "81")});
                return command;
            }
        }});
        try {
            // The status answer is expected to be applied while the client starts, since both
            // checks run right after start returns.
            assertTrue(((DecimalPricingSwitcher) ClientRun.lookup("DecimalPricingSwitcher")).isDecimalPricingEnabled());
            assertSame(decimalisedPricer, ClientRun.lookup("SpotPricer"));
            RateComponentsRepository rates = (RateComponentsRepository) ClientRun.lookup("RateComponentsRepository");
            CcyPair eurusd = CcyPair.createCcyPair("EURUSD");
            // the snapshot came in the 8.1 layout, which carries no ccy config
            assertNull(rates.getPriceConfig(eurusd).getCcyConfig());
            // The tick size is still expected from the 8.1 snapshot even though it carries no ccy
            // config.
            assertEquals(4, rates.getPriceConfig(eurusd).getSpotTicksize());

            ClientRun.bus().publishPublicMessage("P_CFG", CcyConfigSerializer.serializePriceConfig53(ClientRun.priceConfig("EURUSD", "53")), null);
            ClientRun.bus().publishPublicMessage("P_C", CcyConfigSerializer.serializePriceConfig81(ClientRun.priceConfig("EURUSD", "82")), null);
            // With decimal pricing on, the 8.1-layout update with id 82 is the one expected to
            // stand.
            assertEquals("82", rates.getPriceConfig(eurusd).getUniqueId());
            ClientRun.bus().publishPublicMessage("SPOT_RATE", new byte[0], "EURUSD");
            Position position = new Position();
            position.setUniqueId("8");
            position.setPosition(new ArmPosition());
            position.getPosition().setCcy("EUR");
            ClientRun.bus().publishPosition("C_POSITION", Utils.toByteArray(PositionConverter.convertPositionsToByteArray(new Position[] {position})));
            // Four messages were published, yet only this single EURUSD notification is expected;
            // the position adds none.
            assertEquals(Arrays.asList(new String[] {"spot EURUSD"}), distributor.calls);
        } finally {
            main.stop();
        }
    }
}
