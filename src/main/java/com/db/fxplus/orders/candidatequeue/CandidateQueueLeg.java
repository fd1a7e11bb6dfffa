/*
 * Pairs a candidate order leg with whether it is within its target.
 */
package com.db.fxplus.orders.candidatequeue;

import com.db.fxplus.orders.lite.OrderLegLite;

public interface CandidateQueueLeg {

	OrderLegLite getOrderLeg();
	
	boolean isWithinTarget();

	
}
