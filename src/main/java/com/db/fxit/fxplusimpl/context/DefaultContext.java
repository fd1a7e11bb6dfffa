/*
 * Holds one server's identity and hands out its components. configure reads the identity fields
 * once and builds the UID, GUID and name factories from the server id. Those values and factories
 * are fixed until the next configure. The other component getters resolve the Registry on every
 * call, so they follow whatever is registered at call time. The started flag is set and cleared
 * only by start and stop. The identity getters return null, false or 0 until configure has run.
 */
package com.db.fxit.fxplusimpl.context;

import com.db.fxit.fxplusimpl.pi.LocalPriceInterventionService;
import com.db.fxit.fxplusimpl.pricing.ServerRateManager;
import com.db.fxit.fxplusimpl.stp.DefaultStpCreditService;
import com.db.fxit.fxplusimpl.util.DefaultNameFactory;
import com.db.fxplus.comms.nirvana.tenors.TenorsPublisherFactory;
import com.db.fxplus.config.ConfigFactory;
import com.db.fxplus.context.Context;
import com.db.fxplus.coreserver.StreamManager;
import com.db.fxplus.coreserver.TenorsService;
import com.db.fxplus.coreserver.TradeBlotter;
import com.db.fxplus.coreserver.TradeRequestHandler;
import com.db.fxplus.coreserver.routing.RoutingServer;
import com.db.fxplus.coreserver.trading.TradeFactory;
import com.db.fxplus.entity.EntityKeyGenerator;
import com.db.fxplus.entity.manager.ClientEntityRepository;
import com.db.fxplus.entity.manager.ClientTypeDefaultsEntityManager;
import com.db.fxplus.entity.manager.GuiUserEntityManager;
import com.db.fxplus.entity.manager.OperationsEntityManager;
import com.db.fxplus.entity.manager.PendingTradeRepository;
import com.db.fxplus.entity.manager.PriceRoutingEntityManager;
import com.db.fxplus.entity.manager.RiskSettlementEntityManager;
import com.db.fxplus.entity.manager.RoleEntityManager;
import com.db.fxplus.entity.manager.SpreadGroupRepository;
import com.db.fxplus.entity.manager.StaticDataRepository;
import com.db.fxplus.entity.manager.TradeRepository;
import com.db.fxplus.entity.manager.TradeRoutingEntityManager;
import com.db.fxplus.entity.manager.UserClientEntityManager;
import com.db.fxplus.entity.manager.UserEntityManager;
import com.db.fxplus.mis.MISService;
import com.db.fxplus.orders.OrderServer;
import com.db.fxplus.permissioning.PermissionsHandler;
import com.db.fxplus.pricing.TenorManager;
import com.db.fxplus.servertoserver.ServerBridge;
import com.db.fxplus.tradingpower.core.TradingPowerModule;
import com.db.fxplus.tradingpower.entity.TradingPowerEntityFactory;
import com.db.fxplus.tradingpower.entity.manager.ClientLimitSchemeEntityManager;
import com.db.fxplus.tradingpower.entity.manager.CollateralBalanceEntityManager;
import com.db.fxplus.tradingpower.entity.manager.SystemLimitSchemeEntityManager;
import com.db.fxplus.transaction.TransactionFactory;
import com.db.fxplus.transaction.TransactionFactoryServer;
import com.db.fxplus.util.ChannelACLManager;
import com.db.fxplus.util.NameFactory;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.uid.DefaultGUIDFactory;
import com.db.tradingplus.common.util.uid.DefaultUIDFactory;
import com.db.tradingplus.common.util.uid.GUIDFactory;
import com.db.tradingplus.common.util.uid.UIDFactory;

import java.util.TimeZone;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * The server's context, registered as "Context". It holds the server's identity from its
 * configuration (id, WLC flag, level, system and parent ids) and hands out the server's parts,
 * each of which is the component registered under the part's name, or null where the server
 * configuration has none. It counts as started once it is started itself, so it belongs at the
 * end of the server configuration.
 */
public class DefaultContext implements Context, Configurable, Startable {

