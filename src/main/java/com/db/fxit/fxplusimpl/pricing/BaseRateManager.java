/*
 * Routes spot and forward rate-stream requests for one application level either to a parent rate
 * source or to a local one, and records each client stream so it can be cancelled later. A level
 * with a parent builds, in initParentAdapters, a spot chain and a forward chain, each made of
 * caches, a parent quote adapter, an adapter manager and an update manager, and bundles them into
 * the parent RateReceiverContext. The local context comes in through setLocalRateReceiver.
 * Subscriptions reach the adapter managers through sendRFDSToQuoteAdapterManager, which returns a
 * stream id, and reach the update managers through sendRFSToUpdateManager, which also stores a
 * StreamInfo under the request id. The cancel methods remove entries from the update managers, and
 * the StreamInfo that cancelRFDSAtUpdateManager needs can be read from the locked streamInfoMap
 * through forgetStream or getStreamInfo.
 */
package com.db.fxit.fxplusimpl.pricing;

import com.db.fxit.fxplusimpl.coreserver.quoteadapter.DefaultParentQuoteAdapter;
import com.db.fxit.fxplusimpl.pricing.ratereceiver.DefaultAdapterCache;
import com.db.fxit.fxplusimpl.pricing.ratereceiver.DefaultUpdateManager;
import com.db.fxit.fxplusimpl.pricing.ratereceiver.ParentQuoteAdapterManager;
import com.db.fxplus.coreserver.QuoteListener;
import com.db.fxplus.coreserver.rfs.RFDS;
import com.db.fxplus.coreserver.rfs.RFS;
import com.db.fxplus.pricing.QuoteCustomizer;
import com.db.fxplus.pricing.SecurityChecker;
import com.db.fxplus.pricing.StreamTerminationListener;
import com.db.fxplus.pricing.ratereceiver.QuoteAdapterManager;
import com.db.fxplus.pricing.ratereceiver.RemoteStandardRateRequester;
import com.db.fxplus.pricing.ratereceiver.UpdateManager;
import com.db.tradingplus.common.comms.nirvana.ChannelFactory;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Manageable;
import com.db.tradingplus.common.system.ManageableGroup;

import java.util.Hashtable;
import java.util.Vector;

/** Base class for rate managers
 */
public abstract class BaseRateManager implements StreamTerminationListener
{
	//----- boolean
	protected boolean running = false;

	//----- Objects
	private DefaultAdapterCache ccyPairCache;
	private DefaultAdapterCache fwdCcyPairCache;
	private DefaultParentQuoteAdapter ccyPairAdapter;
	private DefaultParentQuoteAdapter fwdCcyPairAdapter;

	/**
	 * Adapter managers and update managers used when a call routes locally; only
	 * setLocalRateReceiver assigns it, so it stays null until a subclass or caller supplies it.
	 */
	private RateReceiverContext localRateReceiver;

	/** Set if this level has a parent, from which it requests rates
	 * */
	private RateReceiverContext parentRateReceiver;

	/**
	 * Maps request id to the StreamInfo recorded by sendRFSToUpdateManager; every access in this
	 * class locks the table itself, and getStreamInfoMap hands out this same instance.
	 */
	private Hashtable streamInfoMap = new Hashtable();
	private Hashtable listenerMap = new Hashtable();

	protected Log log = LogFactory.getLog(getClass());

	//----- Statics
    public static final String SERVER_LEVEL_NAME = "Service.level";

    /**
     * Created on the first addTasksToManageableGroup call and extended by later ones.
     */
    ManageableGroup tasks = null;

	/**
	 * Static counter shared by every instance; makeId increments it once per call, so the numeric
	 * suffix keeps rising across all rate managers.
	 */
	private static int globalId = 1;

	//----- Inner classes

	protected Level myLevel;
	
