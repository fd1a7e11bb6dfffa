/*
 * Serves as the single registry through which server code reaches its identity, id factories,
 * configuration, pricing, streams, trading, entity managers, tenor publishing, trading power and
 * routing services. Callers get every collaborator through a getter instead of building it, so
 * components share the instances that the implementing context holds. Some getters return concrete
 * classes from the implementation packages rather than interfaces.
 */
package com.db.fxplus.context;

import com.db.fxit.fxplusimpl.pi.LocalPriceInterventionService;
import com.db.fxit.fxplusimpl.pricing.ServerRateManager;
import com.db.fxit.fxplusimpl.stp.DefaultStpCreditService;
import com.db.fxplus.comms.nirvana.tenors.TenorsPublisherFactory;
import com.db.fxplus.config.ConfigFactory;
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
import com.db.tradingplus.common.util.uid.GUIDFactory;
import com.db.tradingplus.common.util.uid.UIDFactory;

import java.util.TimeZone;

public interface Context {

	public String getId();
	
	/**
	 * Reports whether the server has started. This boolean is the only startup state that this
	 * interface exposes.
	 */
	public boolean isServerStarted();
	
	public boolean isWLC();
		
	/**
	 * The parent-prefixed getters, together with getLevel, are the only information here about
	 * contexts above this one.
	 */
	public String getParentServerName();
	
	public String getSystemClientId();
	
	public String getSystemUserId();
	
	public String getParentClientId();
	
	public int getLevel();

	/**
	 * These are two separate id sources from the same utility package. Callers pick the one that
	 * matches the kind of id they need.
	 */
	public UIDFactory getUIDFactory();

	public GUIDFactory getGUIDFactory();

	public NameFactory getNameFactory();
	
	public ConfigFactory getConfigFactory();
	
	/**
	 * Returns the StreamManager, which handles RFS and RFDS submission and cancellation, stream
	 * lookup by id or adapter id, and stream listeners.
	 */
	public StreamManager getStreamManager();
	
	/**
	 * The handler is also an Avalon Startable, so it has start and stop methods alongside its
	 * submitRequest overloads.
	 */
	public TradeRequestHandler getTradeRequestHandler();

	/**
	 * The return type is the concrete ServerRateManager class, not an interface.
	 */
	public ServerRateManager getRateManager();

  public LocalPriceInterventionService getLocalPriceInterventionService();

  public TenorManager getTenorManager();
	
	/**
	 * The getter name says manager, but callers receive a ClientEntityRepository.
	 */
	public ClientEntityRepository getClientEntityManager();
	
	public UserEntityManager getUserEntityManager();
	
	/**
	 * There are three transaction sources: a server-side factory, plus two TransactionFactory
	 * instances that the getter names split into entity and admin use.
	 */
	public TransactionFactoryServer getTransactionFactoryServer();
	
	public TransactionFactory getEntityTransactionFactory();

  public TransactionFactory getAdminTransactionFactory();

  /**
   * This getter and the static-data getter below it return repository types under manager-style
   * names.
   */
  public SpreadGroupRepository getSpreadGroupEntityManager();

  public StaticDataRepository getStaticDataManager();

  public GuiUserEntityManager getGuiUserEntityManager();

	public TradeFactory getTradeFactory();

	public TradeRepository getTradeRepository();

	/**
	 * The blotter is also an EntityListener, so it can be registered for entity events as well as
	 * queried for trades.
	 */
	public TradeBlotter getTradeBlotter();

	public UserClientEntityManager getUserClientEntityManager();

	public ChannelACLManager getChannelACLManager();

	/**
	 * TenorsService.refresh accepts either a raw tenor map with an operation code or a ready
	 * TenorsInfo.
	 */
	public TenorsService getTenorsService();

  public EntityKeyGenerator getEntityKeyGenerator();

	public OperationsEntityManager getOperationsEntityManager();
	
	public PermissionsHandler getPermissionsHandler();
	
	public RoleEntityManager getRoleEntityManager();
	
	public RiskSettlementEntityManager getRiskSettlementEntityManager();
	
	/**
	 * Gives access to the factory that makes one TenorsPublisher for each currency pair through
	 * createPublisher.
	 */
	public TenorsPublisherFactory getTenorsPublisherFactory();

  public OrderServer getOrderServer();
  
  public TradingPowerModule getTradingPowerModule();
  
  public SystemLimitSchemeEntityManager getSystemLimitSchemeEntityManager();
  
  public ClientLimitSchemeEntityManager getClientLimitSchemeEntityManager();

  public CollateralBalanceEntityManager getCollateralBalanceEntityManager();
  
  public TradingPowerEntityFactory getTradingPowerEntityFactory();
  
  /**
   * Returns a java.util.TimeZone object rather than a zone id string.
   */
  public TimeZone getServerCounterpartyTimeZone();
  
  public MISService getMISService();
  
  public ServerBridge getServerBridge();
  
  public TradeRoutingEntityManager getTradeRoutingManager();
  
  public PriceRoutingEntityManager getPriceRoutingManager();
  
  public RoutingServer getRoutingServer();
  
  public PendingTradeRepository getPendingTradeRepository();
  
  /**
   * Returns only a user name string for the messaging layer. No credentials pass through this
   * interface.
   */
  public String getNirvanaUsername();
  
  public ClientTypeDefaultsEntityManager getClientTypeDefaultsEntityManager();
  
	  /**
	   * The return type is the concrete DefaultStpCreditService class.
	   */
	  public DefaultStpCreditService getStpCreditService();
}
