/*
 * Turns a currency pair and tenor id into a settlement FinDate. "SPOT" is answered from the rate
 * components price config. Any other tenor is looked up in a quote set, taken from the forward
 * components repository if it has one for the pair, otherwise fetched from the server with
 * GetValueDatesCommand. Fetched quote sets are cached for ten minutes, and a per-pair lock with a
 * second cache check lets only one thread fetch a pair at a time. Failures to find a quote set or
 * tenor raise FailedToResolveTenorException, which canResolve turns into false.
 */
package com.db.abfx.cash.client.service.tenorcalculator;

import com.db.abfx.cash.client.command.GetValueDatesCommand;
import com.db.abfx.cash.common.service.fwdcomponentsrepository.FwdComponentsRepository;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.abfx.cash.common.service.tenorcalculator.TenorCalculator;
import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.command.ServerCommandException;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.services.commandexecutor.CommandExecutor;
import com.db.tradingplus.common.system.Registry;

import edu.emory.mathcs.backport.java.util.concurrent.ConcurrentHashMap;
import edu.emory.mathcs.backport.java.util.concurrent.locks.Lock;
import edu.emory.mathcs.backport.java.util.concurrent.locks.ReentrantLock;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TenorCalculatorImpl implements TenorCalculator {

    /**
     * Stale entries are never removed; the next load for that pair overwrites them.
     */
    private Map quoteSetDataByCcyPair = new ConcurrentHashMap();

    private volatile RateComponentsRepository rateComponentsRepository;

    /**
     * A plain HashMap, read and written only inside the synchronized getCcyPairLock. It is keyed
     * by pair code, so CcyPair objects with the same code share one lock.
     */
    private Map locksByCcyPairCodes = new HashMap();
    /**
     * 10 × 60 × 1000 = 600,000 ms, i.e. ten minutes.
     */
    private static final long CACHE_LIFETIME_IN_MILLISEC = 10 * 60 * 1000;

    /**
     * Looked up while the object is being constructed, so the registry must already hold this
     * entry at that point.
     */
    FwdComponentsRepository fwdComponentsRepository = ((FwdComponentsRepository) Registry.getInstance().lookup( "FwdComponentsRepository" ) );
    
    /**
     * Synchronized so that concurrent first requests for a code all receive the same lock
     * instance.
     */
    private synchronized Lock getCcyPairLock( CcyPair ccyPair ) {
        ReentrantLock lock = (ReentrantLock) locksByCcyPairCodes.get( ccyPair.getCode() );
        if ( lock == null ) {
            lock = new ReentrantLock();
            locksByCcyPairCodes.put( ccyPair.getCode(), lock );
        }
        return lock;
    }

    /**
     * Resolved lazily on first use; volatile makes the stored reference visible to other threads.
     * Concurrent first calls may each perform the lookup.
     */
    private RateComponentsRepository getRateComponentsRepository() {
        if ( rateComponentsRepository == null) {
            rateComponentsRepository = (RateComponentsRepository) Registry.getInstance().lookup( "RateComponentsRepository" );
        }
        return rateComponentsRepository; 
    }

    private QuoteSetData getQuoteSetDataFromCache( CcyPair ccyPair ) {
        QuoteSetData quoteSetData = (QuoteSetData) quoteSetDataByCcyPair.get( ccyPair );
        // Strict comparison: an entry aged 599,999 ms is served, while one aged 600,000 ms is
        // treated as missing.
        if ( quoteSetData != null && (System.currentTimeMillis() - quoteSetData.timestamp) < CACHE_LIFETIME_IN_MILLISEC ) {
            return quoteSetData;
        }
        return null;
    }
    
    private QuoteSet loadQuoteSet( CcyPair ccyPair ) {
        // Lock-free fast path for fresh entries, so readers of a cached pair never wait on a fetch
        // in progress.
        QuoteSetData quoteSetData = getQuoteSetDataFromCache( ccyPair );
        if ( quoteSetData != null ) {
            return quoteSetData.quoteSet;
        }

        Lock ccyPairLock = getCcyPairLock( ccyPair );
        try {
            ccyPairLock.lock();
            // check again, just in case somebody else has already fetched the data while we were grabbing the lock
            quoteSetData = getQuoteSetDataFromCache( ccyPair );
            if ( quoteSetData != null ) {
                return quoteSetData.quoteSet;
            }

            try {
                GetValueDatesCommand requestValueDatesCommand = new GetValueDatesCommand();
                requestValueDatesCommand.setCcyPair( ccyPair.getCode() );
                requestValueDatesCommand = (GetValueDatesCommand) ((CommandExecutor) Registry.getInstance().lookup( "CommandExecutor" )).execute( ProductType.FX, requestValueDatesCommand );
                quoteSetData = new QuoteSetData();
                // Stamped after the server replies, so the ten-minute lifetime counts from when
                // the data arrived.
                quoteSetData.timestamp = System.currentTimeMillis();
                quoteSetData.quoteSet = requestValueDatesCommand.getQuoteSet();
                quoteSetDataByCcyPair.put( ccyPair, quoteSetData );

                return quoteSetData.quoteSet;
            }
            catch (ServerCommandException e) {
                // This is a plain RuntimeException, not FailedToResolveTenorException, so
                // canResolve lets it propagate instead of returning false.
                throw new RuntimeException( "Failed to load value dates for ccypair " + ccyPair, e );
            }
        }
        finally {
            ccyPairLock.unlock();
        }
    }

    public com.db.tradingplus.common.domain.FinDate resolveTenor( CcyPair ccyPair, String tenorId ) {
        // Case-insensitive, so "spot" or "Spot" also take this branch; tenorId must not be null.
        if (tenorId.equalsIgnoreCase( "SPOT" )) {
            return getRateComponentsRepository().getPriceConfig( ccyPair ).getSpotDate();
        }
        else {
            
            QuoteSet quoteSet = null;
            // A quote set from the forward components repository takes precedence and bypasses the
            // local cache and its lifetime.
            if (fwdComponentsRepository.hasQuoteSet(ccyPair)){
            	quoteSet = fwdComponentsRepository.getQuoteSet(ccyPair);
            }else {
                quoteSet = loadQuoteSet( ccyPair );
            }
            // Either source may yield null, and both cases are reported the same way.
            if (quoteSet == null) {
                throw new FailedToResolveTenorException( "There is no quote set for " + ccyPair );
            }
            MaturityDate maturityDate = quoteSet.getMaturityDateFromTenorId( tenorId );
            // A tenor id unknown to the quote set returns null here, which is reported as
            // unresolvable.
            if (maturityDate == null) {
                throw new FailedToResolveTenorException( "Unable to resolve tenor " + tenorId + " for " + ccyPair );
            }
            return FinDate.forGmtDate( new Date( maturityDate.getTime() ) );
        }
    }

    /**
     * Runs a full resolution, which may trigger a server load. Only FailedToResolveTenorException
     * maps to false; any other exception reaches the caller.
     */
    public boolean canResolve( CcyPair ccyPair, String tenorId ) {
        try {
            resolveTenor( ccyPair, tenorId );
        }
        catch (FailedToResolveTenorException e) {
            return false;
        }
        return true;
    }

    /**
     * Pairs a fetched quote set with the wall-clock time it was stored, for the lifetime check.
     */
    private static class QuoteSetData {
        long timestamp;
        QuoteSet quoteSet;
    }

    private static class FailedToResolveTenorException extends RuntimeException {

        public FailedToResolveTenorException( String message ) {
            super( message );
        }
    }

}
