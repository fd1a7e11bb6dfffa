package com.db.fxplus.pricing.quote;

import com.db.fxplus.pricing.MaturityDate;
import com.db.tradingplus.common.comms.DataExternalizable;
import com.db.tradingplus.common.domain.FinDate;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Groups the spot, forward, near forward, outright and swap quotes of one currency pair. The type
 * and cancel reason constants are built when this interface is initialised.
 */
public interface QuoteSet extends Serializable, DataExternalizable {

    public final static int FWDSET_NORMAL = 0;
    public final static int FWDSET_NEAR = 1;


/**
 * Each type registers itself under its transport byte when it is constructed. Bytes must stay
 * unique, because a second type with the same byte would replace the first in the lookup table.
 */
public final static QuoteType SPOT_TYPE = new QuoteType("spot",(byte)'S', true, false, false);
public final static QuoteType FWD_TYPE  = new QuoteType("fwd", (byte)'F', false, false, false);
// cancellation types
public final static QuoteType SPOT_CANCEL_TYPE  = new QuoteType("cancel_spot", (byte)'C', true, true, false);
public final static QuoteType FWD_CANCEL_TYPE   = new QuoteType("cancel_fwd", (byte)'P', false, true, false);
// termination types
public final static QuoteType SPOT_TERM_TYPE  = new QuoteType("term_spot", (byte)'T', true, false, true);
public final static QuoteType FWD_TERM_TYPE   = new QuoteType("term_fwd", (byte)'X', false, false, true);

public static class QuoteType {

	/**
	 * Private, so only the constants declared in QuoteSet exist and resolve can find only those.
	 */
	private QuoteType(String name, byte transport, boolean isSpot, boolean isCancellation, boolean isTermination) {
		this.name = name;
		this.transport = transport;
		this.isSpot=isSpot;
		this.isCancellation=isCancellation;
		this.isTermination=isTermination;
		// Byte keys compare by value, so resolve finds this type from any byte with the same
		// value.
		types.put(new Byte(transport), this);
	}
	
	public String toString() { return name; }
	public byte toByte() { return transport; }
	public boolean isCancellation(){return isCancellation;}
	public boolean isTermination(){return isTermination;}
	public boolean isSpot(){return isSpot;}
	
	/**
	 * Returns null for a byte with no registered type.
	 */
	public static QuoteType resolve(byte b) {
		// Reading a constant initialises QuoteSet, which fills the table.
		Object init = SPOT_TYPE;
		return (QuoteType)types.get(new Byte(b));
	}

	private String name;
	private byte transport;
	private boolean isCancellation;
	private boolean isTermination;
	private boolean isSpot;
	/**
	 * Filled only by the constructor, so it stays empty until the QuoteSet constants are created.
	 */
	private static Hashtable types = new Hashtable();
}

/**
 * Indexed both by code and by message. The codes shown run from -1 (NULL_REASON) to 3.
 */
public static class CancelReason {

	private int code;
	private String message;
	
	private CancelReason(int code, String message)
	{
		this.code=code;
		this.message=message;
		code2reason.put(new Integer(code),this);
		message2reason.put(message,this);
	}

	/**
	 * Returns null for an unknown code, unlike resolveByName.
	 */
	public static CancelReason resolveByCode(int code){
		// Reading a constant initialises QuoteSet, which fills the maps.
		Object init = NULL_REASON;
		return (CancelReason)code2reason.get(new Integer(code));
	}
	/**
	 * An unknown or null message falls back to NO_REASON, never to null.
	 */
	public static CancelReason resolveByName(String message){
		Object init = NULL_REASON;
		CancelReason cr=(CancelReason)message2reason.get(message);
		if (cr==null)cr=NO_REASON;
		return cr;
	}
	
	public int getCode(){return code;}
	public String getMessage(){return message;}