	/** A Level represents the level of the application and
	 *  whether it has a parent and/or local rate source.
	 *  */
	public static class Level {
		private String name;
		private boolean hasParent;
		private boolean hasLocal;
		/**
		 * Private, so the three constants below are the only Level values.
		 */
		private Level(String n, boolean hasParent, boolean hasLocal) {
			name = n;
			this.hasParent = hasParent;
			this.hasLocal = hasLocal;
		}

		public String toString() {
			return name;
		}
		
		public boolean hasParent() {
			return hasParent;
		}
		
		public boolean hasLocal() {
			return hasLocal;
		}
	}

	/**
	 * Server has only a local source, L2 has both a parent and a local source, and GUI has only a
	 * parent; hasParent decides whether initParentAdapters builds anything.
	 */
	public static final Level SERVER_LEVEL = new Level("Server", false, true);
	public static final Level WLC_LEVEL = new Level("L2", true, true);
	public static final Level GUI_LEVEL = new Level("GUI", true, false);

	/** The user id of the local client */
	protected String userId;
	/** The client id of the local client */
	protected String clientId;
	
	/**
	 * These four getters return null until initParentAdapters has run on a level with a parent.
	 */
	public DefaultAdapterCache getParentSpotCcyPairCache() {
		return ccyPairCache;
	}
	public DefaultAdapterCache getParentFwdCcyPairCache() {
		return fwdCcyPairCache;
	}

	public DefaultParentQuoteAdapter getParentSpotCcyPairAdapter() {
		return ccyPairAdapter;
	}

	public DefaultParentQuoteAdapter getParentFwdCcyPairAdapter() {
		return fwdCcyPairAdapter;
	}
	
	/*
	 * Methods
 	 **/	
	
	/** Create the parent (higher level) adapters objects for rates */
	protected Vector initParentAdapters(int threadSleepTime
			, ChannelFactory cf
			, String spotTopicName
			, String fwdTopicName
			, final RemoteStandardRateRequester parentSRR) throws Exception {

		// Collects every component created below so the caller can register them, for example
		// through addTasksToManageableGroup; it comes back empty for a level without a parent.
		Vector tasksVector = new Vector();

		/** Instantiate/initialise parent rate adapters & rate receiver */
		if(log.isDebugEnabled()) {
			log.debug("in initParentAdapters");
		}
		if (myLevel.hasParent()) {
			//Spot
			ccyPairCache = new DefaultAdapterCache("ccyPairCache");
			if (ccyPairCache != null)
				tasksVector.addElement(ccyPairCache);

			DefaultAdapterCache streamIdCache = new DefaultAdapterCache("streamIdCache");
			if (streamIdCache != null)
			tasksVector.addElement(streamIdCache);

			ccyPairAdapter = new DefaultParentQuoteAdapter("ParentCcySpot", cf, spotTopicName, ccyPairCache, streamIdCache);
			if (ccyPairAdapter != null)
				tasksVector.addElement(ccyPairAdapter);

			// The spot adapter manager, tagged 'S', ties the spot adapter and both spot caches to
			// the parent rate requester; the forward chain below repeats this with tag 'C', its
			// own caches and the forward topic.
			ParentQuoteAdapterManager glbExchPairAdapter = new ParentQuoteAdapterManager("parentSpotAdapterManager",
			  		'S', ccyPairAdapter, ccyPairCache, streamIdCache, parentSRR);

			//Forward
			fwdCcyPairCache = new DefaultAdapterCache("ccyPairCache");
			if (fwdCcyPairCache != null)
				tasksVector.addElement(fwdCcyPairCache);

			DefaultAdapterCache fwdStreamIdCache = new DefaultAdapterCache("streamIdCache");
			if (fwdStreamIdCache != null)
			tasksVector.addElement(fwdStreamIdCache);

			fwdCcyPairAdapter = new DefaultParentQuoteAdapter("ParentCcyFwd", cf, fwdTopicName, fwdCcyPairCache, fwdStreamIdCache);
			if (fwdCcyPairAdapter != null)
				tasksVector.addElement(fwdCcyPairAdapter);

			ParentQuoteAdapterManager glbExchPairAdapterFwd = new ParentQuoteAdapterManager("parentFwdAdapterManager",
			  		'C', fwdCcyPairAdapter, fwdCcyPairCache, fwdStreamIdCache, parentSRR);

			// Each update manager wraps one adapter manager and gets an id from makeId; with
			// globalId at 1 this one is parent_SpotUpdMgr_1 and the forward one created next is
			// parent_FwdUpdMgr_2.
			DefaultUpdateManager spotParentUpdateManager = new DefaultUpdateManager(glbExchPairAdapter,
									 threadSleepTime,
									 makeId("SpotUpdMgr", "parent"), myLevel);

			DefaultUpdateManager fwdParentUpdateManager = new DefaultUpdateManager(glbExchPairAdapterFwd,
									 threadSleepTime,
									 makeId("FwdUpdMgr", "parent"), myLevel);

			// Calls with sendToParent or isParentLevel set to true can be served only once this is
			// set; before that they would find a null context.
			parentRateReceiver =
				new RateReceiverContext(glbExchPairAdapter, glbExchPairAdapterFwd
						, spotParentUpdateManager, fwdParentUpdateManager);

			if (glbExchPairAdapter != null) {
				tasksVector.addElement(glbExchPairAdapter);
			}
			if (glbExchPairAdapterFwd != null) {
				tasksVector.addElement(glbExchPairAdapterFwd);
			}
			if (spotParentUpdateManager != null)
				tasksVector.addElement(spotParentUpdateManager);
			if (fwdParentUpdateManager != null)
				tasksVector.addElement(fwdParentUpdateManager);

			if(log.isDebugEnabled()) {
				log.debug("Initialised parent rate adapters");
			}
		}
		return tasksVector;
	}

