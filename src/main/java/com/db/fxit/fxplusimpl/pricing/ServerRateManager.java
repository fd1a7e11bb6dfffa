/*
 * Routes client price requests to local quote adapter managers or to a parent layer, and undoes
 * them when streams end. These requests are RFS streams and RFDS default streams, each either spot
 * or forward. configure() must run before start(). configure() resolves the Context, validator,
 * security checker, pricer and level; start() then builds the local adapter chain, adds the parent
 * chain when the level has one, starts all tasks and replays persisted forward subscriptions. Each
 * submit first gets a stream id from the StreamManager, registers the stream's PR set with a
 * lazily created ServerQuoteCustomizer, then forwards to adapter and update managers; submitRFDS
 * also records a StreamInfo that streamRemoved and cancelRDFS look up later. getOutrightSnapshot
 * prices outrights per tenor directly from repositories, pricers and spreaders instead of streams.
 */
package com.db.fxit.fxplusimpl.pricing;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.RateComponents;
import com.db.abfx.cash.common.service.efp.EfpCharger;
import com.db.abfx.cash.common.service.fwdcomponentsrepository.FwdComponentsRepository;
import com.db.abfx.cash.common.service.fwdpricer.FwdPricer;
import com.db.abfx.cash.common.service.pricefactory.PriceFactory;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.abfx.cash.common.service.spotpricer.SpotPricer;
import com.db.abfx.cash.common.service.spread.FwdSalesSpreader;
import com.db.abfx.cash.common.service.spread.SpotSalesSpreader;
import com.db.abfx.cash.server.domain.PriceStream;
import com.db.abfx.cash.server.service.orderbridge.OrderBridge;
import com.db.abfx.cash.server.service.permission.PermissionChecker;
import com.db.abfx.cash.server.service.pricestream.PriceStreamRepository;
import com.db.abfx.cash.server.service.quote.QuoteSetConverter;
import com.db.fxit.fxplusimpl.coreserver.DefaultFwdPIQuoteAdapter;
import com.db.fxit.fxplusimpl.coreserver.DefaultSpotPIQuoteAdapter;
import com.db.fxit.fxplusimpl.coreserver.quoteadapter.DefaultLocalQuoteAdapter;
import com.db.fxit.fxplusimpl.coreserver.rfs.DefaultRFDS;
import com.db.fxit.fxplusimpl.coreserver.rfs.DefaultRFS;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultQuoteSet;
import com.db.fxit.fxplusimpl.pricing.ratereceiver.DefaultAdapterCache;
import com.db.fxit.fxplusimpl.pricing.ratereceiver.DefaultUpdateManager;
import com.db.fxit.fxplusimpl.pricing.ratereceiver.LocalQuoteAdapterManager;
import com.db.fxit.fxplusimpl.pricing.ratereceiver.ParentQuoteAdapterManager;
import com.db.fxit.fxplusimpl.pricing.ratereceiver.RateRequesterResult;
import com.db.fxit.fxplusimpl.pricing.spread.PRValidatorFactory;
import com.db.fxit.fxplusimpl.servertoserver.DefaultServerBridge;
import com.db.fxplus.context.Context;
import com.db.fxplus.coreserver.Stream;
import com.db.fxplus.coreserver.StreamManager;
import com.db.fxplus.coreserver.TenorAdapter;
import com.db.fxplus.coreserver.TenorListener;
import com.db.fxplus.coreserver.event.StreamManagerListener;
import com.db.fxplus.coreserver.productrequest.OutrightPR;
import com.db.fxplus.coreserver.productrequest.PR;
import com.db.fxplus.coreserver.productrequest.PRSet;
import com.db.fxplus.coreserver.productrequest.SwapPR;
import com.db.fxplus.coreserver.quotecache.QuoteCache;
import com.db.fxplus.coreserver.rfs.RFDS;
import com.db.fxplus.coreserver.rfs.RFS;
import com.db.fxplus.coreserver.trading.Trade;
import com.db.fxplus.credit.CreditException;
import com.db.fxplus.entity.Client;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.GuiUser;
import com.db.fxplus.entity.User;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.permissioning.OperationsList;
import com.db.fxplus.pricing.IncorrectLevelException;
import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.pricing.PRValidator;
import com.db.fxplus.pricing.Pricer;
import com.db.fxplus.pricing.PricingException;
import com.db.fxplus.pricing.QuoteCustomizer;
import com.db.fxplus.pricing.SecurityChecker;
import com.db.fxplus.pricing.TenorException;
import com.db.fxplus.pricing.TenorNotFoundException;
import com.db.fxplus.pricing.quote.CcyPairData;
import com.db.fxplus.pricing.quote.FwdQuote;
import com.db.fxplus.pricing.quote.OutrightQuote;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.pricing.ratereceiver.LocalRateRequester;
import com.db.fxplus.pricing.ratereceiver.QuoteAdapterManager;
import com.db.fxplus.pricing.ratereceiver.RateRequestResult;
import com.db.fxplus.pricing.ratereceiver.RemoteStandardRateRequester;
import com.db.fxplus.servertoserver.ServerBridge;
import com.db.fxplus.util.FxplusSecurityException;
import com.db.fxplus.util.NameFactory;
import com.db.fxplus.util.ValidationException;
import com.db.tradingplus.common.command.BusinessNormalException;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperException;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.domain.pk.UserPK;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.services.userauthenticator.UserAuthenticator;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.system.StateChangeListener;
import com.db.tradingplus.common.threadpool.DefaultThreadPool;
import com.db.tradingplus.common.threadpool.ThreadPool;
import com.db.tradingplus.server.administration.Administrable;
import com.db.tradingplus.server.domain.Session;
import com.db.tradingplus.server.services.profiler.Profiler;
import com.db.tradingplus.server.services.session.SessionRepositoryCache;
import com.db.tradingplus.server.services.transaction.CurrentTransaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * Acts as the remote rate requester for the layer below, as a tenor adapter that passes listeners
 * on to the spot and forward adapters, and as a stream manager listener that receives
 * streamRemoved callbacks. It uses inherited members such as myLevel, tasks, running, userId,
 * clientId, the local and parent rate receivers and the stream info map, which are not declared
 * here.
 */
