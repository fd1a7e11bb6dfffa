/*
 * Stand-in for the parent FX server a white-label (WLC) server signs in to, in the WLC server's
 * process. On the signed-in user's synch channel it binds, through the call wrapper,
 * "REMOTE_CLIENT" (the user's profile and client as the parent holds them, from this
 * configuration), "REMOTE_COMMAND_RECEIVER" (the "CommandExecutor", an
 * InProcessCommandExecutor, whose handlers play the parent's command handling), and
 * "RateRequester" and "TradeRequester": it takes the signed-in server's stream requests and
 * cancels, naming each stream as the parent's stream manager does (a price stream by the client's
 * spread group) and logging it, and makes up no prices; the parent's prices reach the signed-in
 * server as quote sets on the client's price channels, which a run or a test publishes. It books
 * no trades: each trade request is answered unbooked.
 *
 * Configuration:
 *   <userSynchChannel>/tplus/servers/dbag/user/wlcuser/sync</userSynchChannel>
 *   <user id="wlcuser" firstName="White" lastName="Label"/>
 *   <client id="WLC1" fullName="White Label One" baseCcy="EUR" legalEntity="DBAG" spreadGroup="sg1"
 *           spotPriceChannel="..." fwdPriceChannel="...">
 *     <permission operation="FX.CAN_TRADE"/>                                      any number
 *     <productPermission ccyPair="EURUSD" product="SPOT" nearTenor="SPOT" farTenor="SPOT"
 *                        trade="true" rfs="true" stream="true"/>                   any number
 *   </client>
 */
package com.db.tradingplus.server.services.parent;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

import com.db.fxit.fxplusimpl.coreserver.clientmanagement.ClientPair;
import com.db.fxit.fxplusimpl.coreserver.trading.DefaultModificationTradeResult;
import com.db.fxit.fxplusimpl.coreserver.trading.DefaultTradeResult;
import com.db.fxit.fxplusimpl.entity.DefaultClient;
import com.db.fxit.fxplusimpl.entity.DefaultGuiClient;
import com.db.fxit.fxplusimpl.entity.DefaultGuiUser;
import com.db.fxit.fxplusimpl.entity.MutableDefaultClient;
import com.db.fxit.fxplusimpl.permissioning.DefaultPermission;
import com.db.fxit.fxplusimpl.permissioning.DefaultProductPermission;
import com.db.fxit.fxplusimpl.permissioning.DefaultProductPermissionKey;
import com.db.fxit.fxplusimpl.pricing.ratereceiver.RateRequesterResult;
import com.db.fxit.fxplusimpl.util.DefaultNameFactory;
import com.db.fxplus.coreserver.rfs.RFDS;
import com.db.fxplus.coreserver.rfs.RFS;
import com.db.fxplus.coreserver.trading.BookingException;
import com.db.fxplus.coreserver.trading.CancellationRequest;
import com.db.fxplus.coreserver.trading.ManualTradeRequest;
import com.db.fxplus.coreserver.trading.ModificationRequest;
import com.db.fxplus.coreserver.trading.ModificationTradeResult;
import com.db.fxplus.coreserver.trading.Request;
import com.db.fxplus.coreserver.trading.TradeFilter;
import com.db.fxplus.coreserver.trading.TradeRequest;
import com.db.fxplus.coreserver.trading.TradeResult;
import com.db.fxplus.coreserver.trading.TradeSortBy;
import com.db.fxplus.entity.Client;
import com.db.fxplus.entity.DatabaseConstants;
import com.db.fxplus.entity.ClientScreenMapping;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.GuiUser;
import com.db.fxplus.entitylite.TradeLite;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.guiserver.RemoteClient;
import com.db.fxplus.permissioning.Permission;
import com.db.fxplus.permissioning.ProductPermission;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.pricing.ratereceiver.RateRequestResult;
import com.db.fxplus.pricing.ratereceiver.RemoteStandardRateRequester;
import com.db.fxplus.trading.tradereceiver.RemoteTradeRequester;
import com.db.fxplus.util.NameFactory;
import com.db.tradingplus.common.comms.callwrapper.DefaultManager;
import com.db.tradingplus.common.comms.callwrapper.Manager;
import com.db.tradingplus.common.comms.callwrapper.RemoteReference;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.uid.DefaultGUIDFactory;

