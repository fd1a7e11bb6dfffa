/*
 * Serializable group of product requests for one currency pair, with a single spot request and
 * arrays of forward-points, near forward-points, outright and swap requests. Each kind has a
 * has-check, and there are checks for swap kinds and for one-way requests. Requests are changed
 * through addPR and removePR, and the commit contract covers processing those additions and
 * removals and dropping same-day legs.
 */
package com.db.fxplus.coreserver.productrequest;

import com.db.fxplus.pricing.PricingException;
import com.db.tradingplus.common.logging.Log;

import java.io.Serializable;

public interface PRSet extends Serializable {

	public String getId();

	public String getCcyPair();

	public SpotPR getSpotPR();

	public FwdPointsPR[] getFwdPointsPR();

	public FwdPointsPR[] getNearFwdPointsPR();

	public OutrightPR[] getOutrightPR();

	public SwapPR[] getSwapPR();

	public boolean hasSpotRequest();

	public boolean hasFwdPointsRequest();

	public boolean hasNearFwdPointsRequest();

	public boolean hasOutrightRequest();

	public boolean hasSwapRequest();

	public boolean hasOTSwap();

	public boolean hasTSpotSwap();

	public boolean hasOSpotSwap();

	public void processRequest(Log logger);
	
	/**
	 * Process the adding and removing of PRs properly and remove PRLegs that mature on the same day (leaving option legs)
	 * @throws PricingException
	 */
	public void commit() throws PricingException;
	
	/**
	 * Call commit after a run of addPR and removePR calls, because commit's contract is what
	 * processes the adds and removes.
	 */
	public void addPR(PR pr) throws PricingException;
	
	public void removePR(PR pr) throws PricingException;
	
	/**
	 * One-way checks for each product type; isOneWayRFS is the set-wide form.
	 */
	public boolean isOneWaySpotRFS();
	
	public boolean isOneWayOutrightRFS();
	
	public boolean isOneWaySwapRFS();
	
	public boolean isOneWayRFS();
}