public class ServerRateManager extends BaseRateManager implements
        RemoteStandardRateRequester,
        TenorAdapter,
        StreamManagerListener,
        Configurable,
        Startable,
        Administrable {
  private static final long serialVersionUID = 1L;
  /**
   * Thread count given to each DefaultUpdateManager built in initLocalAdapters and to
   * initParentAdapters, so all update managers created by this class get the same size.
   */
  private static final int NUMBER_OF_THREADS = 20;
  protected PRValidator prValidator;
  protected SecurityChecker securityChecker;
  private Pricer pricer;
  private static final Log log = LogFactory.getLog(ServerRateManager.class);
  /**
   * Config name for the Reflex price intervention adapters; when the element is absent it is read
   * as an empty string, which turns the Reflex route off in initLocalAdapters.
   */
  private String localReflexPIQuoteAdaptercfg;
  /**
   * When true, local PI adapters are built and take precedence over any Reflex name. RFS requests
   * from clients whose type is not "ISC" then go through submitRFSToLocalPI. start() also wires
   * the parent ccy pair caches into the local managers.
   */
  private boolean useLocalPriceIntervention;
  private Context context;
  NameFactory nameFactory;
  /**
   * Base name reported by getId; once a task group exists its id is appended after a colon.
   */
  private String id = "RATE_MANAGER";

  // delegate quote adapters
  private QuoteAdapterManager spotQAM;
  /**
   * Both spotQAM and this field hold the local managers built by initLocalAdapters; they are null
   * until start() has run, which is why cancelCaches checks them before use.
   */
  private QuoteAdapterManager fwdQAM;
  StreamManager streamManager;
  /**
   * These three customizers are created on first use by getServerCustomizer. All RFS streams share
   * one of them; spot RFDS streams and forward RFDS streams each have their own.
   */
  ServerQuoteCustomizer rfsServerQuoteCustomizer;
  ServerQuoteCustomizer spotServerQuoteCustomizer;
  ServerQuoteCustomizer fwdServerQuoteCustomizer;
  /**
   * Worker pool created in start() from the name and the Manager* constants below; it is not
   * created before start().
   */
  ThreadPool threads;
  public static final int ManagerInactiveTTL = Integer.MAX_VALUE;
  public static final int ManagerMaxCount = 2;
  public static final int ManagerMaxQueueSize = 10;
  /**
   * 1000 * 60 gives 60,000 milliseconds, that is one minute.
   */
  public static final long ManagerNoResourceTimeout = 1000 * 60;

  /**
   * Configure this instance: look up the collaborators and read the price intervention settings.
   *
   * @param configuration
   * @throws org.apache.avalon.framework.configuration.ConfigurationException
   *
   */
  public void configure(final Configuration configuration) throws ConfigurationException {

    // The Context comes from the registry, not from the Configuration argument, and every
    // collaborator built below depends on it, so the registry must hold "Context" before configure
    // runs.
    context = (Context) Registry.getInstance().lookup("Context");
    prValidator = PRValidatorFactory.create(context);
    securityChecker = SecurityCheckerFactory.create(context);
    pricer = new DefaultPricer(context);
    nameFactory = context.getNameFactory();

    // The level chosen here decides whether start() connects a parent layer through
    // myLevel.hasParent(), and which branch submitRFS and submitRFDS take for every request.
    if (context.isWLC())  {
      myLevel = WLC_LEVEL;
    } else {
      myLevel = SERVER_LEVEL;
    }

    streamManager = (StreamManager) Registry.getInstance().lookup("StreamManager");

    // Avalon's getValueAsBoolean() with no default throws ConfigurationException when the child
    // has no boolean value, so configuration must provide useLocalPIQuoteAdapter; the Reflex name
    // instead falls back to an empty string.
    useLocalPriceIntervention = configuration.getChild("useLocalPIQuoteAdapter").getValueAsBoolean();
    localReflexPIQuoteAdaptercfg = configuration.getChild("reflexPIQuoteAdapterConfigName").getValue("");

  }

  /**
   * Create all local quote adapters
   *
   * @return list of created quote adapters
   * @param context    is the context
   * @throws Exception if error starting adapter
   */
  private Vector initLocalAdapters(final Context context) throws Exception {
    // Each cache is added to the list before the adapter it is given, and the two managers and
    // their update managers are added last. The caller hands the whole list to the manageable task
    // group.
    Vector QAs = new Vector();

    // Reflex PI is chosen only when local PI is off and a non-empty config name exists. For
    // example, useLocalPriceIntervention=false with a blank name gives false, so no PI caches or
    // adapters are built below.
    boolean useReflexPriceIntervention =
            !useLocalPriceIntervention
            && localReflexPIQuoteAdaptercfg != null
            && localReflexPIQuoteAdaptercfg.length() > 0;

    log.info("useReflexPriceIntervention:" + useReflexPriceIntervention);
    log.info("useLocalPriceIntervention:" + useLocalPriceIntervention);

    DefaultAdapterCache spotCache = new DefaultAdapterCache("spotCcyPairCache");
    QAs.add(spotCache);
    // The spot and forward local adapters are registry objects; each receives a freshly created
    // cache of its own before it is wrapped by a manager.
    DefaultLocalQuoteAdapter spotAdapter = (DefaultLocalQuoteAdapter) Registry.getInstance().lookup("LocalSpotQuoteAdapter");
    spotAdapter.setAdapterCache(spotCache);

    QAs.add(spotAdapter);
    DefaultAdapterCache fwdCache = new DefaultAdapterCache("fwdCcyPairCache");
    QAs.add(fwdCache);
    DefaultLocalQuoteAdapter fwdAdapter = (DefaultLocalQuoteAdapter) Registry.getInstance().lookup("LocalForwardQuoteAdapter");

    fwdAdapter.setAdapterCache(fwdCache);
    QAs.add(fwdAdapter);

    // These stay null when neither PI mode is active, and those nulls are then passed into both
    // LocalQuoteAdapterManager constructors below.
    DefaultAdapterCache spotPICache = null;
    DefaultAdapterCache fwdPICache = null;
    DefaultSpotPIQuoteAdapter spotPIAdapter = null;
    DefaultFwdPIQuoteAdapter fwdPIAdapter = null;

    if (useReflexPriceIntervention || useLocalPriceIntervention) {
      spotPICache = new DefaultAdapterCache("spotPICache");
      QAs.add(spotPICache);

      // A local PI adapter is built from a name and its cache only; a Reflex PI adapter also takes
      // the configured Reflex adapter config name.
      spotPIAdapter = useLocalPriceIntervention
              ? new DefaultSpotPIQuoteAdapter(context, "LocalSpotPI", spotPICache)
              : new DefaultSpotPIQuoteAdapter(context, localReflexPIQuoteAdaptercfg, "ReflexSpotPI", spotPICache);
      QAs.add(spotPIAdapter);

      fwdPICache = new DefaultAdapterCache("fwdPICache");
      QAs.add(fwdPICache);

      fwdPIAdapter = useLocalPriceIntervention
              ? new DefaultFwdPIQuoteAdapter(context, "LocalFwdPI", fwdPICache)
              : new DefaultFwdPIQuoteAdapter(context, localReflexPIQuoteAdaptercfg, "ReflexFwdPI", fwdPICache);
      QAs.add(fwdPIAdapter);
    }
    // The spot manager is tagged 'S' and gets null as its last argument; the forward manager below
    // is tagged 'C' and gets spotCache there, so only the forward manager is handed the spot
    // cache.
    spotQAM = new LocalQuoteAdapterManager(context,
            "localSpotAdapterManager",
            'S',
            spotAdapter,
            spotCache,
            spotPIAdapter,
            spotPICache,
            null);

    // Each manager gets its own update manager, whose id comes from makeId with a "local"
    // qualifier and which is bound to the current level.
    DefaultUpdateManager spotUpdateManager = new DefaultUpdateManager(spotQAM, NUMBER_OF_THREADS, makeId("SpotUpdMgr", "local"), myLevel);

    fwdQAM = new LocalQuoteAdapterManager(context,
            "localFwdAdapterManager",
            'C',
            fwdAdapter,
            fwdCache,
            fwdPIAdapter,
            fwdPICache,
            spotCache);

    DefaultUpdateManager fwdUpdateManager = new DefaultUpdateManager(fwdQAM, NUMBER_OF_THREADS, makeId("FwdUpdMgr", "local"), myLevel);

    // Registering this context makes getLocalRateReceiver() non-null; addTenorListener, the submit
    // paths, the accept methods and both cleanup methods read it.
    setLocalRateReceiver(new RateReceiverContext(
            spotQAM,
            fwdQAM,
            spotUpdateManager,
            fwdUpdateManager));

    QAs.add(spotQAM);
    QAs.add(fwdQAM);
    QAs.add(spotUpdateManager);
    QAs.add(fwdUpdateManager);

    return QAs;
  }     // initLocalAdapters
  /**
   * Start this instance: set up the local and, if present, parent adapters and restore persisted fwd streams.
   *
   * @throws Exception if the adapters cannot be started
   */
  public void start() throws Exception {
    // Order matters: local adapters must be registered before the PI wiring below, which reads
    // getLocalRateReceiver(), and before tasks.start().
    addTasksToManageableGroup(initLocalAdapters(context));
    tasks.init();
    streamManager.addStreamManagerListener(this);
    threads =
            new DefaultThreadPool("ServerRateManagerThreads",
                    Integer.MAX_VALUE,
                    ManagerMaxCount,
                    ManagerMaxQueueSize,
                    ManagerNoResourceTimeout);
    // Only levels with a parent connect upward. A missing ServerBridge or user profile stops start
    // with a non-retryable PricingException before any parent adapter is created.
    if (myLevel.hasParent()) {
      //  we need to hook up to the parent layer
      ServerBridge serverBridge = context.getServerBridge();
      if (serverBridge == null) {
        throw new PricingException(ExceptionType.SYSTEM_NON_RETRYABLE, "Could not start ServerRateManager as no ServerBridge available on context", null);
      }
      GuiUser userProfile = serverBridge.getUserProfile();
      if (userProfile == null) {
        throw new PricingException(ExceptionType.SYSTEM_NON_RETRYABLE, "Could not start ServerRateManager as no user profile available on ServerBridge", null);
      }
      UserAuthenticator userAuthenticator = (UserAuthenticator) Registry.getInstance().lookup("UserAuthenticator");
      // The parent rate requester comes from the bridge cast to DefaultServerBridge and becomes
      // the remote end handed to initParentAdapters with the client's spot and forward price
      // channels.
      RemoteStandardRateRequester parentRateRequester = ((DefaultServerBridge) serverBridge).lookupRateRequester();
      Vector qams = initParentAdapters(
              NUMBER_OF_THREADS,
              userAuthenticator.getChannelFactory(),
              context.getServerBridge().getUserProfile().getClient().getSpotPriceChannel(),
              context.getServerBridge().getUserProfile().getClient().getFwdPriceChannel(),
              parentRateRequester);
      // These fields become this layer's own identity toward the parent; submitRFDS uses both, and
      // submitRFSToParent uses clientId, when building requests for the parent. They are set only
      // on this branch.
      userId = userProfile.getUserId();
      clientId = userProfile.getClient().getClientId();
      addTasksToManageableGroup(qams);
      tasks.init();
    }

    // With local PI on, the local managers are pointed at the parent's ccy pair caches. The spot
    // manager receives only the parent spot cache; the forward manager receives both the forward
    // and the spot cache.
    if (useLocalPriceIntervention) {
      QuoteAdapterManager parentQAM = getLocalRateReceiver().spotAdapter;
      if (parentQAM instanceof LocalQuoteAdapterManager) {
        ((LocalQuoteAdapterManager) parentQAM).setSpotCcyPairCache(getParentSpotCcyPairCache());
      } else {
        log.error("Unexpected type of spotAdapter");
      }

      parentQAM = getLocalRateReceiver().fwdAdapter;
      if (parentQAM instanceof LocalQuoteAdapterManager) {
        ((LocalQuoteAdapterManager) parentQAM).setCcyPairCache(getParentFwdCcyPairCache());
        ((LocalQuoteAdapterManager) parentQAM).setSpotCcyPairCache(getParentSpotCcyPairCache());
      } else {
        log.error("Unexpected type of fwdAdapter");
      }
    }

    // running becomes true only after all tasks have started, so submit, cancel and tenor listener
    // calls made earlier return null or do nothing.
    tasks.start();
    running = true;

    // restore fwd streams
    try {
      // Stream restoration reads and deletes persisted rows, so it runs in its own transaction;
      // close() in finally runs even when restore or commit throws.
      CurrentTransaction.getInstance().begin("ServerRateManager");
      restoreFwdStreams();
      CurrentTransaction.getInstance().commit();
    } finally {
      CurrentTransaction.getInstance().close();
    }
  }

  /**
   * Each persisted forward subscription is either resubscribed for a still-logged-in session or
   * deleted. Resubscription calls submitRFDS rather than submitForwardRFDS, so the existing row is
   * not written again. For example, with three rows where two sessions are logged in and one of
   * those resubscriptions returns null, one stream is restored, two rows are deleted, and the log
   * reports 3 processed.
   */
  private void restoreFwdStreams() {
    log.info("Restoring fwd streams");

    PriceStreamRepository priceStreamRepository = (PriceStreamRepository) Registry.getInstance().lookup("FwdStreamRepository");
    SessionRepositoryCache cache = (SessionRepositoryCache) Registry.getInstance().lookup("SessionRepositoryCache");

    PriceStream[] priceStreams = priceStreamRepository.findAllPriceStreams();

    for (int i = 0; i < priceStreams.length; i++) {
      Session session = cache.findOrCreateSessionBySessionId(priceStreams[i].getSessionId());
      if (session.isLoggedIn()) {
        // user still logged in - resubscribe
        log.info("Restoring fwd stream: ccyPair=" + priceStreams[i].getCcyPair().getCode() + ", session=" + session);
        // The RFDS is rebuilt from the session's user and client ids and the stored ccy pair, with
        // the spot flag false; other settings are left to this four-argument constructor.
        RFDS rfds = new DefaultRFDS(session.getUserPK().getUserId(),
                session.getClientPK().getClientId(),
                priceStreams[i].getCcyPair().getCode(),
                false);

        String streamId = submitRFDS(rfds, false);
        if (streamId == null) {
          // subscription failed - delete the persisted stream
          log.info("Subscription failed, deleting fwd stream: ccyPair=" + priceStreams[i].getCcyPair().getCode() + ", session=" + session);
          priceStreamRepository.deletePriceStream(priceStreams[i]);
        }
      } else {
        // remove fwd subscription for this user
        log.info("Deleting fwd stream: ccyPair=" + priceStreams[i].getCcyPair().getCode() + ", session=" + session);
        priceStreamRepository.deletePriceStream(priceStreams[i]);
      }
    }

    log.info(priceStreams.length + " fwd streams processed");
  }

  /**
   * Stop this instance
   */
  public void stop() {
    // Caches are cancelled first; after running is cleared, submit and cancel calls return early
    // even while tasks are still shutting down.
    cancelCaches();
    running = false;
    tasks.shutdown();
  }

  public boolean isRunning() {
    // Reports true only when this manager's own flag is set and its task group also reports
    // running.
    return running && tasks.isRunning();
  }      // isRunning

  public void addStateChangeListener(final StateChangeListener changeListener) {
    tasks.addStateChangeListener(changeListener);
  }

  public void removeStateChangeListener(final StateChangeListener changeListener) {
    tasks.removeStateChangeListener(changeListener);
  }

  /**
   * append the id of subordinate task
   *
   * @return Id
   */
  public String getId() {
    // When tasks is null only the bare id is returned; otherwise the result is "RATE_MANAGER:"
    // followed by the task group's id.
    return (tasks == null ? id : id + ":" + tasks.getId());

  }

  /**
   * Retrieve a stream.
   */
  public Stream getStream(String streamId) {
    return streamManager.getStream(streamId);
  }

  /**
   * Synchronized so that concurrent first calls cannot create two customizers of the same kind.
   * rfds=false returns the RFS customizer and ignores the spot flag; rfds=true picks spot or
   * forward. For example, (true, false) returns the customizer created with "fwd".
   */
  private synchronized ServerQuoteCustomizer getServerCustomizer(boolean rfds, boolean spot) {
    if (rfds) {
      if (spot) {
        if (spotServerQuoteCustomizer == null) {
          spotServerQuoteCustomizer = newServerCustomizer("spot");
        }

        return spotServerQuoteCustomizer;
      } else {
        if (fwdServerQuoteCustomizer == null) {
          fwdServerQuoteCustomizer = newServerCustomizer("fwd");
        }

        return fwdServerQuoteCustomizer;
      }
    } else {
      if (rfsServerQuoteCustomizer == null) {
        rfsServerQuoteCustomizer = newServerCustomizer("rfs");
      }

      return rfsServerQuoteCustomizer;
    }
  }

  ServerQuoteCustomizer newServerCustomizer(String termination) {

    // Each new customizer prices with the shared pricer, publishes quotes to the registry's
    // QuoteCache, and has this manager registered as its stream termination listener.
    ServerQuoteCustomizer serverCustomizer = new ServerQuoteCustomizer(termination, context);
    serverCustomizer.addPricer(pricer);
    serverCustomizer.addQuoteListener((QuoteCache) Registry.getInstance().lookup("QuoteCache"));
    serverCustomizer.addStreamTerminationListener(this);
    return serverCustomizer;
  }

  /**
   * Add a tenor listener to the local and parent spot and fwd adapters.
   */
  public void addTenorListener(TenorListener tenorListener) {
    // Listeners offered before start() or after stop() are dropped; removeTenorListener has no
    // such check. Each listener is added to both the spot and forward adapters of every receiver
    // that exists.
    if (!running) {
      return;
    }
    if (getLocalRateReceiver() != null) {
      getLocalRateReceiver().spotAdapter.addTenorListener(tenorListener);
      getLocalRateReceiver().fwdAdapter.addTenorListener(tenorListener);
    }
    if (getParentRateReceiver() != null) {
      getParentRateReceiver().spotAdapter.addTenorListener(tenorListener);
      getParentRateReceiver().fwdAdapter.addTenorListener(tenorListener);
    }
  }

  /**
   * Remove a tenor listener from the local and parent spot and fwd adapters.
   */
  public void removeTenorListener(TenorListener tenorListener) {
    if (getLocalRateReceiver() != null) {
      getLocalRateReceiver().spotAdapter.removeTenorListener(tenorListener);
      getLocalRateReceiver().fwdAdapter.removeTenorListener(tenorListener);
    }
    if (getParentRateReceiver() != null) {
      getParentRateReceiver().spotAdapter.removeTenorListener(tenorListener);
      getParentRateReceiver().fwdAdapter.removeTenorListener(tenorListener);
    }
  }

  /**
   * The local stream is cancelled through the stream manager. Default streams get a full RFDS
   * cancel and others an RFS cancel. An unknown id is ignored, and exceptions are logged without
   * being rethrown.
   */
  public void streamTerminatedByLayerAbove(String streamId, boolean rfds) {
    if (!running) {
      return;
    }
    Stream stream = streamManager.getStream(streamId);
    try {
      if (stream != null) {
        if (stream.isDefaultStream()) {
          streamManager.fullCancelRFDS(streamId);
        } else {
          streamManager.cancelRFS(streamId);
        }
      }

    } catch (Exception e) {
      log.warn("ServerRateManager could not respond to streamTermination request from layer above: ", e);
    }
  }

  /**
   * Accepts a spot RFS.
   *
   * @param streamId the streamId of the quote stream
   */
  public void acceptSpotRFS(String streamId, Trade trade) {
    // Risk-routed trades are not accepted here: the StreamInfo from forgetStream supplies
    // secondStreamId, the parent stream cancelled through the parent spot manager. Other trades
    // are accepted through the local spot manager. A PricingException is logged without being
    // rethrown.
    try {
      if (trade.isRiskRouted()) {
        // risk routed - cancel the corresponding stream at the parent layer
        StreamInfo streamInfo = forgetStream(streamId);
        ((ParentQuoteAdapterManager) getParentRateReceiver().spotAdapter).cancelRFS(streamInfo.secondStreamId);
      } else {
        ((LocalRateRequester) getLocalRateReceiver().spotAdapter).acceptRFS(streamId, trade);
      }

    } catch (PricingException e) {
      log.warn("unable to accept spot PI stream(" + streamId + ")", e);
    }
  }

  /**
   * Accepts a fwd RFS.
   *
   * @param streamId the streamId of the quote stream
   */
  public void acceptFwdRFS(String streamId, Trade trade) {
    // Unlike the spot case, a risk-routed forward is accepted through the parent receiver's
    // forward adapter rather than cancelled; both branches cast that adapter to
    // LocalQuoteAdapterManager.
    try {
      LocalQuoteAdapterManager am = null;
      if (trade.isRiskRouted()) {
        // risk routed - accept through the parent layer's fwd adapter
        am = (LocalQuoteAdapterManager) getParentRateReceiver().fwdAdapter;
      } else {
        am = (LocalQuoteAdapterManager) getLocalRateReceiver().fwdAdapter;
      }
      am.acceptRFS(streamId, trade);
    } catch (PricingException e) {
      log.warn("unable to accept forward PI stream(" + streamId + ")", e);
    }
  }

  /**
   * Clean up after we have cancelled an RFS
   *
   * @throws Exception
   */
  private void cleanRFSAfterCancel(StreamInfo streamInfo, String errorMessageForClient) throws Exception {
    // Each leg is cleaned on the receiver it was routed to, chosen by the StreamInfo's
    // spotToParent and fwdToParent flags. The customizer stops the stream first. The update
    // managers then drop its details, and the adapters cancel secondStreamId last. Forward steps
    // run only for non-spot streams. For example, a spot stream with spotToParent=true uses the
    // parent spot update manager and parent spot adapter and skips all forward steps.
    log.info("Cleaning up cancelled RFS:" + streamInfo);
    if (errorMessageForClient != null) {
      log.info("RFS cancelled with message: " + errorMessageForClient);
    }
    RateReceiverContext spotContext = streamInfo.spotToParent ? getParentRateReceiver() : getLocalRateReceiver();
    RateReceiverContext fwdContext = streamInfo.fwdToParent ? getParentRateReceiver() : getLocalRateReceiver();
    boolean isFwd = !streamInfo.isSpot;

    // (false, false) selects the one RFS customizer, creating it here if no RFS stream has asked
    // for it yet.
    QuoteCustomizer serverQuoteCustomizer = getServerCustomizer(false, false);

    // stop price stream
    if (serverQuoteCustomizer != null) {
      serverQuoteCustomizer.removeStream(streamInfo.streamId);
    }

    // now cancel spot and fwd destination rfs
    spotContext.spotUpdateManager.removeRFSStreamDetails(streamInfo.streamId, false, errorMessageForClient);
    if (isFwd) {
      fwdContext.fwdUpdateManager.removeRFSStreamDetails(streamInfo.streamId, true, errorMessageForClient);
    }
    spotContext.spotAdapter.cancelRFS(streamInfo.secondStreamId);
    if (isFwd) {
      fwdContext.fwdAdapter.cancelRFS(streamInfo.secondStreamId);
    }
  }

  /**
   * Clean up after we have cancelled an RFDS
   *
   * @throws Exception
   */
  private void cleanRFDSAfterCancel(StreamInfo streamInfo) throws Exception {
    // Undoes submitRFDS: the stream leaves the spot or forward RFDS customizer, the matching
    // update manager drops it for all users, and the adapter subscription is cancelled with an
    // RFDS rebuilt from the StreamInfo.
    RateReceiverContext spotContext = streamInfo.spotToParent ? getParentRateReceiver() : getLocalRateReceiver();
    RateReceiverContext fwdContext = streamInfo.fwdToParent ? getParentRateReceiver() : getLocalRateReceiver();
    boolean isSpot = streamInfo.isSpot;

    QuoteCustomizer serverQuoteCustomizer = getServerCustomizer(true, isSpot);

    if (serverQuoteCustomizer != null) {
      serverQuoteCustomizer.removeStream(streamInfo.streamId);
    }

    // cancel rfds    
    if (isSpot) {
      spotContext.spotUpdateManager.removeRFDSForAllUsers(streamInfo.streamId, streamInfo.ccyPair, false);
    } else {
      fwdContext.fwdUpdateManager.removeRFDSForAllUsers(streamInfo.streamId, streamInfo.ccyPair, true);
    }

    // The id passed to the name factory is secondStreamId when the leg went to the parent and
    // streamId otherwise. For example, a spot stream with spotToParent=true uses secondStreamId
    // for both the spread flag and the source.
    RFDS rfds = new DefaultRFDS("",
            "",
            streamInfo.ccyPair,
            isSpot,
            nameFactory.isSpreadAppliedToStream(isSpot ? streamInfo.spotToParent ? streamInfo.secondStreamId : streamInfo.streamId : streamInfo.fwdToParent ? streamInfo.secondStreamId : streamInfo.streamId),
            nameFactory.getSourceFromDefaultStreamId(isSpot ? streamInfo.spotToParent ? streamInfo.secondStreamId : streamInfo.streamId : streamInfo.fwdToParent ? streamInfo.secondStreamId : streamInfo.streamId));

    if (isSpot) {
      spotContext.spotAdapter.cancelSpotRFDS(rfds);
    } else {
      fwdContext.fwdAdapter.cancelForwardRFDS(rfds);
    }
  }

  /**
   * Stream manager callback for any ended stream; isRfds picks the RFDS or RFS cleanup. A missing
   * StreamInfo is only logged, and any exception is logged so the notifying stream manager is not
   * disturbed.
   */
  public void streamRemoved(String streamId, boolean isRfds, String errorMessageForClient) {
    if (log.isDebugEnabled()) {
      log.debug("streamRemoved( " + streamId + ", " + isRfds + ")");
    }
    try {
      StreamInfo streamInfo = forgetStream(streamId);
      if (streamInfo != null) {
        log.info("ServerRateManager cleaning stream with details " + streamInfo.toString());

        if (isRfds) {
          cleanRFDSAfterCancel(streamInfo);
        } else {
          cleanRFSAfterCancel(streamInfo, errorMessageForClient);
        }
      } else {
        log.warn("Could not remove stream as no streamInfo available for stream " + streamId);
      }
    } catch (Exception e) {
      log.warn("Exception removing stream " + e, e);
    }
  }

  /**
   * Submit an rfs.
   */
  public RateRequestResult submitRFS(RFS rfs) {
    // Returns null when stopped. The steps are to adjust maturity dates, get a stream id, validate
    // and permission-check standalone requests, register with the RFS customizer, then route.
    // Credit and validation failures become BusinessNormalException with the original key and
    // parameters; anything else becomes CallWrapperException.
    if (!running) {
      return null;
    }
    if (log.isDebugEnabled()) {
      log.debug("ServerRateManager.submitRFS: " + rfs);
    }

    // A failed tenor adjustment aborts the request before the stream manager sees it.
    try {
      // adjust the maturity dates of the pr
      adjustMaturityDates(rfs.getPR());
    } catch (Exception e) {
      log.warn("Could not adjust maturity dates for the pr " + rfs.getPR(), e);
      throw new CallWrapperException(e);
    }

    //   Pass to the stream manager so that all the other subscribers hear about this stream (like the QuoteCache);
    String streamId = null;

    // A stream manager exception is only logged, and streamId then stays null for the steps below.
    try {
      streamId = streamManager.submitRFS(rfs);

      if (log.isDebugEnabled()) {
        log.debug("Local StreamId: " + streamId);
      }

    } catch (Exception e) {
      // protect against stream manager throwing an exception
      log.warn("streamManager threw exception", e);
    }
    RateRequestResult result = null;
    try {
      // Legs that are part of a forward or swap skip validation and the permission check; the
      // composite request is checked when it is submitted itself.
      if (!rfs.isPartOfFwdOrSwap()) {
        prValidator.validate(rfs.getPR());
      }

      try {
        if (!rfs.isPartOfFwdOrSwap()) {
          // check that the (possibly) composite rfs is allowed - we don't get exceptions for individual parts
          securityChecker.checkAllowed(rfs.getUserId(), rfs.getClientId(), rfs.getPR(), OperationsList.RFS_PRICES);
        }
      } catch (FxplusSecurityException e) {
        throw new CallWrapperException(e.getMessage());
      }

      String ccyPair = rfs.getPR().getCcyPair(); // could be null

      Stream stream = getStream(streamId);
      PRSet prSet = stream.getPRSet();

      // register the stream's prSet with the quote customizer
      ServerQuoteCustomizer serverQuoteCustomizer = getServerCustomizer(false, false);
      serverQuoteCustomizer.addStream(prSet, streamId, false);

      // Any product class other than "SPOT" counts as forward, so outrights and swaps both take
      // the forward paths.
      boolean isFwd = !"SPOT".equals(rfs.getPR().getProductClassId());

      // When local PI is on, clients whose type is not "ISC" use local PI. Otherwise requests go
      // to the parent if this level has one, and are handled purely locally if not. With local PI
      // on, an "ISC" client at a level with a parent therefore goes straight to the parent.
      if (useLocalPriceIntervention && !getClientDataForId(rfs.getClientId()).getClientType().equals("ISC")) {
        result = submitRFSToLocalPI(rfs, streamId, ccyPair, isFwd, serverQuoteCustomizer);
      } else if (myLevel.hasParent()) {
        result = submitRFSToParent(rfs, streamId, ccyPair, isFwd, serverQuoteCustomizer);

      } else {

        result = submitRFSToLocal(rfs, streamId, ccyPair, isFwd, serverQuoteCustomizer);
      }
    } catch (CallWrapperException e) {
      log.error("[submit_rfs] CallWrapperException in submitRFS", e);
      throw e;
    } catch (CreditException e) {
      log.info("[submit_rfs] CreditException in submitRFS " + e.toString());
      throw new BusinessNormalException(ProductType.FX, e.getKey(), e.getParameters());
    } catch (ValidationException e) {
      log.info("[submit_rfs] ValidationException in submitRFS " + e.toString());
      throw new BusinessNormalException(ProductType.FX, e.getKey(), e.getParameters());
    } catch (Exception e) {
      log.error("[submit_rfs] Exception in submitRFS", e);
      throw new CallWrapperException(e);
    }

    if (log.isDebugEnabled()) {
      log.debug("submitRFS Returning: " + result);
    }

    return result;
  }

  /**
   * Submits the spot leg and, for forwards, the forward leg to the local managers. An auto-quoted
   * leg sets secondStreamId to the ccy pair and gets a default RFDS name. The update manager then
   * receives the stream with both parent flags false.
   */
  private RateRequestResult submitRFSToLocal(RFS rfs,
                                             String streamId,
                                             String ccyPair,
                                             boolean isFwd,
                                             ServerQuoteCustomizer serverQuoteCustomizer) throws Exception {

    if (log.isDebugEnabled()) {
      log.debug("submitRFSToLocal streamId " + streamId + " ccyPair " + ccyPair);
    }
    String secondStreamId = null;
    String clientUserId = rfs.getUserId();
    String spotRFDSName = null;
    String fwdRFDSName = null;
    String ndfCcyCode = null;
    Date ndfMaturityDate = null;

    // get the client data for the user - we need this for auto-spread applications.
    Client clientData = getClientDataForId(rfs.getClientId());

    // the spot leg of a forward is not quoted here while laddering mode is on
    OrderBridge orderBridge = (OrderBridge) Registry.getInstance().lookup("OrderBridge");

    // Spot submission is skipped only for forwards while the order bridge runs in laddering mode;
    // a spot request passes this check in either mode.
    if (!orderBridge.isRunningInLadderingMode() ||
            !isFwd) {
      if (getLocalRateReceiver().spotAdapter instanceof LocalQuoteAdapterManager) {
        // submit this as spot automatic
        boolean isSpotAuto = ((LocalQuoteAdapterManager) getLocalRateReceiver().spotAdapter).submitRFS(rfs, streamId, clientData.getSpreadGroupId(), clientData.getFullName());
        if (log.isDebugEnabled()) {
          log.debug("isSpotAuto: " + isSpotAuto);
        }

        if (isSpotAuto) {
          secondStreamId = ccyPair;
          spotRFDSName = getDefaultNameForRFDS(clientData, ccyPair, rfs.isSpreadApplied(), rfs.getSource(), true);
          if (log.isDebugEnabled()) {
            log.debug("spotRFDSStreamId = " + spotRFDSName);
          }
        }
      }
    }

    if (isFwd) {
      if (getLocalRateReceiver().fwdAdapter instanceof LocalQuoteAdapterManager) {
        // submit this as outright automatic
        boolean isFwdAuto = ((LocalQuoteAdapterManager) getLocalRateReceiver().fwdAdapter).submitRFS(rfs, streamId, clientData.getSpreadGroupId(), clientData.getFullName());
        if (log.isDebugEnabled()) {
          log.debug("isFwdAuto: " + isFwdAuto);
        }
        if (isFwdAuto) {
          secondStreamId = ccyPair;
          fwdRFDSName = getDefaultNameForRFDS(clientData, ccyPair, rfs.isSpreadApplied(), rfs.getSource(), false);
          if (log.isDebugEnabled()) {
            log.debug("fwdRFDSStreamId = " + fwdRFDSName);
          }
        }
      }

      // if this is an outright and a NDF ccy pair then return the ndf ccy & ndf date
      if (rfs.getPR().getProductClassId().equals("OUTRIGHT")) {
        // For outrights on a pair with an NDF currency, the NDF currency and the NDF date for the
        // forward leg's maturity are returned in the result.
        CcyPairData ccyPairData = context.getStaticDataManager().getCcyPairData(ccyPair);

        if (ccyPairData.hasNDFCcy()) {
          MaturityDate maturityDate = ((OutrightPR) rfs.getPR()).getFwdPRLeg().getMaturityDate();
          ndfCcyCode = ccyPairData.getNDFCcy();
          ndfMaturityDate = context.getStaticDataManager().getNDFDate(ccyPair, maturityDate);
        }
      }
    }

    // A swap whose near leg is not on the spot date is forward-forward. The result then carries
    // only the stream id, while the update manager still receives the names, with !isFwdFwd false
    // as its last flag.
    boolean isFwdFwd = isFwdFwd(rfs.getPR(), ccyPair, serverQuoteCustomizer);
    if (log.isDebugEnabled()) {
      log.debug("submitRFS: isFwdFwd = " + isFwdFwd);
    }

    RateRequesterResult result = isFwdFwd
            ? new RateRequesterResult(streamId, null, null, null, null, null)
            : new RateRequesterResult(streamId, secondStreamId, spotRFDSName, fwdRFDSName, ndfCcyCode, ndfMaturityDate);


    boolean spotToParent = false;

    // The local stream id is passed in both id positions, because no parent stream exists on this
    // path.
    sendRFSToUpdateManager(spotToParent,
            false,
            streamId,
            rfs,
            clientUserId,
            secondStreamId,
            streamId,
            spotRFDSName,
            fwdRFDSName,
            serverQuoteCustomizer,
            ccyPair,
            isFwd,
            !isFwdFwd);

    return result;
  }     //submitRFSToLocal

  /**
   * Submit an RFS for auto quote through the local PriceIntervention adapter
   *
   * @param rfs
   * @param streamId
   * @param ccyPair
   * @param isFwd
   * @param serverQuoteCustomizer
   * @return
   */
  private RateRequestResult submitRFSToLocalPI(RFS rfs,
                                               String streamId,
                                               String ccyPair,
                                               boolean isFwd,
                                               ServerQuoteCustomizer serverQuoteCustomizer) throws Exception {
    // Like submitRFSToLocal but through the PI managers. Exactly one leg is submitted, spot for
    // spot requests and forward otherwise. An auto-quoted leg is passed on to the parent when one
    // exists instead of getting a local default RFDS name.
    if (log.isDebugEnabled()) {
      log.debug("submitRFSToLocalPI streamId " + streamId + " ccyPair " + ccyPair);
    }
    String clientUserId = rfs.getUserId();
    String secondStreamId = streamId;
    String spotRFDSName = null;
    String fwdRFDSName = null;
    String ndfCcyCode = null;
    Date ndfMaturityDate = null;
    boolean spotAuto = false;

    // get the client data for the user - we need this for auto-spread applications.
    Client clientData = getClientDataForId(rfs.getClientId());

    boolean spotToParent = false;
    boolean fwdToParent = false;

    String spreadGroup = clientData.getSpreadGroupId();

    PR pr = rfs.getPR();

    if (!isFwd) {
      if (getLocalRateReceiver().spotAdapter instanceof LocalQuoteAdapterManager) {
        // submit this as spot automatic
        spotAuto = ((LocalQuoteAdapterManager) getLocalRateReceiver().spotAdapter).submitRFS(rfs, streamId, spreadGroup, clientData.getFullName());
        if (log.isDebugEnabled()) {
          log.debug("isSpotAuto: " + spotAuto);
        }

        // For example, at a level with a parent an auto spot leg only sets spotToParent, and its
        // RFDS name is filled in later from the parent's result.
        if (spotAuto) {
          if (myLevel.hasParent()) {
            spotToParent = true;
          } else {
            spotRFDSName = getDefaultNameForRFDS(clientData, ccyPair, rfs.isSpreadApplied(), rfs.getSource(), true);
            if (log.isDebugEnabled()) {
              log.debug("spotRFDSStreamId = " + spotRFDSName);
            }
          }
        }
      }
    }

    if (isFwd) {
      if (getLocalRateReceiver().fwdAdapter instanceof LocalQuoteAdapterManager) {
        // submit this as outright automatic
        boolean isFwdAuto = ((LocalQuoteAdapterManager) getLocalRateReceiver().fwdAdapter).submitRFS(rfs, streamId, spreadGroup, clientData.getFullName());
        if (log.isDebugEnabled()) {
          log.debug("isFwdAuto: " + isFwdAuto);
        }
        if (isFwdAuto) {
          if (myLevel.hasParent()) {
            fwdToParent = true;
          } else {
            fwdRFDSName = getDefaultNameForRFDS(clientData, ccyPair, rfs.isSpreadApplied(), rfs.getSource(), false);
            if (log.isDebugEnabled()) {
              log.debug("fwdRFDSStreamId = " + fwdRFDSName);
            }
          }
        }
      }

      // if this is an outright and a NDF ccy pair then return the ndf ccy & ndf date
      if (pr.getProductClassId().equals("OUTRIGHT")) {
        CcyPairData ccyPairData = context.getStaticDataManager().getCcyPairData(ccyPair);

        if (ccyPairData.hasNDFCcy()) {
          MaturityDate maturityDate = ((OutrightPR) pr).getFwdPRLeg().getMaturityDate();
          ndfCcyCode = ccyPairData.getNDFCcy();
          ndfMaturityDate = context.getStaticDataManager().getNDFDate(ccyPair, maturityDate);
        }
      }
    }

    // The parent call receives fwdToParent as its parentQuoteExists argument; RFDS names are
    // copied from its result only for the legs that were routed there.
    if (spotToParent || fwdToParent) {
      // legs quoted automatically are passed on to the parent layer
      RateRequestResult result = submitRFSToParent(rfs, streamId, ccyPair, fwdToParent, serverQuoteCustomizer);
      secondStreamId = result.getStreamId();
      if (spotToParent) {
        spotRFDSName = result.getHypotheticalRFDSSpotName();
      }
      if (fwdToParent) {
        fwdRFDSName = result.getHypotheticalRFDSFwdName();
      }
    }

    boolean isFwdFwd = isFwdFwd(pr, ccyPair, serverQuoteCustomizer);
    if (log.isDebugEnabled()) {
      log.debug("submitRFS: isFwdFwd = " + isFwdFwd);
    }

    // Both variants report the ccy pair as the second id; a forward-forward swap leaves out only
    // the NDF currency and date.
    RateRequesterResult result = isFwdFwd
            ? new RateRequesterResult(streamId, ccyPair, spotRFDSName, fwdRFDSName, null, null)
            : new RateRequesterResult(streamId, ccyPair, spotRFDSName, fwdRFDSName, ndfCcyCode, ndfMaturityDate);

    // A request whose spot leg was passed to the parent is not registered here. A forward RFS
    // always registers here, even when its automatic leg was also sent to the parent just above.
    if (!spotToParent) {
      log.info("Sending to PI RFS update manager");

      sendRFSToUpdateManager(spotToParent,
              false,
              streamId,
              rfs,
              clientUserId,
              ccyPair,
              secondStreamId,
              spotRFDSName,
              fwdRFDSName,
              serverQuoteCustomizer,
              ccyPair,
              isFwd,
              !isFwdFwd);
    }

    return result;
  }

  /**
   * Builds a fresh RFS for the parent with a new GUID, the request's user id and this layer's
   * clientId field, the same PR, a fifth argument that is true unless the request's source is 'O',
   * and source 'C'; the local stream id is attached as the L2 stream id.
   */
  private RateRequestResult submitRFSToParent(RFS rfs,
                                              String streamId,
                                              String ccyPair,
                                              boolean parentQuoteExists,
                                              ServerQuoteCustomizer serverQuoteCustomizer) throws FxplusSecurityException, CreditException {
    RateRequesterResult result = null;
    String parentCcyPair = null;
    String userId = rfs.getUserId();
    String updateStreamId = streamId;
    String spotRFDSName = null;
    String fwdRFDSName = null;
    String ndfCcyCode = null;
    Date ndfMaturityDate = null;
    // send a new rfs with our own id to the parent
    DefaultRFS parentRFS = new DefaultRFS(context.getGUIDFactory().create(),
            userId,
            clientId,
            rfs.getPR(),
            rfs.getSource() != 'O' ? true : false,
            'C',
            false);

    // Nothing is sent unless the parent spot adapter is a remote requester; in that case result
    // stays null, although the update manager below is still called.
    if (this.getParentRateReceiver().spotAdapter instanceof RemoteStandardRateRequester) {
      parentRFS.setL2StreamId(streamId);
      RateRequestResult rrr = ((RemoteStandardRateRequester) getParentRateReceiver().spotAdapter).submitRFS(parentRFS);
      log.debug("submitRFSToParent returned " + rrr);

      // A null parent result leaves updateStreamId as the local stream id and every name, pair and
      // NDF field null.
      if (rrr != null) {
        updateStreamId = rrr.getStreamId();
        spotRFDSName = rrr.getHypotheticalRFDSSpotName();
        fwdRFDSName = rrr.getHypotheticalRFDSFwdName();
        parentCcyPair = rrr.getCcyPair();
        ndfCcyCode = rrr.getNDFCcy();
        ndfMaturityDate = rrr.getNDFDate();
      }
      result = new RateRequesterResult(streamId, parentCcyPair, spotRFDSName, fwdRFDSName, ndfCcyCode, ndfMaturityDate);
    }

    // Parent-routed streams are registered with the first two flags true and the last flag true,
    // and updates are keyed by the parent's stream id.
    sendRFSToUpdateManager(true,
            true,
            streamId,
            rfs,
            userId,
            parentCcyPair,
            updateStreamId,
            spotRFDSName,
            fwdRFDSName,
            serverQuoteCustomizer,
            ccyPair,
            parentQuoteExists,
            true);
    return result;
  }    //submitRFSToParent

  /**
   * Only swaps can be forward-forward. The near leg's date is resolved from its tenor or explicit
   * date and compared with the pair's spot date. For example, a near leg on the spot date gives
   * false, and one a month later gives true. A pair with no "SPOT" maturity throws
   * TenorNotFoundException.
   */
  private boolean isFwdFwd(PR pr, String ccyPair, ServerQuoteCustomizer serverQuoteCustomizer) throws TenorException {
    if (!(pr instanceof SwapPR)) {
      return false;
    }

    SwapPR swapPR = (SwapPR) pr;

    if (log.isDebugEnabled()) {
      log.debug("isFwdFwd: swapPR = " + swapPR);
    }
    MaturityDate spotMD = context.getTenorManager().getMaturityDate(ccyPair, "SPOT");
    if (spotMD == null) {
      throw new TenorNotFoundException(ccyPair, "SPOT");
    }

    MaturityDate nearMD = serverQuoteCustomizer.getMaturityDateFromTenorOrMD(swapPR.getNearPRLeg().getTenorId(),
            swapPR.getNearPRLeg().getMaturityDate(),
            ccyPair);

    boolean isFwdFwd = !nearMD.same(spotMD);

    if (log.isDebugEnabled()) {
      log.debug("isFwdFwd: nearMD = " + nearMD + " Spot = " + spotMD + ":" + isFwdFwd);
    }

    return isFwdFwd;
  }

  /**
   * Cancel a rfs.
   */
  public void cancelRFS(String streamId) {
    // Ignored when stopped. Only the stream manager is told here; local cleanup runs when it calls
    // back streamRemoved.
    if (!running) {
      return;
    }
    try {
      streamManager.cancelRFS(streamId);
      // let the stream termination listener handle the rest
    } catch (Exception e) {
      log.warn("streamManager threw exception ", e);
    }
  }

  //------------------------------------ spot rfds methods

  public String submitSpotRFDS(RFDS rfds) {
    return submitRFDS(rfds, true);
  }

  public void cancelSpotRFDS(RFDS rfds) throws CallWrapperException {
    if (log.isDebugEnabled()) {
      log.debug("cancelSpotRFDS( " + rfds + ")");
    }
    try {
      // The request's own spot flag is used, and any failure, including entity lookup errors, is
      // wrapped in CallWrapperException.
      cancelRDFS(rfds.isSpot(),
              rfds.getUserId(),
              rfds.getClientId(),
              rfds.getCcyPair(),
              rfds.isSpreadApplied(),
              rfds.getSource());

    } catch (Exception e) {
      throw new CallWrapperException(e);
    }
  }

  //------------------------------------ forward rfds methods

  public void cancelForwardRFDS(RFDS rfds) throws CallWrapperException {

    if (log.isDebugEnabled()) {
      log.debug("cancelForwardRFDS: " + rfds);
    }
    // Besides the in-memory cancel, the persisted forward subscription for this user's session and
    // pair is deleted, so restoreFwdStreams does not resubscribe it on the next start. This
    // overload has no running check.
    try {
      cancelRDFS(rfds.isSpot(),
              rfds.getUserId(),
              rfds.getClientId(),
              rfds.getCcyPair(),
              rfds.isSpreadApplied(),
              rfds.getSource());

      // remove fwd subscription for this user
      Context context = (Context) Registry.getInstance().lookup("Context");
      SessionRepositoryCache cache = (SessionRepositoryCache) Registry.getInstance().lookup("SessionRepositoryCache");
      // lookup session from user key
      Session session = cache.findOrCreateSessionByUserPK(
              UserPK.valueOf(rfds.getUserId(), context.getId()));
      // Only the pair and session id are set, so the pattern matches every stored row for that
      // session and pair; the repository returns the count deleted.
      PriceStream searchPattern = new PriceStream();
      searchPattern.setCcyPair(CcyPair.createCcyPair(rfds.getCcyPair()));
      searchPattern.setSessionId(session.getSessionId());

      log.info("Deleting fwd stream: ccyPair=" + rfds.getCcyPair() + ", session=" + session);

      // remove active fwd subscription
      int deletedRecs = ((PriceStreamRepository) Registry.getInstance().lookup("FwdStreamRepository")).deletePriceStream(searchPattern);

      log.info(deletedRecs + " records deleted.");

    } catch (Exception e) {
      throw new CallWrapperException(e);
    }

  }     //cancelForwardRFDS

  /**
   * Update an RFS by cancelling the prior stream and submitting the new rfs.
   *
   * @param rfs      the PR with updated rates
   * @param streamId the streamId of the quote stream
   * @return the result of submitting the new rfs
   * @throws FxplusSecurityException is permissioning fails
   * @throws CreditException         if credit breached
   */
  public RateRequestResult updateRFS(RFS rfs, String streamId) throws CallWrapperException, FxplusSecurityException, CreditException {
    // The cancel runs first. When the manager is stopped both calls return early, and the result
    // is null.
    cancelRFS(streamId); // prior rfs is now cancelled
    return submitRFS(rfs);
  }

  /**
   * Submit an RFDS (spot or forward)
   */
  private String submitRFDS(RFDS rfds, boolean isSpotRequest) {
    // Returns the local stream id, or null when stopped or on any exception. At a level with a
    // parent both legs are marked parent-routed, and a replacement RFDS carrying this layer's
    // userId and clientId, spread applied and source 'C' is sent upward instead of the user's own.
    if (!running) {
      return null;
    }
    String ccyPair = rfds.getCcyPair();
    boolean spotToParent = false;
    boolean fwdToParent = false;
    boolean hasParent = myLevel.hasParent();
    boolean isFwd = !isSpotRequest;
    try {

      //   Pass to the stream manager so that all the other subscribers here hear about this stream (like the QuoteCache);
      String streamId = streamManager.submitRFDS(rfds, isSpotRequest);
      Stream stream = getStream(streamId);
      PRSet prSet = stream.getPRSet();

      ServerQuoteCustomizer serverQuoteCustomizer = getServerCustomizer(true, isSpotRequest);

      serverQuoteCustomizer.addStream(prSet, streamId, true);

      if (log.isDebugEnabled()) {
        log.debug("submitRFDS -- stream(" + streamId + ") has PRSet of " + prSet);
      }
      String rfdsName = streamId;
      RFDS rfdsToSend = rfds;
      if (hasParent) {
        spotToParent = true;
        fwdToParent = true;
        rfdsToSend = new DefaultRFDS(userId, clientId, ccyPair, isSpotRequest, true, 'C');
      }
      // The name returned by the adapter manager is stored as the second id of the StreamInfo,
      // which cleanRFDSAfterCancel later uses when a leg went to the parent.
      rfdsName = sendRFDSToQuoteAdapterManager(spotToParent, ccyPair, rfdsToSend, null, isFwd);
      RateReceiverContext rrc = hasParent ? getParentRateReceiver() : getLocalRateReceiver();

      if (isSpotRequest) {
        // Details are keyed by the original requester's user id, not the replacement's, which is
        // the id cancelRDFS passes when removing a single user.
        rrc.spotUpdateManager.addRFDSStreamDetails(rfds.getUserId(), streamId, ccyPair, serverQuoteCustomizer);
      } else {
        rrc.fwdUpdateManager.addRFDSStreamDetails(rfds.getUserId(), streamId, ccyPair, serverQuoteCustomizer);
      }

      //  this code must run whether there is a parent or not
      synchronized (getStreamInfoMap()) {

        // register locally so we have a handle to clean up later
        getStreamInfoMap().put(streamId, new StreamInfo(streamId,
                rfdsName,
                ccyPair, spotToParent,
                fwdToParent,
                isSpotRequest));
      }
      return streamId;
    } catch (IncorrectLevelException e) {
      log.error("Operation at wrong level ***", e);
      return null;
    } catch (Exception e) {
      log.warn("Exception processing submitRFDS", e);
      return null;
    }
  }

  /**
   * Remove details of a RFDS.
   */
  private void cancelRDFS(boolean isSpot, String userId, String clientId, String ccyPair, boolean spreadApplied, char source) throws Exception {

    // The stream manager is told first. The default stream name is then rebuilt from the client's
    // spread group, pair, spread flag, source and spot flag. The StreamInfo lookup succeeds only
    // when this name equals the stream id submitRFDS used as the map key. Only this user is
    // removed from the update manager.
    streamManager.cancelRFDS(userId,
            clientId,
            ccyPair,
            spreadApplied,
            source,
            isSpot);

    Client clientData = getClientDataForId(clientId);
    String rfdsName = getDefaultNameForRFDS(clientData,
            ccyPair,
            spreadApplied,
            source,
            isSpot);

    StreamInfo streamInfo;
    synchronized (getStreamInfoMap()) {
      streamInfo = (StreamInfo) getStreamInfoMap().get(rfdsName);
    }

    if (streamInfo != null) {
      if (isSpot) {
        RateReceiverContext rrc = streamInfo.spotToParent ? getParentRateReceiver() : getLocalRateReceiver();
        rrc.spotUpdateManager.removeRFDSForUser(userId, rfdsName, false);
      } else {
        RateReceiverContext rrc = streamInfo.fwdToParent ? getParentRateReceiver() : getLocalRateReceiver();
        rrc.fwdUpdateManager.removeRFDSForUser(userId, rfdsName, true);
      }
    } else {
      // A missing StreamInfo is logged only when the stream manager still knows a stream under
      // that name.
      if (getStream(rfdsName) != null) {
        log.warn("Could not complete cancel of RFDS: failed to find StreamInfo for streamId: " + rfdsName + " ***");
      }

    }
  }    //cancelRDFS

  /**
   * Retrieve client data
   */
  public Client getClientDataForId(String clientId) throws EntityException {
    if (log.isDebugEnabled()) {
      log.debug("getClientDataForClientId(" + clientId + ")");
    }
    // An unknown id raises EntityException rather than returning null, so every caller can use the
    // result directly.
    Client client = (Client) context.getClientEntityManager().lookup(clientId);
    if (client == null) {
      throw new EntityException(ExceptionType.BUSINESS_REQUIRES_ATTENTION, "client data not found for id " + clientId);
    }
    if (log.isDebugEnabled()) {
      log.debug("getClientDataForClientId: client: " + client);
    }
    return client;
  }     //getClientDataForClientId

  /**
   * Get the default name for the RFDS.
   */
  private String getDefaultNameForRFDS(Client clientData, String ccyPair, boolean isSpreadApplied, char source, boolean isSpot) throws Exception {
    if (log.isDebugEnabled()) {
      log.debug("getDefaultNameForRFDS: client: " + clientData);
    }
    String spreadGroup = clientData.getSpreadGroupId();

    NameFactory nameFactory = context.getNameFactory();
    // The name depends on the spread group rather than the client id, so clients in the same group
    // with the same pair, spread flag, source and spot flag get the same default stream id.
    return nameFactory.createDefaultStreamId(spreadGroup,
            ccyPair,
            isSpreadApplied,
            source,
            isSpot);
  }

  /**
   * Submit an RFDS for FWDs
   */
  public String submitForwardRFDS(RFDS rfds) {
    if (!running) {
      return null;
    }

    // The row is written only when the session is logged in and a stream id came back;
    // restoreFwdStreams replays these rows on the next start.
    String streamId = submitRFDS(rfds, false);

    // fwd subscription request - persist this one
    SessionRepositoryCache cache = (SessionRepositoryCache) Registry.getInstance().lookup("SessionRepositoryCache");
    Context context = (Context) Registry.getInstance().lookup("Context");
    Session session = cache.findOrCreateSessionByUserPK(
            UserPK.valueOf(rfds.getUserId(), context.getId()));

    if (session.isLoggedIn() && // only store fwd subscription if user logged in
            streamId != null) // only store subscription if it was successful
    {
      PriceStreamRepository psr = (PriceStreamRepository) Registry.getInstance().lookup("FwdStreamRepository");
      // persist fwd subscription for this user
      PriceStream priceStream = new PriceStream();
      priceStream.setSessionId(session.getSessionId());
      priceStream.setCcyPair(CcyPair.createCcyPair(rfds.getCcyPair()));

      log.info("Persisting fwd stream: ccyPair=" + rfds.getCcyPair() + ", session=" + session + ", subsrciption result=" + streamId);

      psr.writePriceStream(priceStream);
    }

    return streamId;
  }     //submitForwardRFDS

  /**
   * Cancel a RFDS
   */
  public void cancelForwardRFDS(String userId, String clientId, String ccyPair, boolean spreadApplied, char source) throws Exception {
    if (!running) {
      return;
    }
    // Only the forward side is cancelled here; unlike cancelForwardRFDS(RFDS), the persisted
    // subscription row is left in place.
    cancelRDFS(false,
            userId,
            clientId,
            ccyPair,
            spreadApplied,
            source);

  }

  /**
   * Adjust the maturity dates of the pr
   */
  private void adjustMaturityDates(PR pr) throws TenorException {
    // Any TenorException propagates to submitRFS, which logs it and wraps it in
    // CallWrapperException.
    context.getTenorManager().adjustMaturityDates(pr);

  }

  /**
   * Get the spot quote adapter manager.
   */
  public QuoteAdapterManager getSpotQAM() {
    return spotQAM;
  }

  /**
   * Get the forward quote adapter manager.
   */
  public QuoteAdapterManager getFwdQAM() {
    return fwdQAM;
  }

  /**
   * Cancel caches
   */
  public void cancelCaches() {
    // Null checks cover calls made before start(), when initLocalAdapters has not yet set either
    // manager.
    if (getSpotQAM() != null) {
      getSpotQAM().cancelCaches();
    }

    if (getFwdQAM() != null) {
      getFwdQAM().cancelCaches();
    }
  }

  /**
   * Get the security checker
   */
  public SecurityChecker getSecurityChecker() {
    return securityChecker;
  }

  /**
   * Builds outright quotes on demand for each requested pair from rate components, forward points,
   * pricers and spreaders. Pairs are filtered three times, and each filter logs what it dropped. A
   * pair for which no tenor yields a usable quote is left out of the result. An empty request
   * returns an empty array without opening a transaction.
   */
  public QuoteSet[] getOutrightSnapshot(String userId, String[] ccyPairStrings) throws Exception {
    if (ccyPairStrings.length == 0) {
      return new DefaultQuoteSet[0];
    }
    // If begin throws, the caller's transaction is reused and not closed here; the finally closes
    // only a transaction this method opened.
    boolean transactionStarted = true;
    try {
      CurrentTransaction.getInstance().begin("TPM");
    } catch (RuntimeException e) {
      // no transaction of our own to close
      transactionStarted = false;
    }
    Date profilerTimer = Profiler.getInstance().startTimer();
    try {
      Set ccyPairs = new HashSet();
      for (int i = 0; i < ccyPairStrings.length; i++) {
        ccyPairs.add(CcyPair.createCcyPair(ccyPairStrings[i]));
      }

      // Unfiltered copy of the request, so each filter can report which pairs are missing.
      Set requestedCcyPairs = new HashSet();
      requestedCcyPairs.addAll(ccyPairs);

      User user = (User) context.getUserEntityManager().lookup(userId);
      String clientId = getClientDataForId(user.getClientId()).getClientId();
      ClientPK clientPK = ClientPK.valueOf(clientId, context.getId());

      if (log.isDebugEnabled()) {
        log.debug("Get outright snapshot of " + ccyPairs + " for " + userId + "/" + clientPK.format());
      }

      RateComponentsRepository rateComponentsRepository = (RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository");

      // retainAll returns true only when something was removed, so logging happens only then. For
      // example, a request for EURUSD and USDJPY with only EURUSD configured logs USDJPY. Because
      // each difference is taken against the original request, later filters also list pairs
      // dropped earlier.
      if (ccyPairs.retainAll(Arrays.asList(rateComponentsRepository.getCcyPairs()))) {
        Set withoutSpotCcyCfg = new HashSet();
        withoutSpotCcyCfg.addAll(requestedCcyPairs);
        withoutSpotCcyCfg.removeAll(ccyPairs);
        if (log.isDebugEnabled()) {
          log.debug("No spot ccy config for " + withoutSpotCcyCfg);
        }
      }

      PermissionChecker permissionChecker = (PermissionChecker) Registry.getInstance().lookup("PermissionChecker");
      if (ccyPairs.retainAll(Arrays.asList(permissionChecker.findAvailableCcyPairs(clientPK, Product.OUTRIGHT)))) {
        Set withoutSpreadsOrLiquidity = new HashSet();
        withoutSpreadsOrLiquidity.addAll(requestedCcyPairs);
        withoutSpreadsOrLiquidity.removeAll(ccyPairs);
        if (log.isDebugEnabled()) {
          log.debug("No spread/liquidity setup for " + withoutSpreadsOrLiquidity);
        }
      }

      // keep only ccy pairs with forward points
      List withoutFwds = new ArrayList();
      // Pairs without forward points are collected first and removed after the loop, because
      // removing them from the set during this iteration would break the iterator.
      Iterator iterator = ccyPairs.iterator();
      while (iterator.hasNext()) {
        CcyPair ccyPair = (CcyPair) iterator.next();
        if (!((FwdComponentsRepository) Registry.getInstance().lookup("FwdComponentsRepository")).hasQuoteSet(ccyPair)) {
          withoutFwds.add(ccyPair);
        }
      }
      if (ccyPairs.removeAll(withoutFwds)) {
        if (log.isDebugEnabled()) {
          log.debug("No fwd rates for " + withoutFwds);
        }
      }

      List quoteSets = new ArrayList();

      List<CcyPair> queriedCcyPairs = new ArrayList<CcyPair>();

      iterator = ccyPairs.iterator();
      while (iterator.hasNext()) {
        CcyPair ccyPair = (CcyPair) iterator.next();

        // get rate components
        RateComponents currentFwdRateComponents = rateComponentsRepository.getCurrentRateComponents(ccyPair);

        // get forwards
        QuoteSet fwdQuoteSet = ((FwdComponentsRepository) Registry.getInstance().lookup("FwdComponentsRepository")).getQuoteSet(ccyPair);
        FwdQuote[] fwds = fwdQuoteSet.listFwds();

        QuoteSet quoteSet = null;

        List tenorsWithoutSnapshot = new ArrayList();
        // Each forward tenor is priced as its own outright. The first usable result becomes
        // quoteSet, and later ones are merged into its forwards.
        for (int j = 0; j < fwds.length; j++) {
          String tenorId = fwds[j].getPointsLeg().getTenorId();
          if (tenorId.equals("ON") || tenorId.equals("TN")) {
            // no outrights for 'on' or 'tom'
            continue;
          }
          // no outrights for 'tom' on USDCAD either
          CcyPair usdcad=CcyPair.createCcyPair("USDCAD");
          // reciprocal() makes the "T" exclusion cover the pair quoted either way round.
          if (tenorId.equals("T") && (ccyPair.equals(usdcad) || ccyPair.equals(usdcad.reciprocal()))) {
            continue;
          }

          try {
            PriceFactory priceFactory = (PriceFactory) Registry.getInstance().lookup("PriceFactory");
            // Every step below updates the same Price in turn: it is created for the pair and
            // client, given the tenor, rate components and forward quote set, and validated before
            // pricing.
            Price price = priceFactory.createCoreOutrightPrice(ccyPair, clientPK);
            price.getOutrightLeg().setTenor(tenorId);
            price.setRateComponents(currentFwdRateComponents);
            price.setQuoteSet(fwdQuoteSet);
            priceFactory.validatePrice(price);

            // spot price for fwd points
            ((SpotPricer) Registry.getInstance().lookup("SpotPricer")).price(price);

            // fwd price
            ((FwdPricer) Registry.getInstance().lookup("FwdPricer")).price(price);

            // spot spread
            ((SpotSalesSpreader) Registry.getInstance().lookup("SpotSalesSpreader")).applySpotSalesSpread(price);

            // outright spread
            ((FwdSalesSpreader) Registry.getInstance().lookup("FwdSalesSpreader")).applyFwdSalesSpread(price);

            // efp charges
            ((EfpCharger) Registry.getInstance().lookup("EfpCharger")).applyEfpCharges(price);

            QuoteSet snapshotQuoteSet = new QuoteSetConverter().convertOutrightQuote(price);

            // Cancellation or termination results are not merged; the tenor is listed as missing
            // instead, as is any tenor whose pricing threw a RuntimeException.
            if (!snapshotQuoteSet.isCancellation() && !snapshotQuoteSet.isTermination()) {
              if (quoteSet != null) {
                // The forwards are rebuilt as a new array each time, with the existing ones first
                // and then the new tenor's, so tenors keep the order of fwdQuoteSet.listFwds().
                List outrightQuotes = new ArrayList();
                if (quoteSet.listFwds() != null) {
                  outrightQuotes.addAll(Arrays.asList(quoteSet.listFwds()));
                }
                if (snapshotQuoteSet.listFwds() != null) {
                  outrightQuotes.addAll(Arrays.asList(snapshotQuoteSet.listFwds()));
                }
                ((DefaultQuoteSet) quoteSet).setFwds((FwdQuote[]) outrightQuotes.toArray(new FwdQuote[0]));
              } else {
                quoteSet = snapshotQuoteSet;
              }
            } else {
              tenorsWithoutSnapshot.add(tenorId);
            }
          } catch (RuntimeException e) {
            tenorsWithoutSnapshot.add(tenorId);
            log.error("No snapshot for " + tenorId + "/" + ccyPair, e);
          }
        }

        if (!tenorsWithoutSnapshot.isEmpty()) {
          if (log.isDebugEnabled()) {
            log.debug("No snapshot for following tenors for " + ccyPair + ": " + tenorsWithoutSnapshot);
          }
        }

        // A spot snapshot is tried only when at least one tenor succeeded. If spot pricing fails
        // it is logged, and the pair is still returned with forwards but without spot.
        if (quoteSet != null) {
          try {
            // get SPOT snapshot
            PriceFactory priceFactory = (PriceFactory) Registry.getInstance().lookup("PriceFactory");
            Price price = priceFactory.createCoreSpotPrice(ccyPair, clientPK);

            price.setRateComponents(currentFwdRateComponents);

            priceFactory.validatePrice(price);

            // spot price
            ((SpotPricer) Registry.getInstance().lookup("SpotPricer")).price(price);

            // spot spread
            ((SpotSalesSpreader) Registry.getInstance().lookup("SpotSalesSpreader")).applySpotSalesSpread(price);

            QuoteSet snapshotQuoteSet = new QuoteSetConverter().convertSpotQuote(price);

            if (!snapshotQuoteSet.isCancellation() && !snapshotQuoteSet.isTermination()) {
              ((DefaultQuoteSet) quoteSet).setSpot(snapshotQuoteSet.getSpot());
            }
          } catch (RuntimeException e) {
            log.error("No SPOT snapshot for " + ccyPair, e);
          }

          quoteSets.add(quoteSet);
          queriedCcyPairs.add(ccyPair);
        }
      }

      if (log.isDebugEnabled()) {
        log.debug("Outright snapshot done for " + queriedCcyPairs);
      }

      // Result order follows iteration over a HashSet, not the order of the requested pairs.
      return (QuoteSet[]) quoteSets.toArray(new com.db.fxplus.pricing.quote.QuoteSet[0]);
    } finally {
      if (transactionStarted) {
        CurrentTransaction.getInstance().close();
      }
      Profiler.getInstance().stopTimer("Trading Power", "Getting outright snapshot", profilerTimer);
    }
  }

  public Object getAdmin() {
    // Each call returns a new Admin wrapper that keeps no state of its own.
    return new Admin();
  }

  private class Admin implements AdminMBean {
    /**
     * Snapshots a single pair and lists the first quote set's forwards one per line; any exception
     * is logged and returned as its text instead of being thrown to the JMX caller.
     */
    public String getOutrightSnapshotByUserIdCcyPair(String userId, String ccyPair) {
      String snapshotText = "";
      try {
        QuoteSet[] quoteSets = getOutrightSnapshot(userId, new String[]{ccyPair});
        if (quoteSets.length == 0) {
          return "No outright snapshot returned";
        } else {
          FwdQuote[] fwds = quoteSets[0].listFwds();
          for (int i = 0; i < fwds.length; i++) {
            snapshotText += fwds[i].toString() + "\n";
          }
          return snapshotText;
        }
      } catch (Exception e) {
        log.error("Unexpected exception in JMX", e);
        return e.toString();
      }
    }
  }

  /**
   * Named after Admin plus the MBean suffix, the naming pattern that standard JMX MBeans use for
   * their management interface.
   */
  public interface AdminMBean {
    public String getOutrightSnapshotByUserIdCcyPair(String userId, String ccyPair);
  }
}     //ServerRateManager