public class InProcessParentServer implements RemoteClient, RemoteStandardRateRequester, RemoteTradeRequester,
        Configurable, Startable {

    private static final Log log = LogFactory.getLog(InProcessParentServer.class);

    private String channel;
    private String userId;
    private MutableDefaultClient client;
    private DefaultGuiUser user;
    private Manager manager;
    private String spreadGroup;
    private NameFactory names = new DefaultNameFactory(null, null);
    private Vector routings = new Vector();
    private Vector riskSettlementSchedule = new Vector();

    public void configure(Configuration configuration) throws ConfigurationException {
        channel = configuration.getChild("userSynchChannel").getValue();
        Configuration u = configuration.getChild("user");
        Configuration c = configuration.getChild("client");
        userId = u.getAttribute("id");
        String clientId = c.getAttribute("id");
        String legalEntity = c.getAttribute("legalEntity");
        spreadGroup = c.getAttribute("spreadGroup");

        Configuration[] children = c.getChildren("permission");
        Permission[] permissions = new Permission[children.length];
        List gui = new ArrayList();
        for (int i = 0; i < children.length; i++) {
            permissions[i] = DefaultPermission.createPermission(children[i].getAttribute("operation"));
            gui.add(permissions[i]);
        }
        children = c.getChildren("productPermission");
        Hashtable productPermissions = new Hashtable();
        for (int i = 0; i < children.length; i++) {
            ProductPermission permission = DefaultProductPermission.createDefaultProductPermission(
                DefaultProductPermissionKey.create(children[i].getAttribute("ccyPair"), children[i].getAttribute("product")),
                children[i].getAttribute("nearTenor"), children[i].getAttribute("farTenor"),
                children[i].getAttributeAsBoolean("trade"), children[i].getAttributeAsBoolean("rfs"),
                children[i].getAttributeAsBoolean("stream"));
            productPermissions.put(permission.getKey(), permission);
        }

        client = new MutableDefaultClient(clientId, "WLC", c.getAttribute("fullName"), clientId, null, null, null,
            null, null, null, null, null, 'C', c.getAttribute("baseCcy"), true, true, spreadGroup, false, null, null,
            DefaultClient.DEFAULT_RFS_TTL_SPOT, DefaultClient.DEFAULT_RFS_TTL_SWAP, DefaultClient.DEFAULT_CONN_BUFF_SPOT,
            DefaultClient.DEFAULT_CONN_BUFF_SWAP, DefaultClient.DEFAULT_SPOT_PIP_WAIVER, DefaultClient.DEFAULT_SWAP_PIP_WAIVER,
            null, false, 'N', 'N', 'N', null, false, new ClientPair[0],
            null, null, null, 0, false, null);
        client.setPermissions(permissions);
        client.setProductPermissions(productPermissions);
        client.setLegalEntity(legalEntity);

        user = new DefaultGuiUser(userId, u.getAttribute("firstName"), u.getAttribute("lastName"), null, null, null,
            DatabaseConstants.DEFAULT_CALL_WRAPPER_TIMEOUT, 'N', "en", false, true);
        Hashtable clients = new Hashtable();
        clients.put(clientId, new DefaultGuiClient(clientId, c.getAttribute("fullName"), c.getAttribute("baseCcy"),
            c.getAttribute("spotPriceChannel"), c.getAttribute("fwdPriceChannel"), productPermissions,
            java.util.Collections.enumeration(gui), false, new ClientScreenMapping[0], "WLC", new ClientPair[0],
            new String[] {legalEntity}, legalEntity));
        user.assignClientHashtable(clients, clientId);
    }

    public void start() {
        manager = new DefaultManager(new DefaultGUIDFactory("parent", userId), null, null, channel, 0);
        manager.bind(new RemoteReference(REMOTE_CLIENT_NAME), this);
        manager.bind(new RemoteReference("REMOTE_COMMAND_RECEIVER"), Registry.getInstance().lookup("CommandExecutor"));
        manager.bind(new RemoteReference(RATE_REQUESTER), this);
        manager.bind(new RemoteReference(TRADE_REQUESTER), this);
    }

    public void stop() {
        manager.shutdown();
    }

    public GuiUser getUserProfile() {
        return user;
    }

    public Client getClient() {
        return client;
    }

    /**
     * Logs the stream request and returns the stream's id.
     */
    private static String stream(String id, String ccyPair, com.db.fxplus.coreserver.rfs.Request request) {
        log.info(ccyPair + " from " + request.getUserId() + "/" + request.getClientId() + ": stream " + id);
        return id;
    }

    public RateRequestResult submitRFS(RFS rfs) {
        String ccyPair = rfs.getPR().getCcyPair();
        return new RateRequesterResult(stream(names.createUserStreamId(rfs.getUserId(), rfs.getClientId(), rfs.getId(),
            rfs.isSpreadApplied(), rfs.getSource()), ccyPair, rfs), ccyPair, null, null);
    }

    public RateRequestResult updateRFS(RFS rfs, String previousRFSID) {
        cancelRFS(previousRFSID);
        return submitRFS(rfs);
    }

    public void cancelRFS(String streamId) {
        log.info("cancel " + streamId);
    }

    /**
     * The price stream of the client's spread group that the RFDS joins.
     */
    private String rfds(RFDS rfds, boolean spot) {
        return stream(names.createDefaultStreamId(spreadGroup, rfds.getCcyPair(), rfds.isSpreadApplied(), rfds.getSource(),
            spot), rfds.getCcyPair(), rfds);
    }

    private static void cancel(String kind, RFDS rfds) {
        log.info("cancel " + kind + " RFDS " + rfds.getCcyPair() + " of " + rfds.getUserId() + "/" + rfds.getClientId());
    }

    public String submitSpotRFDS(RFDS rfds) {
        return rfds(rfds, true);
    }

    public void cancelSpotRFDS(RFDS rfds) {
        cancel("spot", rfds);
    }

    public String submitForwardRFDS(RFDS rfds) {
        return rfds(rfds, false);
    }

    public void cancelForwardRFDS(RFDS rfds) {
        cancel("forward", rfds);
    }

    /**
     * The parent's prices come only as quote sets on the price channels: no snapshot here.
     */
    public QuoteSet[] getOutrightSnapshot(String ccyPair, String[] tenors) {
        return new QuoteSet[0];
    }

    private static BookingException unbooked(Request request) {
        log.info("trade request " + request.getRequestRef() + " of " + request.getUserId() + "/" + request.getClientId()
            + " not booked");
        return new BookingException(ExceptionType.BUSINESS_NORMAL, "The parent server stand-in books no trades", request.getRequestRef());
    }

    public TradeResult _secure_submitRequest(TradeRequest request) {
        return new DefaultTradeResult(request.getRequestRef(), unbooked(request));
    }

    /**
     * Serialized requests are not read here: refused.
     */
    public byte[] _secure_submitRequest(byte[] request) {
        throw new UnsupportedOperationException("The parent server stand-in takes no serialized trade requests");
    }

    public TradeResult _secure_submitRequest(CancellationRequest request) {
        return new DefaultTradeResult(request.getRequestRef(), unbooked(request));
    }

    public ModificationTradeResult _secure_submitRequest(ModificationRequest request) {
        return new DefaultModificationTradeResult(request.getRequestRef(), unbooked(request));
    }

    public TradeResult _secure_submitRequest(ManualTradeRequest request) {
        return new DefaultTradeResult(request.getRequestRef(), unbooked(request));
    }

    public TradeResult getParentTrade(String tradeId) throws EntityException {
        return getTrade(tradeId);
    }

    public TradeResult getTrade(String tradeId) throws EntityException {
        throw new EntityException(ExceptionType.BUSINESS_NORMAL, "No trade " + tradeId);
    }

    public TradeLite[] getBlotterTradesOnBehalf(String userId, String onBehalfOfID, TradeFilter filter, TradeSortBy sort) {
        return new TradeLite[0];
    }

    public TradeLite[] getBlotterTrades(String sessionId, TradeFilter filter, TradeSortBy sort) {
        return new TradeLite[0];
    }

    public Vector getTradeRoutings() {
        return routings;
    }

    public Vector getRoutings(String[] aryRoutingIds) {
        return routings;
    }

    public Vector updateRoutings(Vector routings) {
        this.routings = routings;
        return routings;
    }

    public Vector getRiskSettlementSchedule() {
        return riskSettlementSchedule;
    }

    public void updateRiskSettlementSchedule(Vector vecSchedule) {
        riskSettlementSchedule = vecSchedule;
    }

    public void _oneway_updateAffirmationStatus(String tradeId, String newStatus, String reason) {
        log.info("trade " + tradeId + " affirmation " + newStatus + " (" + reason + ")");
    }

    public ClientPair[] getClientList() {
        return new ClientPair[] {new ClientPair(client.getClientId(), client.getFullName())};
    }

    /**
     * The configured client, where its product permission lets it trade the pair.
     */
    public Vector getClientsAllowToTradeProduct(String product, String pair) {
        Vector clients = new Vector();
        ProductPermission permission = client.getProductPermission(DefaultProductPermissionKey.create(pair, product));
        if (permission != null && permission.isCanTrade()) {
            clients.add(client.getClientId());
        }
        return clients;
    }
}
