package com.db.fxit.fxplusimpl.pricing.quote;

import com.db.abfx.cash.common.domain.Price;
import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.pricing.quote.CcyPairData;
import com.db.fxplus.pricing.quote.FwdQuote;
import com.db.fxplus.pricing.quote.OutrightQuote;
import com.db.fxplus.pricing.quote.PointsLeg;
import com.db.fxplus.pricing.quote.PriceLeg;
import com.db.fxplus.pricing.quote.Quote;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.pricing.quote.SpotQuote;
import com.db.fxplus.pricing.quote.SwapQuote;
import com.db.tradingplus.common.comms.DataExternalizableUtil;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectOutput;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 
 *         <p>
 *         This is the default implementation of the QuoteSet interface. It
 *         represents a container for the pricing data for a given instrument
 *         and customer.
 */
public class DefaultQuoteSet implements QuoteSet, Externalizable {
	private transient Price price;
	private static final Object counterLock = new Object();
	private static final long serialVersionUID = 1L;
	private static long counter = 0;
	private String id;
	private String streamId;
	private String ccyPair;
	private CcyPairData ccyPairData;
	private long ttl;
	private boolean defaultStream;
	private QuoteType quoteType;
	private transient QuoteSet baseSpotQuoteSet;
	private transient QuoteSet baseFwdQuoteSet;
	private transient String clientSpotQuoteSetId;

	private CancelReason cancelReason = NO_REASON;
	private static final Log log = LogFactory.getLog(DefaultQuoteSet.class);

	/**
	 * A spot quote definition.
	 */
	private SpotQuote spot;

	/**
	 * An array of forward quotes.
	 */
	private FwdQuote[] fwds;

	/**
	 * An array of outright quotes.
	 */
	private OutrightQuote[] outrights;

	/**
	 * An array of swap quotes.
	 */
	private SwapQuote[] swaps;

	/**
	 * An array of near-dated forward quotes.
	 */
	private FwdQuote[] nearFwds;

	/**
	 * Far leg of the OT swap.
	 */
	private PointsLeg otSwapFarLeg;

	/**
	 * Far leg of the OSPOT swap.
	 */
	private PointsLeg ospotSwapFarLeg;

	/** Far leg of the TSPOT swap. **/
	private PointsLeg tspotSwapFarLeg;

	/**
	 * Map holding references to each quote in the set, indexed by their id.
	 */
	private transient Map allQuotes;

	/**
	 * Map of forward quotes
	 */
	private transient Map fwdsMap = Collections.synchronizedMap(new HashMap());

	/**
	 * Array of forward quotes sorted by increasing maturity date
	 */
	private transient FwdQuote[] sortedFwds = null;

	/**
	 * Map of forward quotes
	 */
	private transient Map nearFwdsMap = Collections.synchronizedMap(new HashMap());

	/**
	 * Array of forward quotes sorted by increasing maturity date
	 */
	private transient FwdQuote[] sortedNearFwds = null;

	/**
	 * Lazy cache filled by getFwdByTenor.
	 */
	private transient Map fwdsByTenor = Collections.synchronizedMap(new HashMap());

	/**
	 * Maps TenorIds to MaturityDates
	 */
	private transient Map tenorIdToMaturity = Collections.synchronizedMap(new HashMap());

	/**
	 * Reverse of tenorIdToMaturity; mapTenorMaturity always writes both together.
	 */
	private transient Map maturityToTenorId = Collections.synchronizedMap(new HashMap());

	private transient long timeReplaced;

	private transient boolean isReplaced;

	/**
	 * Transient for Java serialization, but writeExternal carries it as IGNORE_MAXSPREAD_MASK, so
	 * it survives this class's own externalisation.
	 */
	private transient boolean ignoreMaxSpread = false;

	/**
	 * Returns true if quotes on this stream can be traded ignoring the
	 * maxspread limits
	 */
	public boolean isIgnoreMaxSpread() {

		return ignoreMaxSpread;
	}

	public void setIgnoreMaxSpread(boolean ignoreMaxSpread) {
		this.ignoreMaxSpread = ignoreMaxSpread;
	}
    /**
     * Tiers for which we can set robot spots. Actual values used aren't
     * important as long as they're ordinal.
     */
	public static final int ROBOT_TIER_1 = 0;
	public static final int ROBOT_TIER_2 = 1;
	public static final int ROBOT_TIER_3 = 2;

	/**
	 * Selects which forward array the search and remove methods work on.
	 */
	private static final int FROM_NEAR = 0;
	private static final int FROM_FAR = 1;

	private transient TimingInfo timingInfo = new TimingInfo();

	/**
	 * Robot spots
	 */
	private transient SpotQuote[] robotSpots = new SpotQuote[3];

	/**
	 * Locks for above
	 */
	private transient Object[] robotLocks = new Object[3];

	private long publishedByABFXTimestamp;
	
	private long receivedByAbfxTimestamp;

	/**
	 * Flag bits for the optional-part short in writeExternal. They are on the wire, so each must
	 * stay unique and unchanged. 0x1000 is the highest used and fits in a short.
	 */
	private static final short CCYPAIR_MASK = 0x0001;

	private static final short DEFAULT_STREAM_MASK = 0x0002;

	private static final short CCY_PAIR_DATA_MASK = 0x0004;

	private static final short SPOT_MASK = 0x0008;

	private static final short FWDS_MASK = 0x0010;

	private static final short OUTRIGHTS_MASK = 0x0020;

	private static final short SWAPS_MASK = 0x0040;

	private static final short NEARFWDS_MASK = 0x0080;

	private static final short T_O_SPREAD_MASK = 0x0100;

	private static final short ZERO_T_SPREAD_MASK = 0x0200;

	private static final short ZERO_O_SPREAD_MASK = 0x0400;

	private static final short QUOTE_TYPE_MASK = 0x0800;
	
	private static final short IGNORE_MAXSPREAD_MASK = 0x1000;  

	private static ThreadLocal localStringBuffer = new ThreadLocal() {
		protected synchronized Object initialValue() {
			return new StringBuffer(30);
		}
	};

	/**
	 * Create an instance of the class.
	 * 
	 * 
	 * 
	 * 
	 * @param streamId
	 *          the stream id.
	 * @param ccyPair
	 *          the currency pair
	 * @param ccyPairData
	 *          the currency pair's data
	 * @param ttl
	 *          the time to live of this quote set.
	 * @param quoteType
	 *          the quote type this quoteset instance represents
	 */
	public DefaultQuoteSet(String prefix, String streamId, String ccyPair, CcyPairData ccyPairData, long ttl,
			boolean defaultStream, QuoteType quoteType) {
		this(prefix, streamId, ccyPair, ccyPairData, ttl, defaultStream, quoteType, NO_REASON);
	}

	/**
	 * Create an instance of the class.
	 * 
	 * 
	 * 
	 * 
	 * @param streamId
	 *          the stream id.
	 * @param ccyPair
	 *          the currency pair
	 * @param ccyPairData
	 *          the currency pair's data
	 * @param ttl
	 *          the time to live of this quote set.
	 * @param quoteType
	 *          the quote type this quoteset instance represents
	 * @param cancelReason
	 *          the reason for cancelling this quote set
	 */
	public DefaultQuoteSet(String prefix, String streamId, String ccyPair, CcyPairData ccyPairData, long ttl,
			boolean defaultStream, QuoteType quoteType, CancelReason cancelReason) {
		// Passing null quotes makes the setters in initialise do nothing. The cancel reason is
		// applied afterwards.
		this(prefix, streamId, ccyPair, ccyPairData, ttl, defaultStream, quoteType, null, null, null, null);
		setCancelReason(cancelReason);
	}

