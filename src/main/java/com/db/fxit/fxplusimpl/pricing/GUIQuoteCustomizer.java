/*
 * Keeps the latest spot quote set and the latest forward or swap quote set for each key, pairs
 * them, and turns each pair into a customer quote with the inherited productizer and a PRSet,
 * firing the result through quoteHelper. The no-argument constructor sets up RFDS mode: quotes are
 * keyed by currency pair, and the PRSets for that pair are merged by PRSetConsolidator into
 * prSetByCcyPairMap. The two-argument constructor keys quotes by stream id and keeps a CurrencyMap
 * for each allowed product, so that one currency-pair quote reaches every stream registered for
 * that pair. Terminations and cancellations clear both cached quotes for their key. Only
 * processQuote is synchronized, and it is the only caller of processQuoteUpdate.
 */
package com.db.fxit.fxplusimpl.pricing;

import com.db.fxplus.coreserver.productrequest.PRSet;
import com.db.fxplus.pricing.Pricer;
import com.db.fxplus.pricing.PricingException;
import com.db.fxplus.pricing.quote.QuoteSet;

import java.util.Hashtable;
import java.util.Vector;

public class GUIQuoteCustomizer extends DefaultQuoteCustomizer
{
	// we keep track of spot and forward quotes so we can
	// re-use them.
	protected String name;
	/**
	 * Latest quote set that carries spot, per key: the currency pair in RFDS mode, otherwise a
	 * stream id.
	 */
	protected Hashtable spotMap = new Hashtable();
	/**
	 * Latest forward or swap far-leg quote set per key, using the same keys as spotMap.
	 */
	protected Hashtable fwdMap = new Hashtable(89);
	protected boolean isRFDS;
	/**
	 * Created only in RFDS mode and null otherwise, so only the isRFDS branches may touch it.
	 */
	protected PRSetConsolidator consolidator;
	protected PRSet localPRSet;
	/**
	 * Consolidated PRSet per key; an entry is removed when the consolidator returns null for its
	 * key.
	 */
	protected Hashtable prSetByCcyPairMap;

	// For currency pair stream cheking
	private CurrencyMap fwdCcyMap = null;
	/**
	 * Each map is created only when its product is allowed; null sends a matching RFDS quote to
	 * the warning branch of processQuote.
	 */
	private CurrencyMap sptCcyMap = null;

	public GUIQuoteCustomizer()
	{
		super("gui");
		isRFDS = true;
		consolidator = new PRSetConsolidator();
		prSetByCcyPairMap = new Hashtable ();
		name = "rfdsGUIQuoteCustomizer: ";
	}

	public GUIQuoteCustomizer (boolean spotAllowed, boolean fwdAllowed)
	{
		super("gui");
		isRFDS = false;
		if (spotAllowed) sptCcyMap = new CurrencyMap ();
		if (fwdAllowed) fwdCcyMap = new CurrencyMap ();
		name = "rfsGUIQC(" +spotAllowed+","+fwdAllowed +"): ";
	}

	public void removePricer()
	{
	}

	public void addPricer(Pricer pricer)
	{
	}

	/**
	 * The checks run in order: RFDS mode first, then RFS quotes, then spot fan-out, then forward
	 * or swap fan-out. A quote with both spot and forwards therefore takes the spot path whenever
	 * sptCcyMap exists.
	 */
	public synchronized void processQuote(QuoteSet _quoteSet, String _streamId)
	{
		if (log.isDebugEnabled()) {
			log.debug(name+"processQuote quote set "+_quoteSet+" stream Id "+_streamId);
		}
		if (_quoteSet == null)
		{
			log.debug (name+"received null quote for streamId "+_streamId);
		}
		else if (isRFDS)
		{
			// In RFDS mode the quote keeps the given stream id but is cached under its currency
			// pair.
			_quoteSet.setStreamId (_streamId);
			processQuoteUpdate (_quoteSet, _quoteSet.getCcyPair());
		}
		else if (_quoteSet.isRFS())
		{
			processQuoteUpdate(_quoteSet, _streamId);
		}
		// If it is an RFDS, then we must check the currency pair, not the pricer name
		else if (sptCcyMap != null && _quoteSet.hasSpot ())
		{
			if (log.isDebugEnabled()) log.debug (" process Quote, it is RFDS and this is RFS customizer");
			// For a pair with no streams, getStreamsForCcypair returns an empty vector, so the
			// loop runs zero times. The same QuoteSet object is restamped on each pass, so
			// afterwards it holds the last stream id in the list.
			Vector streamList = sptCcyMap.getStreamsForCcypair(_quoteSet.getCcyPair());
			for(int i=0; i< streamList.size(); i++)
			{
				String streamId = (String) streamList.elementAt(i);
				_quoteSet.setStreamId(streamId);
				processQuoteUpdate(_quoteSet, streamId);
			}
		}
		else if (fwdCcyMap != null &&
				 (_quoteSet.hasFwds() || _quoteSet.hasOSpotSwapFarLeg () || _quoteSet.hasTSpotSwapFarLeg () || _quoteSet.hasOTSwapFarLeg ()))
		{
			Vector streamList = fwdCcyMap.getStreamsForCcypair(_quoteSet.getCcyPair());
			for(int i=0; i< streamList.size(); i++)
			{
				String streamId = (String) streamList.elementAt(i);
				_quoteSet.setStreamId(streamId);
				processQuoteUpdate(_quoteSet, streamId);
			}
		}
		else
		{
			log.warn ("Unexpected RFDS quoteSet in GUIQuoteCustomizer when not configured for RFDS");
			log.warn ("QuoteSet: "+_quoteSet);
			log.warn ("Spot RFDS allowed: "+(sptCcyMap!=null)+", Fwd RFDS allowed: "+(fwdCcyMap!=null));
		}
	}


