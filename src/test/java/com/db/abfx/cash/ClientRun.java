package com.db.abfx.cash;

import java.util.ArrayList;
import java.util.List;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.DefaultConfiguration;

import com.db.abfx.cash.client.domain.BaseSpotRateConverter;
import com.db.abfx.cash.common.domain.BaseSpotRate;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.LadderGroup;
import com.db.reflex.messages.rates.LadderPrice;
import com.db.reflex.messages.rates.ReflexSpotPrice;
import com.db.abfx.cash.common.service.pricedistributor.PriceUpdateDistributor;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.services.commandexecutor.CommandHandler;
import com.db.tradingplus.common.services.commandexecutor.InProcessCommandExecutor;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.comms.InProcessMessageBus;

/**
 * Starts the client as client.xml joins it, with the test playing the server: its handlers are
 * registered on the command executor stand-in right after the plain "FxServer", before the
 * services that send commands at start are configured. A name given instead of a command class
 * registers the object after it under that name, in place of the configured component.
 */
public class ClientRun implements Configurable {

    private static Object[] handlers;

    public void configure(Configuration configuration) {
        for (int i = 0; i < handlers.length; i += 2) {
            if (handlers[i] instanceof String) {
                Registry.getInstance().register((String) handlers[i], handlers[i + 1]);
            } else {
                executor().register((Class) handlers[i], (CommandHandler) handlers[i + 1]);
            }
        }
    }

    /**
     * handlersByClass: command class, handler (or name, object), command class, handler, ...
     */
    public static Main start(Object[] handlersByClass) throws Exception {
        return start(handlersByClass, new String[0]);
    }

    /**
     * settings: "component/child", value, ...: the configured values to run with instead.
     */
    public static Main start(Object[] handlersByClass, String[] settings) throws Exception {
        handlers = handlersByClass;
        Configuration[] children = Main.load("client.xml").getChildren();
        DefaultConfiguration run = new DefaultConfiguration("client");
        for (int i = 0; i < children.length; i++) {
            for (int j = 0; j < settings.length; j += 2) {
                String[] path = settings[j].split("/");
                if (path[0].equals(children[i].getAttribute("name"))) {
                    DefaultConfiguration changed = new DefaultConfiguration(children[i]);
                    changed.getMutableChild(path[1]).setValue(settings[j + 1]);
                    children[i] = changed;
                }
            }
            run.addChild(children[i]);
            if (children[i].getAttribute("name").equals("FxServer")) {
                DefaultConfiguration feeder = new DefaultConfiguration("component");
                feeder.setAttribute("name", "TestServer");
                feeder.setAttribute("class", ClientRun.class.getName());
                run.addChild(feeder);
            }
        }
        Main main = new Main();
        main.start(run);
        return main;
    }

    public static InProcessCommandExecutor executor() {
        return (InProcessCommandExecutor) Registry.getInstance().lookup("CommandExecutor");
    }

    public static InProcessMessageBus bus() {
        return (InProcessMessageBus) Registry.getInstance().lookup("DeprecatedMessageSubscriber");
    }

    public static Object lookup(String name) {
        return Registry.getInstance().lookup(name);
    }

    /**
     * A valid price config of the pair in the 5.3 layout (a ccy config without ladders), spot
     * 2030-01-03, pip at 4 decimals, 5 display decimals.
     */
    public static PriceConfig priceConfig(String ccyPair, String uniqueId) {
        PriceConfig config = new PriceConfig();
        config.setCcyConfig(new CcyConfig(0L, ccyPair, "", "2030-01-03", "Other", "", true, 0, 0.0001, 1, 5, 0, 0,
                false, new LadderGroup[0], null));
        config.setUniqueId(uniqueId);
        config.setValid(true);
        config.setReceivedByAbfxTimestamp(config.getSpotDate().getDate().getTime());
        return config;
    }

    /**
     * A valid, tradeable base spot rate as the server sends it (needs the pair's price config in the
     * client's "RateComponentsRepository").
     */
    public static byte[] spotRate(String ccyPair, double bid, double ask) {
        ReflexSpotPrice price = new ReflexSpotPrice(ccyPair, bid, ask, "test");
        price.setTradeable(true);
        price.setLadders(new LadderPrice[0]);
        price.setProcessingEndTime(System.currentTimeMillis());
        BaseSpotRate rate = new BaseSpotRate();
        rate.setReflexSpotPrice(price);
        rate.setUniqueId("1a:2");
        rate.setValid(true);
        rate.setReceivedByAbfxTimestamp(price.getProcessingEndTime() - 5);
        rate.setProcessedByAbfxTimestamp(price.getProcessingEndTime() - 2);
        return BaseSpotRateConverter.serializeBaseSpotRate(rate);
    }

    public static BaseSpotRate currentSpotRate(String ccyPair) {
        return ((com.db.abfx.cash.common.service.quote.RateComponentsRepository) lookup("RateComponentsRepository"))
                .getCurrentRateComponents(CcyPair.createCcyPair(ccyPair)).getBaseSpotRate();
    }

    /**
     * Waits up to 5 s for a condition that a background thread makes true.
     */
    public static void await(Condition condition) throws Exception {
        for (int i = 0; i < 100 && !condition.holds(); i++) {
            Thread.sleep(50);
        }
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Stands as "PriceUpdateDistributor" to record what the services tell it, e.g. "spot EURUSD".
     */
    public static class Distributor implements PriceUpdateDistributor {
        public final List calls = new ArrayList();

        public synchronized void spotRateUpdated(CcyPair ccyPair) {
            calls.add("spot " + ccyPair.getCode());
        }

        public synchronized void interestSpotRateUpdated(CcyPair ccyPair) {
            calls.add("interest " + ccyPair.getCode());
        }

        public synchronized void positionUpdated(Ccy ccy) {
            calls.add("position " + ccy.getCode());
        }

        public synchronized void spotClientSettingsUpdated(ClientPK clientPK) {
            calls.add("spot settings " + clientPK.getId());
        }

        public synchronized void fwdClientSettingsUpdated(ClientPK clientPK) {
            calls.add("fwd settings " + clientPK.getId());
        }

        public synchronized void swapPointsUpdated(CcyPair ccyPair) {
            calls.add("swap points " + ccyPair.getCode());
        }
    }
}
