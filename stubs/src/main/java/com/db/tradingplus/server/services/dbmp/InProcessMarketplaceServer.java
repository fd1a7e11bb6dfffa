/*
 * Stand-in for the marketplace (DBMP) server, in the client's process. It answers the marketplace
 * commands sent through the "CommandExecutor" (an InProcessCommandExecutor; runs and tests may
 * register other handlers over these), tells the client of its orders by "MP_NOTIFY" client
 * messages on the bus ("DeprecatedMessageSubscriber", an InProcessMessageBus), and publishes
 * healthy heartbeats (msg HB, H=Y) and the price ladders (msg MD, G, C) on a realm channel. An
 * order is booked under the next order id and acknowledged; a cancel cancels it. Nothing is
 * matched. A pair's ladder is its configured liquidity with the open orders added at their rates,
 * four levels a side, published when asked for and after each booking or cancel.
 *   <realm>nsp://localhost:9000</realm>
 *   <channel>/fxplus/messages/</channel>
 *   <priceGroup>1</priceGroup>
 *   <clientReferencePrefix>prefix of the client references</clientReferencePrefix>
 *   <heartbeatSeconds>20</heartbeatSeconds>
 *   <pair code="EURUSD" tickSize="4" decimals="5">   any number
 *     <bid rate="1.08510" amount="2000000"/>   any number, likewise <ask .../>
 *   </pair>
 */
package com.db.tradingplus.server.services.dbmp;

import com.db.abfx.cash.client.command.MarketplaceCancelAllUserOrdersCommand;
import com.db.abfx.cash.client.command.MarketplaceCancelOrderCommand;
import com.db.abfx.cash.client.command.MarketplaceGetActiveOrdersCommand;
import com.db.abfx.cash.client.command.MarketplaceGetUserConfigCommand;
import com.db.abfx.cash.client.command.MarketplacePublishPriceStackCommand;
import com.db.abfx.cash.client.command.MarketplaceSubmitOrderCommand;
import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;
import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrderNotification;
import com.db.abfx.cash.common.domain.dbmp.OrderNotificationType;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.comms.nirvana.DefaultChannelFactory;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.services.commandexecutor.CommandHandler;
import com.db.tradingplus.common.services.commandexecutor.InProcessCommandExecutor;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.comms.InProcessMessageBus;
import com.zalvavio.nirvana.client.nChannel;
import com.zalvavio.nirvana.client.nConsumeEvent;
import com.zalvavio.nirvana.client.nEventProperties;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.log4j.Logger;

public class InProcessMarketplaceServer implements Configurable, Startable, CommandHandler {

    private static final Logger log = Logger.getLogger(InProcessMarketplaceServer.class);
    private static final Class[] COMMANDS = {MarketplaceGetUserConfigCommand.class, MarketplaceGetActiveOrdersCommand.class,
            MarketplaceSubmitOrderCommand.class, MarketplaceCancelOrderCommand.class, MarketplaceCancelAllUserOrdersCommand.class,
            MarketplacePublishPriceStackCommand.class};

    private String realm;
    private String channelName;
    private int priceGroup;
    private String clientReferencePrefix;
    private long heartbeatMillis;
    private Configuration[] pairs;
    // order id -> open MarketplaceOrder
    private final Map book = new LinkedHashMap();
    private long nextOrderId = 1;
    private nChannel channel;
    private Timer heartbeat;

    public void configure(Configuration configuration) throws ConfigurationException {
        realm = configuration.getChild("realm").getValue();
        channelName = configuration.getChild("channel").getValue();
        priceGroup = configuration.getChild("priceGroup").getValueAsInteger(1);
        clientReferencePrefix = configuration.getChild("clientReferencePrefix").getValue("");
        heartbeatMillis = 1000L * configuration.getChild("heartbeatSeconds").getValueAsInteger(20);
        pairs = configuration.getChildren("pair");
    }

    public void start() throws Exception {
        channel = new DefaultChannelFactory(realm, "dbmp").getChannel(channelName);
        InProcessCommandExecutor executor = (InProcessCommandExecutor) Registry.getInstance().lookup("CommandExecutor");
        for (int i = 0; i < COMMANDS.length; i++) {
            executor.register(COMMANDS[i], this);
        }
        heartbeat = new Timer("MarketplaceHeartbeat", true);
        heartbeat.schedule(new TimerTask() {
            public void run() {
                nEventProperties properties = new nEventProperties();
                properties.put("msg", "HB");
                properties.put("H", "Y");
                publish(properties, null);
            }
        }, 0, heartbeatMillis);
    }

    public void stop() {
        heartbeat.cancel();
    }

