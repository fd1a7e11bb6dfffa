package com.db.fxit.fxplusimpl.pricing.ratereceiver;

import com.db.fxit.fxplusimpl.pricing.BaseRateManager;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultQuoteSet;
import com.db.fxplus.pricing.QuoteCustomizer;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.pricing.ratereceiver.AdapterCache;
import com.db.fxplus.pricing.ratereceiver.AdapterCacheObserver;
import com.db.fxplus.pricing.ratereceiver.QuoteAdapterManager;
import com.db.fxplus.pricing.ratereceiver.UpdateManager;
import com.db.fxplus.pricing.ratereceiver.UpdateThread;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.StateChangeListener;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This object controls and collates the updating of RFDS and RFS caches.
 * It distributes the processing work among N UpdateThreads
 *
 */
public class DefaultUpdateManager implements UpdateManager 
{
	private Hashtable streamsToUpdateThreads;
	private Object streamsToUpdateThreadsLock = new Object();
    private int updateThreadCount;
    private UpdateThread[] updateThreads;
    private QuoteAdapterManager quoteAdapterManager;
    private AdapterCacheObserver cacheObserverRFDS;
    private AdapterCacheObserver cacheObserverRFS_CcyPair;
    private AdapterCacheObserver cacheObserverRFS_StreamId;
    public AdapterCacheObserver getCacheObserverRFS_CcyPair() {
		return cacheObserverRFS_CcyPair;
	}
    public AdapterCacheObserver getCacheObserverRFS_StreamId() {
		return cacheObserverRFS_StreamId;
	}

	/**
     * Objects used to divide the RFS/RFDS into Indivisible packages
     */
    private Hashtable rfdsToRFDSUserCcyPair;
    private Hashtable rfdsToRFSUserCcyPair;
    private Hashtable userCcyPairToRFSCCY;
    private Hashtable RFSCCYTouserCcyPair;
    private Hashtable rfsStreamIdToCanBeAuto;
    private Object rfdsUpdateLock = new Object();
    
    private Log log = LogFactory.getLog(this.getClass());

    private boolean isSuspended;
    private boolean isRunning;
    private String id;
    private BaseRateManager.Level level;

   
    /**
     * Constructor
     * 
     * @param quoteAdapterManager
     */
    public DefaultUpdateManager(QuoteAdapterManager quoteAdapterManager, int updateThreadCount, String id, BaseRateManager.Level level) {
    	this.quoteAdapterManager = quoteAdapterManager;
    	this.id = id;
    	this.updateThreadCount = updateThreadCount;
    	// The array length is fixed here and must match the count used for hashing. A count of
    	// zero makes stream allocation throw.
    	updateThreads = new UpdateThread[updateThreadCount];
    	this.level = level;
	}
    
	/* (non-Javadoc)
	 * @see com.db.fxplus.pricing.ratereceiver.UpdateManager#init()
	 */
	public void init() throws Exception {
		// nothing to do at present
	}

	/* (non-Javadoc)
	 * @see com.db.fxplus.pricing.ratereceiver.UpdateManager#start()
	 */
	public void start() throws Exception {
        if (!isRunning()) {
        	 // Every map is recreated on each start, so state from before a shutdown is discarded.
        	 // New threads replace the old ones in the array.
        	 streamsToUpdateThreads = new Hashtable(89);
 	        rfdsToRFDSUserCcyPair = new Hashtable(89);
 	        rfdsToRFSUserCcyPair = new Hashtable(89);
 	        userCcyPairToRFSCCY = new Hashtable(89);
 	        RFSCCYTouserCcyPair = new Hashtable(89);    
 	        rfsStreamIdToCanBeAuto = new Hashtable(); // boolean   
            
            for (int i = 0; i < updateThreadCount; i++) {
            	// Each thread's id is the manager id with the thread index appended.
            	updateThreads[i] = new DefaultUpdateThread(getId() + i);
            	updateThreads[i].start();
            }
            
            cacheObserverRFDS = new DefaultAdapterCacheObserver(this);
            cacheObserverRFS_CcyPair = new DefaultAdapterCacheObserver(this);
            cacheObserverRFS_StreamId = new DefaultAdapterCacheObserver(this);
            
            AdapterCache cacheCcyPair = quoteAdapterManager.getCcyPairCache();
            AdapterCache cacheStreamId = quoteAdapterManager.getStreamIdCache();
            
            cacheCcyPair.addAdapterCacheObserver(cacheObserverRFDS);
            cacheCcyPair.addAdapterCacheObserver(cacheObserverRFS_CcyPair);
            cacheStreamId.addAdapterCacheObserver(cacheObserverRFS_StreamId);
            
            isRunning = true;
        }
	}

