/*
 * Holds three tests of the rate-component feed. The first starts the client with stub price-config
 * and interest-config handlers. It then publishes spot rates, price configs in both layouts,
 * shades, positions and interest activations on the bus, and checks the repositories and the
 * update distributor. A final PriceConfigIdsTO report with a newer config id and change id must
 * then trigger refetches. The second test round-trips a price config with many ladders through the
 * 5.3 serializer, and the third shows that a failed interest reload waits for the next report.
 */
package com.db.abfx.cash.client.service.ratecomponentsreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.db.abfx.cash.ClientRun;
import com.db.abfx.cash.Main;
import com.db.abfx.cash.client.command.GetInterestConfigsCommand;
import com.db.abfx.cash.client.command.GetPriceConfigsCommand53;
import com.db.abfx.cash.client.domain.CcyConfigSerializer;
import com.db.abfx.cash.client.domain.PositionConverter;
import com.db.abfx.cash.client.domain.PriceConfigIdsTO;
import com.db.abfx.cash.client.domain.ShadeConverter;
import com.db.abfx.cash.client.domain.interestapi.InterestCcyActivationTO;
import com.db.abfx.cash.client.domain.interestapi.InterestCcyLimitConfigTO;
import com.db.abfx.cash.client.domain.interestapi.InterestCcyPairConfigTO;
import com.db.abfx.cash.common.domain.Position;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.PriceConfigId;
import com.db.abfx.cash.common.domain.Shade;
import com.db.abfx.cash.common.service.quote.InterestConfigRepository;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.reflex.messages.config.ArmPosition;
import com.db.reflex.messages.config.ArmShade;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.LadderAlert;
import com.db.reflex.messages.config.LadderGroup;
import com.db.reflex.messages.config.LadderRung;
import com.db.reflex.messages.config.SubLadder;
import com.db.tradingplus.common.command.ServerCommandException;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.comms.callwrapper.Utils;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.services.commandexecutor.CommandHandler;

public class RateComponentsReceiverTest {

    static final CcyPair EURUSD = CcyPair.createCcyPair("EURUSD");
    /**
     * Records server requests in arrival order: "all" for a full price-config load, the requested
     * pairs as a list string for a partial load, and "interest" for interest configs.
     */
    static final List requests = new ArrayList();

