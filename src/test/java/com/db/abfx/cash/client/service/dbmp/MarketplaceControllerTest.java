/*
 * Drives the marketplace controller through a running client: an order is submitted and
 * acknowledged, then cancelled, then a submit is rejected by a substituted handler. Finally,
 * heartbeats on the in-VM channel switch the DBMP connection off and on. Order state is read from
 * the order cache by client reference. Rejections and connection changes are read from a Signals
 * listener plugged into the bus before any action and unplugged before the client stops.
 */
package com.db.abfx.cash.client.service.dbmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.Test;

import com.db.abfx.cash.ClientRun;
import com.db.abfx.cash.Main;
import com.db.abfx.cash.client.command.MarketplaceSubmitOrderCommand;
import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;
import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrderNotification;
import com.db.abfx.cash.common.domain.dbmp.OrderNotificationType;
import com.db.abfx.cash.common.domain.dbmp.TimeInForce;
import com.db.abfx.cash.common.service.dbmp.MarketplaceOrderCache;
import com.db.abrc.bus.ReflectionBus;
import com.db.abrc.system.connectivitymeter.ProductConnectionChangedSignal;
import com.db.abrc.usermessage.ExceptionSignal;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.liquidity.LiquidityModel;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.comms.nirvana.DefaultChannelFactory;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.services.commandexecutor.CommandHandler;
import com.zalvavio.nirvana.client.nConsumeEvent;
import com.zalvavio.nirvana.client.nEventProperties;

public class MarketplaceControllerTest {

    /** What the screens hear on the bus: error texts and "DBMP true|false" connection changes. */
    public static class Signals {
        /**
         * A Vector, which is synchronized, because the signals are added by the bus while the test
         * polls the list.
         */
        public final List seen = new Vector();

        public void channel(ExceptionSignal signal) {
            seen.add(signal.getMessage());
        }

        public void channel(ProductConnectionChangedSignal signal) {
            // Recorded as the product name, a space and the connected flag, the form awaitSignal
            // looks for.
            seen.add(signal.getProductType().getName() + " " + signal.isConnected());
        }
    }

    @Test
    public void placesAndCancelsOrdersAndReportsRejectionsAndOutages() throws Exception {
        Main main = new Main();
        main.start(Main.load("client.xml"));
        final Signals signals = new Signals();
        // Plugged in before the first order, so no signal is missed.
        ReflectionBus.plug(signals);
        try {
            MarketplaceController controller = (MarketplaceController) ClientRun.lookup("MarketplaceController");
            final MarketplaceOrderCache cache = (MarketplaceOrderCache) ClientRun.lookup("MarketplaceOrderCache");
            LiquidityModel model = LiquidityModel.createFor(CcyPair.createCcyPair("EURUSD"));
            controller.submitOrder(model.createOrder(1.0851, 1000000, TimeInForce.GOOD_TILL_WEEK, MarketSide.BID));
            // U1-00001 is the client reference of the first order; the wait ends once the cache
            // shows it acknowledged.
            awaitStatus(cache, "U1-00001", OrderNotificationType.ACKNOWLEDGED);
            MarketplaceOrder booked = cache.findOrderByClientReference("U1-00001");
            // The acknowledgement fills in the order id together with the user and client it was
            // booked for.
            assertEquals("MP1 user1 CLIENT1", booked.getOrderId() + " " + booked.getUserId() + " " + booked.getClientId());
            assertEquals(1, controller.getBlotterOrders().length);

            // The same cache entry reaches CANCELLED, and the order then leaves the blotter.
            controller.cancelOrder(booked);
            awaitStatus(cache, "U1-00001", OrderNotificationType.CANCELLED);
            assertEquals(0, controller.getBlotterOrders().length);

            // Replaces the handler for submits, so the next order is answered by a REJECTED
            // notification published on MP_NOTIFY instead of being booked.
            ClientRun.executor().register(MarketplaceSubmitOrderCommand.class, new CommandHandler() {
                public AbstractServerCommand handle(ProductType productType, AbstractServerCommand command) {
                    MarketplaceOrderNotification rejection = new MarketplaceOrderNotification();
                    rejection.setType(OrderNotificationType.REJECTED);
                    rejection.setOrder(((MarketplaceSubmitOrderCommand) command).getOrder());
                    rejection.setUserId(command.getUserId());
                    rejection.setRejectReason("no liquidity");
                    try {
                        ClientRun.bus().publishClientMessage("MP_NOTIFY", rejection);
                    } catch (Exception e) {
                        throw new IllegalStateException(e.toString());
                    }
                    return command;
                }
            });
            controller.submitOrder(model.createOrder(1.0852, 2000000, TimeInForce.FILL_AND_KILL, MarketSide.ASK));
            // The controller turns the rejection reason into an ExceptionSignal naming the order's
            // client reference.
            awaitSignal(signals, "The marketplace rejected order U1-00002: no liquidity");
            assertTrue(cache.findOrderByClientReference("U1-00002").isFinished());

            // A heartbeat with H set to N marks DBMP disconnected, and one with Y marks it
            // connected again.
            heartbeat("N");
            awaitSignal(signals, "DBMP false");
            heartbeat("Y");
            awaitSignal(signals, "DBMP true");
        } finally {
            ReflectionBus.unplug(signals);
            main.stop();
        }
    }

    public static void heartbeat(String healthy) throws Exception {
        nEventProperties properties = new nEventProperties();
        properties.put("msg", "HB");
        properties.put("H", healthy);
        // Publishes an HB event carrying the health flag on the /fxplus/messages/ channel of the
        // in-VM connection.
        new DefaultChannelFactory("vm://fxcash").getChannel("/fxplus/messages/").publish(new nConsumeEvent("HB", properties, null));
    }

    static void awaitStatus(final MarketplaceOrderCache cache, final String reference, final OrderNotificationType status) throws Exception {
        ClientRun.await(new ClientRun.Condition() {
            public boolean holds() {
                return cache.findOrderByClientReference(reference).getStatus() == status;
            }
        });
        // Checked again after the wait, so the test fails here if the status never arrived.
        assertEquals(status, cache.findOrderByClientReference(reference).getStatus());
    }

    static void awaitSignal(final Signals signals, final String signal) throws Exception {
        ClientRun.await(new ClientRun.Condition() {
            public boolean holds() {
                return signals.seen.contains(signal);
            }
        });
        // The failure message lists every signal seen.
        assertTrue(signals.seen + " lacks " + signal, signals.seen.contains(signal));
    }
}