	/* (non-Javadoc)
	 * @see com.db.fxplus.pricing.ratereceiver.UpdateManager#shutdown()
	 */
	public void shutdown() {
		if (isRunning()) {
            try {
            	AdapterCache cacheCcyPair = quoteAdapterManager.getCcyPairCache();
                AdapterCache cacheStreamId = quoteAdapterManager.getStreamIdCache();
                
                cacheCcyPair.removeAdapterCacheObserver(cacheObserverRFDS);
                cacheCcyPair.removeAdapterCacheObserver(cacheObserverRFS_CcyPair);
                cacheStreamId.removeAdapterCacheObserver(cacheObserverRFS_StreamId);
            } catch (Exception e) {
                log.warn("UpdateManager could not deregister cache observers from adapter caches " + e, e);
            }
            
            // Each thread is stopped separately, so a failure on one thread does not stop the
            // rest.
            for (int i = 0; i < updateThreadCount; i++) {
	            try {
	                updateThreads[i].stopProcessing();
	            } catch (Exception e) {
	                log.warn("UpdateManager could not stop updateThead " + e, e);
	            }
            }
            isRunning = false;
        }
		
	}

	/* (non-Javadoc)
	 * @see com.db.fxplus.pricing.ratereceiver.UpdateManager#isRunning()
	 */
	public boolean isRunning() {
		return isRunning;
	}

	/* (non-Javadoc)
	 * @see com.db.fxplus.pricing.ratereceiver.UpdateManager#addStateChangeListener(com.db.tradingplus.common.system.StateChangeListener)
	 */
	public void addStateChangeListener(StateChangeListener listener) {
		// nothing to do at present
	}

	/* (non-Javadoc)
	 * @see com.db.fxplus.pricing.ratereceiver.UpdateManager#removeStateChangeListener(com.db.tradingplus.common.system.StateChangeListener)
	 */
	public void removeStateChangeListener(StateChangeListener listener) {
		// nothing to do at present
	}

	/* (non-Javadoc)
	 * @see com.db.fxplus.pricing.ratereceiver.UpdateManager#getId()
	 */
	public String getId() {
		return id;
	}

	public boolean isSuspended() {
		 return isSuspended;
	}

	public void suspend() throws Exception {
		isSuspended = true;
		setSuspendFlagOnUpdateThreads();
	}
	
	public void resume() throws Exception {
		isSuspended = false;
		setSuspendFlagOnUpdateThreads();
	}

