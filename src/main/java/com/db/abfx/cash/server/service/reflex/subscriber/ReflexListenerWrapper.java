/*
 * Gates reflex market-data callbacks in front of a ReflexListener. While passUpdatesThrough is
 * false (at construction, after suspendPricing or after stop), spot, swap, shade, position and
 * interest updates are dropped and only price configs are held per currency pair. resumePricing
 * merges the held configs with the supplied ones, sets spot tenors, publishes them, reloads
 * interest configs and then tells the listener to resume. Each forwarded spot rate arms a timer
 * task that re-sends it marked invalid if no newer rate for its pair arrives in time, and price
 * configs are forwarded only when their serialized bytes differ from the last ones seen.
 */
package com.db.abfx.cash.server.service.reflex.subscriber;

import com.db.abfx.cash.client.domain.CcyConfigSerializer;
import com.db.abfx.cash.client.domain.PriceConfigConverter;
import com.db.abfx.cash.common.domain.BaseSpotRate;
import com.db.abfx.cash.common.domain.Position;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.Shade;
import com.db.abfx.cash.common.domain.SwapPoints;
import com.db.abfx.cash.common.domain.interestapi.CcyLimitInterestConfig;
import com.db.abfx.cash.common.domain.interestapi.CcyPairInterestConfig;
import com.db.abfx.cash.common.service.quote.InterestConfigRepository;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.abfx.cash.server.service.reflex.listener.ReflexListener;
import com.db.fxit.fxplusimpl.pricing.DefaultMaturityDate;
import com.db.fxplus.context.Context;
import com.db.fxplus.pricing.MaturityDate;
import com.db.reflex.messages.interestapi.InterestAPIConfigCarrier;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.server.domain.AuditEventType;
import com.db.tradingplus.server.services.alert.AlertService;
import com.db.tradingplus.server.services.profiler.Profiler;

import edu.emory.mathcs.backport.java.util.concurrent.ConcurrentHashMap;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/** 
 * This class wraps an implementation of ReflexListener, caching price configs whilst updating
 * of configs is suspended and implementing base spot rate invalidation timeout.
 * <code>
 * ReflexListenerWrapper wrapper = new ReflexListenerWrapper(listener, invalidateRateTimeoutInSeconds);
 * wrapper.suspendPricing();
 * ...
 * wrapper.resumePricing(...); // saved configs go to the repositories, then listener receives resumePricing()
 * </code>
 */
class ReflexListenerWrapper
{
    // Constants
    private static Log log = LogFactory.getLog(ReflexListenerWrapper.class);

    // Parameters
    private ReflexListener listener;
    /**
     * Multiplied by 1000 to give the timer delay in milliseconds; zero is allowed and makes an
     * invalidation task due at once.
     */
    private long invalidateRateTimeoutInSeconds;

    // State
    private boolean passUpdatesThrough;
    /**
     * One timer thread runs every invalidation task; stop() cancels it and sets it to null.
     */
    private Timer timer;
    /**
     * Holds the latest invalidation task per spot pair; a task's run compares itself against this
     * entry by identity, so a replaced task does nothing even if it was already running when
     * cancelled.
     */
    private Map timerTaskByCcyPair = new HashMap();
    /**
     * Price configs received while suspended, keyed by the ccy config's pair; a later config for
     * the same pair overwrites the earlier one until resumePricing publishes and clears them.
     */
    private Map ccyConfigsByCcyPair = new HashMap();
    /**
     * Last serialized form per CcyPair, used by isValidAndNewInternal to detect unchanged configs;
     * it is updated whether or not updates are being passed through.
     */
    private Map serializedPriceConfigByCcyPair = new ConcurrentHashMap( );

    public ReflexListenerWrapper(ReflexListener listener, long invalidateRateTimeoutInSeconds)
    {
        if (listener == null)
            throw new IllegalArgumentException("listener is null");
        if (invalidateRateTimeoutInSeconds < 0)
            throw new IllegalArgumentException("invalidateRateTimeoutInSeconds is negative");
        this.listener = listener;
        this.invalidateRateTimeoutInSeconds = invalidateRateTimeoutInSeconds;
        timer = new Timer();
    }
    
    /**
     * Drops all later callbacks and cancels every pending invalidation task together with the
     * timer thread.
     */
    public synchronized void stop()
    {
        passUpdatesThrough = false;
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }

    //Finaliser
    public void finalize()
    {
        try
        {
            super.finalize();
        }
        catch ( Throwable e ) { }

        // Runs even if the superclass finaliser throws, so the timer is still cancelled when the
        // wrapper is collected.
        stop();
    }
    