	/**
	 * Builds desc_base_N from the shared counter: makeId("FwdUpdMgr", "parent") with globalId at 7
	 * returns parent_FwdUpdMgr_7 and leaves globalId at 8.
	 */
	protected String makeId(String base, String desc) {
		StringBuffer idBuf = new StringBuffer();
		idBuf.append(desc);
		idBuf.append("_");
		idBuf.append(base);
		idBuf.append("_");
		idBuf.append(globalId++);
		return idBuf.toString();
	}

	/**
	 * Every element must be a Manageable. The first call copies the elements into an array for a
	 * new group, and later calls append them one at a time to the existing group.
	 */
	protected void addTasksToManageableGroup(Vector tasksVector) {

	  	if(tasks == null)
	  	{
		  	Manageable[] taskArray = new Manageable[tasksVector.size()];
		  	tasksVector.copyInto(taskArray);
	  		tasks = new ManageableGroup(taskArray);
		} else {
			for(int i = 0; i < tasksVector.size(); i++) {
				Manageable task = (Manageable)tasksVector.elementAt(i);
				tasks.addManageableToGroup(task);
			}
		}
	}

	/**
	 * Does nothing here; subclasses may override it.
	 */
	public void updateAll() {
	}

	/**
	 * Picks the parent or local context, then the forward or spot adapter manager. A null oldRfds
	 * submits a new subscription; otherwise rfds replaces oldRfds. The chosen context must already
	 * exist, so a parent call before initParentAdapters, or a local call before
	 * setLocalRateReceiver, fails on the null context.
	 */
	protected String sendRFDSToQuoteAdapterManager(boolean sendToParent, String ccyPair, RFDS rfds, RFDS oldRfds, boolean isForward)
	throws Exception {

		if(log.isDebugEnabled()) {
			StringBuffer msgBuf = new StringBuffer();
			msgBuf.append("sendRFDSToQuoteAdapterManager new ");
			msgBuf.append(rfds);
			msgBuf.append(" old ");
			msgBuf.append(oldRfds);
			log.debug(msgBuf.toString());
		}

		String streamId = null;

		RateReceiverContext rrc = sendToParent?parentRateReceiver:localRateReceiver;

		if (isForward) {
			//send RFDS to fwd adapter man
			if (oldRfds == null) //new
				streamId = rrc.fwdAdapter.submitForwardRFDS(rfds);
			else
				streamId = rrc.fwdAdapter.updateForwardRFDS(rfds, oldRfds);
		} else {
			//send RFDS to spot adapter man
			if (oldRfds == null) //new
				streamId = rrc.spotAdapter.submitSpotRFDS(rfds);
			else
				streamId = rrc.spotAdapter.updateSpotRFDS(rfds, oldRfds);
		}

		return streamId;
	}

