/*
 * Groups PRSets under a key, each held under a reference string, and merges all sets for a key
 * into one "combo" DefaultPRSet. The merged set keeps the first spot request found, and keeps
 * forward, outright and swap requests with duplicates removed by comparing legs. getConsolidated
 * rebuilds the merged set on every call and caches nothing. Hashtable iteration order is
 * unspecified, so which spot request survives, and the element order in each array, depend on it.
 */
package com.db.fxit.fxplusimpl.pricing;

import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultPRSet;
import com.db.fxplus.coreserver.productrequest.FwdPointsPR;
import com.db.fxplus.coreserver.productrequest.OutrightPR;
import com.db.fxplus.coreserver.productrequest.PRLeg;
import com.db.fxplus.coreserver.productrequest.PRSet;
import com.db.fxplus.coreserver.productrequest.SpotPR;
import com.db.fxplus.coreserver.productrequest.SwapPR;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PRSetConsolidator
{
	/**
	 * Maps each key to a Hashtable of reference to PRSet. Inner tables are created on first access
	 * by any method and are kept even when emptied.
	 */
	Hashtable keyTable = new Hashtable ();
	/**
	 * Static, so numbering is shared by all instances: the first add anywhere returns "PRef1", the
	 * next "PRef2".
	 */
	private static int globalId = 1;

	public String addPRSet (String _key, PRSet _prSet)
	{
		Hashtable prList = findPRSetList(_key);
		return addPRSetToPRSetList(prList, _prSet);
	}

	public void removePRSet (String _key, String _ref)
	{
		Hashtable prList = findPRSetList(_key);
		removePRSetFromPRSetList (prList, _ref);
	}

	/**
	 * If _ref is unknown, this adds a new entry under that reference instead of replacing one.
	 */
	public void changePRSet (String _key, String _ref, PRSet _prSet)
	{
		Hashtable prList = findPRSetList(_key);
		prList.put (_ref, _prSet);
	}

	/**
	 * Returns null only when the key holds no sets, including a key never seen before. Each stored
	 * set is cast to DefaultPRSet.
	 */
	public PRSet getConsolidated (String _key)
	{
		String ccyPair = null;
		Hashtable prList = findPRSetList(_key);
		if (prList.isEmpty()) return null;

		Vector fwdVector = new Vector ();
		Vector outVector = new Vector ();
		Vector swapVector = new Vector ();
		SpotPR spotPR = null;

		Enumeration le = prList.keys();
		while (le.hasMoreElements())
		{
			// copy prlist into respective vectors, eliminating duplicates
			DefaultPRSet prSet = (DefaultPRSet) prList.get ((String)le.nextElement());

			spotPR = mergeSpotPR (spotPR, prSet.getSpotPR());
			mergeFwdPRs (fwdVector, prSet.getFwdPointsPR());
			mergeOutPRs (outVector, prSet.getOutrightPR());
			mergeSwaps (swapVector, prSet.getSwapPR());
		}

		// Arrays stay null rather than empty when nothing of that type was collected.
		FwdPointsPR[] fwdPRs = null;
		if (fwdVector.size() > 0)
		{
			fwdPRs = new FwdPointsPR [fwdVector.size()];
			fwdVector.copyInto(fwdPRs);
		}

		OutrightPR[] outPRs = null;
		if (outVector.size() > 0)
		{
			outPRs = new OutrightPR [outVector.size()];
			outVector.copyInto(outPRs);
		}

		SwapPR[] swapPRs = null;
		if (swapVector.size() > 0)
		{
			swapPRs = new SwapPR [swapVector.size()];
			swapVector.copyInto(swapPRs);
		}

		// The currency pair comes from the spot request, else the first outright, swap or forward;
		// it stays null if none exist.
		if (spotPR != null) ccyPair = spotPR.getCcyPair();
		else if (outPRs != null) ccyPair = outPRs[0].getCcyPair();
		else if (swapPRs != null) ccyPair = swapPRs[0].getCcyPair();
		else if (fwdPRs != null) ccyPair = fwdPRs[0].getCcyPair();

		return new DefaultPRSet ("combo", ccyPair, spotPR, fwdPRs, outPRs, swapPRs);
	}

	/**
	 * Keeps the first non-null spot request seen; later ones are discarded.
	 */
	private SpotPR mergeSpotPR (SpotPR _prSetSpotPR, SpotPR _spotPR)
	{
		if (_spotPR == null) return _prSetSpotPR;
		if (_prSetSpotPR == null) return _spotPR;
		return _prSetSpotPR;
	}

	private void mergeFwdPRs (Vector _vector, FwdPointsPR[] _fwdPRs)
	{
		if (_fwdPRs != null)
		{
			for (int i=0; i < _fwdPRs.length; i++)
			{
				// else copy to list
			if (!memberForward (_vector, _fwdPRs[i])) _vector.addElement(_fwdPRs[i]);
			}
		}
	}

	private void mergeSwaps (Vector _vector, SwapPR[] _swapPRs)
	{
		if (_swapPRs != null)
		{
			for (int i=0; i < _swapPRs.length; i++)
			{
				// else copy to list
				if (!memberSwap (_vector, _swapPRs[i])) _vector.addElement(_swapPRs[i]);
			}
		}
	}

	private void mergeOutPRs (Vector _vector, OutrightPR[] _outPRs)
	{
		if (_outPRs != null)
		{
			for (int i=0; i < _outPRs.length; i++)
			{
				OutrightPR outPR = _outPRs[i];

				// else copy to list
				if (!memberOutright (_vector,outPR)) _vector.addElement(outPR);
			}
		}
	}

	/**
	 * Membership uses matchLeg rather than equals, so distinct objects with the same dates or
	 * tenors count as duplicates.
	 */
	private boolean memberOutright (Vector _outVector, OutrightPR _outPR)
	{
		PRLeg outleg = _outPR.getFwdPRLeg();

		for (int i=0; i<_outVector.size(); i++)
		{
			PRLeg leg = ((OutrightPR)_outVector.elementAt(i)).getFwdPRLeg();
			if (matchLeg (leg, outleg)) return true;
		}
		return false;
	}

	private boolean memberForward (Vector _fwdVector, FwdPointsPR _fwdPR)
	{
		PRLeg fwdleg = _fwdPR.getFwdPointsPRLeg();

		for (int i=0; i<_fwdVector.size(); i++)
		{
			PRLeg leg = ((FwdPointsPR)_fwdVector.elementAt(i)).getFwdPointsPRLeg();
			if (matchLeg (leg, fwdleg)) return true;
		}
		return false;
	}

	/**
	 * A swap is a duplicate only when both its near and far legs match those of one stored swap.
	 */
	private boolean memberSwap (Vector _swapVector, SwapPR _swapPR)
	{
		PRLeg nearLeg = _swapPR.getNearPRLeg();
		PRLeg farLeg = _swapPR.getFarPRLeg();

		for (int i=0; i<_swapVector.size(); i++)
		{
			SwapPR swap = (SwapPR)_swapVector.elementAt(i);
			if (matchLeg (swap.getNearPRLeg(), nearLeg))
			{
				if (matchLeg (swap.getFarPRLeg(), farLeg)) return true;
			}
		}
		return false;
	}

	/**
	 * Two nulls match, one null does not, and the same object matches. Maturity date and tenor are
	 * compared only when _leg1 has them. So a _leg1 with neither matches any non-null _leg2, while
	 * the reverse call can return false. A _leg1 tenor of "1M" against a null _leg2 tenor fails
	 * equals.
	 */
	private boolean matchLeg (PRLeg _leg1, PRLeg _leg2)
	{
		if (_leg1 == null)
		{
			if (_leg2 == null) return true;
			else return false;
		}

		if (_leg2 == null) return false;

		if (_leg1 == _leg2) return true;
		if (_leg1.getMaturityDate() != null)
		{
			if (_leg2.getMaturityDate() == null) return false;
			if (!_leg1.getMaturityDate().same(_leg2.getMaturityDate())) return false;
		}

		if (_leg1.getTenorId() != null)
		{
			if (!_leg1.getTenorId().equals(_leg2.getTenorId())) return false;
		}

		return true;
	}

	private Hashtable findPRSetList (String _key)
	{
		Hashtable prList = (Hashtable)keyTable.get(_key);
		if (prList == null)
		{
			prList = new Hashtable ();
			keyTable.put (_key, prList);
		}
		return prList;
	}

	private void removePRSetFromPRSetList (Hashtable _prList, String _ref)
	{
		_prList.remove (_ref);
	}

	private String addPRSetToPRSetList (Hashtable _prList, PRSet _prSet)
	{
		String ref = new String ("PRef"+(globalId++));
		_prList.put (ref, _prSet);
		return ref;
	}
}
