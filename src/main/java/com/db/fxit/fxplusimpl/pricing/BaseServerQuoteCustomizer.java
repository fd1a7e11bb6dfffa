/*
 * Keeps the maturity dates of cached product-request sets in line with their tenors, on top of the
 * stream caching inherited from DefaultQuoteCustomizer. addStream and removeStream maintain
 * currencyMap, an index from currency pair to stream id to PRSetDetails, next to the inherited
 * streamMap. processTenors receives tenor updates and re-expands only the PRSets of the changed
 * pair. A timer set up in the constructor calls runTask daily at 17:00 New York time to re-expand
 * all of them. expandTenors does the work by overwriting the maturity date of each leg that
 * carries a tenor id.
 */
package com.db.fxit.fxplusimpl.pricing;

import com.db.fxplus.comms.nirvana.tenors.TenorsInfo;
import com.db.fxplus.comms.nirvana.tenors.TenorsListener;
import com.db.fxplus.context.Context;
import com.db.fxplus.coreserver.productrequest.FwdPointsPR;
import com.db.fxplus.coreserver.productrequest.OutrightPR;
import com.db.fxplus.coreserver.productrequest.PRLeg;
import com.db.fxplus.coreserver.productrequest.PRSet;
import com.db.fxplus.coreserver.productrequest.SwapPR;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.pricing.PricingException;
import com.db.fxplus.pricing.TenorException;
import com.db.fxplus.pricing.TenorManager;
import com.db.fxplus.pricing.TenorNotFoundException;
import com.db.tradingplus.server.domain.AuditEventType;
import com.db.tradingplus.server.services.alert.AlertService;

import java.util.Calendar;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/** This subclass of DefaultQuoteCustomizer allows subclasses
 *  to get a cached version of the MaturityDate even if a Tenor
 *  is supplied, provided that the tenor-to-maturity-date mapping
 *  has been loaded into the TenorManager.
 *  <P>
 *  This class also refreshes the tenor-to-date mapping of cached
 *  PRSets daily and on tenor change.
 *  </P>
 * 
 */
public abstract class BaseServerQuoteCustomizer extends DefaultQuoteCustomizer implements TenorsListener {
	
	protected HashMap currencyMap;
	protected Context context;

	protected TenorManager tenorManager;
	