    @Test
    public void loadsSnapshotsAppliesUpdatesAndRefetchesWhatWasMissed() throws Exception {
        final ClientRun.Distributor distributor = new ClientRun.Distributor();
        Main main = ClientRun.start(new Object[] {"PriceUpdateDistributor", distributor,
                GetPriceConfigsCommand53.class, new CommandHandler() {
            public AbstractServerCommand handle(ProductType productType, AbstractServerCommand command) {
                GetPriceConfigsCommand53 configs = (GetPriceConfigsCommand53) command;
                boolean all = configs.isAllCcyPairsRequested();
                requests.add(all ? "all" : Arrays.asList(configs.getCcyPairsRequested()).toString());
                // A full load returns config id 41 and a partial refetch returns 44, so the id
                // shows which kind of request was served.
                configs.setPriceConfigs(new PriceConfig[] {ClientRun.priceConfig("EURUSD", all ? "41" : "44")});
                return configs;
            }
        }, GetInterestConfigsCommand.class, new CommandHandler() {
            public AbstractServerCommand handle(ProductType productType, AbstractServerCommand command) {
                GetInterestConfigsCommand configs = (GetInterestConfigsCommand) command;
                requests.add("interest");
                configs.setCcyPairConfigs(new InterestCcyPairConfigTO[0]);
                // The size is read after this request is added. At startup the list holds "all"
                // and "interest", size 2, which gives change id 10; a later reload sees size 3 or
                // 4, depending on which handler runs first, and either way gets 20.
                configs.setCcyConfigs(new InterestCcyLimitConfigTO[] {limits(requests.size() < 3 ? 10 : 20)});
                return configs;
            }
        }});
        try {
            RateComponentsRepository rates = (RateComponentsRepository) ClientRun.lookup("RateComponentsRepository");
            final InterestConfigRepository interest = (InterestConfigRepository) ClientRun.lookup("InterestConfigRepository");
            assertEquals("41", rates.getPriceConfig(EURUSD).getUniqueId());
            // Both snapshots are loaded while the client starts, before any bus message.
            assertEquals(10, interest.getLatestChangeId());

            ClientRun.bus().publishPublicMessage("SPOT_RATE", ClientRun.spotRate("EURUSD", 1.1012, 1.1015), "EURUSD");
            assertEquals(1.1015, ClientRun.currentSpotRate("EURUSD").getReflexSpotPrice().getAsk(), 0);
            assertTrue(ClientRun.currentSpotRate("EURUSD").getReceivedByClientTimestamp() > 0);

            ClientRun.bus().publishPublicMessage("P_CFG", CcyConfigSerializer.serializePriceConfig53(ClientRun.priceConfig("EURUSD", "42")), null);
            // decimal pricing is off: the 8.1 layout is not applied
            ClientRun.bus().publishPublicMessage("P_C", CcyConfigSerializer.serializePriceConfig81(ClientRun.priceConfig("EURUSD", "99")), null);
            // Only the 5.3-layout update (id 42) is applied; the 8.1-layout one with id 99 is
            // dropped.
            assertEquals("42", rates.getPriceConfig(EURUSD).getUniqueId());

            Shade shade = new Shade();
            shade.setUniqueId("7");
            shade.setArmShade(new ArmShade());
            shade.getArmShade().setCcyPair("EURUSD");
            ClientRun.bus().publishPublicMessage("C_SHADE", ShadeConverter.convertShadesToByteArray(new Shade[] {shade}), null);
            Position position = new Position();
            position.setUniqueId("8");
            position.setPosition(new ArmPosition());
            position.getPosition().setCcy("EUR");
            ClientRun.bus().publishPosition("C_POSITION", Utils.toByteArray(PositionConverter.convertPositionsToByteArray(new Position[] {position})));
            InterestCcyActivationTO activation = new InterestCcyActivationTO();
            activation.setCcy("EUR");
            activation.setCategoryName("A");
            activation.setTimeSlotName("S1");
            activation.setChangeId(11);
            ClientRun.bus().publishPublicMessage("INTEREST_CCY_ACTIVATION", activation, null);
            // Activation change id 11 replaces the 10 loaded at startup.
            assertEquals(11, interest.getLatestChangeId());
            // The distributor is expected to have been notified five times by the messages above:
            // three times for the pair, then twice for the currency.
            assertEquals(Arrays.asList(new String[] {"spot EURUSD", "spot EURUSD", "spot EURUSD", "position EUR",
                    "position EUR"}), distributor.calls);

            // a newer config id for the pair, and an interest change id beyond the one applied
            ClientRun.bus().publishPublicMessage("PriceConfigIdsTO",
                    new PriceConfigIdsTO(new PriceConfigId[] {new PriceConfigId(44, EURUSD)}, 13), null);
            // Id 44 is above the applied 42 and change id 13 is above 11, so both a partial
            // price-config fetch and an interest reload must happen; the list then grows to four
            // entries and the reload brings change id 20.
            ClientRun.await(new ClientRun.Condition() {
                public boolean holds() {
                    return requests.size() == 4 && interest.getLatestChangeId() == 20;
                }
            });
            assertEquals("44", rates.getPriceConfig(EURUSD).getUniqueId());
            assertEquals(20, interest.getLatestChangeId());
        } finally {
            main.stop();
        }
    }