	/**
	 * A set with spot is stored only in spotMap, even if it also has forwards. Forward and swap
	 * sets go only to fwdMap; the counterpart is read from the other map.
	 */
	private void processQuoteUpdate(QuoteSet _quoteSet, String _key)
	{
		if (log.isDebugEnabled()) {
			log.debug("processQuoteUpdate quote set"+_quoteSet+" key "+_key);
		}

		QuoteSet spotQuote = null;
		QuoteSet fwdQuote = null;

		if (_quoteSet.hasSpot())
		{
			spotMap.put(_key, _quoteSet);
			spotQuote = _quoteSet;
			// fwdQuote may still be null here; computeQuoteSet is then called with a null forward.
			fwdQuote = (QuoteSet) fwdMap.get(_key);
		}
		else if (_quoteSet.hasFwds())
		{
			fwdMap.put( _key, _quoteSet );
			fwdQuote = _quoteSet;
			// With no spot cached yet, nothing fires; this forward waits in fwdMap until a spot
			// arrives for the key.
			spotQuote = (QuoteSet) spotMap.get(_key);
		}
		// Add Swap legs to the fwdMap
		else if (_quoteSet.hasOSpotSwapFarLeg () || _quoteSet.hasTSpotSwapFarLeg() || _quoteSet.hasOTSwapFarLeg ())
		{
			fwdMap.put( _key, _quoteSet );
			fwdQuote = _quoteSet;
			spotQuote = (QuoteSet) spotMap.get(_key);
		}
		else if (_quoteSet.isTermination())
		{
			// a termination with the "_UM_TERM" id was sent from this layer
			if (_quoteSet.getId().equals("_UM_TERM"))
			{
				if (log.isDebugEnabled()) log.debug (name+_key+
														   " quoteset is a Termination sent from this layer: "+_quoteSet);
			}
			else
			{
				if (log.isDebugEnabled()) log.debug (name+_key+
														   " quoteset is a Termination from layer above: "+_quoteSet);
				doTermination (_quoteSet, _quoteSet.getStreamId());
			}
			spotMap.remove(_key);
			fwdMap.remove(_key);
			return;
		}
		else if (_quoteSet.isCancellation())
		{
			if (log.isDebugEnabled()) log.debug (name+_key+" quoteset is a Cancellation: ");
			spotMap.remove(_key);
			fwdMap.remove(_key);
			if (log.isDebugEnabled()) log.debug (name+_key+" sending CANCELLATION: "+_quoteSet);
			quoteHelper.fireEvent(_quoteSet, 1);
			return;
		}

		if (log.isDebugEnabled()) {
			log.debug(name+"spotQuote: "+spotQuote);
		}
		if (log.isDebugEnabled()) {
			log.debug(name+"fwdQuote: "+fwdQuote);
		}

		// Output is produced only when a spot exists for the key.
		if (spotQuote != null) computeQuoteSet (spotQuote, fwdQuote, _key);
		else
		{
			// No or null spotQuote ?
			if (log.isDebugEnabled()) log.debug (name+
													   "Quote set not a cancellation but has neither a spotQuote nor a spot && fwdQuote !! "+
													   _quoteSet);
		}
	}