    public AbstractServerCommand handle(ProductType productType, AbstractServerCommand command) {
        if (command instanceof MarketplaceGetUserConfigCommand) {
            MarketplaceGetUserConfigCommand config = (MarketplaceGetUserConfigCommand) command;
            CcyPair[] ccyPairs = new CcyPair[pairs.length];
            int[] tickSizes = new int[pairs.length];
            int[] decimals = new int[pairs.length];
            for (int i = 0; i < pairs.length; i++) {
                ccyPairs[i] = CcyPair.createCcyPair(pairs[i].getAttribute("code", null));
                tickSizes[i] = pairs[i].getAttributeAsInteger("tickSize", 4);
                decimals[i] = pairs[i].getAttributeAsInteger("decimals", 5);
            }
            config.setAvailableCcyPair(ccyPairs);
            config.setSpotTickSize(tickSizes);
            config.setSpotPriceDecimal(decimals);
            config.setPriceGroup(priceGroup);
            config.setClientReferencePrefix(clientReferencePrefix);
            config.setActiveOrders(openOrders(command.getUserId()));
        } else if (command instanceof MarketplaceGetActiveOrdersCommand) {
            MarketplaceGetActiveOrdersCommand active = (MarketplaceGetActiveOrdersCommand) command;
            active.setOrders(openOrders(active.isLoadOnlyCurrentUserOrders() ? command.getUserId() : null));
        } else if (command instanceof MarketplaceSubmitOrderCommand) {
            MarketplaceOrder order = ((MarketplaceSubmitOrderCommand) command).getOrder();
            synchronized (this) {
                order.setOrderId("MP" + nextOrderId++);
                book.put(order.getOrderId(), order);
            }
            tell(order, OrderNotificationType.ACKNOWLEDGED);
        } else if (command instanceof MarketplaceCancelOrderCommand) {
            MarketplaceCancelOrderCommand cancel = (MarketplaceCancelOrderCommand) command;
            MarketplaceOrder[] orders = openOrders(null);
            for (int i = 0; i < orders.length; i++) {
                if (orders[i].getOrderId().equals(cancel.getOrderId()) || orders[i].getClientReference().equals(cancel.getClientReference())) {
                    cancel(orders[i]);
                }
            }
        } else if (command instanceof MarketplaceCancelAllUserOrdersCommand) {
            MarketplaceOrder[] orders = openOrders(command.getUserId());
            for (int i = 0; i < orders.length; i++) {
                cancel(orders[i]);
            }
        } else if (command instanceof MarketplacePublishPriceStackCommand) {
            publishPriceStack(((MarketplacePublishPriceStackCommand) command).getCcyPair());
        }
        return command;
    }

    private void cancel(MarketplaceOrder order) {
        synchronized (this) {
            book.remove(order.getOrderId());
        }
        tell(order, OrderNotificationType.CANCELLED);
    }

    /**
     * The open orders of the user; all of them when userId is null.
     */
    private synchronized MarketplaceOrder[] openOrders(String userId) {
        List result = new ArrayList();
        for (Iterator it = book.values().iterator(); it.hasNext();) {
            MarketplaceOrder order = (MarketplaceOrder) it.next();
            if (userId == null || userId.equals(order.getUserId())) {
                result.add(order.copy());
            }
        }
        return (MarketplaceOrder[]) result.toArray(new MarketplaceOrder[result.size()]);
    }

    private void tell(MarketplaceOrder order, OrderNotificationType type) {
        MarketplaceOrder notified = order.copy();
        notified.setStatus(type);
        MarketplaceOrderNotification notification = new MarketplaceOrderNotification();
        notification.setType(type);
        notification.setOrder(notified);
        notification.setUserId(order.getUserId());
        try {
            ((InProcessMessageBus) Registry.getInstance().lookup("DeprecatedMessageSubscriber")).publishClientMessage("MP_NOTIFY", notification);
        } catch (IOException e) {
            log.error("Cannot notify " + notification, e);
        }
        publishPriceStack(order.getCcyPair());
    }

    private void publishPriceStack(CcyPair ccyPair) {
        for (int i = 0; i < pairs.length; i++) {
            if (ccyPair.getCode().equals(pairs[i].getAttribute("code", null))) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(body);
                try {
                    out.writeBoolean(false);
                    writeLevels(out, ladder(pairs[i].getChildren("bid"), ccyPair, MarketSide.BID));
                    writeLevels(out, ladder(pairs[i].getChildren("ask"), ccyPair, MarketSide.ASK));
                } catch (IOException e) {
                    throw new IllegalStateException(e.toString());
                }
                nEventProperties properties = new nEventProperties();
                properties.put("msg", "MD");
                properties.put("G", String.valueOf(priceGroup));
                properties.put("C", ccyPair.getCode());
                publish(properties, body.toByteArray());
            }
        }
    }

    /**
     * Rate -> amount of one side, best rate first.
     */
    private synchronized TreeMap ladder(Configuration[] levels, CcyPair ccyPair, MarketSide side) {
        TreeMap ladder = new TreeMap(side == MarketSide.BID ? java.util.Collections.reverseOrder() : null);
        for (int i = 0; i < levels.length; i++) {
            add(ladder, Double.parseDouble(levels[i].getAttribute("rate", "0")), levels[i].getAttributeAsLong("amount", 0));
        }
        for (Iterator it = book.values().iterator(); it.hasNext();) {
            MarketplaceOrder order = (MarketplaceOrder) it.next();
            if (order.getCcyPair().equals(ccyPair) && order.getMarketSide() == side) {
                add(ladder, order.getRate(), order.getRemainingAmount());
            }
        }
        return ladder;
    }

    private static void add(TreeMap ladder, double rate, long amount) {
        // rates kept to 6 decimals, so an order at a configured rate joins its level
        Double key = new Double(Math.round(rate * 1e6) / 1e6);
        Long before = (Long) ladder.get(key);
        ladder.put(key, new Long(amount + (before == null ? 0 : before.longValue())));
    }

    private static void writeLevels(DataOutputStream out, TreeMap ladder) throws IOException {
        int count = Math.min(4, ladder.size());
        out.writeShort(count);
        Iterator it = ladder.entrySet().iterator();
        for (int i = 0; i < count; i++) {
            Map.Entry level = (Map.Entry) it.next();
            out.writeByte(i);
            out.writeDouble(((Double) level.getKey()).doubleValue());
            out.writeLong(((Long) level.getValue()).longValue());
        }
    }

    private void publish(nEventProperties properties, byte[] body) {
        try {
            channel.publish(new nConsumeEvent(properties.getString("msg"), properties, body));
        } catch (Exception e) {
            log.error("Cannot publish " + properties + " on " + channelName, e);
        }
    }
}