    public synchronized void baseSpotRateUpdated(final BaseSpotRate baseSpotRate)
    {                 
        Date requestStart = Profiler.getInstance().startTimer();
        
        if (passUpdatesThrough)
        {
            final String ccyPair = baseSpotRate.getReflexSpotPrice().getCcyPair();
            
            // Cancel existing task for ccyPair
            TimerTask oldTask = (TimerTask)timerTaskByCcyPair.get(ccyPair);
            // Only the task for the most recent rate of a pair should ever fire.
            if (oldTask != null)
                oldTask.cancel();
                
            // Create new task to invalidate spot rate after a certain timeout period of inactivity for the currency pair
            TimerTask task = 
                new TimerTask()
                {
                    private BaseSpotRate rate = baseSpotRate;
                    public void run()
                    {
                        synchronized(ReflexListenerWrapper.this)
                        {
                            // Example with a 5 second timeout: rate A at t=0 and rate B at t=3
                            // replace A's entry, so only B's task fires, at t=8, and only if
                            // updates are still passing through.
                            if (passUpdatesThrough && timerTaskByCcyPair.get(ccyPair) == this)
                            {
                                // The same BaseSpotRate instance that was forwarded earlier is
                                // mutated and sent again, so anything holding it also sees it as
                                // invalid.
                                rate.setValid(false);
                                try
                                {
                                    listener.baseSpotRateUpdated(rate);
                                }
                                catch (RuntimeException e)
                                {
                                    log.error("listener has thrown a runtime exception", e);
                                }                                
                            }
                        }
                    }
                };
            // Stored before scheduling so the identity check in run always sees this task; e.g. a
            // 30 second timeout gives a 30000 ms delay.
            timerTaskByCcyPair.put(ccyPair, task); // save task            
            timer.schedule(task, invalidateRateTimeoutInSeconds * 1000);
            
            try
            {
                // A listener exception is only logged, so the invalidation task stays scheduled.
                listener.baseSpotRateUpdated(baseSpotRate);
            }
            catch (RuntimeException e)
            {
                log.error("listener has thrown a runtime exception", e);
            }
        }
        
        // The profiler times dropped updates as well as forwarded ones.
        Profiler.getInstance().stopTimer("Spot Rate delays","ReflexListenerWrapper.baseSpotRateUpdated()", requestStart);
    }

    public synchronized void priceConfigUpdated(PriceConfig priceConfig)
    {
        // A null config throws; a corrupt config or one identical to the last seen for its pair is
        // discarded whether or not pricing is suspended.
        if (!isValidAndNew(priceConfig))
            return;
    
        if (passUpdatesThrough)
        {
            try
            {
                listener.priceConfigUpdated(priceConfig);
            }
            catch (RuntimeException e)
            {
                log.error("listener has thrown a runtime exception", e);
            }            
        }
        else
        {
            // Kept for resumePricing, which gives these reflex configs priority over the configs
            // it is passed.
            ccyConfigsByCcyPair.put(priceConfig.getCcyConfig().getCcyPair(), priceConfig);
        }
    }
    
    public synchronized void swapPointsUpdated(SwapPoints swapPoints)
    {
        // Swap points, shades, positions and interest updates received while suspended are not
        // kept, unlike price configs.
        if (passUpdatesThrough)
        {
            try
            {
                listener.swapPointsUpdated(swapPoints);
            }
            catch (RuntimeException e)
            {
                log.error("listener has thrown a runtime exception", e);
            }            
        }
    }
    
    public synchronized void armShadesUpdated(Shade[] shades)
    {
        if (passUpdatesThrough)
        {
            try
            {
                listener.armShadesUpdated(shades);
            }
            catch (RuntimeException e)
            {
                log.error("listener has thrown a runtime exception", e);
            }            
        }
    }
    
    public synchronized void armPositionsUpdated(Position[] positions)
    {
        if (passUpdatesThrough)
        {
            try
            {
                listener.armPositionsUpdated(positions);
            }
            catch (RuntimeException e)
            {
                log.error("listener has thrown a runtime exception", e);
            }            
        }
    }
    
    public synchronized void interestConfigUpdated(InterestAPIConfigCarrier carrier)
    {
        // Interest configs missed while suspended are restored by resumePricing from its own
        // arguments instead.
        if (passUpdatesThrough)
        {
            try
            {
                listener.interestConfigUpdated(carrier);
            }
            catch (RuntimeException e)
            {
                log.error("listener has thrown a runtime exception", e);
            }            
        }
    }