	/**
	 * Spot and forward registration may go to different contexts, so the spot leg can go to the
	 * parent while the forward leg stays local. The spot update manager always gets the request,
	 * and the forward one only gets it for outright forwards. In both cases a null RFDS id selects
	 * the short addRFSStreamDetails form; otherwise the id, currency pair and tenor-change flag
	 * are passed too.
	 */
	protected void sendRFSToUpdateManager(
			boolean sendSpotRFSToParent, //if true, add the event for the sptRFS to the parent QuoteReceiver (ParentRateManager)
			boolean sendForwardRFSToParent, //if true, add the event for the fwdRFS to the parent QuoteReceiver (ParentRateManager)
			String requestId,
			RFS spotRFS,
			String streamId,
			String baseCurrencyAndPriceCurrency,
			String parentRequestId,
			String spotRFDSId,
			String parentForwardRFDSId,
			QuoteCustomizer quoteCustomizer,
			String parentSpotRFDSId,
			boolean isOutrightForward,
			boolean tenorChange) {

		// if true, add the event for the sptRFS to the parent QuoteReceiver (rateManager)
		// if false, add to Local QuoteReceiver
		RateReceiverContext spotRateReceiver = sendSpotRFSToParent?parentRateReceiver:localRateReceiver;

		// if true, add the event for the fwdRFS to the parent QuoteReceiver (rateManager)
		// if false, add to Local QuoteReceiver
		RateReceiverContext forwardRateReceiver = sendForwardRFSToParent?parentRateReceiver:localRateReceiver;

		//Give spot RFS to spot update manager
		if (spotRFDSId == null) { //for forward rfs
			log.info(new StringBuffer()
					.append("calling SpotUM.addRFSStreamDetails with just streamId ")
					.append(requestId)
					.append(", parentStreamId=")
					.append(parentRequestId)
					.toString());
			spotRateReceiver.spotUpdateManager.addRFSStreamDetails(streamId, requestId, parentRequestId, quoteCustomizer);
		} else {
			log.info(new StringBuffer()
					.append("calling SpotUM.addRFSStreamDetails with streamId ")
					.append(requestId)
					.append(" RFDS id ")
					.append(spotRFDSId)
					.append(", parentStreamId=")
					.append(parentRequestId)
					.toString());
			//Give spot RFS to spot update manager
			spotRateReceiver.spotUpdateManager.addRFSStreamDetails(streamId, requestId, parentRequestId, quoteCustomizer,
										  spotRFDSId, baseCurrencyAndPriceCurrency, tenorChange);
		}

		//Give forward RFS to fwd update manager
		if (isOutrightForward) {
			// The forward leg checks parentForwardRFDSId rather than spotRFDSId, so the two legs
			// can use different forms of the call.
			if (parentForwardRFDSId == null) { //for forward rfs
				if(log.isDebugEnabled()) {
					log.debug(new StringBuffer()
						.append("calling FwdUM.addRFSStreamDetails with just streamId ")
						.append(requestId)
						.toString());
				}
				forwardRateReceiver.fwdUpdateManager.addRFSStreamDetails(streamId, requestId, parentRequestId, quoteCustomizer);
			} else {
				if(log.isDebugEnabled()) {
					log.debug(new StringBuffer()
						.append("calling FwdUM.addRFSStreamDetails with streamId ")
						.append(requestId)
						.append(" RFDS id ")
						.append(parentForwardRFDSId)
						.toString());
				}
				forwardRateReceiver.fwdUpdateManager.addRFSStreamDetails(streamId, requestId, parentRequestId, quoteCustomizer,
						parentForwardRFDSId, baseCurrencyAndPriceCurrency, tenorChange);
			}
		}

		// The record is stored after both update managers have been told, keyed by requestId, and
		// a repeated requestId replaces the earlier entry. parentRequestId is kept as
		// secondStreamId. isSpot is true exactly when the request is not an outright forward, and
		// that flag later steers cancelRFDSAtUpdateManager.
		synchronized (streamInfoMap) {
			StreamInfo streamInfo = new StreamInfo(requestId, parentRequestId, baseCurrencyAndPriceCurrency,
					sendSpotRFSToParent, sendForwardRFSToParent, !isOutrightForward);
			log.info(new StringBuffer()
					.append("Putting item in streamInfoMap:")
					.append(streamInfo)
					.toString());
			streamInfoMap.put(requestId, streamInfo);
		}
	}