	/**
	 * Create an instance of the class.
	 * 
	 * 
	 * 
	 * 
	 * @param streamId
	 *          the stream id.
	 * @param ccyPair
	 *          the currency pair
	 * @param ccyPairData
	 *          the currency pair's data
	 * @param ttl
	 *          the time to live of this quote set.
	 * @param spot
	 *          the spot quote
	 * @param quoteType
	 *          the quote type this quoteset instance represents
	 * @param fwds
	 *          the array of forward quotes
	 * @param outrights
	 *          the array of outright quotes
	 * @param swaps
	 *          the array of swap quotes
	 */
	public DefaultQuoteSet(String prefix, String streamId, String ccyPair, CcyPairData ccyPairData, long ttl,
			boolean defaultStream, QuoteType quoteType, SpotQuote spot, FwdQuote[] fwds, OutrightQuote[] outrights,
			SwapQuote[] swaps) {
		// initialise gives every new set a fresh id of the form prefix:counter, for example
		// "CANCELCLONE:42". The counter is static and shared by all prefixes, so a number is never
		// handed out twice within one JVM.
		initialise(prefix, streamId, ccyPair, ccyPairData, ttl, defaultStream, quoteType, spot, fwds, outrights, swaps);
	}

	/**
	 * Perform the initialisation.
	 * 
	 * 
	 * 
	 * 
	 * @param streamId
	 *          the stream id.
	 * @param ccyPair
	 *          the currency pair
	 * @param ccyPairData
	 *          the currency pair's data
	 * @param ttl
	 *          the time to live of this quote set.
	 * @param spot
	 *          the spot quote
	 * @param quoteType
	 *          the quote type this quoteset instance represents
	 * @param fwds
	 *          the array of forward quotes
	 * @param outrights
	 *          the array of outright quotes
	 * @param swaps
	 *          the array of swap quotes
	 */
	private void initialise(String prefix, String streamId, String ccyPair, CcyPairData ccyPairData, long ttl,
			boolean defaultStream, QuoteType quoteType, SpotQuote spot, FwdQuote[] fwds, OutrightQuote[] outrights,
			SwapQuote[] swaps) {
		// Setup internal thingies
		this.allQuotes = Collections.synchronizedMap(new HashMap());

		// Generate the id - we use the prefix, and a counter
		synchronized (counterLock) {
			// Generate the id that will be used with the server
			this.id = new StringBuffer(20).append(prefix).append(':').append(counter++).toString();
		}

		this.streamId = streamId;
		this.ccyPair = ccyPair;
		this.ccyPairData = ccyPairData;
		this.ttl = ttl;
		this.defaultStream = defaultStream;
		this.quoteType = quoteType;
		setSpot(spot);
		setFwds(fwds);
		setOutrights(outrights);
		setSwaps(swaps);

		// initialise the robot spot locks
		for (int i = 0; i < 3; i++) {
			robotLocks[i] = new Object();
		}
	}

	/**
	 * Create an instance of the class.
	 * 
	 * 
	 * 
	 * 
	 * @param qs
	 *          the quote set to create this one from.
	 */
	public DefaultQuoteSet(String prefix, QuoteSet qs) {
		// The spot must be assigned before initialise runs. cloneOutrightArray and cloneSwapArray
		// read this.spot to choose the spot leg that all clones share, and initialise then passes
		// the same object to setSpot.
		this.spot = (qs.hasSpot() ? new DefaultSpotQuote((qs.getSpot())) : null);

		initialise(prefix, qs.getStreamId(), qs.getCcyPair(), (qs.getCcyPairData() != null ? new DefaultCcyPairData(qs
				.getCcyPairData()) : null), qs.getTTL(), qs.isDefaultStream(), qs.getQuoteType(), spot, cloneFwdArray(qs
				.listFwds()), cloneOutrightArray(qs.listOutrights()), cloneSwapArray(qs.listSwaps()));

	}

	/**
	 * Create a cancellation 'clone' of this quote set. It has no quotes, but
	 * keeps the stream id, currency pair, TTL and cancel reason of this quote
	 * set.
	 * 
	 * @return the cancellation cloned quote set.
	 */
	public QuoteSet createCancelationClone() {
		// The clone gets a new CANCELCLONE id, no ccy pair data and no quotes. Of the type, only
		// its spot or forward nature is kept.
		QuoteType quoteType = (getQuoteType().isSpot()) ? SPOT_CANCEL_TYPE : FWD_CANCEL_TYPE;
		QuoteSet qs = new DefaultQuoteSet("CANCELCLONE", getStreamId(), getCcyPair(), null, getTTL(), isDefaultStream(),
				quoteType, getCancelReason());

		return qs;
	}

	public void setOTSwapFarLeg(PointsLeg otSwapFarLeg) {
		this.otSwapFarLeg = otSwapFarLeg;
		// otSwapFarLeg must be non-null here; removeOTSwapFarLeg clears it. Unlike the TSPOT and
		// OSPOT setters, this one also records the tenor-maturity mapping.
		MaturityDate md = otSwapFarLeg.getMaturityDate();
		if (md != null) {
			String tenorId = otSwapFarLeg.getTenorId();
			if (tenorId != null) {
				mapTenorMaturity(tenorId, md);
			}
		}
	}

	public void setTSpotSwapFarLeg(PointsLeg tSpotSwapFarLegPointsLeg) {
		tspotSwapFarLeg = tSpotSwapFarLegPointsLeg;
	}

	public void setOSpotSwapFarLeg(PointsLeg oSpotSwapFarLegPointsLeg) {
		ospotSwapFarLeg = oSpotSwapFarLegPointsLeg;
	}
	
	
	/**
	 * Clone the forward quote array, or null if the supplied array is null.
	 * 
	 * @param fwdsToClone
	 *          the array of fwd quotes to be cloned
	 * @return the cloned array
	 */
	private FwdQuote[] cloneFwdArray(FwdQuote[] fwdsToClone) {
		FwdQuote[] result = null;
		if (fwdsToClone != null) {
			result = new FwdQuote[fwdsToClone.length];
			for (int i = 0; i < fwdsToClone.length; i++) {
				result[i] = new DefaultFwdQuote(fwdsToClone[i]);
			}
		}
		return result;
	}

	public void setTimeReplaced(long timeReplaced) {
		this.timeReplaced = timeReplaced;
		this.isReplaced = true;
	}

	/**
	 * Returns whether this quote set has been replaced
	 * 
	 * @return true if replaced
	 */
	public boolean isReplaced() {
		return this.isReplaced;
	}

	/**
	 * Returns the time at which this quote set was replaced
	 * 
	 * @return time at which this quote set was replaced
	 */
	public long getTimeReplaced() {
		return this.timeReplaced;
	}

	/**
	 * Clone the outright quote array, or null if the supplied array is null.
	 * 
	 * @param outrightsToClone
	 *          the array of outright quotes to be cloned
	 * @return the cloned array
	 */
	private OutrightQuote[] cloneOutrightArray(OutrightQuote[] outrightsToClone) {
		OutrightQuote[] result = null;
		if (outrightsToClone != null) {
			PriceLeg spotLegToUse = (spot == null ? null : spot.getSpotLeg());
			// no spot -- we take it from the first outright
			if (spotLegToUse == null && outrightsToClone.length > 0) {
				spotLegToUse = new DefaultPriceLeg(outrightsToClone[0].getSpotLeg());
			}
			result = new OutrightQuote[outrightsToClone.length];
			for (int i = 0; i < outrightsToClone.length; i++) {
				result[i] = new DefaultOutrightQuote(outrightsToClone[i], spotLegToUse);
			}
		}
		return result;
	}

	/**
	 * Clone the swap quote array, or null if the supplied array is null.
	 * 
	 * @param swapsToClone
	 *          the array of swap quotes to be cloned
	 * @return the cloned array
	 */
	private SwapQuote[] cloneSwapArray(SwapQuote[] swapsToClone) {
		SwapQuote[] result = null;
		if (swapsToClone != null) {
			PriceLeg spotLegToUse = (spot == null ? null : spot.getSpotLeg());
			// no spot -- we take it from the first swap
			if (spotLegToUse == null && swapsToClone.length > 0) {
				spotLegToUse = new DefaultPriceLeg(swapsToClone[0].getSpotLeg());
			}
			result = new SwapQuote[swapsToClone.length];
			for (int i = 0; i < swapsToClone.length; i++) {
				result[i] = new DefaultSwapQuote(swapsToClone[i], spotLegToUse);
			}
		}
		return result;
	}