	/**
	 * Needs a context with a tenor manager. Scheduling and listener registration are guarded
	 * separately, so a failure in either is logged and the object is still built without that
	 * refresh.
	 */
	public BaseServerQuoteCustomizer(String userId, Context ctx) {
		super(userId);
		context = ctx;
		tenorManager = ctx.getTenorManager();

		currencyMap = new HashMap(25);

		Calendar calendar = null;

		try {
			// The first run is 17:00 today New York time. If that time has already passed, the
			// first run is 17:00 tomorrow.
			TimeZone tz = TimeZone.getTimeZone("America/New_York");
			calendar = Calendar.getInstance(tz);
			
			/** Set to 5pm New York time */
			calendar.set(Calendar.HOUR_OF_DAY, 17);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			// after() is false when the times are equal. An instance created at 17:00:00.000 or
			// later, say 18:10, first runs at 17:00 the next day, while one created at 09:30 runs
			// at 17:00 the same day.
			if (!calendar.after(Calendar.getInstance(tz))) {
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
			
			// Daemon timer, so it does not keep the JVM alive; each customizer gets its own.
			Timer timer = new Timer(true);
			// repeat daily at 17:00 New York time
			scheduleDaily(timer, calendar);
		} catch (Exception e) {
			log.warn("error adding schedule to refresh maturity dates on cached PRSets"
					, e);
		}
		
		try {
			tenorManager.addTenorsListener(this);
		} catch (Exception e) {
			log.warn("error adding listener for tenor refresh", e);
		}
	}
	
	/**
	 * Schedules a one-shot task that runs, moves the same Calendar forward a day and schedules
	 * itself again; the finally keeps the chain going even if runTask throws. Adding a calendar
	 * day in the New York zone keeps each run at 17:00 local time across daylight-saving changes.
	 */
	private void scheduleDaily(final Timer timer, final Calendar next) {
		timer.schedule(new TimerTask() {
			public void run() {
				try {
					runTask();
				} finally {
					next.add(Calendar.DAY_OF_MONTH, 1);
					scheduleDaily(timer, next);
				}
			}
		}, next.getTime());
	}

	/**
	 * Indexes the stream under its currency pair after the superclass has cached it; adding an
	 * existing stream id again replaces its entry.
	 */
	public void addStream(PRSet prSet, String streamId, boolean sendSlaveQuotes) {
		super.addStream(prSet, streamId, sendSlaveQuotes);
		
		Map tenorMap = (Map)currencyMap.get(prSet.getCcyPair());
		if (tenorMap == null) {			
			tenorMap = new HashMap();
			currencyMap.put(prSet.getCcyPair(), tenorMap);
		}
		tenorMap.put(streamId, new PRSetDetails(prSet, sendSlaveQuotes));
	}
	
	public void removeStream(String streamId) {		
		// Reads the details before super.removeStream so the currency pair is still known; an
		// unknown stream id leaves both maps untouched. A pair's entry is dropped when its last
		// stream goes, so currencyMap keeps no empty inner maps.
		PRSetDetails details = (PRSetDetails)streamMap.get(streamId);		
		if (details != null) {
			PRSet prSet = details.prSet;	
			super.removeStream(streamId);
	
			if (prSet != null) {
				Map tenorMap = (Map)currencyMap.get(prSet.getCcyPair());
				if (tenorMap != null) {
						tenorMap.remove(streamId);
					if (tenorMap.size() == 0) {
						currencyMap.remove(prSet.getCcyPair());
					}
				}
			}
		}
	}
	
	/**
	 * Only streams of the pair named in tenorsInfo are refreshed, and a pair with no cached
	 * streams is ignored. A failure on one PRSet is logged and the loop moves on to the next.
	 */
	public void processTenors(TenorsInfo tenorsInfo) {
		String ccyPair = tenorsInfo.getCcyPair();
		Map tenorMap = (Map)currencyMap.get(ccyPair);
		
		if (log.isDebugEnabled()) {
			log.debug("processTenors regenerating "
					+ ccyPair + " cached PRSet maturity dates - map " + tenorMap);
		}

		if (tenorMap != null) {
			Collection collection = tenorMap.values();
			PRSetDetails details;
			PRSet prSet;
			
			for (Iterator iter = collection.iterator(); iter.hasNext(); ) {
				details = (PRSetDetails)iter.next();
				prSet = details.prSet;
				try {
					expandTenors(prSet, tenorManager);
				} catch (Exception e) {
					log.warn("exception expanding tenors in PRset (on refresh) PRset "
							+ prSet, e);
				}
			}
		}
	}
	
	/** Regenerates the maturity dates of all cached PRSets;
	 *  run by the daily timer.
	 * 
	 */
	public void runTask() {
		// Throwable is caught because an exception escaping a TimerTask would end the Timer
		// thread; it is reported to the alert service instead.
		try {
			if (log.isDebugEnabled()) {
				log.debug("scheduledJob regenerating all cached PRSet maturity dates (scheduled)");
			}

			Enumeration enumeration = streamMap.elements();
			//Enumerate through streams
			PRSetDetails details;
			PRSet prSet;
			
			while (enumeration.hasMoreElements()) {
				details = (PRSetDetails)enumeration.nextElement();
				prSet = details.prSet;
				
				try {
					expandTenors(prSet, tenorManager);
				} catch (Exception e) {
					log.warn("exception expanding tenors in PRset (on schedule) PRset "
							+ prSet, e);
				}
			}
		} catch (Throwable t) { // this catches Throwable not Exceptions
			AlertService.getInstance().reportError(
				AuditEventType.SYSTEM_ERROR,
				"Unexpected error occurs on running BaseServerQuoteCustomizer daily task",
				null, null, null, t);
		}
	}
	
	/**
	 * Deregisters from the context's tenor manager, which the constructor registered with, so
	 * tenor updates stop reaching this object.
	 */
	public void finalize() {
		Context ctx = context;
		TenorManager tm = ctx.getTenorManager();
		tm.removeTenorsListener(this);
	}

	/**
	 * An explicit maturity date wins. Only when it is null is the tenor looked up for the pair,
	 * and with both null a RuntimeException is thrown.
	 */
	protected static MaturityDate getMaturityDateFromTenorOrMD(String tenorId, MaturityDate matDate, String ccyPair, TenorManager tenorManager) throws TenorException {
		MaturityDate md;
		if (matDate == null) {
			if (tenorId == null) {
				throw new RuntimeException(
						"Malformed Product Request Fwd PRLeg has neither MaturityDate or TenorId ");
			} else {
				md = tenorManager.getMaturityDate(ccyPair, tenorId);
			}
		}
		else {
			md = matDate;
		}
		return md;
	}
	
	/**
	 * Mirrors the method above: an explicit tenor id wins, otherwise the date is looked up in
	 * reverse and a null answer becomes a TenorNotFoundException.
	 */
	protected static String getTenorIdFromMaturityDateOrTenorId(String tenorId, MaturityDate maturityDate, String ccyPair, TenorManager tenorManager) throws TenorException {
		String tid;
		if (tenorId == null) {
			if (maturityDate == null) {
				throw new RuntimeException(
						"Malformed Product Request Fwd PRLeg has neither MaturityDate or TenorId ");
			} else {
				tid = tenorManager.getTenorId(ccyPair, maturityDate);
				if (tid == null) {
					throw new TenorNotFoundException(ccyPair, tid);
				}
			}
		}
		else {
			tid = tenorId;
		}
		return tid;
	}
	
	/**
	 * A leg with a tenor id always has its date overwritten from the tenor, which is what lets a
	 * refresh move dates forward; a leg with only a date is left as it is.
	 */
	private static void syncTenorMaturity(PRLeg prLeg, String ccyPair, TenorManager tenorManager) throws TenorException {
		if (prLeg.getTenorId() != null) {
			prLeg.setMaturityDate(tenorManager.getMaturityDate(ccyPair, prLeg.getTenorId()));
		} else if (prLeg.getMaturityDate() == null) {
			throw new RuntimeException(
					"Malformed Product Request Fwd PRLeg has neither MaturityDate or TenorId ");				
		}
	}

	/**
	 * Visits swap far and near legs, then outright, forward-points and near forward-points legs.
	 * The first TenorException stops the walk and is wrapped in a PricingException, so later legs
	 * keep their old dates; the RuntimeException for a leg with neither tenor nor date is not
	 * wrapped.
	 */
	public static void expandTenors(PRSet prSet, TenorManager tenorManager) throws PricingException {
		
		//Expand out tenors
		String ccyPair = prSet.getCcyPair();
		
		try {
			boolean hasHQs = false;
			if (prSet.hasSwapRequest()) {
				hasHQs = true;
				SwapPR[] swapPR = prSet.getSwapPR();
				for (int i = 0; i < swapPR.length; i++) {
					syncTenorMaturity(swapPR[i].getFarPRLeg(), ccyPair, tenorManager);
					syncTenorMaturity(swapPR[i].getNearPRLeg(), ccyPair, tenorManager);
				}
			}
			if (prSet.hasOutrightRequest()) {
				hasHQs = true;
				OutrightPR[] outPR = prSet.getOutrightPR();
				for (int i = 0; i < outPR.length; i++) {
					syncTenorMaturity(outPR[i].getFwdPRLeg(), ccyPair, tenorManager);
				}
			}
			
			if (prSet.hasFwdPointsRequest()) {
				hasHQs = true;
				FwdPointsPR[] fwdPointsPR = prSet.getFwdPointsPR();
				for (int i = 0; i < fwdPointsPR.length; i++) {
					syncTenorMaturity(fwdPointsPR[i].getFwdPointsPRLeg(), ccyPair, tenorManager);
				}
			}
			
			if (prSet.hasNearFwdPointsRequest()) {
				hasHQs = true;
				FwdPointsPR[] nearFwdPointsPR = prSet.getNearFwdPointsPR();
				for (int i = 0; i < nearFwdPointsPR.length; i++) {
					syncTenorMaturity(nearFwdPointsPR[i].getFwdPointsPRLeg(), ccyPair, tenorManager);
				}
			}
						
		} catch (TenorException e) {
			throw new PricingException(ExceptionType.NULL, "exception expanding tenors: " + e.getClass() + "." + e.getMessage(), e, null);
			
		}
	}
}