	/**
	 * Removes the request from the spot update manager in every case, and also from the forward
	 * one for an outright forward; both removals use the one context chosen by isParentLevel.
	 */
	protected void cancelRFSAtUpdateManager(boolean isParentLevel, String requestId, boolean isOutrightForward) {

		if(log.isDebugEnabled()) {
			StringBuffer debugBuf = new StringBuffer();
			debugBuf.append("cancelRFSAtUpdateManager ");
			debugBuf.append(isParentLevel);
			debugBuf.append(" ");
			debugBuf.append(requestId);
			log.debug(debugBuf.toString());
		}

		RateReceiverContext spotRateReceiver = isParentLevel?parentRateReceiver:localRateReceiver;

		spotRateReceiver.spotUpdateManager.removeRFSStreamDetails(requestId, false, null);
		if(isOutrightForward) {
			spotRateReceiver.fwdUpdateManager.removeRFSStreamDetails(requestId, isOutrightForward, null);
		}
	}

	/**
	 * Does nothing when streamInfo is null. For a spot stream, the spot update manager drops
	 * streamId. Otherwise the forward update manager drops streamId and the spot one drops
	 * secondStreamId, both for the current userId.
	 */
	protected void cancelRFDSAtUpdateManager(boolean isParentLevel, String rfdsId, StreamInfo streamInfo) {

		if(log.isDebugEnabled()) {
			StringBuffer debugBuf = new StringBuffer();
			debugBuf.append("cancelRFDSAtUpdateManager ");
			debugBuf.append(isParentLevel);
			debugBuf.append(" ");
			debugBuf.append(streamInfo);
			log.debug(debugBuf.toString());
		}

		RateReceiverContext spotRateReceiver = isParentLevel?parentRateReceiver:localRateReceiver;

		if (streamInfo != null) {
			if (streamInfo.isSpot) {
				spotRateReceiver.spotUpdateManager.removeRFDSForUser(userId, streamInfo.streamId, false);
			} else {
				spotRateReceiver.fwdUpdateManager.removeRFDSForUser(userId, streamInfo.streamId, true);
				spotRateReceiver.spotUpdateManager.removeRFDSForUser(userId, streamInfo.secondStreamId, false);
			}
		}
	}

	/**
	 * Removes and returns the record, or returns null if the id was never stored or was already
	 * forgotten; getStreamInfo below reads it without removing.
	 */
	protected StreamInfo forgetStream(String streamId) {
		StreamInfo streamInfo = null;
		synchronized(streamInfoMap) {
			streamInfo = (StreamInfo)streamInfoMap.remove(streamId);
		}
		return streamInfo;
	}

	protected StreamInfo getStreamInfo(String streamId) {
		StreamInfo streamInfo = null;
		synchronized(streamInfoMap) {
			streamInfo = (StreamInfo)streamInfoMap.get(streamId);
		}
		return streamInfo;
	}

