package com.db.abfx.cash.server.service.reflex.subscriber;

import com.db.abfx.cash.common.domain.BaseSpotRate;
import com.db.abfx.cash.common.domain.Position;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.Shade;
import com.db.abfx.cash.common.domain.SwapPoints;
import com.db.abfx.cash.common.domain.interestapi.CcyLimitInterestConfig;
import com.db.abfx.cash.common.domain.interestapi.CcyPairInterestConfig;
import com.db.abfx.cash.common.service.quote.InterestConfigRepository;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.abfx.cash.server.service.efp.EfpConfigRepository;
import com.db.abfx.cash.server.service.reflex.listener.ReflexListener;
import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.database.connection.defaultImpl.DBConnectionImpl;
import com.db.reflex.database.exception.DBException;
import com.db.reflex.database.interestapi.InterestAPIConfigRepository;
import com.db.reflex.database.interestapi.InterestAPIRepositoryFactory;
import com.db.reflex.database.load.ApplicationDataLoad;
import com.db.reflex.database.load.CcyConfigLoad;
import com.db.reflex.messages.config.ArmPosition;
import com.db.reflex.messages.config.ArmShade;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.MoveAlertClear;
import com.db.reflex.messages.fwdmessages.ForwardChanges;
import com.db.reflex.messages.fwdmessages.NewForwardRate;
import com.db.reflex.messages.interestapi.InterestAPIConfigCarrier;
import com.db.reflex.messages.interestapi.InterestCcyLimitsConfig;
import com.db.reflex.messages.interestapi.InterestCcyPairConfig;
import com.db.reflex.messages.interestapi.InterestConfigCarrierListener;
import com.db.reflex.messages.jms.ArmListener2;
import com.db.reflex.messages.jms.ConfigListener;
import com.db.reflex.messages.jms.ForwardRateListener;
import com.db.reflex.messages.jms.PriceListener;
import com.db.reflex.messages.rates.BasicSpotPrice;
import com.db.reflex.messages.rates.ForwardRate;
import com.db.reflex.messages.rates.ReflexSpotPrice;
import com.db.reflex.messages.serialize.NVPairSerialize;
import com.db.reflex.messages.serialize.Serializer;
import com.db.reflex.reflexIIutils.Utils;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.server.administration.Administrable;
import com.db.tradingplus.server.domain.AuditEventType;
import com.db.tradingplus.server.services.audittrail.AuditTrail;
import com.db.tradingplus.server.services.profiler.Profiler;
import com.db.tradingplus.server.services.transaction.CurrentTransaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * A reflex listener implementation that manages the connection to Reflex, loads
 * configurations, and handles reconnections.
 */