	/**
	 * Written only by the constructor. A repeated code or message would replace the earlier reason
	 * in that map.
	 */
	private static final Map code2reason=new HashMap();
	private static final Map message2reason=new HashMap();
}

/**
 * Codes and messages must stay unique across these constants.
 */
public final static CancelReason NULL_REASON = new CancelReason(-1, "null");
public final static CancelReason NO_REASON = new CancelReason(0, "noreason");
public final static CancelReason ON_TIME_HAS_PASSED = new CancelReason(1, "timeExpired");
public final static CancelReason LARGE_AMOUNT = new CancelReason(2, "largeAmount");
public final static CancelReason DATE_LIQUIDITY_ISSUE = new CancelReason(3, "dateLiquidity");

/**
 * getId
 * @return
 */
public String getId();

/**
 * If this quote set is a stream or an indic
 */
public String getStreamId();

/**
 * Sets the stream Id
 */
public void setStreamId(String streamId);

/**
 * getCcyPair
 * @return
 */
public String getCcyPair();

/**
 * Gets the defaultStream.
 * @return Returns a boolean
 */
public boolean isDefaultStream();

/**
 * Gets the rfs.
 * @return Returns a boolean
 */
public boolean isRFS();
/**
 * Gets the QuoteType.
 * @return Returns a QuoteType
 */
public QuoteType getQuoteType();

/**
 * Sets the quoteType
 * @param quoteType The quoteType to set
 */
public void setQuoteType(QuoteType quoteType);

/**
 * Gets the quote for this quoteId
 */
public Quote getQuote(String quoteId);

/**
 * Gets the spot.
 * @return Returns a SpotQuote
 */
public SpotQuote getSpot();

/**
 * Gets the fwds.
 * @return Returns a FwdQuote[]
 */
public FwdQuote[] listFwds();

/**
 * Gets the near fwds.
 * @return Returns a FwdQuote[]
 */
public FwdQuote[] listNearFwds();

/**
 * Find the FwdQuote by the maturity date
 * @param fwdQuoteMaturityDateInMillis
 * @return closest FwdQuote matching the maturity date.
 */
public FwdQuote getFwdByMaturityDate(long fwdQuoteMaturityDateInMillis);	

/**
 * Find the near FwdQuote by the maturity date
 * @param fwdQuoteMaturityDateInMillis
 * @return closest FwdQuote matching the maturity date.
 */
public FwdQuote getNearFwdByMaturityDate(long fwdQuoteMaturityDateInMillis);

/**
 * Find the FwdQuote by the finDate
 * @param ffinDate
 * @return closest FwdQuote matching the fin date.
 */
public FwdQuote getFwdByFinDate(FinDate ffinDate);	

/**
 * Gets the index of the high fwd for a given maturity date.
 * 
 * @param requestMaturityDate The maturity date to find.
 * @param fwdCutoffTime0800Millis The cutoff time
 * @param fwdFieldIdx loop start index for optimisation
 * @param maxFieldIdx loop end index
 * @return Returns an index
 */
public int getHighFwdIndexFromMaturityDate(long requestMaturityDate, 
		long fwdCutoffTime0800Millis, int fwdFieldIdx, int maxFieldIdx);

/**
 * Overload without maxFieldIdx, so the end of the search is left to the implementation.
 */
public PointsLeg getHighFwdPointsLegByMaturityDate(long requestMaturityDate, 
                        long fwdCutoffTime0800Millis, int fwdFieldIdx); 

public PointsLeg getHighFwdPointsLegByMaturityDate(long requestMaturityDate, long fwdCutoffTime0800Millis,
		int fwdFieldIdx, int maxFieldIdx);

/**
 * Gets the index of the low fwd for a given maturity date.
 * 
 * @param requestMaturityDate The maturity date to find.
 * @param fwdCutoffTime0800Millis The cutoff time
 * @param fwdFieldIdx loop start index for optimisation
 * @param maxFieldIdx loop end index
 * @return Returns an index
 */
public int getLowFwdIndexFromMaturityDate(long requestMaturityDate, 
		long fwdCutoffTime0800Millis, int fwdFieldIdx, int maxFieldIdx);

/**
 * Same pair of overloads as the high search, for the low forward.
 */
public PointsLeg getLowFwdPointsLegByMaturityDate(long requestMaturityDate, 
                        long fwdCutoffTime0800Millis, int fwdFieldIdx);

public PointsLeg getLowFwdPointsLegByMaturityDate(long requestMaturityDate, 
        long fwdCutoffTime0800Millis, int fwdFieldIdx, int maxFieldIdx);

/**
 * get Maturity Date from tenor
 * @return
 */
public MaturityDate getMaturityDateFromTenorId(String tenorId);

/**
 * Gets a tenor from a maturity date
 * @param requestMaturityDate
 * @return
 */
public String		getTenorIdFromMaturityDate(MaturityDate requestMaturityDate);

/**
 * Gets the farLeg.
 * @return Returns a PointsLeg
 */
public PointsLeg getOTSwapFarLeg();

/**
 * Gets the tSpot Swap Far Leg
 * @return Returns a PointsLeg
 */
public PointsLeg getTSpotSwapFarLeg();

/**
 * Gets the oSpot Swap Far Leg.
 * @return Returns a PointsLeg
 */
public PointsLeg getOSpotSwapFarLeg();

/**
 * Gets the outrights.
 * @return Returns a OutrightQuote[]
 */
public OutrightQuote[] listOutrights();

/**
 * Gets the swaps.
 * @return Returns a SwapQuote[]
 */
public SwapQuote[] listSwaps();

/**
 * isCancellation
 * @return
 */
public boolean isCancellation();

/**
 * isTermination
 * @return
 */
public boolean isTermination();

/**
 * hasSpot
 * @return
 */
public boolean hasSpot();

/**
 * hasFwds
 * @return
 */
public boolean hasFwds();

/**
 * hasNearFwds
 * @return
 */
public boolean hasNearFwds();

/**
 * hasOutrights
 * @return
 */
public boolean hasOutrights();

/**
 * hasSwaps
 * @return
 */
public boolean hasSwaps();

/**
 * hasOTFarLeg
 * @return
 */
public boolean hasOTSwapFarLeg();

/**
 * Companions to hasOTSwapFarLeg for the TSpot and OSpot far legs.
 */
public boolean hasTSpotSwapFarLeg();

public boolean hasOSpotSwapFarLeg();

/**
 * getTTL
 * @return
 */
public long getTTL();

/**
 * getCcyPairData
 * @return
 */
public CcyPairData getCcyPairData();

/**
 * clear
 */
public void clear();

public void removeRedundantSpotData();

public String debugToString();

public StringBuffer format( StringBuffer text );

public boolean isReplaced();

public long getTimeReplaced();

public QuoteSet getBaseSpotQuoteSet();
public QuoteSet getBaseFwdQuoteSet();

public String getClientSpotQuoteSetId();

public CancelReason getCancelReason();
public void setFwds(FwdQuote[] ofwds, boolean removeNullFwds);
public void setFwds(FwdQuote[] ofwds);
public void setNearFwds(FwdQuote[] onearFwds, boolean removeNullFwds);
public void setNearFwds(FwdQuote[] onearFwds);

public void removeFwd(FwdQuote fwdQuote);
public void removeNearFwd(FwdQuote nearFwdQuote);


/**
 * Each removal matches one of the has and get pairs above.
 */
public void removeOTSwapFarLeg();
public void removeOSpotFarLeg();
public void removeTSpotFarLeg();
	
/**
 * Find the FwdQuote by their tenor ids
 * @param tenorId
 * @return FwdQuote matching the tenor id.
 */
public FwdQuote getFwdByTenor(String tenorId);

/**
 * Find the Near FwdQuote by their tenor ids
 * @param tenorId
 * @return FwdQuote matching the tenor id.
 */
public FwdQuote getNearFwdByTenor(String tenorId);

/**
 * Timestamps are longs; the setters for queued-for-publish, published and received times take them
 * in milliseconds.
 */
public long getTimeQueuedForPublish();
public void setTimeQueuedForPublish(long timeMillis);
/**
 * Publish times are kept per quote set id, so one set can record several of them.
 */
public long getTimePublished(String quoteSetId);
public void setTimePublished(String quoteSetId, long timeMillis);
public long getTimeReceived();
public void setTimeReceived(long timeMillis);

public boolean isIgnoreMaxSpread();

public long getTimeQueued();
public void  setTimeQueued(long timeQueued);
public long getTimeCreateStarted();
public long getTimeCreated();

public long getPublishedByABFXTimestamp();
public void setPublishedByABFXTimestamp(long timestamp);


}