	/**
	 * Sends the ids to both contexts; the overload skips a null context or a null adapter, so a
	 * level without a parent or without a local source is handled.
	 */
	public void updateStreams(final String[] streamIds) throws Exception {
		updateStreams(localRateReceiver, streamIds);
		updateStreams(parentRateReceiver, streamIds);
	}

	public void updateStreams(final RateReceiverContext rrc, final String[] streamIds) throws Exception {

		if (rrc != null) {
			if(rrc.spotAdapter != null) {
				rrc.spotAdapter.updateStreams(streamIds);
			}

			if(rrc.fwdAdapter != null) {
				rrc.fwdAdapter.updateStreams(streamIds);
			}
		}
	}

	public class ListenerInfo {
		public QuoteListener quoteListener;
		public QuoteCustomizer quoteCustomizer;

		public ListenerInfo(QuoteListener listener, QuoteCustomizer customizer) {
			quoteCustomizer = customizer;
			quoteListener = listener;
		}
	}

	/**
	 * Per-request record written by sendRFSToUpdateManager: which contexts took the spot and
	 * forward legs and whether the stream is spot only.
	 */
	public class StreamInfo {
		public String streamId;
		public String secondStreamId;
		public String ccyPair;
		public boolean spotToParent;
		public boolean fwdToParent;
		public boolean isSpot;

		public StreamInfo(String streamId, String secondStreamId, String ccyPair, boolean spotToParent, boolean fwdToParent, boolean isSpot) {
			this.streamId = streamId;
			this.secondStreamId = secondStreamId;
			this.ccyPair = ccyPair;
			this.spotToParent = spotToParent;
			this.fwdToParent = fwdToParent;
			this.isSpot = isSpot;
		}

		public String toString() {
			StringBuffer buf = new StringBuffer();
			buf.append("[StreamInfo(streamId=");
			buf.append(streamId);
			buf.append(",secondStreamId=");
			buf.append(secondStreamId);
			buf.append(",ccyPair=");
			buf.append(ccyPair);
			buf.append(",spotToParent=");
			buf.append(spotToParent);
			buf.append(",fwdToParent=");
			buf.append(fwdToParent);
			buf.append(",isSpot=");
			buf.append(isSpot);
			buf.append(")]");
			return buf.toString();
		}
	}
	
	/**
	 * Bundles the two adapter managers that take RFDS subscriptions and the two update managers
	 * that take RFS stream details, one of each for spot and one for forward.
	 */
	public class RateReceiverContext {
		public QuoteAdapterManager spotAdapter;
		public QuoteAdapterManager fwdAdapter;
		public UpdateManager spotUpdateManager;
		public UpdateManager fwdUpdateManager;

		public RateReceiverContext(
				QuoteAdapterManager spotAdapter,
				QuoteAdapterManager fwdAdapter,
				UpdateManager spotUpdateManager,
				UpdateManager fwdUpdateManager) {

			this.spotAdapter = spotAdapter;
			this.fwdAdapter = fwdAdapter;
			this.spotUpdateManager = spotUpdateManager;
			this.fwdUpdateManager = fwdUpdateManager;
		}
	}
	
	/*
	 * Getters and setters
	 */
	
	public RateReceiverContext getParentRateReceiver() {
		return parentRateReceiver;
	}

	/**
	 * Returns the live table, not a copy; iteration over it only stays consistent with the locked
	 * updates here if the caller holds the same lock.
	 */
	public Hashtable getStreamInfoMap() {
		return streamInfoMap;
	}
	public Hashtable getListenerMap() {
		return listenerMap;
	}
	
	public RateReceiverContext getLocalRateReceiver() {
		return localRateReceiver;
	}


	public void setLocalRateReceiver(RateReceiverContext rateReceiver) {
		localRateReceiver = rateReceiver;
	}

	/** This method should be overridden in (non-default) subclasses,
	 *  which have a way to check permissions with the server 
	 * 
	 */
	public SecurityChecker getSecurityChecker() {
	  // Default is null; a checker is only returned by a subclass that overrides this.
	  return null; 
	}
}