    public void resumePricing( PriceConfig[] saveConfigs,
                               CcyPairInterestConfig[] interestCcyPairConfigs,
                               CcyLimitInterestConfig[] interestCcyLimitConfigs )
    {
        // Ensure only one thread writes while pass updates through is true
        synchronized (this)
        {
            // Callbacks blocked on this lock forward only after the repositories below are filled
            // and the lock is released.
            passUpdatesThrough = true;
            
            // Combine reflex price configs received whilst paused with the price configs passed in
            // - give preference to reflex config
            for (int i = 0; i < saveConfigs.length; i++)
            {
                PriceConfig priceConfig = saveConfigs[i];
                // Only add the config if there is no config already for this currency pair
                if (!ccyConfigsByCcyPair.containsKey(priceConfig.getCcyConfig().getCcyPair()))
                {
                    // Checks for corruption only; the check still records the config's serialized
                    // bytes, so a later identical reflex config is dropped as unchanged.
                    if (isValid(priceConfig))
                    {
                        ccyConfigsByCcyPair.put(priceConfig.getCcyConfig().getCcyPair(), priceConfig);
                    }
                }
            }
            
            PriceConfig[] configs = PriceConfigConverter.convertPriceConfigMap(ccyConfigsByCcyPair);
            
            // Update spot maturity dates
            for (int j=0; j< configs.length; j++){
            	// Each pair's spot date becomes the maturity date of its SPOT tenor before the
            	// configs are published.
            	Context context = (Context) Registry.getInstance().lookup("Context");
            	MaturityDate spotDefaultMaturityDate = new DefaultMaturityDate(configs[j].getSpotDate().getDate().getTime(), false, true); // Default maturity date for the spot tenor is the spot date
            	context.getTenorManager().setTenor(configs[j].getCcyPair().getCode(), new String[] { "SPOT" }, new MaturityDate[] { spotDefaultMaturityDate });
            }                
            // Publish the combined price configs to the rate components repository
            ((RateComponentsRepository)Registry.getInstance().lookup("RateComponentsRepository")).putPriceConfigs(configs);
            
            // Cleared so the next suspension starts collecting from empty.
            ccyConfigsByCcyPair.clear();
            
            // Initialise the interest configs
            InterestConfigRepository repo = (InterestConfigRepository)Registry.getInstance().lookup("InterestConfigRepository");
            // The interest repository is rebuilt entirely from the arguments; saveConfigs and both
            // interest arrays must be non-null because their lengths are read.
            repo.clear();
            
            for (int j = 0; j < interestCcyPairConfigs.length; j++)
            {
                repo.putInterestCcyPairConfig(interestCcyPairConfigs[j]);
            }
            
            for (int k = 0; k < interestCcyLimitConfigs.length; k++) {
                repo.putInterestCcyLimitsConfig(interestCcyLimitConfigs[k]);
            }
        }

        // Called outside the lock, so a forwarded update can reach the listener before its
        // resumePricing call.
        listener.resumePricing("REFLEX");
    }
    
    public synchronized void suspendPricing()
    {
        // Pending invalidation tasks stay scheduled: one firing while suspended does nothing, but
        // one still mapped for its pair fires normally after a resume.
        passUpdatesThrough = false;
        listener.suspendPricing("REFLEX");
    }
    
    private boolean isValid(PriceConfig priceConfig)
    {
        return isValidAndNewInternal(priceConfig, false);
    }
    
    private boolean isValidAndNew(PriceConfig priceConfig)
    {
        return isValidAndNewInternal(priceConfig, true);
    }
    
    /**
     * Serializes the config with uniqueId and receivedByAbfxTimestamp blanked and then restored,
     * so configs differing only in those fields compare equal. Any throwable marks the config as
     * bad: it is alerted, logged and rejected with false.
     */
    private boolean isValidAndNewInternal(PriceConfig priceConfig, boolean checkForNew)
    {
        if (priceConfig == null)
            throw new IllegalArgumentException("priceConfig is null");
        
        CcyPair ccyPair = priceConfig.getCcyPair();
        
        // Ignore corrupt price config
        try
        {
            // remove id and received-by ABFX timestamp
            String uniqueId = priceConfig.getUniqueId();
            long receivedByAbfxTimestamp = priceConfig.getReceivedByAbfxTimestamp();
            priceConfig.setUniqueId("");
            priceConfig.setReceivedByAbfxTimestamp(0);
            
            byte[] serialisedCcyConfig = CcyConfigSerializer.serializePriceConfig53(priceConfig);
            
            priceConfig.setUniqueId(uniqueId);
            priceConfig.setReceivedByAbfxTimestamp(receivedByAbfxTimestamp);

            byte[] prevSerialisedCcyConfig = (byte[]) serializedPriceConfigByCcyPair.get( ccyPair );

            // Stored before comparing, so the map always holds the latest bytes even when the
            // config is rejected as unchanged.
            serializedPriceConfigByCcyPair.put( ccyPair, serialisedCcyConfig );

            if (checkForNew && prevSerialisedCcyConfig != null )
            {
                // Arrays of different length count as new without a byte comparison; e.g. previous
                // 120 bytes and current 118 bytes returns true.
                if ( serialisedCcyConfig.length == prevSerialisedCcyConfig.length )
                {
                    boolean foundNew = false;
                    for ( int i = 0; !foundNew && i < serialisedCcyConfig.length; i++ )
                    {
                        foundNew = serialisedCcyConfig[i] != prevSerialisedCcyConfig[i];
                    }

                    return foundNew;
                }
            }
        }
        catch (Throwable e)
        {
            AlertService.getInstance().reportError(AuditEventType.SYSTEM_ERROR, "Bad Price Config for " + ccyPair.getCode() + "", "", "", "", e);
            log.error("Bad Price Config for " + ccyPair.getCode() + "", e);
            return false;
        }
        
        return true;
    }
}