	public void removeRedundantSpotData() {
		// remove spot from outrights and swaps if 1) spot exists 2) is the same
		// as their spot
		PriceLeg spotLeg = (getSpot() == null ? null : getSpot().getSpotLeg());
		// Spot legs equal to the set's spot leg are nulled in place, after which those quotes hold
		// no spot leg of their own and the value lives only in getSpot(). Every outright and swap
		// must have a non-null spot leg and be the Default implementation.
		if (spotLeg != null) {
			if (hasOutrights()) {
				for (int i = 0; i < outrights.length; i++) {
					PriceLeg outrightSpotLeg = outrights[i].getSpotLeg();
					if(outrightSpotLeg.equalsPriceLeg(spotLeg)){
						((DefaultOutrightQuote)outrights[i]).setSpotLeg(null);
					}
				}
			}
			if (hasSwaps()) {
				for (int i = 0; i < swaps.length; i++) {
					PriceLeg swapSpotLeg = swaps[i].getSpotLeg();
					if (swapSpotLeg.equalsPriceLeg(spotLeg)) {
						((DefaultSwapQuote) swaps[i]).setSpotLeg(null);
					}
				}
			}
		}
	}

	/**
	 * Retrieve the baseSpotQuoteSet.
	 * 
	 * @return Returns the baseSpotQuoteSet.
	 */
	public QuoteSet getBaseSpotQuoteSet() {
		return baseSpotQuoteSet;
	}

	/**
	 * Set the baseSpotQuoteSet.
	 * 
	 * @param baseSpotQuoteSet
	 *          The baseSpotQuoteSet to set.
	 */
	public void setBaseSpotQuoteSet(QuoteSet baseSpotQuoteSet) {
		this.baseSpotQuoteSet = baseSpotQuoteSet;
	}

	/**
	 * Retrieve the baseFwdQuoteSet.
	 * 
	 * @return Returns the baseFwdQuoteSet.
	 */
	public QuoteSet getBaseFwdQuoteSet() {
		return baseFwdQuoteSet;
	}

	/**
	 * Set the baseFwdQuoteSet.
	 * 
	 * @param baseFwdQuoteSet
	 *          The baseFwdQuoteSet to set.
	 */
	public void setBaseFwdQuoteSet(QuoteSet baseFwdQuoteSet) {
		this.baseFwdQuoteSet = baseFwdQuoteSet;
		// Attaching a base forward set switches this set to FWD_TYPE, overriding any earlier type.
		this.quoteType = FWD_TYPE;
	}

	public CcyPairData getCcyPairData() {
		return ccyPairData;
	}

	public void setCcyPairData(CcyPairData ccyPairData) {
		this.ccyPairData = ccyPairData;
	}

	public void setFwdCcyPairData(CcyPairData ccyPairData) {
		// Only update the ccy pair data with forward pricing info, if
		// forward data is not yet present
		if (ccyPairData != null) {
			// The argument is taken whole only when no pair data exists yet. Data that already has
			// forward fields is never overwritten.
			if (getCcyPairData() == null) {
				setCcyPairData(ccyPairData);
			} else if (getCcyPairData().isFwdDataAvailable() == false) {
				// Keeps the spot tick size, spot decimals, tolerances and NDF currency already
				// held. Only the forward points tick size and decimals come from the argument.
				this.ccyPairData = new DefaultCcyPairData(this.ccyPairData.getCcyPair(),
						this.ccyPairData.getSpotTickSize(), this.ccyPairData.getSpotPriceDecimals(), ccyPairData
								.getForwardPointsTickSize(), ccyPairData.getForwardPointsDecimals(), this.ccyPairData
								.getOrderTolerance(), this.ccyPairData.getAutoOrderTolerance(), this.ccyPairData.getNDFCcy());
			}
		}
	}

	public void setSpotCcyPairData(CcyPairData ccyPairData) {
		// Only update the ccy pair data with spot pricing info, if
		// spot data is not yet present
		if (ccyPairData != null) {
			if (getCcyPairData() == null) {
				setCcyPairData(ccyPairData);
			} else if (getCcyPairData().isSpotDataAvailable() == false) {
				// Mirror of the forward case: only the spot tick size and decimals come from the
				// argument, and all other fields are kept.
				this.ccyPairData = new DefaultCcyPairData(this.ccyPairData.getCcyPair(), ccyPairData
						.getSpotTickSize(), ccyPairData.getSpotPriceDecimals(), this.ccyPairData
						.getForwardPointsTickSize(), this.ccyPairData.getForwardPointsDecimals(), this.ccyPairData
						.getOrderTolerance(), this.ccyPairData.getAutoOrderTolerance(), this.ccyPairData.getNDFCcy());
			}
		}
	}

	/**
	 * Set the currency pair .
	 * 
	 * @param ccyPair the currency pair
	 */
	public void setCcyPair(String ccyPair) {
		this.ccyPair = ccyPair;
	}

	public String getId() {
		return id;
	}

	public String getStreamId() {
		return streamId;
	}

	public void setStreamId(String newStreamId) {
		this.streamId = newStreamId;
	}

	public String getCcyPair() {
		return ccyPair;
	}

	public QuoteType getQuoteType() {
		return quoteType;
	}

	public void setQuoteType(QuoteType quoteType) {
		this.quoteType = quoteType;
	}

	public CancelReason getCancelReason() {
		return cancelReason;
	}

	public void setCancelReason(CancelReason cancelReason) {
		this.cancelReason = cancelReason;
	}

	public long getTTL() {
		return ttl;
	}

	public boolean isDefaultStream() {
		return defaultStream;
	}

	public boolean isRFS() {
		// Always the inverse of defaultStream.
		return (!defaultStream);

	}

	public SpotQuote getSpot() {
		return spot;
	}

	public boolean isCancellation() {
		// Termination counts as a cancellation, so this is true for both.
		return (quoteType.isCancellation() || quoteType.isTermination());
	}

	public boolean isTermination() {
		return quoteType.isTermination();
	}

	public void clear() {
		// Only spot, fwds, outrights and swaps are dropped; nearFwds, the far legs and the lookup
		// maps are kept. The type becomes the cancel type matching the old spot or forward type,
		// as in createCancelationClone.
		this.spot = null;
		this.fwds = null;
		this.outrights = null;
		this.swaps = null;
		// update the quote type according to the old type
		if (quoteType.isSpot()) {
			quoteType = SPOT_CANCEL_TYPE;
		} else {
			quoteType = FWD_CANCEL_TYPE;
		}
	}

	public boolean hasSpot() {
		return (spot != null);
	}

	public FwdQuote[] listFwds() {
		return fwds;
	}

	public FwdQuote[] listNearFwds() {
		return nearFwds;
	}

	public FwdQuote getFwdByMaturityDate(long maturityTime) {
		FwdQuote result = null;

		if (fwdsMap != null) {
			result = (FwdQuote) fwdsMap.get(new Long(maturityTime));
		}

		return result;
	}

	public FwdQuote getFwdByFinDate(FinDate maturityDate) {
		return getFwdByMaturityDate(maturityDate.getDate().getTime());
	}

	public FwdQuote getNearFwdByMaturityDate(long maturityTime) {
		FwdQuote result = null;

		if (nearFwdsMap != null) {
			result = (FwdQuote) nearFwdsMap.get(new Long(maturityTime));
		}

		return result;
	}