    /**
     * Required: configure throws ConfigurationException when the id element has no value. The id
     * also seeds all three factories.
     */
    private String id;
    /**
     * Defaults to false when the element is absent.
     */
    private boolean wlc;
    /**
     * Required: getValueAsInteger without a default throws when the element is missing or not an
     * integer.
     */
    private int level;
    /**
     * Null when not configured, as is the parent client id below.
     */
    private String parentServerName;
    private String parentClientId;
    /**
     * Required, as is the system user id below.
     */
    private String systemClientId;
    private String systemUserId;
    /**
     * Falls back to the system user id when not configured.
     */
    private String nirvanaUsername;
    /**
     * Defaults to GMT. TimeZone.getTimeZone also returns GMT for an id it does not recognise, so a
     * misspelt zone such as "Europe/Londn" silently becomes GMT.
     */
    private TimeZone serverCounterpartyTimeZone;
    private UIDFactory uidFactory;
    private GUIDFactory guidFactory;
    private NameFactory nameFactory;
    /**
     * The only started state there is. Nothing else is started or checked by start.
     */
    private boolean started;

    /**
     * Order matters. systemUserId must be read before nirvanaUsername, which falls back to it. The
     * id and systemUserId must be read before the factories are built from them.
     */
    public void configure(Configuration configuration) throws ConfigurationException {
        id = configuration.getChild("id").getValue();
        wlc = configuration.getChild("wlc").getValueAsBoolean(false);
        level = configuration.getChild("level").getValueAsInteger();
        parentServerName = configuration.getChild("parentServerName").getValue(null);
        parentClientId = configuration.getChild("parentClientId").getValue(null);
        systemClientId = configuration.getChild("systemClientId").getValue();
        systemUserId = configuration.getChild("systemUserId").getValue();
        nirvanaUsername = configuration.getChild("nirvanaUsername").getValue(systemUserId);
        serverCounterpartyTimeZone = TimeZone.getTimeZone(
                configuration.getChild("serverCounterpartyTimeZone").getValue("GMT"));
        // The UID factory is given only the server id.
        uidFactory = new DefaultUIDFactory(id);
        // The GUID factory is given the server id and the system user id.
        guidFactory = new DefaultGUIDFactory(id, systemUserId);
        // The counterparty name falls back to the server id when "serverCounterpartyName" is
        // absent. For id "srv1", the name factory gets ("srv1", "srv1").
        nameFactory = new DefaultNameFactory(id, configuration.getChild("serverCounterpartyName").getValue(id));
    }

    public void start() {
        // Reported by isServerStarted. It is true only between the container's start and stop of
        // this component.
        started = true;
    }

    public void stop() {
        started = false;
    }

    /**
     * A plain Registry lookup on each call, with no caching. A component registered after
     * configure is still found. The cast in each getter fails with a ClassCastException if the
     * registered object has another type.
     */
    private static Object part(String name) {
        return Registry.getInstance().lookup(name);
    }

    /**
     * These return the values read by configure, unchanged.
     */
    public String getId() { return id; }
    public boolean isServerStarted() { return started; }
    public boolean isWLC() { return wlc; }
    public String getParentServerName() { return parentServerName; }
    public String getSystemClientId() { return systemClientId; }
    public String getSystemUserId() { return systemUserId; }
    public String getParentClientId() { return parentClientId; }
    public int getLevel() { return level; }
    public UIDFactory getUIDFactory() { return uidFactory; }
    public GUIDFactory getGUIDFactory() { return guidFactory; }
    public String getNirvanaUsername() { return nirvanaUsername; }
    public TimeZone getServerCounterpartyTimeZone() { return serverCounterpartyTimeZone; }