	private void setSuspendFlagOnUpdateThreads() {
		synchronized (streamsToUpdateThreadsLock) {
			// Only threads that currently hold a stream are reached here, and a thread holding
			// several streams is set more than once.
			for (Enumeration e = streamsToUpdateThreads.elements(); e.hasMoreElements(); ) {
				UpdateThread updateThread = (UpdateThread) e.nextElement();
				updateThread.setSuspended(isSuspended());
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.db.fxplus.pricing.ratereceiver.UpdateManager#getUpdateThread(java.lang.String)
	 */
	public UpdateThread getUpdateThread(String streamId) {
		// Returns null for a stream that was never allocated or has already been removed.
		return (UpdateThread) streamsToUpdateThreads.get(streamId);
	}

	/**
	 * @param streamId
	 * @param customizer
	 * @return
	 */
	private UpdateThread addStreamsToUpdateThreads(String streamId, QuoteCustomizer customizer) {
		return addStreamsToUpdateThreads(streamId, customizer, getUpdateThreadIndex(streamId));
	}

	/**
	 * @param streamId
	 * @param customizer
	 * @param correlatedKey
	 * @return
	 */
	private UpdateThread addStreamsToUpdateThreads(String streamId, QuoteCustomizer customizer, String correlatedKey) {
		return addStreamsToUpdateThreads(streamId, customizer, getUpdateThreadIndex(correlatedKey));
	}

	/**
	 * @param streamId
	 * @param customizer
	 * @param updateThreadIndex
	 * @return
	 */
	private UpdateThread addStreamsToUpdateThreads(String streamId, QuoteCustomizer customizer, int updateThreadIndex) {
		synchronized (streamsToUpdateThreadsLock) {
			// Adding the same stream twice returns the existing thread, and the new customizer is
			// ignored.
			UpdateThread updateThread = (UpdateThread) streamsToUpdateThreads.get(streamId);
			if (updateThread == null) {
				updateThread = updateThreads[updateThreadIndex];
				updateThread.setStreamToCustomizer(streamId, customizer);
				streamsToUpdateThreads.put(streamId, updateThread);
				// This passes the current suspend state to a thread that may not have held any
				// stream when suspend or resume was called.
				updateThread.setSuspended(isSuspended());
			}
			return updateThread;
		}
	}

	/**
	 * @param streamId
	 */
	private QuoteCustomizer removeStreamsToUpdateThreads(String streamId) {
		synchronized (streamsToUpdateThreadsLock) {
			QuoteCustomizer customizer = null;
			UpdateThread updateThread = (UpdateThread) streamsToUpdateThreads.remove(streamId);
			if (updateThread != null) {
				customizer = updateThread.removeStreamToCustomizer(streamId);
			}
			return customizer;
		}
	}

	/**
	 * @param correlatedKey
	 * @return
	 */
	private int getUpdateThreadIndex(String correlatedKey) {
		return getUpdateThreadIndex(correlatedKey, updateThreadCount);
	}

	/**
	 * @param correlatedKey
	 * @param updateThreadCount
	 * @return the index of the update thread for the key
	 */
	public static int getUpdateThreadIndex(String correlatedKey, int updateThreadCount) {
		// The remainder of an int by a positive count lies strictly between -count and count, so
		// taking the absolute value afterwards always gives a valid index. For example, a hash of
		// -7 with 3 threads gives -7 % 3 = -1, which maps to thread 1. Because abs is applied
		// after the remainder, a hash of Integer.MIN_VALUE cannot produce a negative index. A
		// count of zero throws ArithmeticException, and a null key throws NullPointerException.
		// The same key always maps to the same thread.
		return Math.abs(correlatedKey.hashCode() % updateThreadCount);
	}

	

    /**
     * This will allocate RFDS stream to UpdateThread.
     * This will also add a customizer to the thread for this stream.
     * If an NTF message arrives for this stream the thread will pick up the customizer.
     * 
     * @param user
     * @param rfdsStreamId
     * @param ccyPair
     * @param customizer
     */
	public void addRFDSStreamDetails(String user, String rfdsStreamId, String ccyPair, QuoteCustomizer customizer) {
		if (log.isDebugEnabled()) { log.debug("addRFDSStreamDetails RFDS : " + user + ", " + rfdsStreamId + ", " + ccyPair); }
        
		synchronized (rfdsUpdateLock) {
			UpdateThread updateThread = null;
            // This check has to run before addRFDSUser further down. Only the first RFDS user
            // allocates a thread and registers the stream with the RFDS observer; later users
            // reuse the existing allocation.
            if (rfdsIsWithoutUsers_asRFDS(rfdsStreamId)) {
				if (log.isDebugEnabled()) { log.debug("Allocating RFDS resources for stream : " + rfdsStreamId + " using Customizer " + customizer); }
	            updateThread = addStreamsToUpdateThreads(rfdsStreamId, customizer);
	            cacheObserverRFDS.addStreamId(ccyPair, rfdsStreamId);
            } else {
				updateThread = getUpdateThread(rfdsStreamId);
            }
            if (updateThread != null) {
                updateThread.queue(rfdsStreamId, quoteAdapterManager.getCcyPairCache(), ccyPair);
            }
            UserCcyPair userCcyPair = addRFDSUser(rfdsStreamId, user, ccyPair, true);
			// While the user holds an RFDS on this ccyPair, the user's RFS streams for the same
			// pair stop being fed from the ccyPair observer and wait.
			deactivateRFSCCYAndSetToWaiting(userCcyPair);
		}
    }

    /**
     * Removes a user from an RFDS stream. The waiting RFS streams of the user are activated
     * once the user's RFDS record is removed, and the RFDS resources are released once no
     * RFDS users remain.
     * 
     * @param user
     * @param rfdsStreamId
     * @param isFwd
     */
	public void removeRFDSForUser(String user, String rfdsStreamId, boolean isFwd) {
		// we need to remove the package here.
        if (log.isDebugEnabled()) { log.debug("Removing RFDS : " + rfdsStreamId + " for user " + user + " isFwd=" + isFwd); }
        
        synchronized (rfdsUpdateLock) {
            UserCount userCount = getUserCcyPairForRFDS(user, rfdsStreamId);
            if (userCount != null) {
            	if (log.isDebugEnabled()) { log.debug("userCount " + userCount); }
            	// The pair is captured before the removal below, because the record may be dropped
            	// from the table.
            	UserCcyPair userCcyPair = userCount.getUserCcyPair();
            	// This is not a coarse remove, so it returns true only when the user's RFDS count
            	// reaches zero. Only then are the user's waiting RFS streams reactivated. The
            	// stream's resources are released only if no other RFDS user remains.
            	boolean lastUserToRemove = removeRFDSUser(rfdsStreamId, user, true, false);
                if (lastUserToRemove) {
                	activateRFSWaitingForRFDSToClose(userCcyPair);
                	if (rfdsIsWithoutUsers_asRFDS(rfdsStreamId)) {
	                	// No RFDS users remain, so the stream can be removed
                		removeRFDSResources(rfdsStreamId, userCcyPair.getCcyPair(), isFwd);
                	}
                }
            }
        }
	}

    /**
     * Removing the resources associated with an RFDS stream
     * 
     * @param rfdsStreamId
     * @param ccyPair
     * @param isFwd
     */
	private void removeRFDSResources(String rfdsStreamId, String ccyPair, boolean isFwd) {
		if (log.isDebugEnabled()) { log.debug("removeRFDSResources stream : " + rfdsStreamId); }

		// Stop listening for updates via the RFDS
		cacheObserverRFDS.removeStreamId(rfdsStreamId);
	
		// The thread is looked up before removeStreamsToUpdateThreads, because that call drops the
		// mapping and the thread is still needed to queue the cancellation.
		UpdateThread updateThread = (UpdateThread) streamsToUpdateThreads.get(rfdsStreamId);
		QuoteCustomizer quoteCustomizer = removeStreamsToUpdateThreads(rfdsStreamId); // the customizer is passed on with the cancellation
		if (updateThread != null) {
			sendTermination(rfdsStreamId, updateThread, quoteCustomizer, true, isFwd, ccyPair, null, null);
		}
	}
	
	/**
	 * Removes the RFDS stream and all of its users.
	 *  
	 * @param rfdsStreamId
	 * @param ccyPair
	 * @param isFwd
	 */
	public void removeRFDSForAllUsers(String rfdsStreamId, String ccyPair, boolean isFwd) {
        if (log.isDebugEnabled()) { log.debug("Removing RFDS : " + rfdsStreamId + " for all users"); }

		synchronized (rfdsUpdateLock) {
			// Resources are released first. Then the RFS streams waiting on this RFDS are
			// activated, and finally every user is dropped regardless of count.
			removeRFDSResources(rfdsStreamId, ccyPair, isFwd);

            // Now do the house keeping - removing all user references
			// firstly any RFS from other users which are waiting to become active are now ready to go.
			Hashtable rfdsToHoldingRFSToRFDSs = (Hashtable) rfdsToRFSUserCcyPair.get(rfdsStreamId);
			// These are the users who bound RFS streams to this RFDS. Each one's waiting group is
			// reactivated.
			if (rfdsToHoldingRFSToRFDSs != null) {
				for (Enumeration e = rfdsToHoldingRFSToRFDSs.elements(); e.hasMoreElements(); ) {
					UserCount userCount = (UserCount) e.nextElement();
					UserCcyPair userCcyPair = userCount.getUserCcyPair();
					activateRFSWaitingForRFDSToClose(userCcyPair);
				}
			}

			Hashtable rfdsToUsers = (Hashtable) rfdsToRFDSUserCcyPair.get(rfdsStreamId);
			if (rfdsToUsers != null) {
				// Removing all users from the rfds
				for (Enumeration e = rfdsToUsers.keys(); e.hasMoreElements(); ) {
					String user = (String) e.nextElement();
					// a coarse remove drops the user record regardless of its count
					removeRFDSUser(rfdsStreamId, user, true, true); 
				}
			}
		}
	}	
	
	/**
	 * @param rfdsStreamId
	 */
	private boolean rfdsIsWithoutUsers_asRFDS(String rfdsStreamId) {
		Hashtable rfdsToUsers = (Hashtable) rfdsToRFDSUserCcyPair.get(rfdsStreamId);
		if (log.isDebugEnabled()) { log.debug("rfdsIsWithoutUsers_asRFDS " + rfdsStreamId + " " + rfdsToRFDSUserCcyPair + "=" + rfdsToUsers); }
		if (rfdsToUsers != null && !rfdsToUsers.isEmpty()) {
			return false;
		}
		return true; // this is true if there was no record OR the record was empty
	}
	
	/**
	 * @param user
	 * @param rfdsStreamId
	 * @return
	 */
	private UserCount getUserCcyPairForRFDS(String user, String rfdsStreamId) {
		// The RFDS table is checked first, with the RFS table as the fallback, so a record held in
		// either one is found.
		UserCount userCount = getUserCcyPairForRFDS_asRFDS(user, rfdsStreamId);
		return (userCount != null)?userCount:getUserCcyPairForRFDS_asRFS(user, rfdsStreamId);
	}
	
	/**
	 * @param user
	 * @param rfdsStreamId
	 * @return
	 */
	private UserCount getUserCcyPairForRFDS_asRFDS(String user, String rfdsStreamId) {
		// Only the RFDS table is consulted, so RFS bindings do not count here.
		UserCount userCount = null;
		Hashtable rfdsToUsers = (Hashtable) rfdsToRFDSUserCcyPair.get(rfdsStreamId);
		if (log.isDebugEnabled()) { log.debug("getUserCcyPairForRFDS_asRFDS " + user + " from " + rfdsStreamId + " " + rfdsToRFDSUserCcyPair + "=" + rfdsToUsers); }

		if (rfdsToUsers != null) {
			userCount = (UserCount) rfdsToUsers.get(user);
		}
		return userCount;
	}
	
	/**
	 * @param user
	 * @param rfdsStreamId
	 * @return
	 */
	private UserCount getUserCcyPairForRFDS_asRFS(String user, String rfdsStreamId) {
		UserCount userCount = null;
		Hashtable rfdsToUsers = (Hashtable) rfdsToRFSUserCcyPair.get(rfdsStreamId);
		if (rfdsToUsers != null) {
			userCount = (UserCount) rfdsToUsers.get(user);
		}
		return userCount;
	}
	
	/**
	 * @param rfdsStreamId
	 * @param user
	 * @param ccyPair
	 */
	private UserCcyPair addRFDSUser(String rfdsStreamId, String user, String ccyPair, boolean isRFDSUser) {
		UserCount retrievedUserCount = getUserCcyPairForRFDS(user, rfdsStreamId);
		// An existing record from either table is reused, so one UserCount object can sit in both
		// the RFDS and RFS tables and carry both counts. In that case the ccyPair from the first
		// registration is kept, and the one passed here is ignored.
		UserCount userCount = (retrievedUserCount == null)?new UserCount(new UserCcyPair(user, ccyPair)):retrievedUserCount;
		if (isRFDSUser) {
			addRFDSUser(rfdsStreamId, userCount, rfdsToRFDSUserCcyPair, true);
		} else {
			addRFDSUser(rfdsStreamId, userCount, rfdsToRFSUserCcyPair, false);
		}
		if (log.isDebugEnabled()) { log.debug("addRFDSUser isRFDSUser " + isRFDSUser + " " + user + " " + rfdsStreamId + " " + rfdsToRFDSUserCcyPair + "=" + userCount); }

		return userCount.getUserCcyPair();
	}

	/**
	 * @param rfdsStreamId
	 * @param userCount
	 * @param rfdsToUserCcyPair
	 */
	private void addRFDSUser(String rfdsStreamId, UserCount userCount, Hashtable rfdsToUserCcyPair, boolean isRFDSUser) {
		Hashtable rfdsToUsers = (Hashtable) rfdsToUserCcyPair.get(rfdsStreamId);
		if (rfdsToUsers == null) {
			rfdsToUsers = new Hashtable();
			rfdsToUserCcyPair.put(rfdsStreamId, rfdsToUsers);
		}
		if (isRFDSUser) {
			userCount.incrementRfdsCount();
		} else {
			userCount.incrementRfsCount();
		}
		rfdsToUsers.put(userCount.getUserCcyPair().getUser(), userCount);	
	}
	
	/**
	 * @param rfdsStreamId
	 * @param user
	 * @return returns true if the user's record was removed
	 */
	private boolean removeRFDSUser(String rfdsStreamId, String user, boolean isRFDSUser, boolean coarseRemove) {
		boolean lastUser = false;
		if (isRFDSUser) {
			lastUser = removeRFDSUser(rfdsStreamId, user, rfdsToRFDSUserCcyPair, coarseRemove, true);
		} else {
			lastUser = removeRFDSUser(rfdsStreamId, user, rfdsToRFSUserCcyPair, coarseRemove, false);
		}
		if (log.isDebugEnabled()) { log.debug("removeRFDSUser isRFDSUser " + isRFDSUser + " " + user + " all " + coarseRemove + " " + rfdsStreamId + " " + rfdsToRFDSUserCcyPair ); }
		return lastUser;
	}

	/**
	 * @param rfdsStreamId
	 * @param user
	 * @param rdfsToUserCcyPair
	 * @return true if the coarse remove was requested or the user's count dropped to zero
	 */
	private boolean removeRFDSUser(String rfdsStreamId, String user, Hashtable rdfsToUserCcyPair, boolean progress, boolean isRFDSUser) {
		boolean lastUser = progress;
		Hashtable rfdsToUsers = (Hashtable) rdfsToUserCcyPair.get(rfdsStreamId);
		if (rfdsToUsers != null) {
			UserCount userCount = (UserCount) rfdsToUsers.get(user);
			// A coarse remove drops the record without touching the counts and returns true.
			// Otherwise the count is decremented, and the record is dropped only when that count
			// reaches exactly zero; the assignment inside the condition stores that result. An
			// unknown user or stream returns false. Once the inner table is empty, it is removed
			// from the outer map.
			if (progress || (userCount != null && (lastUser = (isRFDSUser?userCount.decrementRfdsCount():userCount.decrementRfsCount())))) {
				rfdsToUsers.remove(user);
				if (rfdsToUsers.isEmpty()) {
					rdfsToUserCcyPair.remove(rfdsStreamId);
				}
			}
		}
		return lastUser;
	}

	
	/**
	 * @param user
	 * @param rfsStreamId
	 * @param ccyPair
	 * @param customizer
	 */
	public void addRFSStreamDetails(String user, String rfsStreamId, String ccyPair, QuoteCustomizer customizer) {
		if (log.isDebugEnabled()) { log.debug("Adding RFS for stream " + rfsStreamId + ", " + user + ", " + ccyPair); }

		// This overload does no RFDS bookkeeping, and the thread is chosen by the stream's own id.
		UpdateThread updateThread = addStreamsToUpdateThreads(rfsStreamId, customizer);
        cacheObserverRFS_StreamId.addStreamId(ccyPair, rfsStreamId);   
        if (updateThread != null) {
        	updateThread.queue(rfsStreamId, quoteAdapterManager.getStreamIdCache(), ccyPair);
        }
	}

	/**
	 * @param user
	 * @param rfsStreamId
	 * @param ccyPair
	 * @param customizer
	 * @param rfdsStreamId
	 * @param userlessCcyPair
	 * @param canBeRFDS
	 */
	public void addRFSStreamDetails(String user, String rfsStreamId, String ccyPair, QuoteCustomizer customizer, String rfdsStreamId, String userlessCcyPair, boolean canBeRFDS) {
		if (log.isDebugEnabled()) { log.debug("addRFSStreamDetails " + rfsStreamId + ", " + user + ", " + ccyPair + ", " + rfdsStreamId + ", " + userlessCcyPair + ", " + canBeRFDS); }

		// The thread is chosen by hashing rfdsStreamId, so this RFS stream shares a thread with
		// its RFDS stream. That is why the RFDS stream can be queued on this thread below.
		UpdateThread updateThread = addStreamsToUpdateThreads(rfsStreamId, customizer, rfdsStreamId);
        cacheObserverRFS_StreamId.addStreamId(ccyPair, rfsStreamId);
        
        // Processing for cacheing RFS level prices.
        boolean shouldUpdateAsRFDS = false;
        boolean retrieveRFDS = false;
        
        
        synchronized (rfdsUpdateLock) {
            setRFSStreamCanBeRFDS(rfsStreamId, canBeRFDS);
	        // retrieveRFDS is true when this user has an RFDS on the stream. shouldUpdateAsRFDS is
	        // true when any user does.
	        retrieveRFDS = (getUserCcyPairForRFDS_asRFDS(user, rfdsStreamId) != null);
	        shouldUpdateAsRFDS = retrieveRFDS || !rfdsIsWithoutUsers_asRFDS(rfdsStreamId);
	        
	        // bind the user to the RFDS - this increments the user's RFS count
	        UserCcyPair userCcyPair = addRFDSUser(rfdsStreamId, user, userlessCcyPair, false);
	        
	        // This allows for reverse lookup of user and ccyPair to a set of RFS streams
	        // which can then be activated and deactivated
	        RFSCCYTouserCcyPair.put(rfsStreamId, userCcyPair);
	        // A new group starts waiting if the user already holds the RFDS. An existing group
	        // keeps its current state.
	        addRFSCCYStreamId(userCcyPair, rfsStreamId, rfdsStreamId, !retrieveRFDS);
	        
	        cacheObserverRFS_CcyPair.addStreamId(userlessCcyPair, rfsStreamId);

	    	// Both streams are priced from the ccyPair cache, which the RFDS subscribes on.
	    	if (retrieveRFDS && canBeRFDS) {
				if (log.isDebugEnabled()) { log.debug("User already has an RFDS - updating RFDS stream" + rfdsStreamId); }
				
				updateThread.queue(rfdsStreamId, quoteAdapterManager.getCcyPairCache(), userlessCcyPair);
				// also update the newly subscribed RFS stream from the ccyPair cache
				updateThread.queue(rfsStreamId, quoteAdapterManager.getCcyPairCache(), userlessCcyPair);
				
	        } else if (!shouldUpdateAsRFDS && level != BaseRateManager.SERVER_LEVEL) {
	        	if (log.isDebugEnabled()) { log.debug("RFDS is inactive - updating RFS from parent streamId cache" + ccyPair); }
	        	updateThread.queue(rfsStreamId, quoteAdapterManager.getStreamIdCache(), ccyPair);
	        } else {
	        	if (log.isDebugEnabled()) { log.debug("RFDS is active, but not subscribed to by this user - updating RFS from ccyPair cache" + userlessCcyPair); }
	        	updateThread.queue(rfsStreamId, quoteAdapterManager.getCcyPairCache(), userlessCcyPair);
	        }
	    }
	}

	/**
	 * @param rfsStreamId
	 * @param isFwd
	 * @param cxlReason
	 */
	public void removeRFSStreamDetails(String rfsStreamId, boolean isFwd, String cxlReason) {
		if (log.isDebugEnabled()) { log.debug("Removing RFS for stream " + rfsStreamId); }

		// The key is captured before the stream is unregistered and is passed to sendTermination,
		// which uses it to remove the streamId cache entry.
		String rfsPS_correlatedId = cacheObserverRFS_StreamId.getKeyByStreamId(rfsStreamId);
		cacheObserverRFS_StreamId.removeStreamId(rfsStreamId);
        
        String ccyPair = null;
        synchronized (rfdsUpdateLock) {
        	forgetRFSStreamCanBeRFDS(rfsStreamId);
	        // This allows for reverse lookup of user and ccyPair to a set of RFS streams
	        // which can then be activated and deactivated
	        UserCcyPair rfsUserCcyPair = (UserCcyPair) RFSCCYTouserCcyPair.remove(rfsStreamId);
	        // A null here means the stream was added through the overload without an RFDS, so only
	        // the thread mapping and cache entry are removed.
	        if (rfsUserCcyPair != null) { // if it is null then the rfs user was never added
	        	ccyPair = rfsUserCcyPair.getCcyPair();
		        RfsCcyData rfsCcyData = (RfsCcyData) userCcyPairToRFSCCY.get(rfsUserCcyPair);
		        if (rfsCcyData != null) {
		            
					if (rfsCcyData.isActive()) {
						if (log.isDebugEnabled()) { log.debug("Removing Active RFS_CCY component of RFS " + rfsStreamId); }
					} else {
						if (log.isDebugEnabled()) { log.debug("Removing Inactive RFS_CCY component of RFS " + rfsStreamId); }
					}
					// addRFSStreamDetails puts the stream on the ccyPair observer whatever the
					// group's state, so it is taken off it in either state.
					cacheObserverRFS_CcyPair.removeStreamId(rfsStreamId);
					
					removeRFSCCYStreamId(rfsUserCcyPair, rfsStreamId);
					// we have also now removed this user for this rfds from RFS level so the RFDS should also
					// remove this user
					String correlationStreamId = rfsCcyData.getRFDSStreamId();
		            // The RFS count is removed from the RFDS stream recorded when this user and
		            // ccyPair group was created. That stream may differ from the one passed with a
		            // later RFS.
		            removeRFDSUser(correlationStreamId, rfsUserCcyPair.getUser(), false, false);
				}
	        }
	        
			// The thread is looked up before the mapping is removed. If no thread was ever
			// allocated, sendTermination does nothing.
			UpdateThread updateThread = (UpdateThread) streamsToUpdateThreads.get(rfsStreamId);
			QuoteCustomizer quoteCustomizer = removeStreamsToUpdateThreads(rfsStreamId); // the customizer is passed on with the cancellation
			sendTermination(rfsStreamId, updateThread, quoteCustomizer, false, isFwd, ccyPair, rfsPS_correlatedId, cxlReason);
        }        
	}

	
	/**
	 * @param rfsUserCcyPair
	 * @param rfsStreamId
	 * @param rfdsStreamId
	 * @param isActive
	 */
	private void addRFSCCYStreamId(UserCcyPair rfsUserCcyPair, String rfsStreamId, String rfdsStreamId, boolean isActive) {
		// Callers already hold rfdsUpdateLock. This lock on the map is taken as well.
		synchronized (userCcyPairToRFSCCY) {
			RfsCcyData rfsCcyData = (RfsCcyData) userCcyPairToRFSCCY.get(rfsUserCcyPair);
			if (rfsCcyData == null) {
				rfsCcyData = new RfsCcyData(rfdsStreamId);
				rfsCcyData.setIsActive(isActive);
				userCcyPairToRFSCCY.put(rfsUserCcyPair, rfsCcyData);
			}
			rfsCcyData.addRfsCcy(rfsStreamId);
		}
	}

	/**
	 * @param user
	 * @param rfsStreamId
	 */
	private void removeRFSCCYStreamId(UserCcyPair user, String rfsStreamId) {
		synchronized (userCcyPairToRFSCCY) {
			RfsCcyData cache = (RfsCcyData) userCcyPairToRFSCCY.get(user);
			if (cache != null) {
				cache.removeRfsCcy(rfsStreamId);
				if (cache.isEmpty()) {
					userCcyPairToRFSCCY.remove(user);
				}
			}
		}
	}
	
	/**
	 * We are going to activate the RFS level
	 * 
	 * @param userCcyPair
	 * @return true if the waiting RFS streams were activated
	 */
	private boolean activateRFSWaitingForRFDSToClose(UserCcyPair userCcyPair) {
		if (log.isDebugEnabled()) { log.debug("activateRFSWaitingForRFDSToClose " + userCcyPair.getUser() + ":" + userCcyPair.getCcyPair()); }
		boolean wasSet = false;
		// Add all the RFS with same user and ccyPair as the removed RFDS to the RFS_CCY cache
		// Note CcyPair cache not streamId cache because RFDS subscribes on CCY pair
		RfsCcyData rfsCcyData = (RfsCcyData) userCcyPairToRFSCCY.get(userCcyPair);
		if (rfsCcyData != null && !rfsCcyData.isActive()) {
			wasSet = true;
			// The waiting list must be read before setIsActive(true), because getRfsInWaiting
			// returns null once the group is active.
			Vector rfsStreamIds = rfsCcyData.getRfsInWaiting();
			rfsCcyData.setIsActive(true);
			if (rfsStreamIds != null) {
				UpdateThread updateThread = null;
				for (Enumeration e = rfsStreamIds.elements(); e.hasMoreElements(); ) {
					String rfsStreamId = (String) e.nextElement();
					if (log.isDebugEnabled()) { log.debug("Activating RFS_ccy for RFS stream " + rfsStreamId); }
			    	cacheObserverRFS_CcyPair.addStreamId(userCcyPair.getCcyPair(), rfsStreamId);
					// we need to get the updateThread for this RFS stream
			    	updateThread = getUpdateThread(rfsStreamId); 
					if (updateThread != null) {
				        // We also need to make sure that the RFS_CCYPAIR cache gets updated with this most recent price
				        updateThread.queue(rfsStreamId, quoteAdapterManager.getCcyPairCache(), userCcyPair.getCcyPair());
				        // send to stream
				        updateThread.queue(rfsStreamId, quoteAdapterManager.getStreamIdCache(), cacheObserverRFS_StreamId.getKeyByStreamId(rfsStreamId));
					}
				}
			}
		}
		return wasSet;
	}

	/**
	 * @param user
	 */
	private void deactivateRFSCCYAndSetToWaiting(UserCcyPair user) {
		// make sure the CCY level RFS is deactivated and set to waiting
		RfsCcyData rfsCcyData = (RfsCcyData) userCcyPairToRFSCCY.get(user);
		if (rfsCcyData != null && rfsCcyData.isActive()) {
			// The active list must be read before setIsActive(false), because getRfsActive returns
			// null once the group is inactive.
			Vector rfsStreamIds = rfsCcyData.getRfsActive();
			rfsCcyData.setIsActive(false);
			if (rfsStreamIds != null) {
				for (Enumeration e = rfsStreamIds.elements(); e.hasMoreElements(); ) {
					String rfsStreamId = (String) e.nextElement();
					// Streams flagged as unable to be RFDS stay on the ccyPair observer even
					// though the group is marked inactive. Streams with no flag are treated as
					// able.
					if (getRFSStreamCanBeRFDS(rfsStreamId)) {
						if (log.isDebugEnabled()) { log.debug("Deactivating RFS_ccy for RFS stream " + rfsStreamId); }
				        cacheObserverRFS_CcyPair.removeStreamId(rfsStreamId);
				        // The streamId cache entry for this stream is dropped so it stops being
				        // priced at stream level.
				        quoteAdapterManager.getStreamIdCache().removeUnlessTermination(cacheObserverRFS_StreamId.getKeyByStreamId(rfsStreamId));
					} else {
						if (log.isDebugEnabled()) { log.debug("deactivateRFSCCYAndSetToWaiting: NOT deactivating RFS_ccy for RFS Stream " + rfsStreamId); }
					}
				}
			}
		}
	}

	private void sendTermination(String rfsStreamId1, UpdateThread updateThread, QuoteCustomizer quoteCustomizer, boolean isRfds, boolean isFwd, String ccyPair, String streamId, String rawCxlReason) {
		if (updateThread != null) {
			// the update thread may be null if the stream was never allocated to one
			updateThread.queueCancellation(rfsStreamId1, 
					quoteCustomizer, 
					new DefaultQuoteSet("_UM_TERM", rfsStreamId1, ccyPair, null, 0, isRfds, (isFwd)?QuoteSet.FWD_TERM_TYPE:QuoteSet.SPOT_TERM_TYPE, QuoteSet.CancelReason.resolveByName(rawCxlReason)));
			
    		if (isRfds) {
    			// Don't remove the ccypair cache unless you are on the server level
            	if (level != BaseRateManager.SERVER_LEVEL) {
            		// At server level the ccyPair cache entry is kept when the RFDS ends.
            		quoteAdapterManager.getCcyPairCache().remove(ccyPair);
            	}
    		} else {
    			quoteAdapterManager.getStreamIdCache().remove(streamId);   
    		}
		}
	}
	
	
	
	private void setRFSStreamCanBeRFDS(String rfsStreamId, boolean canBeRFDS) {
		rfsStreamIdToCanBeAuto.put(rfsStreamId, new Boolean(canBeRFDS));
	}
	
	private boolean getRFSStreamCanBeRFDS(String rfsStreamId) {
		Boolean b = (Boolean) rfsStreamIdToCanBeAuto.get(rfsStreamId);
		if (b != null) {
			return (b).booleanValue();
		}
		return true; // if we do not know then assume yes 
	}
    
	private void forgetRFSStreamCanBeRFDS(String rfsStreamId) {
		rfsStreamIdToCanBeAuto.remove(rfsStreamId);
	}
	

    /**
     * This is a simple data structure representing the rfs streams that are
     * associated with one user and ccyPair
     *
     */
    class RfsCcyData {
        private Vector rfs = new Vector();
        private boolean isActive = false;
        private String hypotheticalRFDSStreamId;
        
        RfsCcyData(String hypotheticalRFDSStreamId) {
        	this.hypotheticalRFDSStreamId = hypotheticalRFDSStreamId;
        }
        void addRfsCcy(String ccy) {
            rfs.addElement(ccy);
        }
        void removeRfsCcy(String ccyPair) {
        	rfs.removeElement(ccyPair);
        }
        void setIsActive(boolean isActive) {
            this.isActive = isActive;
        }
        boolean isActive() {
            return isActive;
        }
        boolean isEmpty() {
            if (rfs.isEmpty()) {
                return true;
            }
            return false;
        }
        Vector getRfsInWaiting() {
            if (!isActive && !rfs.isEmpty()) {
                return rfs;
            }
            return null;
        }
        Vector getRfsActive() {
            if (isActive && !rfs.isEmpty()) {
                return rfs;
            }
            return null;
        }
        String getRFDSStreamId() {
            return hypotheticalRFDSStreamId;
        }
    }
    
    /**
     * This is a simple data structure representing the user ccyPair
     *
     */
    class UserCcyPair {
        private String ccyPair;
        private String user;
        public UserCcyPair(String user, String ccyPair) {
            this.ccyPair = ccyPair;
            this.user = user;
        }
        public String getCcyPair() {
            return ccyPair;
        }
        public String getUser() {
            return user;
        }               
    }
    
    
    /**
     * Counts the RFS and RFDS subscriptions of a user against one RFDS stream.
     *
     */
    class UserCount {
    	private int rfs_count;
    	private int rfds_count;
    	private UserCcyPair userCcyPair;
                
        public String toString() {
        	return "[UserCount(ccyPair=" + userCcyPair.getCcyPair() + ",rfs_ct=" + rfs_count + ",rfds_ct=" + rfds_count + ")]";
        }
        
        public UserCount(UserCcyPair userCcyPair) {
        	this.userCcyPair = userCcyPair;
        }
        public int getRfsCount() {
			return rfs_count;
		}
        public int getRfdsCount() {
			return rfds_count;
		}
        public int incrementRfsCount() {
        	return ++rfs_count;
        }
        public int incrementRfdsCount() {
        	return ++rfds_count;
        }
        /**
         * This returns true only when the count reaches exactly zero. A count that goes below zero
         * is logged, reset to zero and reported as false.
         */
        public boolean decrementRfsCount() {
        	rfs_count--;
        	if (rfs_count == 0) {
        		return true;
        	}
        	if (rfs_count < 0) {
        		log.error("Assert Failed: Count below zero for user " + userCcyPair);
        		rfs_count = 0;
        	}
        	return false;
        }
        
        /**
         * This returns true only when the count reaches exactly zero. A count that goes below zero
         * is logged, reset to zero and reported as false.
         */
        public boolean decrementRfdsCount() {
        	rfds_count--;
        	if (rfds_count == 0) {
        		return true;
        	}
        	if (rfds_count < 0) {
        		log.error("Assert Failed: Count below zero for user " + userCcyPair);
        		rfds_count = 0;
        	}
        	return false;
        }
		public UserCcyPair getUserCcyPair() {
			return userCcyPair;
		}                
    }

}