	/**
	 * Retrieve a forward quotation by its tenor Id.
	 * 
	 * @param tenorId
	 *          the tenor Id of the fwd quote
	 * @return the forward quote or null if there is none.
	 */
	public FwdQuote getFwdByTenor(String tenorId) {
		// After the first linear scan, results are cached in fwdsByTenor. The cache is cleared
		// when setFwds replaces the array with a non-null one, and removeFwd drops the tenor of a
		// removed forward. On a cache miss tenorId must be non-null.
		FwdQuote result = (FwdQuote) fwdsByTenor.get(tenorId);
		if (result == null && fwds != null) {
			for (int i = 0; i < fwds.length; i++) {
				FwdQuote current = fwds[i];
				String currentTenorId = current.getPointsLeg().getTenorId();
				if (tenorId.equals(currentTenorId)) {
					result = current;
					fwdsByTenor.put(tenorId, current);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Retrieve a near-dated forward quotation by its tenor Id.
	 * 
	 * @param tenorId
	 *          the tenor Id of the fwd quote
	 * @return the forward quote or null if there is none.
	 */
	public FwdQuote getNearFwdByTenor(String tenorId) {
		// Unlike getFwdByTenor, this always scans linearly and caches nothing.
		FwdQuote result = null;
		if (nearFwds != null) {
			for (int i = 0; i < nearFwds.length; i++) {
				FwdQuote current = nearFwds[i];
				String currentTenorId = current.getPointsLeg().getTenorId();
				if (tenorId.equals(currentTenorId)) {
					result = current;
					break;
				}
			}
		}
		return result;
	}

	public int getHighFwdIndexFromMaturityDate(long targetTime, long spotTime, int whichFwds, int startIndex) {
		// Returns the first index from startIndex whose maturity is after spotTime and strictly
		// after targetTime, or -1 if there is none. The array must be sorted by increasing
		// maturity. Example: with maturities 10, 20, 30 and spotTime 5, targetTime 25 gives index
		// 2. targetTime 20 also gives 2, since an exact match is never taken.
		int result = -1;
		FwdQuote fwdArray[] = whichFwds == FROM_NEAR ? sortedFwds : sortedNearFwds;

		// startIndex must be 0 or more. The selected sorted array stays null until its setter has
		// been given a non-null array.
		for (int i = startIndex; i < fwdArray.length; i++) {
			FwdQuote fwdQuote = fwdArray[i];
			MaturityDate md = fwdQuote.getPointsLeg().getMaturityDate();
			if (md.getTime() > spotTime && targetTime < md.getTime()) {
				result = i;
				break;
			}
		}
		return result;
	}

	public PointsLeg getHighFwdPointsLegByMaturityDate(long targetTime, long spotTime, int whichFwds, int startIndex) {
		int indexOfHighFwd = getHighFwdIndexFromMaturityDate(targetTime, spotTime, whichFwds, startIndex);
		PointsLeg result = null;
		// A -1 index raises ArrayIndexOutOfBoundsException, which is caught here. So a null result
		// means no forward brackets the target. Any other runtime error is also swallowed and
		// logged only at debug.
		try {
			if (whichFwds == FROM_NEAR) {
				result = (sortedFwds[indexOfHighFwd]).getPointsLeg();
			} else {
				result = (sortedNearFwds[indexOfHighFwd]).getPointsLeg();
			}
		} catch (Exception e) {
			log.debug("Caught an exception while getting the points leg", e);
		}
		return result;
	}

	public PointsLeg getHighFwdPointsLegByMaturityDate(long targetTime, long spotTime, int whichFwds) {
		// Only this three-argument form rejects a target at or before spot; the four-argument form
		// accepts any times.
		if (targetTime <= spotTime) {
			throw new RuntimeException("no interpolation for target_time <= spot_time");
		}
		return getHighFwdPointsLegByMaturityDate(targetTime, spotTime, whichFwds, 0);
	}

	public int getLowFwdIndexFromMaturityDate(long targetTime, long spotTime, int whichFwds, int startIndex) {
		// Scans downward for the first maturity after spotTime and strictly before targetTime. It
		// starts at startIndex, or at the last element when startIndex is outside 0..length-1 (as
		// with -1). With maturities 10, 20, 30, spotTime 5 and targetTime 25 the result is 1; with
		// targetTime 20 it is 0. If that first match fails isAfterSpot, -1 is returned and no
		// earlier element is tried.
		int result = -1;
		FwdQuote fwdArray[] = whichFwds == FROM_NEAR ? sortedFwds : sortedNearFwds;
		int start = (startIndex > -1 && startIndex < fwdArray.length ? startIndex : fwdArray.length - 1);

		for (int i = start; i > -1; i--) {
			FwdQuote fwdQuote = fwdArray[i];
			MaturityDate md = fwdQuote.getPointsLeg().getMaturityDate();
			if (md.getTime() > spotTime && targetTime > md.getTime()) {
				if (md.isAfterSpot()) {
					result = i;
				}
				break;
			}
		}
		return result;
	}

	public PointsLeg getLowFwdPointsLegByMaturityDate(long targetTime, long spotTime, int whichFwds, int startIndex) {
		int indexOfLowFwd = getLowFwdIndexFromMaturityDate(targetTime, spotTime, whichFwds, startIndex);
		PointsLeg result = null;
		try {
			if (whichFwds == FROM_NEAR) {
				result = (sortedFwds[indexOfLowFwd]).getPointsLeg();
			} else {
				result = (sortedNearFwds[indexOfLowFwd]).getPointsLeg();
			}
		} catch (Exception e) {
			log.debug("Caught an exception while getting the points leg", e);
		}
		return result;
	}

	public PointsLeg getLowFwdPointsLegByMaturityDate(long targetTime, long spotTime, int whichFwds) {
		// Passing -1 makes the low search start from the last element.
		return getLowFwdPointsLegByMaturityDate(targetTime, spotTime, whichFwds, -1);
	}

	/**
	 * Get the OTSwapFarLeg.
	 * 
	 * @return Returns the OTSwapFarLeg.
	 */
	public PointsLeg getOTSwapFarLeg() {
		return otSwapFarLeg;
	}

	public PointsLeg getTSpotSwapFarLeg() {
		return tspotSwapFarLeg;
	}

	public PointsLeg getOSpotSwapFarLeg() {
		return ospotSwapFarLeg;
	}

	public boolean hasOTSwapFarLeg() {
		return (otSwapFarLeg != null);
	}

	/**
	 * @return true if the stream contains a TSPOT swap far leg.
	 */
	public boolean hasTSpotSwapFarLeg() {
		return tspotSwapFarLeg != null;
	}

	/**
	 * @return true if the stream contains a OSPOT swap far leg.
	 */
	public boolean hasOSpotSwapFarLeg() {
		return ospotSwapFarLeg != null;
	}

	public boolean hasFwds() {
		return (fwds != null && fwds.length > 0);
	}

	public boolean hasNearFwds() {
		return (nearFwds != null && nearFwds.length > 0);
	}

	public OutrightQuote[] listOutrights() {
		return outrights;
	}

	public boolean hasOutrights() {
		return (outrights != null && outrights.length > 0);
	}

	public SwapQuote[] listSwaps() {
		return swaps;
	}

	public boolean hasSwaps() {
		return (swaps != null && swaps.length > 0);
	}

	public void setSpot(SpotQuote spot) {
		this.spot = spot;
		if (this.spot != null) {
			// Registers the spot in allQuotes by id and links it back to this set, so it must be a
			// DefaultQuote. A null spot clears the field but leaves any earlier spot in allQuotes.
			updateAllQuotesMap(spot);
			((DefaultQuote) this.spot).setQuoteSet(this);
		}
	}

	/**
	 * Retrieve the clientSpotQuoteSetId.
	 * 
	 * @return Returns the clientSpotQuoteSetId.
	 */
	public String getClientSpotQuoteSetId() {
		return clientSpotQuoteSetId;
	}

	/**
	 * Set the clientSpotQuoteSetId.
	 * 
	 * @param clientSpotQuoteSetId
	 *          The clientSpotQuoteSetId to set.
	 */
	public void setClientSpotQuoteSetId(String clientSpotQuoteSetId) {
		this.clientSpotQuoteSetId = clientSpotQuoteSetId;
	}

	public void setFwds(FwdQuote[] fwds) {
		setFwds(fwds, false);
	}

	public void setNearFwds(FwdQuote[] nearFwds) {
		setNearFwds(nearFwds, false);
	}

	public void setFwds(FwdQuote[] fwds, boolean append) {
		// When appending, fwds must be non-null, since its length is read. Existing fwdsMap and
		// fwdsByTenor entries are kept on append; on replace both are cleared first. The tenor and
		// maturity maps are never cleared here, so entries from earlier arrays remain.
		if (append) {
			// get the array size
			int size = (this.fwds == null ? 0 : this.fwds.length);

			// create a new array
			FwdQuote[] newArray = new FwdQuote[size + fwds.length];

			// copy contents of this and fwds arrays over
			if (size > 0) {
				System.arraycopy(this.fwds, 0, newArray, 0, size);
			}
			System.arraycopy(fwds, 0, newArray, size, fwds.length);

			// whack this into instance var
			this.fwds = newArray;
		} else {
			this.fwds = fwds;
		}
		// The loop below covers only the argument's quotes, while sortedFwds is rebuilt from the
		// full this.fwds, including appended ones.
		if (fwds != null) {
			if (!append) {
				fwdsMap.clear();
				fwdsByTenor.clear();
			}
			for (int i = 0; i < fwds.length; i++) {
				updateAllQuotesMap(fwds[i]);
				((DefaultQuote) fwds[i]).setQuoteSet(this);

				MaturityDate md = fwds[i].getPointsLeg().getMaturityDate();
				if (null != md) {
					String tenorId = fwds[i].getPointsLeg().getTenorId();
					if (tenorId != null) {
						mapTenorMaturity(tenorId, md);
					}
					// the maturity map does not contain the ON, TN and SPOT fwds
					if (!(tenorId != null && (tenorId.equals("ON") || tenorId.equals("TN") || tenorId.equals("SPOT")))) {
						// A later forward with the same maturity replaces an earlier one in
						// fwdsMap. Keys are maturities in milliseconds, so ON, TN and SPOT are
						// never found by getFwdByMaturityDate.
						fwdsMap.put(new Long(md.getTime()), fwds[i]);
					}
				}
			}
			this.sortedFwds = new FwdQuote[this.fwds.length];
			System.arraycopy(this.fwds, 0, this.sortedFwds, 0, this.sortedFwds.length);
			sortFwds(this.sortedFwds);
		} else {
			fwdsMap.clear();
			sortedFwds = null;
		}
	}

	public void setNearFwds(FwdQuote[] nearFwds, boolean append) {
		// NOTE: append is not implemented - it is ignored.
		this.nearFwds = nearFwds;
		// append is ignored: the array always replaces the old one, and nearFwdsMap is rebuilt
		// from it.
		if (nearFwds != null) {
			nearFwdsMap.clear();
			for (int i = 0; i < nearFwds.length; i++) {
				updateAllQuotesMap(this.nearFwds[i]);
				((DefaultQuote) this.nearFwds[i]).setQuoteSet(this);

				if (nearFwds[i].getPointsLeg().getMaturityDate() != null) {
					String tenorId = nearFwds[i].getPointsLeg().getTenorId();
					if (tenorId != null) {
						// set the maturity with tenor Id and vice versa.
						MaturityDate md = nearFwds[i].getPointsLeg().getMaturityDate();
						if (md != null) {
							mapTenorMaturity(tenorId, md);
						}
					}
					// the maturity map does not contain the ON, TN and SPOT fwds
					if (!(tenorId != null && (tenorId.equals("ON") || tenorId.equals("TN") || tenorId.equals("SPOT")))) {
						nearFwdsMap.put(new Long(nearFwds[i].getPointsLeg().getMaturityDate().getTime()),
								nearFwds[i]);
					}
				}
			}
			sortedNearFwds = new FwdQuote[nearFwds.length];
			System.arraycopy(nearFwds, 0, sortedNearFwds, 0, sortedNearFwds.length);
			sortFwds(sortedNearFwds);
		} else {
			nearFwdsMap.clear();
			sortedNearFwds = null;
		}
	}

	public void setOutrights(OutrightQuote[] outrights) {
		// Earlier outrights stay in allQuotes. Each points leg's tenor and maturity are added to
		// the tenor maps, skipping null tenors or dates.
		this.outrights = outrights;
		if (this.outrights != null) {
			for (int i = 0; i < this.outrights.length; i++) {
				updateAllQuotesMap(this.outrights[i]);
				mapTenorMaturity(this.outrights[i].getPointsLeg().getTenorId(), this.outrights[i].getPointsLeg()
						.getMaturityDate());

				((DefaultQuote) this.outrights[i]).setQuoteSet(this);
			}
		}
	}

	public void setSwaps(SwapQuote[] swaps) {
		this.swaps = swaps;
		if (this.swaps != null) {
			for (int i = 0; i < this.swaps.length; i++) {
				updateAllQuotesMap(this.swaps[i]);
				mapTenorMaturity(this.swaps[i].getNearLeg().getTenorId(), this.swaps[i].getNearLeg().getMaturityDate());
				mapTenorMaturity(this.swaps[i].getFarLeg().getTenorId(), this.swaps[i].getFarLeg().getMaturityDate());
				((DefaultQuote) this.swaps[i]).setQuoteSet(this);
			}
		}
	}

	public Quote getQuote(String id) {
		return (Quote) allQuotes.get(id);
	}

	/**
	 * Update the quotes map with all the quotes in the quote set.
	 * 
	 * @param quote
	 *          the quote
	 */
	private void updateAllQuotesMap(Quote quote) {
		// A quote whose id is already present replaces the earlier entry. Entries are removed only
		// by removeFwd.
		allQuotes.put(quote.getId(), quote);
	}

	/**
	 * Form for serialization
	 */
	public DefaultQuoteSet() {
		// initialise is not run here, so id and the other fields are filled by readExternal. The
		// other transient maps come from their field initialisers.
		super();
		this.allQuotes = Collections.synchronizedMap(new HashMap());
		for (int i = 0; i < 3; i++) {
			robotLocks[i] = new Object();
		}
	};

	/**
	 * @param the
	 *          {@link ObjectOutput}
	 * @exception {@link java.io.IOException}
	 */
	public void writeExternal(ObjectOutput oo) throws IOException {
		// Only this ObjectOutput form carries streamId. The DataOutput form omits it, and reading
		// through readExternal(DataInput) leaves the reader's streamId as it was.
		DataExternalizableUtil.writeString(oo, streamId);
		writeExternal((DataOutput) oo);
	}

	/**
	 * @param the
	 *          {@link DataOutput}
	 * @exception {@link java.io.IOException}
	 */
	public void writeExternal(DataOutput dataOutput) throws IOException {
		DataExternalizableUtil.writeString(dataOutput, id);

		// Each bit marks an optional part that follows. The parts are written below in this order:
		// ccyPair, ttl, quote type, ccy pair data, spot, fwds, outrights, swaps, near fwds, then
		// the three far legs. readExternal must read them in the same order, so adding a part
		// needs a new mask bit and matching positions in both methods.
		short optionalFlag = 0;
		if (ccyPair != null) {
			optionalFlag |= CCYPAIR_MASK;
		}

		if (defaultStream) {
			optionalFlag |= DEFAULT_STREAM_MASK;
		}

		if (ccyPairData != null) {
			optionalFlag |= CCY_PAIR_DATA_MASK;
		}

		if (spot != null) {
			optionalFlag |= SPOT_MASK;
		}

		if (fwds != null) {
			optionalFlag |= FWDS_MASK;
		}

		if (outrights != null) {
			optionalFlag |= OUTRIGHTS_MASK;
		}

		if (swaps != null) {
			optionalFlag |= SWAPS_MASK;
		}

		if (nearFwds != null) {
			optionalFlag |= NEARFWDS_MASK;
		}

		if (otSwapFarLeg != null) {
			optionalFlag |= T_O_SPREAD_MASK;
		}

		if (tspotSwapFarLeg != null) {
			optionalFlag |= ZERO_T_SPREAD_MASK;
		}

		if (ospotSwapFarLeg != null) {
			optionalFlag |= ZERO_O_SPREAD_MASK;
		}

		// SPOT_TYPE is the default on the wire. The bit and the type byte are sent only for other
		// types, and readExternal falls back to SPOT_TYPE when the bit is absent. The comparison
		// is by reference.
		if (quoteType != SPOT_TYPE) {
			optionalFlag |= QUOTE_TYPE_MASK;
		}

		if (ignoreMaxSpread == true) {
			optionalFlag |= IGNORE_MAXSPREAD_MASK;
		}
		dataOutput.writeShort(optionalFlag);

		if (ccyPair != null) {
			DataExternalizableUtil.writeString(dataOutput, ccyPair);
		}

		// ttl has no flag bit of its own. It is written only for non-default streams, and the
		// reader keys it on DEFAULT_STREAM_MASK, so a default stream read into a new instance
		// keeps ttl 0.
		if (!defaultStream) {
			dataOutput.writeLong(ttl);
		}

		if (quoteType != SPOT_TYPE) {
			dataOutput.writeByte(quoteType.toByte());
		}
		if (ccyPairData != null) {
			ccyPairData.writeExternal(dataOutput);
		}
		if (spot != null) {
			spot.writeExternal(dataOutput);
		}

		if (fwds != null) {
			// Array counts are written as one signed byte and read back with readByte, so only
			// lengths 0 to 127 round-trip.
			dataOutput.writeByte((byte) fwds.length);
			for (int i = 0; i < fwds.length; i++) {
				fwds[i].writeExternal(dataOutput);
			}
		}

		if (outrights != null) {
			dataOutput.writeByte((byte) outrights.length);
			for (int i = 0; i < outrights.length; i++) {
				outrights[i].writeExternal(dataOutput);
			}
		}

		if (swaps != null) {
			dataOutput.writeByte((byte) swaps.length);
			for (int i = 0; i < swaps.length; i++) {
				swaps[i].writeExternal(dataOutput);
			}
		}

		if (nearFwds != null) {
			dataOutput.writeByte((byte) nearFwds.length);
			for (int i = 0; i < nearFwds.length; i++) {
				nearFwds[i].writeExternal(dataOutput);
			}
		}

		if (otSwapFarLeg != null) {
			otSwapFarLeg.writeExternal(dataOutput);
		}
		if (tspotSwapFarLeg != null) {
			tspotSwapFarLeg.writeExternal(dataOutput);
		}
		if (ospotSwapFarLeg != null) {
			ospotSwapFarLeg.writeExternal(dataOutput);
		}
		// These trailing fields are always present after all optional parts, and readExternal
		// reads them last in the same order.
		dataOutput.writeLong(publishedByABFXTimestamp);
		dataOutput.writeLong(receivedByAbfxTimestamp);
		//added cancel reason
		dataOutput.writeShort(getCancelReason().getCode());
	}

	/**
	 * @param ObjectInput
	 *          objectInput
	 * @exception {@link java.io.IOException}
	 * @exception {@link java.lang.ClassNotFoundException}
	 */
	public void readExternal(java.io.ObjectInput objectInput) throws java.io.IOException, ClassNotFoundException {
		streamId = DataExternalizableUtil.readString(objectInput);
		readExternal((DataInput) objectInput);
	}

	/**
	 * @param DataInput
	 *          dataInput
	 * @exception {@link java.io.IOException}
	 * @exception {@link java.lang.ClassNotFoundException}
	 */
	public void readExternal(java.io.DataInput dataInput) throws java.io.IOException, ClassNotFoundException {
		try{
		// Quotes are rebuilt through setSpot, setFwds and the other setters rather than assigned
		// directly. This rebuilds allQuotes, the maturity and tenor maps and the sorted arrays,
		// all of which are transient.
		id = DataExternalizableUtil.readString(dataInput);

		short optionalFlag = dataInput.readShort();

		if ((optionalFlag & CCYPAIR_MASK) == CCYPAIR_MASK) {
			this.ccyPair = DataExternalizableUtil.readString(dataInput);
		}

		if ((optionalFlag & DEFAULT_STREAM_MASK) == DEFAULT_STREAM_MASK) {
			this.defaultStream = true;
		} else {
			this.ttl = dataInput.readLong();
		}

		this.quoteType = ((optionalFlag & QUOTE_TYPE_MASK) == QUOTE_TYPE_MASK) ? //
				QuoteType.resolve(dataInput.readByte()) //
				: SPOT_TYPE;

		if ((optionalFlag & CCY_PAIR_DATA_MASK) == CCY_PAIR_DATA_MASK) {
			this.ccyPairData = new DefaultCcyPairData();
			this.ccyPairData.readExternal(dataInput);
		}

		if ((optionalFlag & SPOT_MASK) == SPOT_MASK) {
			SpotQuote sq = new DefaultSpotQuote();
			sq.readExternal(dataInput);
			setSpot(sq);// call setSpot method in order to map spot quote to
			// whole quote set.
		}

		if ((optionalFlag & FWDS_MASK) == FWDS_MASK) {
			// call setFwds method in order to map forward quote to
			// whole quote set.

			byte length = dataInput.readByte();
			FwdQuote[] tmpFwds = new FwdQuote[length];

			for (int i = 0; i < length; i++) {
				FwdQuote fq = new DefaultFwdQuote();
				fq.readExternal(dataInput);
				tmpFwds[i] = fq;
			}
			setFwds(tmpFwds);
		}

		if ((optionalFlag & OUTRIGHTS_MASK) == OUTRIGHTS_MASK) {
			// call setOutRights method in order to map OutRight quote to
			// whole quote set.
			byte length = dataInput.readByte();
			OutrightQuote[] tmpOutRights = new OutrightQuote[length];

			for (int i = 0; i < length; i++) {
				OutrightQuote outQuote = new DefaultOutrightQuote();
				outQuote.readExternal(dataInput);
				tmpOutRights[i] = outQuote;
			}
			setOutrights(tmpOutRights);
		}

		if ((optionalFlag & SWAPS_MASK) == SWAPS_MASK) {
			// call setSwaps method in order to map swap quote to
			// whole quote set.
			byte length = dataInput.readByte();
			SwapQuote[] sr = new SwapQuote[length];
			for (int i = 0; i < length; i++) {
				SwapQuote swapQuote = new DefaultSwapQuote();
				swapQuote.readExternal(dataInput);
				sr[i] = swapQuote;
			}
			setSwaps(sr);
		}

		if ((optionalFlag & NEARFWDS_MASK) == NEARFWDS_MASK) {
			byte length = dataInput.readByte();
			FwdQuote[] nearFwdquote = new FwdQuote[length];
			for (int i = 0; i < length; i++) {
				FwdQuote fwdQuote = new DefaultFwdQuote();
				fwdQuote.readExternal(dataInput);
				nearFwdquote[i] = fwdQuote;
			}
			setNearFwds(nearFwdquote);
		}

		if ((optionalFlag & T_O_SPREAD_MASK) == T_O_SPREAD_MASK) {
			PointsLeg pr = new DefaultPointsLeg();
			pr.readExternal(dataInput);
			setOTSwapFarLeg(pr);
		}

		if ((optionalFlag & ZERO_T_SPREAD_MASK) == ZERO_T_SPREAD_MASK) {
			tspotSwapFarLeg = new DefaultPointsLeg();
			tspotSwapFarLeg.readExternal(dataInput);
		}

		if ((optionalFlag & ZERO_O_SPREAD_MASK) == ZERO_O_SPREAD_MASK) {
			ospotSwapFarLeg = new DefaultPointsLeg();
			ospotSwapFarLeg.readExternal(dataInput);
		}
		if ((optionalFlag & IGNORE_MAXSPREAD_MASK) == IGNORE_MAXSPREAD_MASK) {
			ignoreMaxSpread  = true;
		}
		publishedByABFXTimestamp = dataInput.readLong();
		receivedByAbfxTimestamp = dataInput.readLong();
		//set cancel reason
		setCancelReason(CancelReason.resolveByCode(dataInput.readShort()));
		
		}
		catch(RuntimeException e1){
			// A runtime failure mid-read logs the partly filled state before rethrowing.
			// IOException is not caught here.
			log.warn("QuoteSet state on read error = " + this.toString(), e1);
			throw e1;
		}
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Check if more efficient to create the string buffer
		// in thread-local or can be held as instance var
		StringBuffer sb = (StringBuffer) localStringBuffer.get();
		// The thread-local buffer is emptied before each use. toString returns a separate String,
		// so the buffer can be reused by the next call on the same thread.
		sb.delete(0, sb.length());
		return format(sb).toString();
	}

	public StringBuffer format(StringBuffer sb) {
		sb.append("QS(");
		sb.append(id).append("|");
		sb.append(streamId).append("|");
		sb.append(defaultStream).append("|");
		sb.append(quoteType).append("|");
		
		sb.append(ttl).append("|");
		sb.append("(");
		if (ccyPairData!=null)
		{
			ccyPairData.format(sb).append(")");
		}
		
		if (hasSpot()) {
			sb.append("|").append(getSpot().getSpotLeg().getRoutingInfo());
		}
		sb.append("|").append(isIgnoreMaxSpread()?"+":"-");
		
		// Add routing information (we take this from the first instrument
		// leg we find in the quote set)
		if (hasFwds() && listFwds()[0] != null) {
			// Routing info comes from one source only, tried in order: the first forward, else the
			// first outright, else the first swap's near leg.
			sb.append("|").append(listFwds()[0].getPointsLeg().getRoutingInfo());
		} else if (hasOutrights() && listOutrights()[0] != null) {
			sb.append("|").append(listOutrights()[0].getPointsLeg().getRoutingInfo());
		} else if (hasSwaps() && listSwaps()[0] != null) {
			sb.append("|").append(listSwaps()[0].getNearLeg().getRoutingInfo());
		}

		if (hasSpot()) {
			sb.append("|Spot(");
			getSpot().format(sb).append(")");
		}
		if (hasFwds()) {
			appendArrayAsString(sb, "|Fwds", listFwds());
		}
		if (hasNearFwds()) {
			appendArrayAsString(sb, "|NearFwds", listNearFwds());
		}
		if (hasOutrights()) {
			appendArrayAsString(sb, "|Outrights", listOutrights());
		}
		if (hasSwaps()) {
			appendArrayAsString(sb, "|Swaps", listSwaps());
		}
		if (getOSpotSwapFarLeg() != null) {
			sb.append("|OSpotSwapFarLeg(");
			getOSpotSwapFarLeg().format(sb).append(")");
		}
		if (getTSpotSwapFarLeg() != null) {

			sb.append("|TSpotSwapFarLeg(");
			getTSpotSwapFarLeg().format(sb).append(")");
		}

		if (getOTSwapFarLeg() != null) {
			sb.append("|OTSwapFarLeg(");
			getOTSwapFarLeg().format(sb).append(")");
		}
		sb.append(")");
		return sb;
	}

	// Development toString() method
	public String debugToString() {
		return new StringBuffer().append("[").append("DefaultQuoteSet").append("(streamId=").append(
				streamId).append(", id=").append(getId()).append(", ccyPair=")
				.append(getCcyPair()).append(", quoteType=").append(quoteType).append(", ttl=")
				.append(getTTL()).append(", isDefaultStream=").append(isDefaultStream()).append(
						", spot=").append(getSpot() == null ? "null" : getSpot().debugToString()).append(
						", fwds=").append(debugArrayToString(listFwds())).append(", nearFwds=").append(
						debugArrayToString(listNearFwds())).append(", outrights=").append(
						debugArrayToString(listOutrights())).append(", swaps=").append(debugArrayToString(listSwaps()))
				.append(", OSpotSwapFarLeg=").append(
						getOSpotSwapFarLeg() == null ? "null" : getOSpotSwapFarLeg().debugToString()).append(
						", TSpotSwapFarLeg=").append(
						getTSpotSwapFarLeg() == null ? "null" : getTSpotSwapFarLeg().debugToString()).append(
						", OTSwapFarLeg=").append(getOTSwapFarLeg() == null ? "null" : getOTSwapFarLeg().debugToString())
				.append(")").append("]").toString();
	}

	private static void appendArrayAsString(StringBuffer sb, String name, Quote[] array) {
		sb.append(name).append("{");
		if (array != null) {
			for (int i = 0; i < array.length; i++) {
				if (i > 0) {
					sb.append(",");
				}
				if (array[i] == null) {
					sb.append("null");
				} else {
					sb.append("(");
					array[i].format(sb).append(")");
				}
			}
		}
		sb.append("}");
	}

	private static String debugArrayToString(Quote[] array) {
		StringBuffer sb = new StringBuffer("Array(");

		if (array != null) {
			for (int i = 0; i < array.length; i++) {
				if (i > 0) {
					sb.append(", ");
				}
				sb.append(array[i] != null ? array[i].debugToString() : "null");
			}
		}
		sb.append(")");

		return sb.toString();
	}

	// Comparator method to compare two fwd quotes based on
	// maturity date
	public static int compareFwds(Object o1, Object o2) {
		FwdQuote fq1 = (FwdQuote) o1;
		FwdQuote fq2 = (FwdQuote) o2;

		// The long difference is reduced to its sign rather than cast to int, because a cast would
		// wrap. A gap of 4294967296 ms (about 49.7 days) would become 0, and larger gaps can flip
		// sign, which would break the sort order.
		long matDiff = fq1.getPointsLeg().getMaturityDate().getTime()
				- fq2.getPointsLeg().getMaturityDate().getTime();

		if (matDiff < 0) {
			return -1;
		} else if (matDiff > 0) {
			return 1;
		}
		return 0;
	}

	// Merge sort utility method
	public static void sortFwds(Object[] a) {
		// mergeSort swaps the roles of src and dest at each level, so both arrays must start with
		// identical contents, which the clone provides. The sort is stable, so forwards with equal
		// maturity keep their input order.
		Object aux[] = (Object[]) a.clone();
		mergeSort(aux, a, 0, a.length);
	}

	private static void mergeSort(Object src[], Object dest[], int low, int high) {
		int length = high - low;

		// Insertion sort on smallest arrays
		if (length < 7) {
			for (int i = low; i < high; i++) {
				for (int j = i; j > low && compareFwds(dest[j - 1], dest[j]) > 0; j--) {
					swap(dest, j, j - 1);
				}
			}
			return;
		}

		// Recursively sort halves of dest into src
		int mid = (low + high) / 2;
		mergeSort(dest, src, low, mid);
		mergeSort(dest, src, mid, high);

		// If list is already sorted, just copy from src to dest. This is an
		// optimization that results in faster sorts for nearly ordered lists.
		if (compareFwds(src[mid - 1], src[mid]) <= 0) {
			System.arraycopy(src, low, dest, low, length);
			return;
		}

		// Merge sorted halves (now in src) into dest
		for (int i = low, p = low, q = mid; i < high; i++) {
			if (q >= high || p < mid && compareFwds(src[p], src[q]) <= 0) {
				dest[i] = src[p++];
			} else {
				dest[i] = src[q++];
			}
		}
	}

	private static void swap(Object x[], int a, int b) {
		Object t = x[a];
		x[a] = x[b];
		x[b] = t;
	}

	private void mapTenorMaturity(String tenor, MaturityDate date) {
		// ON and TN are never mapped, but SPOT is. Both directions are written, so when two tenors
		// share a maturity, maturityToTenorId ends up pointing at the later one.
		if (tenor != null && date != null && !tenor.equals("ON") && !tenor.equals("TN")) {
			tenorIdToMaturity.put(tenor, date);
			maturityToTenorId.put(date, tenor);
		}

	}

	public MaturityDate getMaturityDateFromTenorId(String tenorId) {
		return (tenorId == null ? null : (MaturityDate) tenorIdToMaturity.get(tenorId));
	}

	public String getTenorIdFromMaturityDate(MaturityDate md) {
		return (md == null ? null : (String) maturityToTenorId.get(md));
	}

	private Object getRobotLock(int tier) {
		// tier must be 0 to 2 (ROBOT_TIER_1 to ROBOT_TIER_3) to match the three-element arrays.
		return robotLocks[tier];
	}

	public boolean containsRobotSpot(int tier) {
		// Reads without taking the tier lock.
		return (robotSpots[tier] != null);
	}

	public void setRobotSpot(SpotQuote robotSpot, int tier) {
		synchronized (getRobotLock(tier)) {
			robotSpots[tier] = robotSpot;
		}
	}

	/**
	 * Remove the specified forward quote from the container
	 */
	public void removeFwd(FwdQuote fwdQuote) {
		removeFwd(fwdQuote, FROM_FAR);
	}

	/**
	 * Remove the specified near fwd quote from the container
	 */
	public void removeNearFwd(FwdQuote fwdQuote) {
		removeFwd(fwdQuote, FROM_NEAR);
	}

	private void removeFwd(FwdQuote fwdQuote, int whichFwds) {

		// Remove fwd from all quotes map
		allQuotes.remove(fwdQuote.getId());
		if (whichFwds == FROM_FAR) {
			fwdsByTenor.remove(fwdQuote.getPointsLeg().getTenorId());
		}

		// Remove fwd from maps keyed on maturity
		MaturityDate md = fwdQuote.getPointsLeg().getMaturityDate();
		if (null != md) {
			String tenorId = fwdQuote.getPointsLeg().getTenorId();
			if (tenorId != null) {
				// Tenor entries are dropped even for ON and TN, which mapTenorMaturity never adds;
				// removing a missing key does nothing.
				tenorIdToMaturity.remove(tenorId);
				maturityToTenorId.remove(md);
			}
			// the maturity maps do not contain the ON, TN and SPOT fwds
			if (!(tenorId != null && (tenorId.equals("ON") || tenorId.equals("TN") || tenorId
					.equals("SPOT")))) {
				Long mat = new Long(md.getTime());
				switch (whichFwds) {
				case FROM_NEAR:
					nearFwdsMap.remove(mat);
					break;
				case FROM_FAR:
					fwdsMap.remove(mat);
					break;
				}
			}
		}

		// Remove fwd from the arrays
		FwdQuote[] sortedFwds = (whichFwds == FROM_FAR ? this.sortedFwds : this.sortedNearFwds);
		// The locals shadow the fields. New arrays are built without the element and written back
		// only at the end. Matching is by id; if nothing matches, the arrays are left as they
		// were. Both arrays must be non-null.
		FwdQuote[] fwds = (whichFwds == FROM_FAR ? this.fwds : this.nearFwds);

		// Remove fwd from sorted array - matches on id. Create the new
		// array minus the element, in a temp variable, then assign to the
		// instance variable
		for (int i = 0; i < sortedFwds.length; i++) {
			if (sortedFwds[i].getId().equals(fwdQuote.getId())) {
				sortedFwds = (FwdQuote[]) removeArrayElement(sortedFwds,
						new FwdQuote[sortedFwds.length - 1], i);
				break;
			}
		}

		// Remove fwd from un-sorted array - matches on id. Create the new
		// array minus the element, in a temp variable, then assign to the
		// instance variable
		for (int i = 0; i < fwds.length; i++) {
			if (fwds[i].getId().equals(fwdQuote.getId())) {
				fwds = (FwdQuote[]) removeArrayElement(fwds, new FwdQuote[fwds.length - 1], i);
				break;
			}
		}

		// Assign arrays
		switch (whichFwds) {
		case FROM_FAR:
			this.sortedFwds = sortedFwds;
			this.fwds = fwds;
			break;

		case FROM_NEAR:
			this.sortedNearFwds = sortedFwds;
			this.nearFwds = fwds;
			break;
		}
	}

	/**
	 * Copy array, but skipping over specified element index
	 */
	private static Object[] removeArrayElement(Object[] fromArray, Object[] toArray, int elem) {
		// Example: removing elem 1 from a length-4 array copies index 0, then indexes 2 and 3 into
		// 1 and 2. toArray must have length fromArray.length - 1.
		System.arraycopy(fromArray, 0, toArray, 0, elem);
		System.arraycopy(fromArray, elem + 1, toArray, elem, fromArray.length - elem - 1);
		return toArray;
	}

	/**
	 * Remove an OTSwapFarLeg if it exists
	 */
	public void removeOTSwapFarLeg() {

		// Remove (from all maturity/tenor related maps) if no longer exists in
		// fwds/nearfwds
		if (null != otSwapFarLeg) {
			MaturityDate md = otSwapFarLeg.getMaturityDate();
			if (null != md) {
				Long mat = new Long(md.getTime());
				// The tenor mapping is kept while a forward or near forward still has this
				// maturity, so that forward keeps its tenor lookup.
				if (!fwdsMap.containsKey(mat) && !nearFwdsMap.containsKey(mat)) {
					String tenorId = otSwapFarLeg.getTenorId();
					if (tenorId != null) {
						tenorIdToMaturity.remove(tenorId);
						maturityToTenorId.remove(md);
					}
				}
			}
		}

		this.otSwapFarLeg = null;
	}

	/**
	 * Remove an OSpotSwapFarLeg if it exists
	 */
	public void removeOSpotFarLeg() {
		this.ospotSwapFarLeg = null;
	}

	/**
	 * Remove a tSpotSwapFarLeg if it exists
	 */
	public void removeTSpotFarLeg() {
		this.tspotSwapFarLeg = null;
	}

	// Timing of events
	/**
	 * 
	 * @return The time the quote set was queued for publishing
	 */
	public long getTimeQueuedForPublish() {
		return timingInfo.timeQueuedForPublish;
	}

	public void setTimeQueuedForPublish(long t) {
		timingInfo.timeQueuedForPublish = t;
	}

	public long getTimePublished(String publisher) {
		Long pt = (Long) timingInfo.getTimePublished(publisher);
		// Returns 0 when this publisher has no recorded time.
		if (null != pt) {
			return pt.longValue();
		}
		return 0;
	}

	public void setTimePublished(String publisher, long t) {
		timingInfo.setTimePublished(publisher, t);
	}

	public long getTimeReceived() {
		// The received and published timestamps are externalised, unlike the TimingInfo times,
		// which are transient.
		return receivedByAbfxTimestamp;
	}

	public void setTimeReceived(long t) {
		this.receivedByAbfxTimestamp= t;
	}

	public long getTimeQueued() {
		return timingInfo.timeQueued;
	}

	public void setTimeQueued(long timeQueued) {
		timingInfo.timeQueued = timeQueued;
	}

	public long getTimeCreateStarted() {
		return timingInfo.timeCreateStarted;
	}

	public void setTimeCreateStarted(long timeCreateStarted) {
		timingInfo.timeCreateStarted = timeCreateStarted;
	}

	public long getTimeCreated() {
		return timingInfo.timeCreated;
	}

	public void setTimeCreated(long timeCreated) {
		timingInfo.timeCreated = timeCreated;
	}

	private class TimingInfo {
		long timeQueuedForPublish;
		long timeQueued;
		long timeCreateStarted;
		long timeCreated;
		private Hashtable pubs = new Hashtable();

		public Long getTimePublished(String publisher) {
			return (Long) pubs.get(publisher);
		}

		public void setTimePublished(String publisher, long timePublished) {
			pubs.put(publisher, new Long(timePublished));
		}
	}

	public void setTradable() {
		// Each cast requires every quote and leg to be the Default implementation.
		if (spot != null) {
			((DefaultSpotQuote) spot).setTradable();
		}
		if (fwds != null) {
			for (int i = 0; i < fwds.length; i++) {
				((DefaultFwdQuote) fwds[i]).setTradable();
			}
		}
		if (outrights != null) {
			for (int i = 0; i < outrights.length; i++) {
				((DefaultOutrightQuote) outrights[i]).setTradable();
			}
		}
		if (swaps != null) {
			for (int i = 0; i < swaps.length; i++) {
				((DefaultSwapQuote) swaps[i]).setTradable();
			}
		}
		if (nearFwds != null) {
			for (int i = 0; i < nearFwds.length; i++) {
				((DefaultFwdQuote) nearFwds[i]).setTradable();
			}
		}
		if (otSwapFarLeg != null) {
			((DefaultPointsLeg) otSwapFarLeg).setTradable();
		}
		if (tspotSwapFarLeg != null) {
			((DefaultPointsLeg) tspotSwapFarLeg).setTradable();
		}
		if (ospotSwapFarLeg != null) {
			((DefaultPointsLeg) ospotSwapFarLeg).setTradable();
		}
	}

	public Price getPrice() {
		return price;
	}

	/**
	 * @param price
	 *          the price to set
	 */
	public void setPrice(Price price) {
		this.price = price;
	}

	/**
	 * @return the publishedByABFXTimestamp
	 */
	public long getPublishedByABFXTimestamp() {
		return publishedByABFXTimestamp;
	}

	/**
	 * @param publishedByABFXTimestamp
	 *          the publishedByABFXTimestamp to set
	 */
	public void setPublishedByABFXTimestamp(long publishedByABFXTimestamp) {
		this.publishedByABFXTimestamp = publishedByABFXTimestamp;
	}
}