public class ReflexSubscriberImpl implements ReflexSubscriber, Configurable, Startable, Administrable, 
						ConfigListener, PriceListener, ArmListener2,
                        ForwardRateListener, InterestConfigCarrierListener,
                        ReconnectionListener {
    private static final Log log = LogFactory.getLog(ReflexSubscriberImpl.class);

    //the listener that gets forwarded reflex messages.
    private ReflexListenerWrapper listener;
    private ReflexConverter converter;

    /**
     * Guards stopCcyConfigReload. An onReconnect reload runs while holding this lock, so
     * disconnect() waits for a reload that is in progress before tearing the subscriber down.
     */
    private final Object ccyConfigReloadLock = new Object();
    /**
     * Set to true by disconnect() and back to false by connect(). A reload loop that sees true
     * stops without resuming pricing.
     */
    private boolean stopCcyConfigReload = false;

    //configured options
    private long secondsBetweenReconnectionAttempts;
    private long secondsBetweenConfigReloadAttempts;
    private long invalidateCcyPairIfNotUpdatedForSeconds;


    //the service that handles the JMS connection to reflex, and keeps it alive.
    private CompoundSubscriber compoundSubscriber;
   
    private ReflexEnvConfig currentConfig;
    private Map reflexEnvConfigByName = new HashMap();

    private boolean subscribeForSpot;
    private boolean subscribeForForwards;
	private ReflexListener reflexListener;
	private String jmsShareConnection;

	/**
     * Configures the service:
     * reads the timers and subscription flags,
     * looks up the ReflexListener to pass messages to,
     * reads the available Reflex environments and selects the default one,
     * and sets up the Reflex NVPair parser if one is configured.
     */
    public void configure(Configuration config) throws ConfigurationException {
    	//set timers
        invalidateCcyPairIfNotUpdatedForSeconds = config.getChild("invalidateCcyPairIfNotUpdatedForSeconds").getValueAsLong();
        secondsBetweenReconnectionAttempts = config.getChild("secondsBetweenReconnectionAttempts").getValueAsLong();
        secondsBetweenConfigReloadAttempts = config.getChild("secondsBetweenConfigReloadAttempts").getValueAsLong();
        jmsShareConnection = config.getChild("jmsShareConnection").getValue();

        //initialise flags
        subscribeForSpot = config.getChild("subscribeForSpot").getValueAsBoolean();
        subscribeForForwards = config.getChild("subscribeForForwards").getValueAsBoolean();

        // Passing false makes getChild return null when the element is absent, instead of an empty
        // element.
        Configuration jmsTierConfig = config.getChild("jmsTier", false);
		// The value "old-dbusjms-channels" leaves the JmsTier system property untouched.
		if (jmsTierConfig != null && !jmsTierConfig.getValue().equals("old-dbusjms-channels")) {
        	System.setProperty("com.db.reflex.messages.jms.JmsBase.JmsTier", jmsTierConfig.getValue());
        }
        // A JVM-wide property set to the reload interval as text, for example 30 becomes "30".
        System.setProperty("autoRecoverySleepTime", String.valueOf(secondsBetweenConfigReloadAttempts));

        //setup client parts
        converter = new ReflexConverter();
        reflexListener = (ReflexListener) Registry.getInstance().lookup("ReflexListener");
        
		//gather the values of all the possible environments that can be used
		Configuration reflexEnvConfigs = config.getChild("reflexEnvironments");
		Configuration[] envConfigs = reflexEnvConfigs.getChildren("env");
		for (int i = 0; i < envConfigs.length; i++) {
		    String envAlias = envConfigs[i].getAttribute("alias");
		    // Aliases must be unique. A duplicate fails configuration rather than silently
		    // replacing the earlier entry.
		    if (reflexEnvConfigByName.containsKey(envAlias))
		        throw new ConfigurationException("More than one <env> element with alias=\"" + envAlias + "\" encountered in reflexEnvironments node");
		    ReflexEnvConfig envConfig =
		        new ReflexEnvConfig(
		            envAlias,
		            envConfigs[i].getChild("rmsDatabase").getValue(),
		            envConfigs[i].getChild("rmsUsername").getValue(),
		            envConfigs[i].getChild("rmsPassword").getValue(),
		            envConfigs[i].getChild("environment").getValue());
		    //get the individual config data required by reflexII.
		    reflexEnvConfigByName.put(envAlias, envConfig);
		}
		
		//set the required config:
		String defaultName = reflexEnvConfigs.getAttribute("default");
		currentConfig = (ReflexEnvConfig) reflexEnvConfigByName.get(defaultName);
		// An unknown default alias fails with a RuntimeException, not a ConfigurationException.
		if (currentConfig == null)
		  throw new RuntimeException("No reflex env configuration found for default name \"" + defaultName + "\" found");        

        Configuration reflexParserElement = config.getChild("reflexParser", false);
        
        if(reflexParserElement != null) {
            String reflexParserClassName = reflexParserElement.getValue();
            try {
                Class.forName(reflexParserClassName);
                // The parser class needs a public no-argument constructor and must implement
                // Serializer. Any failure is only logged and default deserialization stays in
                // place.
                NVPairSerialize.setSerializer((Serializer) Class.forName(reflexParserClassName).newInstance());
                log.info("Using " + reflexParserClassName + " as Reflex NVPair parser");
            } 
            catch (ClassNotFoundException e) {
                log.error("Failed to load " + reflexParserClassName + "; default Reflex deserialization will be used");
            } 
            catch (InstantiationException e) {
                log.error("Failed to instantiate " + reflexParserClassName + "; default Reflex deserialization will be used");
            }
            catch (Exception e) {
                log.error("Failed to setup " + reflexParserClassName + "; default Reflex deserialization will be used");
            }
        }
        else {
            log.info("Using default Reflex deserialization");
        }
	}

    /**
     * Loads Reflex (amongst other) configurations from the database.
     */
    private void loadConfiguration() throws Exception {
        log.info("Loading Reflex configuration");
        DBConnection rmsConnection = getDatabaseConnection(currentConfig);
        try {
			// Get the Configuration to unload whatever was in there already:
	        com.db.reflex.reflexIIutils.Configuration.getConfigurationDatabaseProperties().clear();
	        ApplicationDataLoad.loadConfiguration(rmsConnection, currentConfig.getEnvironment());
	        // Put after the load so this value wins over any same key the database load supplied.
	        // Putting it before the clear would lose it.
	        com.db.reflex.reflexIIutils.Configuration.getConfigurationDatabaseProperties().put("jmsShareConnection", jmsShareConnection);

	        //try serialize the configuration data so we can look at it.
            Utils.logConfiguration( "ReflexII" ); 
        } 
        finally {
            // The RMS connection is always released, even when loading fails.
            rmsConnection.disconnect();
        }
        log.info("Reflex configuration loaded");
    }

    /**
     * Connects to Reflex RMS for configuration data
     */
    private DBConnection getDatabaseConnection(ReflexEnvConfig currentConfig) throws DBException{
        log.info("Connecting to " + currentConfig.toString());
        DBConnection rmsConnection = new DBConnectionImpl();
        
        //connect via information from the lookup
        rmsConnection.connect(
		  currentConfig.getAlias(), 
		  currentConfig.getRmsDatabase(), 
		  currentConfig.getRmsUsername(), 
		  currentConfig.getRmsPassword()
        );
        return rmsConnection;
	}

    public synchronized void start() throws Exception {
        try {
            CurrentTransaction.getInstance().begin("ReflexSubscriberImpl");
            // The wrapper is created before connecting because the subscriber's callbacks forward
            // straight to it.
            listener = new ReflexListenerWrapper(reflexListener, invalidateCcyPairIfNotUpdatedForSeconds);
            loadConfiguration();
            connect();
			((EfpConfigRepository)Registry.getInstance().lookup("EfpConfigRepository")).loadEfpConfigs();
        }
        catch(Exception e) {
            // On any failure the connection is torn down and the listener stopped before the
            // exception is rethrown.
            disconnect();
           	// The listener can still be null here if the wrapper failed to build on a first start.
           	if(listener!=null)
           		listener.stop();
            throw e;
        }
        finally {
            // The transaction begun above is always closed, whether start succeeds or fails.
            CurrentTransaction.getInstance().close();
        }
    }
    
	public synchronized void stop() {
        disconnect();
        // Requires a prior start(). The listener is only created there.
        listener.stop();
        RateComponentsRepository rateComponentsRepository = 
                (RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository");
        // Drops cached rate components so values from the stopped connection are not kept.
        rateComponentsRepository.clear();
    }    

    public DBConnection getRmsConnection() {
        try {
            // Opens a new connection on every call. The caller owns it and must disconnect it.
            return getDatabaseConnection(currentConfig);
        }
        catch (DBException e) {
            throw new RuntimeException("Failed to connect to " + currentConfig.toString(), e);
        }
    }    
    
    /**
     * Gets the reflex listener - reflex listener wrapped by this class.
     */
    public ReflexListenerWrapper getReflexListener() {
        return listener;
    }

    /**
     * True if the Reflex subscriber is subscribed for Spot rates.
     */
    public boolean isSubscribedForSpotRates() {
        return subscribeForSpot;
    }
    
    public boolean isSubscribedForFwdRates() {
        return subscribeForForwards;
    }

    /**
     * Sets up the jms listeners to Reflex.
     * @throws Exception if it cant connect to reflex and try obtain the data needed
     */
    private void connect() throws Exception {
        // Any existing subscriber is dropped first. This also raises the stop flag, which is then
        // lowered so reloads can run for the new subscriber.
        disconnect();
        synchronized (ccyConfigReloadLock) {
            stopCcyConfigReload = false;
        }
        compoundSubscriber = new CompoundSubscriber(subscribeForSpot, subscribeForForwards);
        compoundSubscriber.setArmListener(this);
        compoundSubscriber.setConfigListener(this);
        compoundSubscriber.setInterestConfigListener(this);        
        // Forward and price callbacks are registered only when configured. Arm, config and
        // interest callbacks are always registered.
        if(subscribeForForwards)
            compoundSubscriber.setForwardRateListener(this);
        if(subscribeForSpot)
            compoundSubscriber.setPriceListener(this);
        compoundSubscriber.setReconnectionListener(this);
        compoundSubscriber.setSecondsBetweenReconnectionAttempts(secondsBetweenReconnectionAttempts);
        compoundSubscriber.start();
    }

	/**
	 * Disconnects from Reflex JMS.
	 */
	private void disconnect() {
	    // The flag is raised before the subscriber is torn down, so a reload loop still retrying
	    // gives up instead of loading configs for a connection that is going away.
	    synchronized (ccyConfigReloadLock) {
	        stopCcyConfigReload = true;
	    }
	    if(compoundSubscriber != null) {
	        compoundSubscriber.disconnect();
	        // Cleared so that isReflexConnected() and the admin status report disconnected, and a
	        // repeated disconnect does nothing.
	        compoundSubscriber = null;
        }
	}

    public Object getAdmin() {
        return new Admin();
    }
	
	public interface AdminMBean {
        /**
         * All the possible RMS environments/database and credentials that were specified
         * in the configuration.  This has been read successfully during 
         * initialisation.  The RMS configuration being referred to varies by
         * alias name. Only use aliases in {@link #restartByEnvironmentAlias(String)} 
         * if this this array contains an item with the matching alias name.
         */
        ReflexEnvConfig[] getConfigurationDataForAllEnvironments();
        
        /**
         * alias name for the current configuration that has been retrieved
         * from reflex.  
         */
        String getCurrentEnvironmentAlias();

        /**
         * @return "Connected" if it's connected, and "Disconnected" if it's not.
         */
        String getConnectedDisconnectedStatus();
        
        /**
         * If configData is in the list of array of possible RMS configurations,
         * then it will restart the connection using this data.  This is used to 
         * disconnect from one environment, and connect to another.
         * If nothing found in the array with the same environment name, then it
         * does nothing, and instead returns a message to that effect.
         * Otherwise it will restart with the specified environment name
         * It may notify with an error in the message if there was a problem 
         * reconnecting with that environment name.  You will need to check 
         * for that text in the string response.
         *  
         * @param configData must match the alias of one of the possible environments
         * @return messages (if any).  Else returns empty string.
         */
        String restartByEnvironmentAlias(String configData);
        
        /**
         * @return true if this subscriber accesses spot messages,
         * as specified by the configuration.
         */
        String getSubscribeForSpot();
        
        /**
         * @return true if this subscriber accesses forwards messages,
         * as specified by the configuration.
         */
        String getSubscribeForForwards();
        
        /**
         * Restarts this subscriber using the current environment.
         * @return messages (if any).  Else returns empty string.
         */
        String restart();
        
        /**
         * Stops this subscriber.  This is used to free resources and if we wish to stop listening to
         * Reflex.
         */
        String stop();
	}
	
    /**
     * Administration view of the subscriber.
     */
    private class Admin implements AdminMBean {
        /** {@inheritDoc} */
        public ReflexEnvConfig[] getConfigurationDataForAllEnvironments() {
            // The array order follows the HashMap, not the order of the <env> elements in the
            // configuration.
            return (ReflexEnvConfig[]) new ArrayList(reflexEnvConfigByName.values()).toArray(new ReflexEnvConfig[0]);
        }

        /** {@inheritDoc} */
        public String stop() {
            String errors = "";
            // Locks the outer instance so an admin stop cannot interleave with start, stop or a
            // restart.
            synchronized(ReflexSubscriberImpl.this) {
                try {
                    ReflexSubscriberImpl.this.stop();
                }
                catch (Exception e) {
                    errors = "Failed to stop the subscriber cleanly, " + e.getMessage();
                    log.error(errors, e);
                }
            }
            return errors;
        }
        
        /** {@inheritDoc}
         * switches to another environment.  
         * @see #restartByEnvironmentAlias(String)
         * */
        public String restartByEnvironmentAlias(String alias) {
            String errors = "";
            synchronized(ReflexSubscriberImpl.this) {
                // An unknown alias returns a message and leaves the current environment and
                // connection as they were.
                ReflexEnvConfig newEnvConfig = (ReflexEnvConfig) reflexEnvConfigByName.get(alias);
                if (newEnvConfig == null) {
                    return "Can't find the configuration details for name \"" + alias + "\".";
                }
                // Switched before stop/start so start() loads from the new environment. If the
                // restart fails, the subscriber is left stopped with this alias still current.
                currentConfig = newEnvConfig;
                try {
                    ReflexSubscriberImpl.this.stop();
                    ReflexSubscriberImpl.this.start();
                }
                catch (Exception e) {
                    errors = "Failed to restart the subscriber cleanly, " + e.getMessage();
                    log.error(errors, e);
                    ReflexSubscriberImpl.this.stop();
                }
                return errors;
            }
        }

        /** {@inheritDoc} */
        public String getCurrentEnvironmentAlias() {
            synchronized(ReflexSubscriberImpl.this) {
                return currentConfig.getAlias();
            }
        }

        /** {@inheritDoc} */
        public String getSubscribeForSpot() {
            return String.valueOf(subscribeForSpot);
        }

        /** {@inheritDoc} */
        public String getSubscribeForForwards() {
            return String.valueOf(subscribeForForwards);
        }


        /** {@inheritDoc} */
        public String getConnectedDisconnectedStatus() {
            synchronized(ReflexSubscriberImpl.this) {
                return ((compoundSubscriber!=null && compoundSubscriber.isConnected()) ? "Connected" : "Disconnected"); 
            }
        }

        /** {@inheritDoc} */
        public String restart() {
            // Restarts through the same path, using the alias that is current at the time of the
            // call.
            return restartByEnvironmentAlias(currentConfig.getAlias());
        }
    } 

	/**
	 * Called when a disconnect from Reflex occurred.
	 */
    public void onDisconnect(Object priceListener) {
		// Pricing is suspended before the audit write, and an audit failure does not undo it.
		listener.suspendPricing();
		auditConnectedState(false);
	}
    
	/**
	 * Called when a reconnection to Reflex PROBABLY occurred.
	 * Attempts to reload the ccyconfig data, retrying until it succeeds or the
	 * reload is stopped, and if successful, re-enables the listener.
	 */
    public void onReconnect(Object priceListener) {
        // Stays null if the loop ends through the stop flag, and the method then returns without
        // auditing or resuming pricing.
        ReflexDatabaseSnapshot lastSnapshot = null;

        try {
            //keep retrying the ccy config reload until it succeeds or the subscriber is stopped.
            while( !stopCcyConfigReload ) {
                try {
                    //but it is possible that we can stop while reloading, so check each iteration.
                    synchronized (ccyConfigReloadLock) {
                        if( stopCcyConfigReload )
                            return;
                        
                        // Runs inside the lock, so a concurrent disconnect() blocks until this
                        // load finishes. The next iteration then sees the stop flag.
                        lastSnapshot = loadCcyConfigs();
                    }
                    //ok ccyConfig reloaded without issue - exit the loop and continue.
                    break;
                } 
                catch (DBException e) {
                    // Only DBException is retried. Any other exception from the load leaves this
                    // method, and pricing stays suspended.
                    log.error("error reloading ccy config: "
                            + " sqlMessage=" + e.getSQLMessage()
                            + ", sqlState=" + e.getSQLState()
                            + ", errorCode=" + e.getErrorCode()
                            + "another attempt to reload the configs in " + secondsBetweenConfigReloadAttempts + " seconds.", e);
                    // Sleeps outside the lock, so disconnect() is not held up while waiting. The
                    // value is in seconds, for example 30 gives 30000 ms.
                    Thread.sleep(secondsBetweenConfigReloadAttempts * 1000);
                }
            }

            //stopped before anything was loaded
            if (lastSnapshot == null)
                return;

            /*
             * Only update the new configs on the listener if everything loaded successfully.
             */
            auditConnectedState(true);
            // Configs reach the listener only after all three sets have loaded. A partial reload
            // is never applied.
            listener.resumePricing(converter.convert(lastSnapshot.ccyConfigs), converter.convert(lastSnapshot.interestCcyPairConfigs), converter.convert(lastSnapshot.interestCcyLimitsConfigs));
        } 
        catch (InterruptedException e) {
            // An interrupt ends the retry cycle without resuming pricing.
            log.info("InterruptedException caught, exiting ccyconfig reloading cycle");
        }
    }
    
    /**
     * Loads all the data (needed to be reloaded after a reconnection) and places it in
     * a snapshot (data holder) object for the calling method to do with it what it wants.
     * 
     * @throws DBException -- the calling method is required to deal with this.
     */
    private ReflexDatabaseSnapshot loadCcyConfigs() throws DBException {
        // The connection is used only for the ccy config load and is disconnected before the
        // interest repository is opened.
        DBConnection rmsConnection = getDatabaseConnection(currentConfig);
        ReflexDatabaseSnapshot snapshot = new ReflexDatabaseSnapshot();        
        try {
            CcyConfigLoad ccyConfigLoad = new CcyConfigLoad(rmsConnection );
            try {
                log.info("Loading ccy config data");
                snapshot.ccyConfigs = ccyConfigLoad.loadAll();
            }
            finally {
                // The loader is closed before its connection is disconnected, because of the
                // nesting of the finally blocks.
                ccyConfigLoad.close();
            }
        }
        finally {
            rmsConnection.disconnect();
        }
        
        //get the interest configs.
        log.info("Loading interest API ccy config data");
        // Opens its own connection from the same environment credentials.
        InterestAPIConfigRepository repos = InterestAPIRepositoryFactory.create(currentConfig.getRmsDatabase(), 
                currentConfig.getRmsUsername(), currentConfig.getRmsPassword(), 1);
        try {
        snapshot.interestCcyPairConfigs = repos.getCcyPairConfigs();
        if(log.isDebugEnabled()) {
            for (int i = 0; i < snapshot.interestCcyPairConfigs.length; i++) {
                InterestCcyPairConfig ccyConfig = snapshot.interestCcyPairConfigs[i];
                log.debug("interestCcyPairConfig[" + i + "] = " + ccyConfig);
            }
        }
        snapshot.interestCcyLimitsConfigs = repos.getCcyLimitsConfigs();
        if(log.isDebugEnabled()) {
            for (int i = 0; i < snapshot.interestCcyLimitsConfigs.length; i++) {
                InterestCcyLimitsConfig limitsconfig = snapshot.interestCcyLimitsConfigs[i];
                log.debug("interestCcyLimitsConfig[" + i + "] = " + limitsconfig);
            }
        }
        }
        finally {
            repos.closeRepository();
        }
        return snapshot;
    }

    /**
     * Holds the three config sets together so onReconnect can apply them only once all have
     * loaded.
     */
    private static class ReflexDatabaseSnapshot {
        CcyConfig[] ccyConfigs;
        InterestCcyPairConfig[] interestCcyPairConfigs;
        InterestCcyLimitsConfig[] interestCcyLimitsConfigs;
    }

    /**
	 * ConfigListener interface.
	 */
    public void ccyConfigReceived(CcyConfig ccyConfig) {
        if(log.isDebugEnabled())
            log.debug(ccyConfig.toString());
        //tell the connection that the config has changed
        PriceConfig priceConfig = converter.convert(ccyConfig);
        listener.priceConfigUpdated(priceConfig);
    }

    /**
	 * PriceListener interface.
	 */
    public void priceReceived(BasicSpotPrice basicSpotRate) {
		Date start = Profiler.getInstance().startTimer();
		
        if(log.isDebugEnabled())
            log.debug(basicSpotRate.toString());
        // Assumes every spot price arriving here is a ReflexSpotPrice. Any other BasicSpotPrice
        // subtype throws ClassCastException.
        BaseSpotRate rate = converter.convert((ReflexSpotPrice)basicSpotRate);
        listener.baseSpotRateUpdated(rate);
        
		Profiler.getInstance().stopTimer("Spot Rate delays", "ReflexSubscriberImpl.priceReceived()", start);
        
    }

    /**
	 * ArmListener interface.  Called when shades are received.
	 */
    public void armShadesReceived(ArmShade[] armShade) {
        if(log.isDebugEnabled())
            log.debug("shade received, armShade=" + armShade.toString());
            
        // An empty batch is dropped without notifying the listener.
        if( armShade.length == 0 )
            return;

        Shade[] shades = new Shade[armShade.length];
        for (int i = 0; i < shades.length; i++) {
            // Each shade key is the pair joined to the last arm message id. For example, pair
            // "EURUSD" and id 42 give "EURUSD:42".
            shades[i] = converter.convert(armShade[i], armShade[i].getCcyPair() + ':' + compoundSubscriber.getLastArmMessageId());
        }
        
        listener.armShadesUpdated(shades);
    }

    /**
	 * ArmListener interface.  Called when positions are received.
	 */
    public void armPositionsReceived(ArmPosition[] armPosition) {
        if(log.isDebugEnabled())
            log.debug("position received, armPos=" + armPosition.toString());
        
        // An empty batch is dropped without notifying the listener.
        if( armPosition.length == 0 )
            return;
        
        Position[] position = new Position[armPosition.length];
        for (int i = 0; i < position.length; i++) {
            // Each position key is the currency joined to the last arm message id. For example,
            // "EUR" and 42 give "EUR:42".
            position[i] =  converter.convert(armPosition[i], armPosition[i].getCcy() + ':' + compoundSubscriber.getLastArmMessageId());
        }
        listener.armPositionsUpdated(position);
    }


	public void forwardRateReceived(ForwardRate forwardRate) {
        if(log.isDebugEnabled())
            log.debug("ForwardRate received, forwardRate=" + String.valueOf(forwardRate));
        SwapPoints points = converter.convert(forwardRate);
        listener.swapPointsUpdated(points);		
	}


	/**
	 * Only logged. Nothing is forwarded to the listener.
	 */
	public void forwardUpdateReceived(ForwardChanges forwardChanges) {
        if(log.isDebugEnabled())
            log.debug("ForwardChanges received, forwardChanges=" + String.valueOf(forwardChanges));
	}


	/**
	 * Only logged. Nothing is forwarded to the listener.
	 */
	public void forwardRateReceived(NewForwardRate newForwardRate) {
        if(log.isDebugEnabled())
            log.debug("NewForwardRate received, newForwardRate=" + String.valueOf(newForwardRate));
	}


	/**
	 * Only logged. Nothing is forwarded to the listener.
	 */
	public void moveAlertClearReceived(MoveAlertClear moveAlertClear) {
        if(log.isDebugEnabled())
            log.debug(String.valueOf(moveAlertClear));
	}


    /**
     * InterestConfigCarrierListener interface.  Passes the received carrier on to the listener.
     */
    public void onConfigUpdate(InterestAPIConfigCarrier interestConfigCarrier) {
        if(log.isDebugEnabled())
            log.debug("InterestAPIConfigCarrier received: " + String.valueOf(interestConfigCarrier));
        //tell the connection that the config has changed
        listener.interestConfigUpdated(interestConfigCarrier);
    }


    /**
     * Loads all the InterestApiConfiguration data from the db, 
     * converts them, and stores them in the converted form in the
     * InterestConfigRepository.
     */
    public void updateInterestConfigs() {
        InterestAPIConfigRepository repos = InterestAPIRepositoryFactory.create(currentConfig.getRmsDatabase(), 
                currentConfig.getRmsUsername(), currentConfig.getRmsPassword(), 1);
        // Both sets are converted before the repository is closed.
        CcyPairInterestConfig[] ccyPairInterestConfigs;
        CcyLimitInterestConfig[] ccyLimitsInterestConfigs;
        try {
            ccyPairInterestConfigs = converter.convert(repos.getCcyPairConfigs());
            ccyLimitsInterestConfigs = converter.convert(repos.getCcyLimitsConfigs());
        }
        finally {
            repos.closeRepository();
        }
        
        InterestConfigRepository interestRepo = (InterestConfigRepository) Registry.getInstance()
        						.lookup("InterestConfigRepository");

        // Entries are put one at a time into the shared repository. Nothing in it is cleared
        // first.
        for (int i = 0; i < ccyPairInterestConfigs.length; i++) {
            interestRepo.putInterestCcyPairConfig(ccyPairInterestConfigs[i]);
        }
        for (int i = 0; i < ccyLimitsInterestConfigs.length; i++) {
            interestRepo.putInterestCcyLimitsConfig(ccyLimitsInterestConfigs[i]);
        }
    }

	
	public boolean isReflexConnected() {
		return compoundSubscriber != null && compoundSubscriber.isConnected();
	}

	public CompoundSubscriber getCompoundSubscriebr() {
		return compoundSubscriber;
	}

    /**
     * Writes the Reflex connection state change to the audit trail.
     */
    private void auditConnectedState(boolean connected) {
        // Audit failures are logged and swallowed so connection handling carries on regardless.
        try {
            AuditTrail auditTrail = (AuditTrail) Registry.getInstance().lookup("AuditTrail");
            if (connected) {
                auditTrail.audit(AuditEventType.REFLEX_RECONNECTED,
                        "Reconnected to Reflex (" + currentConfig.getAlias() + ")", "");
            }
            else {
                auditTrail.audit(AuditEventType.REFLEX_DISCONNECTED,
                        "Disconnected from Reflex (" + currentConfig.getAlias() + ")", "");
            }
        }
        catch (Exception e) {
            log.error("Error writing to auditConnectedState trail", e);
        }
    }

}