    /**
     * Built once in configure, unlike the getters below, which look their part up on every call.
     */
    public NameFactory getNameFactory() { return nameFactory; }
    public ConfigFactory getConfigFactory() { return (ConfigFactory) part("ConfigFactory"); }
    public StreamManager getStreamManager() { return (StreamManager) part("StreamManager"); }
    public TradeRequestHandler getTradeRequestHandler() { return (TradeRequestHandler) part("TradeRequestHandler"); }
    /**
     * Cast to the concrete ServerRateManager, so only that type, or a subclass of it, can be
     * registered as "ServerRateManager".
     */
    public ServerRateManager getRateManager() { return (ServerRateManager) part("ServerRateManager"); }
    public LocalPriceInterventionService getLocalPriceInterventionService() { return (LocalPriceInterventionService) part("LocalPriceInterventionService"); }
    public TenorManager getTenorManager() { return (TenorManager) part("TenorManager"); }
    /**
     * The getter's name and the registry key differ: the part must be registered as
     * "ClientEntityRepository".
     */
    public ClientEntityRepository getClientEntityManager() { return (ClientEntityRepository) part("ClientEntityRepository"); }
    public UserEntityManager getUserEntityManager() { return (UserEntityManager) part("UserEntityManager"); }
    public TransactionFactoryServer getTransactionFactoryServer() { return (TransactionFactoryServer) part("TransactionFactoryServer"); }
    /**
     * The two transaction factories share one type and differ only in their registry key:
     * "EntityTransactionFactory" here and "AdminTransactionFactory" below.
     */
    public TransactionFactory getEntityTransactionFactory() { return (TransactionFactory) part("EntityTransactionFactory"); }
    public TransactionFactory getAdminTransactionFactory() { return (TransactionFactory) part("AdminTransactionFactory"); }
    /**
     * The part is found under "SpreadGroupRepository", not under the getter's name.
     */
    public SpreadGroupRepository getSpreadGroupEntityManager() { return (SpreadGroupRepository) part("SpreadGroupRepository"); }
    /**
     * The key is "StaticDataManager" even though the type is StaticDataRepository, so the
     * repository must be registered under the manager name.
     */
    public StaticDataRepository getStaticDataManager() { return (StaticDataRepository) part("StaticDataManager"); }
    public GuiUserEntityManager getGuiUserEntityManager() { return (GuiUserEntityManager) part("GuiUserEntityManager"); }
    public TradeFactory getTradeFactory() { return (TradeFactory) part("TradeFactory"); }
    public TradeRepository getTradeRepository() { return (TradeRepository) part("TradeRepository"); }
    public TradeBlotter getTradeBlotter() { return (TradeBlotter) part("TradeBlotter"); }
    public UserClientEntityManager getUserClientEntityManager() { return (UserClientEntityManager) part("UserClientEntityManager"); }
    public ChannelACLManager getChannelACLManager() { return (ChannelACLManager) part("ChannelACLManager"); }
    public TenorsService getTenorsService() { return (TenorsService) part("TenorsService"); }
    public EntityKeyGenerator getEntityKeyGenerator() { return (EntityKeyGenerator) part("EntityKeyGenerator"); }
    public OperationsEntityManager getOperationsEntityManager() { return (OperationsEntityManager) part("OperationsEntityManager"); }
    public PermissionsHandler getPermissionsHandler() { return (PermissionsHandler) part("PermissionsHandler"); }
    public RoleEntityManager getRoleEntityManager() { return (RoleEntityManager) part("RoleEntityManager"); }
    public RiskSettlementEntityManager getRiskSettlementEntityManager() { return (RiskSettlementEntityManager) part("RiskSettlementEntityManager"); }
    public TenorsPublisherFactory getTenorsPublisherFactory() { return (TenorsPublisherFactory) part("TenorsPublisherFactory"); }
    public OrderServer getOrderServer() { return (OrderServer) part("OrderServer"); }
    public TradingPowerModule getTradingPowerModule() { return (TradingPowerModule) part("TradingPowerModule"); }
    public SystemLimitSchemeEntityManager getSystemLimitSchemeEntityManager() { return (SystemLimitSchemeEntityManager) part("SystemLimitSchemeEntityManager"); }
    public ClientLimitSchemeEntityManager getClientLimitSchemeEntityManager() { return (ClientLimitSchemeEntityManager) part("ClientLimitSchemeEntityManager"); }
    public CollateralBalanceEntityManager getCollateralBalanceEntityManager() { return (CollateralBalanceEntityManager) part("CollateralBalanceEntityManager"); }
    public TradingPowerEntityFactory getTradingPowerEntityFactory() { return (TradingPowerEntityFactory) part("TradingPowerEntityFactory"); }
    public MISService getMISService() { return (MISService) part("MISService"); }
    public ServerBridge getServerBridge() { return (ServerBridge) part("ServerBridge"); }
    /**
     * Both routing getters use the "...EntityManager" keys, not the getter names.
     */
    public TradeRoutingEntityManager getTradeRoutingManager() { return (TradeRoutingEntityManager) part("TradeRoutingEntityManager"); }
    public PriceRoutingEntityManager getPriceRoutingManager() { return (PriceRoutingEntityManager) part("PriceRoutingEntityManager"); }
    public RoutingServer getRoutingServer() { return (RoutingServer) part("RoutingServer"); }
    public PendingTradeRepository getPendingTradeRepository() { return (PendingTradeRepository) part("PendingTradeRepository"); }
    public ClientTypeDefaultsEntityManager getClientTypeDefaultsEntityManager() { return (ClientTypeDefaultsEntityManager) part("ClientTypeDefaultsEntityManager"); }
    /**
     * Looked up as "StpCreditService" and cast to the concrete DefaultStpCreditService.
     */
    public DefaultStpCreditService getStpCreditService() { return (DefaultStpCreditService) part("StpCreditService"); }
}