	/**
	 * In RFDS mode the PRSet comes from the consolidated map, looked up by the spot quote's
	 * currency pair; otherwise it comes from the inherited getPRSet(_key). The fourth productizer
	 * argument is true only outside RFDS mode. A PricingException is logged and not rethrown.
	 */
	private void computeQuoteSet (QuoteSet _spotQuote, QuoteSet _fwdQuote, String _key)
	{
		try
		{
			PRSet prSet;
			if (isRFDS) prSet = getPRSetByKey(_spotQuote.getCcyPair());
			else prSet = getPRSet(_key);

			if (prSet == null)
			{
				if (log.isDebugEnabled()) log.debug (name+"ignoring quote as no PRSet for key "+_key);
			}
			else
			{
				QuoteSet quoteSet = productizer.create (prSet, _spotQuote, _fwdQuote, (!isRFDS), false, false);
				if (log.isDebugEnabled()) log.debug(name+"firing created quote event "+quoteSet);
				quoteHelper.fireEvent(quoteSet, 1);
			}
		}
		catch (PricingException ex)
		{
			log.error("Failed to process quoteSet/PRSet ", ex);
		}
	}

	/**
	 * Unlike processQuoteUpdate, which fires with a spot alone, this needs both a spot and a
	 * forward cached.
	 */
	public void recomputeQuoteSet(String _key)
	{
		QuoteSet spotQuote = (QuoteSet) spotMap.get(_key);
		QuoteSet fwdQuote = (QuoteSet) fwdMap.get(_key);

		if (spotQuote == null) return;
		if (fwdQuote == null) return;

		computeQuoteSet (spotQuote, fwdQuote, _key);
	}

	/**
	 * In RFDS mode, returns the reference the consolidator assigns, for later remove or change
	 * calls. Otherwise it registers _key as a stream under the PRSet's currency pair in each
	 * allowed map and returns null.
	 */
	public String addPRSet(String _key, PRSet _prSet)
	{
		String ref = null;
		if (isRFDS)
		{
			ref = consolidator.addPRSet(_key, _prSet);
			// computeQuoteSet looks this map up by currency pair, so a PRSet is found only when
			// _key equals that pair.
			updatePRSetByKey (_key, consolidator.getConsolidated (_key));
		}
		else
		{
			if (fwdCcyMap != null) fwdCcyMap.addStreamForCcyPair(_prSet.getCcyPair(), _key);
			if (sptCcyMap != null) sptCcyMap.addStreamForCcyPair(_prSet.getCcyPair(), _key);
		}
		return ref;
	}

	private void updatePRSetByKey (String _key, PRSet _prSet)
	{
		if (log.isDebugEnabled()) log.debug ("updatePRSetByKey: consolidated = "+_prSet);
		if (_prSet == null) prSetByCcyPairMap.remove (_key);
		else prSetByCcyPairMap.put (_key, _prSet);
	}

	private PRSet getPRSetByKey (String _key)
	{
		return (PRSet) prSetByCcyPairMap.get (_key);
	}

	/**
	 * Outside RFDS mode, _key is passed to CurrencyMap.remove as the currency pair and _ref as the
	 * stream id.
	 */
	public void removePRSet(String _key, String _ref)
	{
		if (isRFDS)
		{
			consolidator.removePRSet (_key, _ref);
			updatePRSetByKey (_key, consolidator.getConsolidated (_key));
		}
		else
		{
			if (fwdCcyMap != null) fwdCcyMap.remove(_key, _ref);
			if (sptCcyMap != null) sptCcyMap.remove(_key, _ref);
		}
	}

	/**
	 * Outside RFDS mode this does nothing.
	 */
	public void changePRSet(String _key, String _ref, PRSet _prSet)
	{
		if (isRFDS)
		{
			consolidator.changePRSet (_key, _ref, _prSet);
			updatePRSetByKey (_key, consolidator.getConsolidated (_key));
		}
	}

	/**
	 * Maps a currency pair to a Vector of stream ids; addStreamForCcyPair keeps each id once.
	 */
	public static class CurrencyMap
	{
		public Hashtable streamList = new Hashtable ();

		/**
		 * Even a plain lookup stores an empty vector for an unknown pair; the live vector is
		 * returned, not a copy.
		 */
		public Vector getStreamsForCcypair (String _ccypair)
		{
			Vector streams = (Vector)streamList.get(_ccypair);
			if (streams == null)
			{
				streams = new Vector ();
				streamList.put (_ccypair, streams);
			}
			return streams;
		}

		public void addStreamForCcyPair (String _ccypair, String _streamId)
		{
			Vector streams = getStreamsForCcypair(_ccypair);
			if (!streams.contains(_streamId)) streams.addElement (_streamId);
		}

		public void remove (String _ccypair, String _streamId)
		{
			Vector streams = getStreamsForCcypair(_ccypair);
			// removeElement drops only the first match, which is the only one given the
			// no-duplicate rule.
			streams.removeElement(_streamId);
		}
	}
}