    @Test
    public void aPriceConfigWithManyLaddersKeepsItsLadderNames() {
        // 40 named ladders take well over one 1024-byte block of the object stream
        LadderGroup[] ladders = new LadderGroup[40];
        // The names run from "… 10" to "… 49", so each differs and their order can be checked
        // after reading back.
        for (int i = 0; i < ladders.length; i++) {
            String name = "EUR corporate ladder " + (i + 10);
            ladders[i] = new LadderGroup(name, 0, true, 0.5, new SubLadder[] {new SubLadder(name, "S1", true, false,
                    null, null, null, 1.0, new LadderAlert[0], new LadderRung[] {new LadderRung(1000000, 0.5, 2.0,
                    "BOOK", true, true)})});
        }
        PriceConfig config = ClientRun.priceConfig("EURUSD", "45");
        config.setCcyConfig(new CcyConfig(0L, "EURUSD", "", "2030-01-03", "Other", "", true, 0, 0.0001, 1, 5, 0, 0,
                false, ladders, null));

        // Each ladder's name and first rung limit must come back in the same order.
        LadderGroup[] read = CcyConfigSerializer.deserializePriceConfig53(CcyConfigSerializer.serializePriceConfig53(config))
                .getCcyConfig().getLadders();
        assertEquals(40, read.length);
        for (int i = 0; i < read.length; i++) {
            assertEquals("EUR corporate ladder " + (i + 10), read[i].getName());
            assertEquals(1000000, read[i].getActiveSubLadder().getRung(0).getMaxTradingLimit(), 0);
        }
    }

    /**
     * Written by the handler and read by the test thread; volatile makes each side see the other's
     * latest value.
     */
    static volatile int interestRequests;
    static volatile boolean interestDown;

    @Test
    public void aFailedInterestReloadWaitsForTheNextReportAndThenRefills() throws Exception {
        Main main = ClientRun.start(new Object[] {GetPriceConfigsCommand53.class, new CommandHandler() {
            public AbstractServerCommand handle(ProductType productType, AbstractServerCommand command) {
                ((GetPriceConfigsCommand53) command).setPriceConfigs(new PriceConfig[] {ClientRun.priceConfig("EURUSD", "41")});
                return command;
            }
        }, GetInterestConfigsCommand.class, new CommandHandler() {
            public AbstractServerCommand handle(ProductType productType, AbstractServerCommand command) throws ServerCommandException {
                interestRequests++;
                if (interestDown) {
                    throw new ServerCommandException("interest configs unavailable");
                }
                GetInterestConfigsCommand configs = (GetInterestConfigsCommand) command;
                configs.setCcyPairConfigs(new InterestCcyPairConfigTO[0]);
                // Only the first request, made at startup, returns change id 10; any later
                // successful request returns 20.
                configs.setCcyConfigs(new InterestCcyLimitConfigTO[] {limits(interestRequests == 1 ? 10 : 20)});
                return configs;
            }
        }});
        try {
            final InterestConfigRepository interest = (InterestConfigRepository) ClientRun.lookup("InterestConfigRepository");
            // The startup load was request 1.
            assertEquals(10, interest.getLatestChangeId());

            // the server reports change 13 while its interest configs can't be fetched
            interestDown = true;
            ClientRun.bus().publishPublicMessage("PriceConfigIdsTO",
                    new PriceConfigIdsTO(new PriceConfigId[] {new PriceConfigId(41, EURUSD)}, 13), null);
            // The report with change id 13 triggers request 2, which fails.
            ClientRun.await(new ClientRun.Condition() {
                public boolean holds() {
                    return interestRequests >= 2;
                }
            });
            // The 300 ms pause confirms that the failure is not retried on its own, so the count
            // stays at 2.
            Thread.sleep(300);
            assertEquals(2, interestRequests);

            // the next report after the server is back refills the emptied repository
            interestDown = false;
            ClientRun.bus().publishPublicMessage("PriceConfigIdsTO",
                    new PriceConfigIdsTO(new PriceConfigId[] {new PriceConfigId(41, EURUSD)}, 20), null);
            ClientRun.await(new ClientRun.Condition() {
                public boolean holds() {
                    return interest.getLatestChangeId() == 20;
                }
            });
            assertEquals(20, interest.getLatestChangeId());
            // Exactly one more request, the third, served the reload.
            assertEquals(3, interestRequests);
        } finally {
            main.stop();
        }
    }

    /**
     * Every limit set uses the same currency, category and slot, so successive loads differ only
     * in the change id that getLatestChangeId is expected to report.
     */
    static InterestCcyLimitConfigTO limits(long changeId) {
        InterestCcyLimitConfigTO limits = new InterestCcyLimitConfigTO();
        limits.setCcy("EUR");
        limits.setCategoryName("A");
        limits.setTimeSlotName("S1");
        limits.setChangeId(changeId);
        return limits;
    }
}
